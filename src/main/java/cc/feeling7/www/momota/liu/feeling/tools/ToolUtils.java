package cc.feeling7.www.momota.liu.feeling.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.belvevex.sdk.base.ActionBase;

public class ToolUtils {
    /** Set by the Application at start. */
    public static VersionUtils version;

    /**
     * The signed-in user, filled at login.
     */
    public static class SimpleUserInfo {
        public static int UserId;
        /** 0 = ordinary user, otherwise the "high net worth" type. */
        public static int type;
        public static int vip;
        public static String nickName;
        public static String headImg;
        /** The phone number. */
        public static String code;
        public static String invitationCode;
        public static String lastTime;
    }

    public static <T> T string2Model(Class<T> cls, String json) {
        return JSON.parseObject(json, cls);
    }

    /**
     * Loads the server image at path (relative to ActionBase.PIC_BASE_URL) into view. An empty
     * path clears the view.
     */
    public static void display(Context context, ImageView view, String path) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The Application normally does this at start.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build());
        }
        loader.displayImage(TextUtils.isEmpty(path) ? null : ActionBase.PIC_BASE_URL + path, view);
    }
}
