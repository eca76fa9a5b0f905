package cc.feeling7.www.momota.liu.feeling.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that does not scroll: it is as tall as all its rows, for use inside a ScrollView.
 */
public class SpreadGridView extends GridView {

    public SpreadGridView(Context context) {
        super(context);
    }

    public SpreadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpreadGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
