/*
 * Callback interface that receives the FlowTagLayout and a list of selected positions.
 */
package cc.feeling7.www.momota.library;

import java.util.List;

public interface OnTagSelectListener {

    public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
