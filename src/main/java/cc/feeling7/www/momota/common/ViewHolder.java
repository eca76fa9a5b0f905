/*
 * Holds one inflated row for an adapter. get either inflates a new row and stores the holder in
 * the row's tag, or takes the holder back from a recycled row and updates its position. getView
 * caches findViewById results by id, so binding a recycled row looks each view up only once. The
 * setters read through that cache and return the holder so calls can be chained.
 */
package cc.feeling7.www.momota.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;

/**
 * Row holder of CommonAdapter: caches the row's views by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final Context mContext;
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mContext = context;
        mPosition = position;
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; the list view adds the row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    /** Reuses the holder of convertView, or inflates a new row. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // convertView must be a row that this class made, otherwise its tag is not a ViewHolder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled row now shows a different item, so its stored position is replaced.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // If the id is not in the row, null is cached and the lookup is tried again on the
            // next call.
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so the caller's target type must match the real view type.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /** url is a server path relative to ActionBase.PIC_BASE_URL. */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ToolUtils.display(mContext, view, url);
        return this;
    }

    public int getPosition() {
        return mPosition;
    }
}
