/*
 * Binds the view with id detail_pullable from the given source into the activity's detailPullable
 * field, failing if that view is absent, and reset clears the field again.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.zhong.pullableview.PullableListView;

public class Detailmessage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Detailmessage target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_pullable, "field 'detailPullable'");
    target.detailPullable = (PullableListView) view;
  }

  public static void reset(Detailmessage target) {
    target.detailPullable = null;
  }
}
