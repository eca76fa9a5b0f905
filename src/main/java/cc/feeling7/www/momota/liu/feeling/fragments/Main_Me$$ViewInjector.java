/*
 * Binds Main_Me's layout views to its fields and routes their clicks, in the form the ButterKnife
 * injector generates. inject looks up each id in the source view and casts it into the matching
 * target field. For the ten clickable ids it also attaches a listener that forwards to
 * Main_Me.onClick, where a switch on the view id picks the action. reset clears the same fourteen
 * fields so the fragment drops its view references once its view is destroyed. Fields are assigned
 * directly, so they must stay non-private in this package.
 */
package cc.feeling7.www.momota.liu.feeling.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.zhang.views.RoundImageViewByXfermode;

public class Main_Me$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Main_Me target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the string names the
    // field and method for that error. The cast throws ClassCastException if the layout element is
    // of another type.
    view = finder.findRequiredView(source, R.id.mainMeLoginLayout, "field 'mLoginLayout' and method 'onClick'");
    target.mLoginLayout = (RelativeLayout) view;
    // Each listener is its own anonymous class, but all of them call the same target.onClick.
    // Adding a clickable view therefore means adding its id to the switch in Main_Me as well.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mainMeXiangce, "field 'mXiangce' and method 'onClick'");
    target.mXiangce = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mainMeRenzheng, "field 'mRenzheng' and method 'onClick'");
    target.mRenzheng = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mainMeYuehui, "field 'mYuehui' and method 'onClick'");
    target.mYuehui = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mainMeVip, "field 'mVip' and method 'onClick'");
    target.mVip = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mainMeQianbao, "field 'mQianbao' and method 'onClick'");
    target.mQianbao = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mainMeWenti, "field 'mWenti' and method 'onClick'");
    target.mWenti = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mainMeGongneng, "field 'mGongneng' and method 'onClick'");
    target.mGongneng = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mainMeGuanyu, "field 'mGuanyu' and method 'onClick'");
    target.mGuanyu = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mainMeYaoqingma, "field 'mYaoqingma' and method 'onClick'");
    target.mYaoqingma = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // From here on the views are display-only: each gets a field but no listener.
    target.mMeImage = (RoundImageViewByXfermode) finder.findRequiredView(source, R.id.mainMeImage, "field 'mMeImage'");
    view = finder.findRequiredView(source, R.id.mainMeName, "field 'mMeName'");
    target.mMeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.mainMePhone, "field 'mMePhone'");
    target.mMePhone = (TextView) view;
    // vipIcon gets no listener; Main_Me sets its image in onResume.
    view = finder.findRequiredView(source, R.id.vip_icon, "field 'vipIcon'");
    target.vipIcon = (ImageView) view;
  }

  /**
   * Must null exactly the fields inject sets; a field added to inject but missed here would keep
   * its view referenced after the view is destroyed.
   */
  public static void reset(Main_Me target) {
    target.mLoginLayout = null;
    target.mXiangce = null;
    target.mRenzheng = null;
    target.mYuehui = null;
    target.mVip = null;
    target.mQianbao = null;
    target.mWenti = null;
    target.mGongneng = null;
    target.mGuanyu = null;
    target.mYaoqingma = null;
    target.mMeImage = null;
    target.mMeName = null;
    target.mMePhone = null;
    target.vipIcon = null;
  }
}
