/*
 * Copies view references from an inflated source into the withdrawal fragment's six widget fields,
 * and clears them again when the fragment's views go away. inject looks up each id through the
 * ButterKnife finder and casts the result to the field's widget type, and reset sets the same six
 * fields back to null.
 */
package cc.feeling7.www.momota.zhong.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class WithdrawBankFragment$$ViewInjector {
  /**
   * Each lookup is a required one, so a layout lacking any of these ids fails here instead of
   * leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final WithdrawBankFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wode_bank, "field 'wodeBank'");
    target.wodeBank = (EditText) view;
    view = finder.findRequiredView(source, R.id.wode_bank_card, "field 'wodeBankCard'");
    target.wodeBankCard = (EditText) view;
    view = finder.findRequiredView(source, R.id.wode_name, "field 'wodeName'");
    target.wodeName = (EditText) view;
    view = finder.findRequiredView(source, R.id.mode_ammount, "field 'modeAmmount'");
    target.modeAmmount = (EditText) view;
    view = finder.findRequiredView(source, R.id.wode_commit, "field 'wodeCommit'");
    target.wodeCommit = (TextView) view;
    view = finder.findRequiredView(source, R.id.bank_tixianxiey, "field 'bankTixianxiey'");
    target.bankTixianxiey = (TextView) view;
  }

  public static void reset(WithdrawBankFragment target) {
    target.wodeBank = null;
    target.wodeBankCard = null;
    target.wodeName = null;
    target.modeAmmount = null;
    target.wodeCommit = null;
    target.bankTixianxiey = null;
  }
}
