/*
 * Binds the bill list view into BillActivity: inject looks up R.id.bill_pullable in the source and
 * assigns it to billPullable, failing if the view is absent, and reset clears the field again.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.zhong.pullableview.PullableListView;

public class BillActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.zhong.activity.BillActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bill_pullable, "field 'billPullable'");
    target.billPullable = (PullableListView) view;
  }

  public static void reset(cc.feeling7.www.momota.zhong.activity.BillActivity target) {
    target.billPullable = null;
  }
}
