/*
 * Binds the cashier screen's views to the activity's fields by resource id, and routes clicks on
 * five of those views to the activity's single onClick method. inject looks up each view through
 * the finder, casts it to the field's type and assigns it. reset sets every bound field back to
 * null. Each lookup is given a description naming the field, and the method where one is bound.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class CashierDeskActivity$$ViewInjector {
  /**
   * Must run after the layout has been set on source, since every view is fetched from it. If a
   * required view is missing, the finder fails instead of leaving the field null.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.liu.feeling.activitys.CashierDeskActivity target, Object source) {
    View view;
    // Casts match the declared field types, so changing a view's type in the layout without
    // changing the field breaks here at runtime.
    view = finder.findRequiredView(source, R.id.cashierDeskMoney, "field 'mMoney'");
    target.mMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.cashierDeskWechatIcon, "field 'mWechatIcon'");
    target.mWechatIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cashierDeskWechat, "field 'mWechat' and method 'onClick'");
    target.mWechat = (LinearLayout) view;
    // Each listener forwards the clicked view unchanged, so the activity's onClick tells the five
    // buttons apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cashierDeskAlipayIcon, "field 'mAlipayIcon'");
    target.mAlipayIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cashierDeskAlipay, "field 'mAlipay' and method 'onClick'");
    target.mAlipay = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cashierDeskBalanceIcon, "field 'mBalanceIcon'");
    target.mBalanceIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cashierDeskBalance, "field 'mBalance' and method 'onClick'");
    target.mBalance = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cashierDeskCommit, "field 'mCommit' and method 'onClick'");
    target.mCommit = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cashierDeskPayFail, "field 'mPayFail' and method 'onClick'");
    target.mPayFail = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the field references; the click listeners attached in inject stay on the views.
   */
  public static void reset(cc.feeling7.www.momota.liu.feeling.activitys.CashierDeskActivity target) {
    target.mMoney = null;
    target.mWechatIcon = null;
    target.mWechat = null;
    target.mAlipayIcon = null;
    target.mAlipay = null;
    target.mBalanceIcon = null;
    target.mBalance = null;
    target.mCommit = null;
    target.mPayFail = null;
  }
}
