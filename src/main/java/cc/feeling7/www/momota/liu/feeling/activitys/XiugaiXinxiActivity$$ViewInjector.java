/*
 * Binds the edit box, the remaining-character counter and the commit view of XiugaiXinxiActivity's
 * layout to its fields by id, and reset clears them again.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class XiugaiXinxiActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final XiugaiXinxiActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.help2EditView, "field 'help2EditView'");
        target.help2EditView = (EditText) view;
        view = finder.findRequiredView(source, R.id.help2_ui_num, "field 'help2UiNum'");
        target.help2UiNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.help2Commit, "field 'help2Commit'");
        target.help2Commit = (TextView) view;
    }

    /**
     * Nulls the same three fields, so the activity no longer holds its views; inject must run
     * again before they are used.
     */
    public static void reset(XiugaiXinxiActivity target) {
        target.help2EditView = null;
        target.help2UiNum = null;
        target.help2Commit = null;
    }
}
