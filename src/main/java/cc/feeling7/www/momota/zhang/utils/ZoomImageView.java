package cc.feeling7.www.momota.zhang.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片: pinch to zoom (1x to 4x), double tap to zoom to 2x or back, drag while zoomed.
 * Unzoomed it keeps the scale type it was given; the first zoom goes on from that picture.
 * A single tap is a click.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private Matrix mBaseMatrix;
    private ScaleType mBaseScaleType;
    private float mZoom = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle, String s) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy(mZoom > 1f ? 1f / mZoom : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mZoom > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    private void zoomBy(float factor, float px, float py) {
        if (getDrawable() == null) {
            return;
        }
        if (mBaseMatrix == null) {
            mBaseMatrix = new Matrix(getImageMatrix());
            mBaseScaleType = getScaleType();
            mMatrix.set(mBaseMatrix);
            setScaleType(ScaleType.MATRIX);
        }
        float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
        if (zoom == 1f) {
            mMatrix.set(mBaseMatrix);
        } else {
            mMatrix.postScale(zoom / mZoom, zoom / mZoom, px, py);
        }
        mZoom = zoom;
        setImageMatrix(mMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A new picture starts unzoomed, in the scale type the view was given.
        if (mBaseMatrix != null) {
            mBaseMatrix = null;
            mZoom = 1f;
            setScaleType(mBaseScaleType);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, a drag moves the picture instead of the pager holding it.
            getParent().requestDisallowInterceptTouchEvent(mZoom > 1f);
        }
        return true;
    }
}
