/*
 * Hosts a ViewPager over caller-built page views plus a dot strip, and maps each pager position to
 * an index in the ADInfo list for dots and clicks. setCycle() must come before setData(), which
 * reads isCycle to wire click positions and pick the start page. A page listener records the
 * position, updates the dots and, once scrolling settles on a wrapper page, jumps without
 * animation to the real one. Auto-advance is a self-reposting Runnable on the handler, started by
 * setWheel(), setTime() or attaching, and removed on detach.
 */
package cc.feeling7.www.momota.zhang.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import cc.feeling7.www.momota.zhang.beans.ADInfo;

/**
 * 轮播广告位: a ViewPager of the given page views with a row of dots.
 * When cycling, the page list comes wrapped as [last, all..., first]: on reaching a wrapper page the
 * pager jumps to the real page it copies. With wheel on, it moves on every `time` ms.
 */
public class CycleViewPager extends FrameLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    /**
     * Carries the auto-advance Runnable; each restart removes pending posts first so only one
     * chain runs.
     */
    private final CycleViewPagerHandler mHandler;

    /**
     * When cycling with more than two views this holds two more entries than mInfos, the wrapper
     * copies.
     */
    private List<ImageView> mViews;
    private List<ADInfo> mInfos;
    private ImageCycleViewListener mListener;
    private boolean isCycle;
    private boolean isWheel;
    /**
     * Auto-advance period in ms, 5000 until setTime() changes it.
     */
    private int time = 5000;
    /**
     * A pager position, not an info index; realPosition() converts between them.
     */
    private int mCurrentPosition;
    /**
     * True only while a finger drags; the wheel skips a step then but keeps rescheduling.
     */
    private boolean mDragging;

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private final Runnable mWheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the chain with no repost when off or with one page or none; setWheel(true),
            // setTime() or attaching starts it again.
            if (!isWheel || mViews == null || mViews.size() <= 1) {
                return;
            }
            if (!mDragging) {
                // Example: without cycling, 3 pages go 0, 1, 2, 0 with an animated run back;
                // cycling 3 ads in 5 views goes 1, 2, 3, 4, and the settle handler then jumps to
                // 1.
                mViewPager.setCurrentItem((mCurrentPosition + 1) % mViews.size(), true);
            }
            // Reposted even while dragging, so auto-advance resumes on the next tick.
            mHandler.postDelayed(this, time);
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new CycleViewPagerHandler(context);
        mViewPager = new ViewPager(context);
        // Added first, so the dot strip added after it draws on top.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                showIndicator(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // SETTLING and IDLE both clear the drag flag.
                mDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                // The jump waits for IDLE so the slide onto the wrapper page finishes before the
                // silent swap.
                if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && mViews != null && mViews.size() > 2) {
                    int last = mViews.size() - 1;
                    // Example with 3 ads, views [c, a, b, c, a]: settling on 0, a copy of c, jumps
                    // to 3, the real c; settling on 4, a copy of a, jumps to 1.
                    if (mCurrentPosition == 0) {
                        mViewPager.setCurrentItem(last - 1, false);
                    } else if (mCurrentPosition == last) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /**
     * Expects the views already wrapped when cycling; nothing here builds the wrapper copies.
     */
    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        mViews = views;
        mInfos = list;
        mListener = listener;
        mIndicator.removeAllViews();
        // One dot per info entry, not per view, so wrappers add no dots; showIndicator() colours
        // them.
        for (int i = 0; i < mInfos.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        for (int i = 0; i < mViews.size(); i++) {
            // Resolved once per view, so a wrapper reports the info and index of the page it
            // copies; the listener gets an info index, not a pager position.
            final int position = realPosition(i);
            mViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(mInfos.get(position), position, v);
                    }
                }
            });
        }
        // The pages are the caller's views themselves, added and removed as the pager needs, so
        // none may already have another parent.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = mViews.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on the first real page: position 1 when wrapped, else 0.
        mCurrentPosition = isCycle && mViews.size() > 2 ? 1 : 0;
        mViewPager.setCurrentItem(mCurrentPosition, false);
        showIndicator(realPosition(mCurrentPosition));
    }

    /** The index in the info list of page `position`. */
    private int realPosition(int position) {
        // Unwrapped positions equal info indices, clamped so extra views map to the last info
        // entry.
        if (!isCycle || mViews.size() <= 2) {
            return Math.min(position, mInfos.size() - 1);
        }
        // count is the number of real pages. Example with 3: position 0 maps to 2, position 4 to
        // 0, and positions 1 to 3 to 0 to 2.
        int count = mViews.size() - 2;
        if (position == 0) {
            return count - 1;
        }
        if (position == count + 1) {
            return 0;
        }
        return position - 1;
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Selected dot is opaque white, the rest white at half alpha.
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    public void setCycle(boolean cycle) {
        // Read by setData(), so it applies only to data set afterwards.
        isCycle = cycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /** 是否自动轮播 */
    public void setWheel(boolean wheel) {
        isWheel = wheel;
        // Restarting makes the next step come a full interval after the change.
        restartWheel();
    }

    /** 轮播间隔, ms */
    public void setTime(int time) {
        this.time = time;
        restartWheel();
    }

    public void setIndicatorCenter() {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        // Replaces the default bottom-right placement with bottom-centre.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicator.setLayoutParams(lp);
    }

    private void restartWheel() {
        // Removing first keeps repeated calls from leaving two chains posting.
        mHandler.removeCallbacks(mWheelRunnable);
        if (isWheel) {
            mHandler.postDelayed(mWheelRunnable, time);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-advance when the view returns to a window; onDetachedFromWindow removes it
        // so nothing runs while detached.
        restartWheel();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mWheelRunnable);
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        // Adding 0.5f rounds to nearest: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
