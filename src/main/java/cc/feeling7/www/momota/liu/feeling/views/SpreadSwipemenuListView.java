package cc.feeling7.www.momota.liu.feeling.views;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * A SwipeMenuListView that does not scroll: it is as tall as all its rows, for use inside a
 * ScrollView.
 */
public class SpreadSwipemenuListView extends SwipeMenuListView {

    public SpreadSwipemenuListView(Context context) {
        super(context);
    }

    public SpreadSwipemenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
