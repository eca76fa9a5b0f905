package cc.feeling7.www.momota.zhong.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.zhong.pullableview.PullableListView;

public class Detailmessage$$ViewInjector {
  /**
   * Binds R.id.detail_pullable from source into target.detailPullable; findRequiredView fails when
   * the view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final Detailmessage target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_pullable, "field 'detailPullable'");
    target.detailPullable = (PullableListView) view;
  }

  /**
   * Clears the bound field so the view is no longer held.
   */
  public static void reset(Detailmessage target) {
    target.detailPullable = null;
  }
}
