/*
 * Binds SearchResultActivity's search box, cancel label and result list to the views with the
 * matching ids, and clears those bindings again.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class SearchResultActivity$$ViewInjector {
    /**
     * Each field is looked up by id through the finder in the given source, cast to its widget
     * type and stored on the target.
     */
    public static void inject(ButterKnife.Finder finder, SearchResultActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_result_search, "field 'searchResultSearch'");
        target.searchResultSearch = (EditText) view;
        view = finder.findRequiredView(source, R.id.search_result_cancel, "field 'searchResultCancel'");
        target.searchResultCancel = (TextView) view;
        view = finder.findRequiredView(source, R.id.search_result_list, "field 'searchResultList'");
        target.searchResultList = (ListView) view;
    }

    /**
     * Sets all three view fields back to null, so the target no longer holds the views.
     */
    public static void reset(SearchResultActivity target) {
        target.searchResultSearch = null;
        target.searchResultCancel = null;
        target.searchResultList = null;
    }
}
