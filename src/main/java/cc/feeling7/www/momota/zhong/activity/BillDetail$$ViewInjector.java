/*
 * Binds the eight TextViews of the bill detail layout into BillDetail by id. inject finds each
 * required view in the source, casts it and stores it in the matching field, failing with that
 * field's name if an id is absent. reset sets all eight fields back to null.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class BillDetail$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.zhong.activity.BillDetail target, Object source) {
    View view;
    // Each lookup passes a description naming its target field, and that description is used in
    // the failure message.
    view = finder.findRequiredView(source, R.id.billItemMoney, "field 'billItemMoney'");
    target.billItemMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.billItemState, "field 'billItemState'");
    target.billItemState = (TextView) view;
    view = finder.findRequiredView(source, R.id.billItemLaiyuan, "field 'billItemLaiyuan'");
    target.billItemLaiyuan = (TextView) view;
    view = finder.findRequiredView(source, R.id.billItemLaiyuan2, "field 'billItemLaiyuan2'");
    target.billItemLaiyuan2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.bill_number, "field 'billNumber'");
    target.billNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.bill_number_d, "field 'billNumberD'");
    target.billNumberD = (TextView) view;
    view = finder.findRequiredView(source, R.id.billItemshijian, "field 'billItemshijian'");
    target.billItemshijian = (TextView) view;
    view = finder.findRequiredView(source, R.id.billItemshijian2, "field 'billItemshijian2'");
    target.billItemshijian2 = (TextView) view;
  }

  /**
   * Clears the same eight fields that inject sets, dropping the references to the views.
   */
  public static void reset(cc.feeling7.www.momota.zhong.activity.BillDetail target) {
    target.billItemMoney = null;
    target.billItemState = null;
    target.billItemLaiyuan = null;
    target.billItemLaiyuan2 = null;
    target.billNumber = null;
    target.billNumberD = null;
    target.billItemshijian = null;
    target.billItemshijian2 = null;
  }
}
