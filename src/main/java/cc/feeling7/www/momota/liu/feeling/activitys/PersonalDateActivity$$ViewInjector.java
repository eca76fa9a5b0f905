/*
 * Binds PersonalDateActivity's swipe-menu list and its pull-to-refresh layout to the views with
 * their resource ids, and reset sets both fields back to null. No listeners are attached here; the
 * activity sets its own on these views.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PersonalDateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalDateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personalDateListView, "field 'personalDateListView'");
    target.personalDateListView = (SwipeMenuListView) view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'mLayout'");
    target.mLayout = (SwipeRefreshLayout) view;
  }

  public static void reset(PersonalDateActivity target) {
    target.personalDateListView = null;
    target.mLayout = null;
  }
}
