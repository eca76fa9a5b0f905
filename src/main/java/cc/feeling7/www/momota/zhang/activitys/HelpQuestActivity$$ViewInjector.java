/*
 * Binds the list view with id lv_help to the activity's mListView field on inject, and sets that
 * field back to null on reset.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class HelpQuestActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final HelpQuestActivity target,
            final Object source) {

        View resource;

        // findRequiredView fails with this field description in its message when the view is
        // absent, rather than handing back null.
        resource = finder.findRequiredView(source, R.id.lv_help, "field 'mListView'");
        target.mListView = (ListView) resource;

    }

    public static void reset(HelpQuestActivity target) {
        target.mListView = null;
    }

}
