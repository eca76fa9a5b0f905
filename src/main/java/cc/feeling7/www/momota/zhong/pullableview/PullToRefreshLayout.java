/*
 * Drives pull-to-refresh and pull-to-load-more around a single content child. dispatchTouchEvent
 * turns finger movement into pullDownY or pullUpY offsets, and onLayout shifts the header, content
 * and footer by their sum. A small state machine decides which moves count and what the tip texts
 * say. Releasing in a RELEASE state parks the view at the header or footer height and calls the
 * listener. The caller must end each refresh or load with refreshFinish or loadmoreFinish, which
 * shows the outcome and, after half a second, animates back to rest.
 */
package cc.feeling7.www.momota.zhong.pullableview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载. In XML it holds exactly one child, a Pullable (e.g. PullableListView); the
 * header above it and the footer below it are added here.
 * Pulling the child down past the header's height when it canPullDown() calls onRefresh; pulling it
 * up past the footer's height when it canPullUp() calls onLoadMore. The header or footer then stays
 * until refreshFinish / loadmoreFinish (0 = success) shows the outcome and hides it.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Pulls are tracked only in INIT and the two RELEASE states; REFRESHING, LOADING and DONE
     * freeze the offsets until the delayed finish step returns to INIT.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /** The finger moves this much further than the content. */
    private static final float RATIO = 2f;
    /**
     * How long the result text stays visible before the content slides back.
     */
    private static final int SHOW_RESULT_MS = 500;

    private OnRefreshListener mListener;
    private TextView mHeader;
    private TextView mFooter;
    private View mContent;
    private int state = INIT;
    /**
     * Downward offset in pixels, kept at 0 or above; pullUpY is the upward offset, kept at 0 or
     * below, and layout adds the two.
     */
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    /**
     * Set once a move actually shifts the content in this gesture; it turns later events into
     * cancels for the child and makes dispatch report the event as handled.
     */
    private boolean pulling;
    private String noMoreMessage;
    private ValueAnimator mAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** The footer text once there is nothing more to load; cleared by the next refresh. */
    public void setNomoremessage(String message) {
        // Stored so that changeState(INIT) and loadmoreFinish keep showing this text instead of
        // the defaults.
        noMoreMessage = message;
        mFooter.setText(message);
    }

    public void refreshFinish(int refreshResult) {
        // A refresh clears the no-more text, so the footer goes back to the default on the next
        // INIT.
        noMoreMessage = null;
        mHeader.setText(refreshResult == 0 ? "刷新成功" : "刷新失败");
        finish();
    }

    public void loadmoreFinish(int refreshResult) {
        mFooter.setText(noMoreMessage != null ? noMoreMessage : refreshResult == 0 ? "加载成功" : "加载失败");
        finish();
    }

    private void finish() {
        // DONE blocks new pulls; the delayed step resets only if the state is still DONE when it
        // runs.
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == DONE) {
                    moveTo(0, 0);
                    changeState(INIT);
                }
            }
        }, SHOW_RESULT_MS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML child is taken as index 0 before the header is inserted ahead of it, leaving the
        // header, content and footer as children 0, 1 and 2.
        mContent = getChildAt(0);
        mHeader = newTip();
        mFooter = newTip();
        addView(mHeader, 0);
        addView(mFooter);
        changeState(INIT);
    }

    private TextView newTip() {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        tip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (60 * getResources().getDisplayMetrics().density)));
        return tip;
    }

    private void changeState(int to) {
        state = to;
        switch (to) {
            case INIT:
                mHeader.setText("下拉刷新");
                mFooter.setText(noMoreMessage != null ? noMoreMessage : "上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                mHeader.setText("释放立即刷新");
                break;
            case REFRESHING:
                mHeader.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                mFooter.setText("释放立即加载");
                break;
            case LOADING:
                mFooter.setText("正在加载...");
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The cast requires the content to implement Pullable; any other child throws
        // ClassCastException on the first touch.
        Pullable pullable = (Pullable) mContent;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                // A new touch can stop a returning animation; it is not stopped while refreshing
                // or loading, so a parked header or footer still reaches its place.
                if (mAnimator != null && (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD)) {
                    mAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a 100 px finger move gives dy = 50, so a 120 px header (density 2)
                // needs 240 px of finger travel to arm a refresh.
                float dy = (ev.getY() - lastY) / RATIO;
                lastY = ev.getY();
                if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
                    break;
                }
                boolean moved = false;
                // A pull already under way continues in either direction, clamped at 0, so the
                // user can push back; a new downward pull needs the content at its top.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    changeState(pullDownY >= mHeader.getHeight() ? RELEASE_TO_REFRESH : INIT);
                    moved = true;
                } else if (pullUpY < 0 || (dy < 0 && pullable.canPullUp())) {
                    // Capped at 0, so pushing back past rest stops at rest instead of turning into
                    // a downward pull.
                    pullUpY = Math.min(0, pullUpY + dy);
                    changeState(-pullUpY >= mFooter.getHeight() ? RELEASE_TO_LOAD : INIT);
                    moved = true;
                }
                if (moved) {
                    pulling = true;
                    requestLayout();
                    // The list neither scrolls nor clicks while it is being pulled.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release decision reads the state set by the last move; REFRESHING parks the
                // content exactly one header height down, keeping the header on screen.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    moveTo(mHeader.getHeight(), 0);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    moveTo(0, -mFooter.getHeight());
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
                    moveTo(0, 0);
                }
                // The child sees a cancel in place of the up, so the row under the finger is not
                // clicked after a pull.
                if (pulling) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // Returning true while pulling keeps the rest of the gesture coming here even if the child
        // refused it.
        return super.dispatchTouchEvent(ev) || pulling;
    }

    /** Slides the content to the given pull offsets. */
    private void moveTo(final float down, final float up) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final float fromDown = pullDownY;
        final float fromUp = pullUpY;
        // Each frame interpolates both offsets from where they stood when the animation began, so
        // a new moveTo continues from the current position without a jump.
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                pullDownY = fromDown + (down - fromDown) * f;
                pullUpY = fromUp + (up - fromUp) * f;
                requestLayout();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The layout takes the content's size; the header and footer lie outside those bounds
        // until an offset shifts them in.
        setMeasuredDimension(resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(mContent.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: with a 120 px header and pullDownY 90, the header is laid out from -30 to 90
        // and the content starts at 90.
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        mHeader.layout(0, offset - mHeader.getMeasuredHeight(), width, offset);
        mContent.layout(0, offset, mContent.getMeasuredWidth(), offset + mContent.getMeasuredHeight());
        int bottom = offset + mContent.getMeasuredHeight();
        mFooter.layout(0, bottom, width, bottom + mFooter.getMeasuredHeight());
    }
}
