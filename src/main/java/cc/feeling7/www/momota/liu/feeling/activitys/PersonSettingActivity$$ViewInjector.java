/*
 * Looks up PersonSettingActivity's ten view fields by id in the given source and assigns them,
 * then routes clicks on eight of them to the activity's single onClick, which tells them apart by
 * view id. inject has to run after the layout is in place, because each findRequiredView fails
 * when its id is missing, and the description string passed with each lookup names the field for
 * that failure. reset nulls all ten fields again but leaves the listeners on the views.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class PersonSettingActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it; each listener keeps a
   * reference to the activity for as long as its view holds that listener. Each cast assumes the
   * layout widget matches the field type, so a changed widget type throws ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.liu.feeling.activitys.PersonSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personalSettingPayPass, "field 'mSettingPayPass' and method 'onClick'");
    target.mSettingPayPass = (LinearLayout) view;
    // Every click listener in inject does the same thing: it passes the clicked view to
    // target.onClick, whose switch on getId picks the action.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalSettingPass, "field 'mSettingPass' and method 'onClick'");
    target.mSettingPass = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // Bound without a listener: the activity only writes the cache size text into this label.
    view = finder.findRequiredView(source, R.id.personalSettingHuancunNum, "field 'mHuancunNum'");
    target.mHuancunNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.personalSettingGengxin, "field 'mGengxin' and method 'onClick'");
    target.mGengxin = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalSettingHuancun, "field 'mHuancun' and method 'onClick'");
    target.mHuancun = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalSettingChangjian, "field 'mChangjian' and method 'onClick'");
    target.mChangjian = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalSettingGuanyu, "field 'mGuanyu' and method 'onClick'");
    target.mGuanyu = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalSettingGongneng, "field 'mGongneng' and method 'onClick'");
    target.mGongneng = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalSettingTuichu, "field 'mTuichu' and method 'onClick'");
    target.mTuichu = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // Also bound without a listener; its text is set from the balance reply, not by clicks.
    view = finder.findRequiredView(source, R.id.zhifumima, "field 'zhifumima'");
    target.zhifumima = (TextView) view;
  }
  /**
   * Clears the references taken by inject, so the fields stay null until inject runs again; the
   * click listeners set on the views are left where they are.
   */
  public static void reset(cc.feeling7.www.momota.liu.feeling.activitys.PersonSettingActivity target) {
    target.mSettingPayPass = null;
    target.mSettingPass = null;
    target.mHuancunNum = null;
    target.mGengxin = null;
    target.mHuancun = null;
    target.mChangjian = null;
    target.mGuanyu = null;
    target.mGongneng = null;
    target.mTuichu = null;
    target.zhifumima = null;
  }
}
