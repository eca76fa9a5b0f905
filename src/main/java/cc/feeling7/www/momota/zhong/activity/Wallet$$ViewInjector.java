/*
 * Binds the wallet layout's three text views to Wallet's fields. The recharge and withdraw views
 * get listeners that forward to Wallet.onClick. reset nulls the three fields.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class Wallet$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Wallet target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wallet_ammount, "field 'walletAmmount'");
    target.walletAmmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.wallet_alipay, "field 'walletAlipay' and method 'onClick'");
    target.walletAlipay = (TextView) view;
    // Both listeners forward the tapped view, so Wallet.onClick has to tell the two apart by view
    // id.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_tixian, "field 'walletTixian' and method 'onClick'");
    target.walletTixian = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  public static void reset(Wallet target) {
    target.walletAmmount = null;
    target.walletAlipay = null;
    target.walletTixian = null;
  }
}
