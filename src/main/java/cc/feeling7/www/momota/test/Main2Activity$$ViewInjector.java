/*
 * Binds Main2Activity's views: inject looks each view up by id in source, casts it into the
 * matching target field and routes the first view's clicks to target.onClick(); reset nulls both
 * fields again.
 */
package cc.feeling7.www.momota.test;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.library.FlowTagLayout;

// Generated code from Butter Knife. Do not modify!
public class Main2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Main2Activity target, Object source) {
    View view;
    // The description names the field and method that depend on this view, so a missing view is
    // reported against them.
    view = finder.findRequiredView(source, R.id.testZhankai, "field 'testZhankai' and method 'onClick'");
    target.testZhankai = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.testZhankai2, "field 'testZhankai2'");
    target.testZhankai2 = (FlowTagLayout) view;
  }

  public static void reset(Main2Activity target) {
    target.testZhankai = null;
    target.testZhankai2 = null;
  }
}
