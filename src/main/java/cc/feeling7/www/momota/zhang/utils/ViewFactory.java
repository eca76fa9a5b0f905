package cc.feeling7.www.momota.zhang.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.ScreenUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;

public class ViewFactory {
    /** 获得ImageView对象,用来展示图片  */
    public static ImageView getImageView(Context context, String url) {
        // The inflated layout's root must be an ImageView, or this cast fails. With no parent
        // given, the root's layout params from the XML are not applied.
        ImageView imgView = (ImageView) LayoutInflater.from(context).inflate(R.layout.zhang_view_banner, null);
        ToolUtils.display(context, imgView, url);
        return imgView;
    }

    public static LinearLayout getZoomImageView(Context context, String url) {
        LinearLayout ll = new LinearLayout(context);
        // The wrapper is sized to the screen dimensions held by ScreenUtils and centers its single
        // child.
        LinearLayout.LayoutParams layoutParams_ll = new LinearLayout.LayoutParams(ScreenUtils.SCREEN_WIDTH, ScreenUtils.SCREEN_HEIGHT);
        layoutParams_ll.gravity = Gravity.CENTER;
        ll.setLayoutParams(layoutParams_ll);
        ZoomImageView imageView = new ZoomImageView(context, null, 0, "");
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        imageView.setLayoutParams(layoutParams);
        // The image is loaded into the zoomable view only after its scale type and params are set.
        ToolUtils.display(context, imageView, url);
        ll.addView(imageView);
        return ll;
    }
}
