/*
 * Clips whatever the ImageView draws to a rounded rectangle. onDraw renders the normal image into
 * an offscreen layer, then draws a cached mask bitmap over it with the DST_IN paint, so only
 * pixels under the mask's opaque rounded shape survive. The mask is rebuilt only when the view
 * size or the radius changes, and setmBorderRadius converts dp to pixels and invalidates to
 * trigger that rebuild.
 */
package cc.feeling7.www.momota.zhang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: the image is drawn into a layer, then a rounded-rectangle mask is laid over it with a
 * DST_IN xfermode, which keeps only what lies inside. The corner radius is in dp, 10 by default.
 */
public class RoundImageViewByXfermode extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderRadius;
    private Bitmap mMask;
    /**
     * Radius the cached mask was drawn with; it is compared against mBorderRadius so that a radius
     * change forces a new mask.
     */
    private int mMaskRadius;

    public RoundImageViewByXfermode(Context context) {
        this(context, null);
    }

    public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mBorderRadius = dp(10);
    }

    /** 设置圆角, dp */
    public void setmBorderRadius(int borderRadius) {
        mBorderRadius = dp(borderRadius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Bitmap.createBitmap rejects zero dimensions, so a zero-sized view draws the image
        // unclipped and no mask is made.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        if (mMask == null || mMask.getWidth() != w || mMask.getHeight() != h || mMaskRadius != mBorderRadius) {
            mMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mMaskRadius = mBorderRadius;
            new Canvas(mMask).drawRoundRect(new RectF(0, 0, w, h), mBorderRadius, mBorderRadius,
                    new Paint(Paint.ANTI_ALIAS_FLAG));
        }
        // The layer isolates the image, so DST_IN keeps or erases only its pixels and not whatever
        // lies beneath the view.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        canvas.drawBitmap(mMask, 0, 0, mPaint);
        canvas.restoreToCount(layer);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
