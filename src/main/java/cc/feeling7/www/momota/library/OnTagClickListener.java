/*
 * Callback interface that receives the FlowTagLayout, the clicked view and its position.
 */
package cc.feeling7.www.momota.library;

import android.view.View;

public interface OnTagClickListener {

    public void onItemClick(FlowTagLayout parent, View view, int position);
}
