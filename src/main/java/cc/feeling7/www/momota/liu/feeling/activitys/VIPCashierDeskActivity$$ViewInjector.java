/*
 * Wires VIPCashierDeskActivity's fields to the cashier-desk layout and undoes it. inject looks up
 * each required view by id through the ButterKnife finder, casts it to the field's type and stores
 * it. The commit view and the pay-failed view also get click listeners that call the activity's
 * onClick. reset nulls every field, so the activity no longer holds the views.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class VIPCashierDeskActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VIPCashierDeskActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cashierDeskMoney, "field 'mMoney'");
        target.mMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.cashierDeskWechatIcon, "field 'mWechatIcon'");
        target.mWechatIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.cashierDeskWechat, "field 'mWechat'");
        target.mWechat = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.cashierDeskAlipayIcon, "field 'mAlipayIcon'");
        target.mAlipayIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.cashierDeskAlipay, "field 'mAlipay'");
        target.mAlipay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.cashierDeskBalanceIcon, "field 'mBalanceIcon'");
        target.mBalanceIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.cashierDeskBalance, "field 'mBalance'");
        target.mBalance = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.cashierDeskCommit, "field 'mCommit' and method 'onClick'");
        target.mCommit = (TextView) view;
        // Both clickable views forward to the same target.onClick, which tells them apart by view
        // id, so the activity must keep an onClick(View) method.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.cashierDeskPayFail, "field 'mPayFail' and method 'onClick'");
        target.mPayFail = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The two divider views are bound as plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.weixinline, "field 'weixinline'");
        target.weixinline = view;
        view = finder.findRequiredView(source, R.id.zhifubaoline, "field 'zhifubaoline'");
        target.zhifubaoline = view;
    }

    /**
     * Clears the same eleven fields that inject sets; click listeners already attached to the
     * views are not removed here.
     */
    public static void reset(VIPCashierDeskActivity target) {
        target.mMoney = null;
        target.mWechatIcon = null;
        target.mWechat = null;
        target.mAlipayIcon = null;
        target.mAlipay = null;
        target.mBalanceIcon = null;
        target.mBalance = null;
        target.mCommit = null;
        target.mPayFail = null;
        target.weixinline = null;
        target.zhifubaoline = null;
    }
}
