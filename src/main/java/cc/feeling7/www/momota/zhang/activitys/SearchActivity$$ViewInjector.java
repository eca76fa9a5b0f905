/*
 * Binds SearchActivity's view fields from a layout source and routes its six toggle labels to the
 * activity's one onClick handler; reset undoes the binding. inject looks up each id with
 * findRequiredView, casts the view to the field's declared type and stores it in the target. The
 * description string passed with each lookup names the field and, where relevant, the method, so a
 * missing id can be reported against it. reset sets the same fields back to null.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class SearchActivity$$ViewInjector {
  /**
   * Must run before the activity touches any of these fields, because seteven and sethigheven read
   * them straight after. A cast fails if the layout holds a different widget type under an id.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.zhang.activitys.SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_year_grid, "field 'searchYearGrid'");
    target.searchYearGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.search_high_grid, "field 'searchHighGrid'");
    target.searchHighGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.search_weight_grid, "field 'searchWeightGrid'");
    target.searchWeightGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.search_commit, "field 'searchCommit'");
    target.searchCommit = (TextView) view;
    // The listener captures the final target and hands over the clicked view, so one
    // SearchActivity.onClick serves all six labels and tells them apart by view id.
    view = finder.findRequiredView(source, R.id.search_man, "field 'searchMan' and method 'onClick'");
    target.searchMan = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_women, "field 'searchWomen' and method 'onClick'");
    target.searchWomen = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_nosex, "field 'searchNosex' and method 'onClick'");
    target.searchNosex = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // These three grids are bound even though the toolbar only shows them later, so they are never
    // null while the activity uses them.
    view = finder.findRequiredView(source, R.id.search_zhaobei_grid, "field 'searchZhaobeiGrid'");
    target.searchZhaobeiGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.search_xueli_grid, "field 'searchXueliGrid'");
    target.searchXueliGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.search_nianshouru_grid, "field 'searchNianshouruGrid'");
    target.searchNianshouruGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.search_yihun, "field 'searchYihun' and method 'onClick'");
    target.searchYihun = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_weihun, "field 'searchWeihun' and method 'onClick'");
    target.searchWeihun = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_liyi, "field 'searchLiyi' and method 'onClick'");
    target.searchLiyi = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // searchGaoji is stored with no listener; the activity changes its visibility from the
    // toolbar's right button.
    view = finder.findRequiredView(source, R.id.search_gaoji, "field 'searchGaoji'");
    target.searchGaoji = (LinearLayout) view;
  }
  /**
   * Clears the same fourteen fields that inject assigns, so the activity keeps no references into
   * a layout that is being discarded.
   */
  public static void reset(cc.feeling7.www.momota.zhang.activitys.SearchActivity target) {
    target.searchYearGrid = null;
    target.searchHighGrid = null;
    target.searchWeightGrid = null;
    target.searchCommit = null;
    target.searchMan = null;
    target.searchWomen = null;
    target.searchNosex = null;
    target.searchZhaobeiGrid = null;
    target.searchXueliGrid = null;
    target.searchNianshouruGrid = null;
    target.searchYihun = null;
    target.searchWeihun = null;
    target.searchLiyi = null;
    target.searchGaoji = null;
  }
}
