/*
 * Wires WithdrawActivity's fields to views found in source by resource id and sends clicks on both
 * tab layouts to the activity's onClick; reset clears the fields again. inject must finish before
 * the activity reads any of these fields.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class WithdrawActivity$$ViewInjector {
  /**
   * Every lookup is required, and the quoted text names the field and method so a missing view can
   * be reported; target is final so the click listeners can reach it.
   */
  public static void inject(final ButterKnife.Finder finder, final WithdrawActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.withdrawAlipayText, "field 'withdrawAlipayText'");
    target.withdrawAlipayText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.withdrawAlipayLayout, "field 'withdrawAlipayLayout' and method 'onClick'");
    target.withdrawAlipayLayout = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdrawBankText, "field 'withdrawBankText'");
    target.withdrawBankText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.withdrawBankLayout, "field 'withdrawBankLayout' and method 'onClick'");
    target.withdrawBankLayout = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdrawViewpager, "field 'withdrawViewpager'");
    target.withdrawViewpager = (android.support.v4.view.ViewPager) view;
  }

  /**
   * Only the fields are nulled; the click listeners stay set on the views.
   */
  public static void reset(WithdrawActivity target) {
    target.withdrawAlipayText = null;
    target.withdrawAlipayLayout = null;
    target.withdrawBankText = null;
    target.withdrawBankLayout = null;
    target.withdrawViewpager = null;
  }
}
