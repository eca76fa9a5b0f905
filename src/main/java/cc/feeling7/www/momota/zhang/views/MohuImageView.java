/*
 * An ImageView that displays a blurred copy of any bitmap given to setImageBitmap, made by
 * ZhangUtils.blurImage with the view's context.
 */
package cc.feeling7.www.momota.zhang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import cc.feeling7.www.momota.zhang.utils.ZhangUtils;

public class MohuImageView extends ImageView {

    public MohuImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MohuImageView(Context context, AttributeSet attrs) {
        // The shorter constructors chain down to the three-argument one with default style 0.
        this(context, attrs, 0);
    }

    public MohuImageView(Context context) {
        this(context, null);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap is ignored, so it does not clear the picture already shown.
        if (bm != null) {
            super.setImageBitmap(ZhangUtils.blurImage(bm, getContext()));
        }
    }
}
