/*
 * Adapts a list of any element type to tag chip views, showing each element's text form and using
 * positions as ids.
 */
package cc.feeling7.www.momota.zhang.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cc.feeling7.www.momota.R;

/**
 * 标签Adapter: each item's text in a tag chip (R.layout.zhang_item_tag), for a FlowTagLayout.
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept by reference, not copied, so edits to the caller's list show after
     * notifyDataSetChanged(); a null list counts as empty in getCount().
     */
    private final List<T> mDataList;

    public TagAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused as it is; only its text is replaced below.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.zhang_item_tag, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_tag_my);
        // String.valueOf lets any element type show through its toString(), and a null element
        // shows as "null".
        textView.setText(String.valueOf(mDataList.get(position)));
        return view;
    }
}
