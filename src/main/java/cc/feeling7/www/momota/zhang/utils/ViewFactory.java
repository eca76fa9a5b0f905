/*
 * Builds views that show a picture loaded from a URL through ToolUtils.display. One kind is an
 * ImageView inflated from a layout resource. The other is a ZoomImageView wrapped in a centered
 * LinearLayout sized to the screen.
 */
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
        // The layout is inflated with no parent, so its root must itself be an ImageView for the
        // cast to succeed, and the root's layout_* attributes are not applied.
        ImageView imgView = (ImageView) LayoutInflater.from(context).inflate(R.layout.zhang_view_banner, null);
        ToolUtils.display(context, imgView, url);
        return imgView;
    }

    public static LinearLayout getZoomImageView(Context context, String url) {
        LinearLayout ll = new LinearLayout(context);
        // The wrapper takes the screen width and height held in ScreenUtils, so the zoomable
        // picture is centered within a full-page area.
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
        ToolUtils.display(context, imageView, url);
        ll.addView(imageView);
        return ll;
    }
}
