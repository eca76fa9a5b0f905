/*
 * Assigns PersonalAlbum2Activity's five view fields from the given source by id and sends clicks
 * on the two layout rows to the activity's onClick; the two ImageView icons and album2Linear are
 * bound without listeners. inject must run once the layout is set, since each required lookup
 * fails on a missing id, and reset nulls the five fields while the listeners stay on the views.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class PersonalAlbum2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.liu.feeling.activitys.PersonalAlbum2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album2BtnPt, "field 'mBtnPt'");
    target.mBtnPt = (ImageView) view;
    // The listener sits on the row layout, not on the icon, so a tap anywhere on the row reaches
    // onClick.
    view = finder.findRequiredView(source, R.id.album2BtnPtLayout, "field 'mBtnPtLayout' and method 'onClick'");
    target.mBtnPtLayout = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album2BtnSm, "field 'mBtnSm'");
    target.mBtnSm = (ImageView) view;
    view = finder.findRequiredView(source, R.id.album2BtnSmLayout, "field 'mBtnSmLayout' and method 'onClick'");
    target.mBtnSmLayout = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album2Linear, "field 'album2Linear'");
    target.album2Linear = (LinearLayout) view;
  }
  public static void reset(cc.feeling7.www.momota.liu.feeling.activitys.PersonalAlbum2Activity target) {
    target.mBtnPt = null;
    target.mBtnPtLayout = null;
    target.mBtnSm = null;
    target.mBtnSmLayout = null;
    target.album2Linear = null;
  }
}
