/*
 * Shows a bank withdrawal form and, once its checks pass, sends the withdrawal request to the
 * server. onCreateView inflates the layout, binds the six widgets through the generated injector
 * and wires their click handlers in seteven, and onDestroyView unbinds them. The submit handler
 * checks bank name, card number, name and amount in turn and shows a toast for the first one that
 * fails. It then either sends the user to set a payment password or asks for that password in a
 * dialog. The balance and stored password hash live in static fields of Wallet, which this screen
 * reads and also lowers after a successful request.
 */
package cc.feeling7.www.momota.zhong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.mainUI.BaseFragment;
import cc.feeling7.www.momota.zhang.activitys.WebActivity;
import cc.feeling7.www.momota.zhong.activity.FindpasswordActivity;
import cc.feeling7.www.momota.zhong.activity.Wallet;

import java.util.HashMap;

import org.belvevex.sdk.base.ActionBase;
import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;
import org.xutils.common.util.MD5;

/**
 * 提现申请
 *
 */
public class WithdrawBankFragment extends BaseFragment {
    @InjectView(R.id.wode_bank)
    EditText wodeBank;
    @InjectView(R.id.wode_bank_card)
    EditText wodeBankCard;
    @InjectView(R.id.wode_name)
    EditText wodeName;
    @InjectView(R.id.mode_ammount)
    EditText modeAmmount;
    @InjectView(R.id.wode_commit)
    TextView wodeCommit;
    @InjectView(R.id.bank_tixianxiey)
    TextView bankTixianxiey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = requestView(inflater, R.layout.fragment_withdraw_bank);
        // Binding must come before seteven, which dereferences the injected fields.
        ButterKnife.inject(this, view);
        seteven();

        return view;
    }

    @Override
    public void requestInit() {

    }

    private void seteven() {
        bankTixianxiey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in WebActivity, passing the address and the screen
                // title as the "url" and "title" extras.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", ActionBase.BASE_URL + "/web/withdrawals");
                intent.putExtra("title", "提现协议");

                startActivity(intent);

            }
        });

        // Checks run in a fixed order and only the first failing one is reported. The text fields
        // only need one or more characters, so whitespace-only input passes.
        wodeCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交
                if (wodeBank.getText().toString().length() > 0) {
                    if (wodeBankCard.getText().toString().length() > 0) {
                        if (wodeName.getText().toString().length() > 0) {
                            // an amount without a digit (empty, or a lone point) counts as below the minimum
                            if (modeAmmount.getText().toString().matches(".*\\d.*")
                                    && Double.parseDouble(modeAmmount.getText().toString()) >= 10.0) {
                                // The amount must be strictly below the balance, so with a balance
                                // of 50 an amount of 50 is refused as insufficient.
                                if (Double.parseDouble(modeAmmount.getText().toString()) < Wallet.ammount) {
                                    // 调用接口进行提现提交申请
                                    if (Wallet.payPwd.equals("")) {
                                        // With no payment password stored, nothing is sent; the
                                        // user is taken to FindpasswordActivity with "type" set to
                                        // 1 instead.
                                        Intent intent = new Intent(getActivity(), FindpasswordActivity.class);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                    } else {
                                        // The dialog is kept in the dialog field because both
                                        // button handlers reach it from there.
                                        dialog = DialogUtils.SimpleDialog.SimpleEditDialog22(v, getActivity(), "支付密码", new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                EditText editText = (EditText) dialog.findViewById(R.id.simple_simpleEdit);
                                                String password = editText.getText().toString().trim();
                                                // An empty entry closes the dialog, whereas a wrong
                                                // password only shows a toast and leaves the dialog
                                                // open for another try.
                                                if (TextUtils.isEmpty(password)) {
                                                    ToastUtils.MyToast(getActivity(), "请输入支付密码");
                                                    dialog.dismiss();
                                                } else if (MD5.md5(password).equals(Wallet.payPwd)) {
                                                    // the reply may come after the user has left this screen
                                                    final Activity activity = getActivity();
                                                    // Reached only when the MD5 hash of the entered text
                                                    // equals Wallet.payPwd; the typed password itself is
                                                    // not put in the request.
                                                    HashMap<String, String> map = new HashMap<String, String>();
                                                    // The amount is sent in hundredths as a whole
                                                    // number, so "12.5" becomes 1250.0, is rounded to
                                                    // 1250 and is sent as "1250".
                                                    Double dp = Double.parseDouble(modeAmmount.getText().toString()) * 100;
                                                    map.put("amount", "" + Math.round(dp));
                                                    map.put("type", "2");
                                                    map.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                                    // Bank name, card number and name are joined into
                                                    // one remark string instead of going out as separate
                                                    // parameters.
                                                    map.put("remark", "银行:" + wodeBank.getText().toString() + "," +
                                                            "银行卡号" + wodeBankCard.getText().toString() + "," + "真实姓名" + wodeName.getText().toString());
                                                    ActionHelper.request(1, 0, RequestParamsUtils.getMoney, map, new OnActionListener() {
                                                        @Override
                                                        public void onActionSuccess(int actionId, String response) {
                                                            // The local balance is lowered by the unrounded
                                                            // amount, dp/100 (12.5 for the example above),
                                                            // without reloading it from the server.
                                                            Wallet.ammount=Wallet.ammount-dp/100;
                                                            ToastUtils.MyToast(activity, "申请提交成功");
                                                            // Success closes the whole hosting activity, not
                                                            // just this fragment.
                                                            activity.finish();
                                                        }

                                                        @Override
                                                        public void onActionFailed(int actionId, int httpStatus) {
                                                            // Failure and exception replies only show a toast,
                                                            // so the balance stays unchanged and the screen
                                                            // stays open.
                                                            ToastUtils.MyToast(activity, "请求发送失败");
                                                        }

                                                        @Override
                                                        public void onActionException(int actionId, String message) {
                                                            ToastUtils.MyToast(activity, "网络异常，请重试");
                                                        }
                                                    });
                                                    // The dialog closes as soon as the request is
                                                    // issued, before any reply arrives.
                                                    dialog.dismiss();
                                                } else {
                                                    ToastUtils.MyToast(getActivity(), "支付密码错误");
                                                }
                                            }
                                        }, new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        }, "确定", "取消", 3, 6, "请输入支付密码", "", 5, false);
                                    }
                                } else {
                                    ToastUtils.MyToast(getActivity(), "账户余额不足,无法提现");
                                }

                            } else {
                                // Shown for any amount below 10, for example 9.99.
                                ToastUtils.MyToast(getActivity(), "提现金额不能小于10么币");
                            }
                        } else {
                            ToastUtils.MyToast(getActivity(), "请输入姓名");
                        }
                    } else {
                        ToastUtils.MyToast(getActivity(), "请输入银行卡卡号");
                    }
                } else {
                    ToastUtils.MyToast(getActivity(), "请输入银行名称");
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the six widget references through the injector's reset, so the fragment keeps no
        // views once they are destroyed.
        ButterKnife.reset(this);
    }
}
