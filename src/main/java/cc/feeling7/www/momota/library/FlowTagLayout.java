/*
 * Lays out the adapter's views as wrapping rows of tags. setAdapter registers an observer, and
 * each data change goes through reloadData, which rebuilds every child and clears all checks.
 * onMeasure wraps the children into rows, stores the row count in mLineCount and measures either
 * every row or only the first two, depending on mFolded. onLayout places the children with the
 * same wrapping rule and gives rows past the second zero bounds while folded. It then posts
 * notifyLines, but only when the row count or the fold state differs from what was last reported.
 */
package cc.feeling7.www.momota.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 流式标签布局: the adapter's views laid out left to right in rows that wrap. Built again
 * whenever the adapter's data changes.
 * Check modes: 0 none, 1 single, 2 multi; a checked tag is setSelected(true).
 * toggle() folds the tags to their first 2 rows and unfolds them again.
 */
public class FlowTagLayout extends ViewGroup {

    private static final int FLOW_TAG_CHECKED_NONE = 0;
    /**
     * Any mode other than NONE and SINGLE works as multi select: each click toggles its own tag
     * and leaves the others alone.
     */
    private static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /**
     * The number of rows kept while folded. It is also the threshold above which the tags count as
     * large.
     */
    private static final int FOLDED_LINES = 2;

    /** Checked state by position. */
    public SparseBooleanArray mCheckedTagArray = new SparseBooleanArray();

    private ListAdapter mAdapter;
    private DataSetObserver mDataSetObserver;
    /**
     * In NONE mode reloadData attaches no click listeners, so a mode must be set before setAdapter
     * or before the next data change to take effect.
     */
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private onTagSelectListener2 mOnTagSelectListener2;
    private OnItemLarge2LineListener mOnItemLarge2LineListener;

    /**
     * Starts false, so the tags first show every row.
     */
    private boolean mFolded;
    /**
     * Written by onMeasure and read by onLayout and notifyLines, so it reflects the last measure
     * pass.
     */
    private int mLineCount;
    /** What the listener was last told, to tell it only changes. */
    private int mReportedLines = -1;
    private boolean mReportedFolded;
    /** itemLageShouldToggle is asked once per data set. */
    private boolean mToggleAsked;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface onTagSelectListener2 {
        void onItemSelect2(FlowTagLayout parent, int position, boolean selected);
    }

    public interface OnItemLarge2LineListener {
        /**
         * @param isLarge the tags are folded and some rows are hidden
         * @param curr    the number of rows beyond the first 2 (0 when all fit in 2 rows)
         */
        void itemLarge2Line(boolean isLarge, int curr);

        /** Told once per data set: true when the tags take more than 2 rows and are not folded. */
        void itemLageShouldToggle(boolean should);
    }

    public void setmOnTagSelectListener2(onTagSelectListener2 l) {
        mOnTagSelectListener2 = l;
    }

    public void setOnItemLarge2LineListener(OnItemLarge2LineListener l) {
        mOnItemLarge2LineListener = l;
    }

    public void setTagCheckedMode(int mode) {
        mTagCheckMode = mode;
    }

    /**
     * The old adapter's observer is removed first so its later changes stop rebuilding this
     * layout. reloadData runs even for a null adapter, which just clears the children.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        reloadData();
    }

    /** 展开/收起 */
    public void toggle() {
        mFolded = !mFolded;
        // The new height comes from the next measure pass. Because mFolded now differs from
        // mReportedFolded, the following layout posts a report.
        requestLayout();
    }

