package cc.feeling7.www.momota.zhong.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that PullToRefreshLayout can pull: down when it shows its top, up when it shows its
 * bottom (or when it is empty).
 */
public class PullableListView extends ListView implements Pullable {

    /**
     * Whether the list may be pulled on past its end to load more. MessageFragment turns it off:
     * its onLoadMore does nothing, while its onRefresh is complete.
     */
    private boolean shifouxuyaoxiala = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShifouxuyaoxiala(boolean shifouxuyaoxiala) {
        this.shifouxuyaoxiala = shifouxuyaoxiala;
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (!shifouxuyaoxiala) {
            return false;
        }
        if (getCount() == 0) {
            return true;
        }
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
