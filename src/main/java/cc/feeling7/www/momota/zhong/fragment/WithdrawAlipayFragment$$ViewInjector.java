/*
 * Binds the five views of the withdrawal form to WithdrawAlipayFragment's fields by id, and clears
 * them again. inject finds each view with findRequiredView, whose description names the field in
 * the error when the id is absent, then casts it to the field's type. reset nulls all five fields,
 * so the fragment holds no views after its view is destroyed.
 */
package cc.feeling7.www.momota.zhong.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.StringEditText;

public class WithdrawAlipayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WithdrawAlipayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alipay_name, "field 'alipayName'");
    target.alipayName = (StringEditText) view;
    view = finder.findRequiredView(source, R.id.alipay_card, "field 'alipayCard'");
    target.alipayCard = (EditText) view;
    view = finder.findRequiredView(source, R.id.alipay_ammount, "field 'alipayAmmount'");
    target.alipayAmmount = (EditText) view;
    view = finder.findRequiredView(source, R.id.alipay_commit, "field 'alipayCommit'");
    target.alipayCommit = (TextView) view;
    view = finder.findRequiredView(source, R.id.alipay_tixianxiey, "field 'alipayTixianxiey'");
    target.alipayTixianxiey = (TextView) view;
  }

  public static void reset(WithdrawAlipayFragment target) {
    target.alipayName = null;
    target.alipayCard = null;
    target.alipayAmmount = null;
    target.alipayCommit = null;
    target.alipayTixianxiey = null;
  }
}
