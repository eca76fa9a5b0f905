/*
 * Binds the views of a Datedetails screen into its fields and wires three of those views to its
 * click handler. inject looks up each view by resource id in source through the ButterKnife
 * finder, casts it to the field's type and assigns it; reset clears the same twenty fields again.
 * The description string passed with each lookup names the field, and also the method when a
 * listener is attached.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.zhang.views.RoundImageViewByXfermode;

public class Datedetails$$ViewInjector {
  /**
   * Runs the lookups one after another, reusing the single local view variable, so each listener
   * is set on the view just found. The cast must match the view type in the layout, or the Java
   * cast throws ClassCastException. All three listeners forward to target.onClick, which tells the
   * clicked view apart by its id.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.zhong.activity.Datedetails target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.datedetails_head_img, "field 'bgHeadImg'");
    target.bgHeadImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.datedetails_img, "field 'mImg' and method 'onClick'");
    target.mImg = (RoundImageViewByXfermode) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.datedetails_name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.datedetails_age, "field 'mAge'");
    target.mAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.datedetails_sex, "field 'mSex'");
    target.mSex = (ImageView) view;
    view = finder.findRequiredView(source, R.id.datedetails_loaction, "field 'mLoaction'");
    target.mLoaction = (TextView) view;
    view = finder.findRequiredView(source, R.id.datedetails_last_login_time, "field 'mLastLoginTime'");
    target.mLastLoginTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.datedetails_charm, "field 'mCharm'");
    target.mCharm = (TextView) view;
    view = finder.findRequiredView(source, R.id.datedetails_attention, "field 'mAttention'");
    target.mAttention = (TextView) view;
    view = finder.findRequiredView(source, R.id.datedetails_status, "field 'mStatus'");
    target.mStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.datedetails_content, "field 'mContent'");
    target.mContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.datedetails_time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.datedetails_address, "field 'mAddress'");
    target.mAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.giftimage, "field 'giftimage'");
    target.giftimage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.giftname, "field 'giftname'");
    target.giftname = (TextView) view;
    view = finder.findRequiredView(source, R.id.giftprice, "field 'giftprice'");
    target.giftprice = (TextView) view;
    // The accept button gets the same forwarding listener as the avatar, so it also reaches
    // target.onClick.
    view = finder.findRequiredView(source, R.id.tongyi, "field 'tongyi' and method 'onClick'");
    target.tongyi = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The reject button is the third and last view wired to target.onClick.
    view = finder.findRequiredView(source, R.id.jujue, "field 'jujue' and method 'onClick'");
    target.jujue = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.datedetails_vip, "field 'mVip'");
    target.mVip = (ImageView) view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mLayout'");
    target.mLayout = (SwipeRefreshLayout) view;
  }

  /**
   * Nulls every field that inject assigned. The click listeners stay on the views, and they still
   * hold a reference to target.
   */
  public static void reset(cc.feeling7.www.momota.zhong.activity.Datedetails target) {
    target.bgHeadImg = null;
    target.mImg = null;
    target.mName = null;
    target.mAge = null;
    target.mSex = null;
    target.mLoaction = null;
    target.mLastLoginTime = null;
    target.mCharm = null;
    target.mAttention = null;
    target.mStatus = null;
    target.mContent = null;
    target.mTime = null;
    target.mAddress = null;
    target.giftimage = null;
    target.giftname = null;
    target.giftprice = null;
    target.tongyi = null;
    target.jujue = null;
    target.mVip = null;
    target.mLayout = null;
  }
}