    private void reloadData() {
        removeAllViews();
        mCheckedTagArray.clear();
        mToggleAsked = false;
        // -1 matches no real row count, so the first layout after new data always reports.
        mReportedLines = -1;
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so each tag is a fresh view; nothing is recycled.
            final View child = mAdapter.getView(i, null, this);
            addView(child);
            if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
                continue;
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is also the child index, because children are added in
                    // adapter order.
                    onTagClick(position);
                }
            });
        }
    }

    private void onTagClick(int position) {
        // SparseBooleanArray.get gives false for a missing key, so the first click on a tag checks
        // it.
        boolean checked = !mCheckedTagArray.get(position);
        // Only checking clears the others; unchecking the checked tag leaves none checked.
        // Example: tag 2 is checked and tag 5 is clicked, so tag 2 is deselected and the listener
        // hears only (5, true).
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE && checked) {
            for (int i = 0; i < getChildCount(); i++) {
                if (i != position && mCheckedTagArray.get(i)) {
                    mCheckedTagArray.put(i, false);
                    getChildAt(i).setSelected(false);
                }
            }
        }
        mCheckedTagArray.put(position, checked);
        getChildAt(position).setSelected(checked);
        if (mOnTagSelectListener2 != null) {
            mOnTagSelectListener2.onItemSelect2(this, position, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width no row ever overflows, so every tag sits in one row.
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0;
        int allHeight = 0;
        int foldedHeight = 0;
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 guard lets a tag wider than the row start its own row instead of
            // leaving an empty one. Example: with a max of 300 and tags 120, 120 and 100 wide, the
            // first two make 240; adding 100 gives 340, which is more than 300, so the row closes
            // at 240 and the third tag starts row 2.
            if (lineWidth > 0 && lineWidth + cw > maxLineWidth) {
                width = Math.max(width, lineWidth);
                allHeight += lineHeight;
                // Only the first two rows add to the folded height.
                if (lines < FOLDED_LINES) {
                    foldedHeight += lineHeight;
                }
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // Closes the last open row. With no visible children, lines stays 0 and both heights stay
        // 0.
        if (lineWidth > 0) {
            width = Math.max(width, lineWidth);
            allHeight += lineHeight;
            if (lines < FOLDED_LINES) {
                foldedHeight += lineHeight;
            }
            lines++;
        }
        mLineCount = lines;
        int height = mFolded ? foldedHeight : allHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int line = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same break rule as in onMeasure, measured from the left padding, so both
            // passes agree on rows while the width matches the measured one.
            if (left > getPaddingLeft() && left + cw > maxRight) {
                line++;
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            if (mFolded && line >= FOLDED_LINES) {
                // Zero bounds hide a row while keeping the tag as a child, so unfolding needs only
                // a new measure and layout.
                child.layout(0, 0, 0, 0);
            } else {
                child.layout(left + lp.leftMargin, top + lp.topMargin,
                        left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            }
            left += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // A layout with no children never reports, and a repeat layout in the same state does not
        // report again.
        if (mOnItemLarge2LineListener != null && getChildCount() > 0
                && (mLineCount != mReportedLines || mFolded != mReportedFolded)) {
            mReportedLines = mLineCount;
            mReportedFolded = mFolded;
            // Told after this layout pass, since the listener may change other views.
            post(new Runnable() {
                @Override
                public void run() {
                    notifyLines();
                }
            });
        }
    }

    private void notifyLines() {
        if (mOnItemLarge2LineListener == null) {
            return;
        }
        // Large means more than two rows, counted whether or not the tags are folded.
        boolean large = mLineCount > FOLDED_LINES;
        if (!mToggleAsked) {
            mToggleAsked = true;
            // Only the first report after each data set asks about toggling, using the fold state
            // at that moment.
            mOnItemLarge2LineListener.itemLageShouldToggle(large && !mFolded);
        }
        // Examples: 5 rows while folded gives (true, 3); the same 5 rows unfolded gives (false,
        // 3); 2 rows gives (false, 0).
        mOnItemLarge2LineListener.itemLarge2Line(large && mFolded, Math.max(0, mLineCount - FOLDED_LINES));
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Every child ends up with MarginLayoutParams, which keeps the casts in onMeasure and
        // onLayout valid.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
