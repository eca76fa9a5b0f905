/*
 * Runs a checkout screen for one order. The amount and order id arrive as intent extras, the user
 * picks one of three payment styles, and commit sends the matching request. Styles 1 and 2 fetch a
 * charge from the server and pass it to a payment activity started for a result; a reported
 * success starts polling the server to confirm the payment. Style 3 compares the MD5 of the typed
 * password with the hash fetched alongside the balance in onResume, then pays from the balance.
 * Every server reply comes back through the OnActionListener methods, dispatched on action id: 1
 * balance, 2 charge, 5 balance payment, 200 confirmation.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhong.activity.Datedetails;
import cc.feeling7.www.momota.zhong.activity.FindpasswordActivity;
import cc.feeling7.www.momota.zhong.activity.RechargeActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;
import org.xutils.common.util.MD5;

public class CashierDeskActivity extends BaseActivity implements OnActionListener {
    @InjectView(R.id.cashierDeskMoney)
    TextView mMoney;
    @InjectView(R.id.cashierDeskWechatIcon)
    ImageView mWechatIcon;
    @InjectView(R.id.cashierDeskWechat)
    LinearLayout mWechat;
    @InjectView(R.id.cashierDeskAlipayIcon)
    ImageView mAlipayIcon;
    @InjectView(R.id.cashierDeskAlipay)
    LinearLayout mAlipay;
    @InjectView(R.id.cashierDeskBalanceIcon)
    ImageView mBalanceIcon;
    @InjectView(R.id.cashierDeskBalance)
    LinearLayout mBalance;
    @InjectView(R.id.cashierDeskCommit)
    TextView mCommit;
    @InjectView(R.id.cashierDeskPayFail)
    TextView mPayFail;

    // 支付类型 1是微信 2是支付宝 3是余额
    private int payStyle = 1;
    /**
     * Persists the last chosen pay style under the key payStyle, so the screen reopens with that
     * choice.
     */
    private SharedPreferences shared;
    /**
     * Order amount from the intent, left at -1 if the extra is missing. It is sent to the server
     * in cents, truncated: 12.5 becomes 1250.
     */
    double money = -1;
    /**
     * Balance from the latest successful action 1 reply; compared with money before a balance
     * payment.
     */
    double currentMoney = 0;
    //支付密码
    String password = "";
    //订单号
    int orderId;

    /**
     * Matched in onActivityResult to recognize the reply from the payment activity started in
     * action 2.
     */
    private int REQUEST_CODE_PAYMENT = 1012;
    //支付确认已发的次数
    private int confirmTries = 0;
    CommonAdapter<String> adapter;
    ArrayList<String> da;

    /**
     * Tips dialog built in init; its button only dismisses it.
     */
    AlertDialog tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "收银台", "");
        setContentView(requestView(R.layout.activity_cashier_desk, 1));
        // Must follow setContentView, because the views are looked up in the inflated layout and
        // the next lines already use the bound fields.
        ButterKnife.inject(this);
        mPayFail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Intent intent = getIntent();
        if (intent != null) {
            money = intent.getDoubleExtra("money", -1);
            // A missing extra leaves orderId at -1, and that value is then sent in every request.
            orderId = intent.getIntExtra("orderId", -1);
            // Shows the amount truncated to whole units, so 12.5 appears as 12.
            mMoney.setText("" + (int) money);
        }
        init();
        // Created after init but shown only just before a balance payment; every action callback
        // dismisses it if it exists.
        progress = ZhangDialog.showProgressDialog(this);
    }

    private void init() {
        tip = DialogUtils.SimpleDialog.tipsDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip.dismiss();
            }
        });
        // shared must be assigned before changePayStyle runs, since changePayStyle writes the
        // style back into it.
        shared = getSharedPreferences("payStyle", Activity.MODE_PRIVATE);
        payStyle = shared.getInt("payStyle", 1);
        changePayStyle(payStyle);
        // The toolbar's back arrow asks for confirmation before closing, the same prompt the back
        // key shows.
        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = DialogUtils.SimpleDialog.SimpleDialog22(null, CashierDeskActivity.this, "温馨提示", "邀约尚未完成，是否确定放弃?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, "确定", "取消", 0, 0
                );
            }
        });
    }

    /**
     * Intercepts only the back key and shows the abandon prompt; returning true stops the default
     * finish. Every other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog = DialogUtils.SimpleDialog.SimpleDialog22(null, CashierDeskActivity.this, "温馨提示", "邀约尚未完成，是否确定放弃?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, "确定", "取消", 0, 0
            );
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only replies from the payment activity that come back with RESULT_OK; the
        // pay_result extra names the outcome.
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            /* 处理返回值
             * "success" - payment succeed
             * "fail"    - payment failed
             * "cancel"  - user canceld
             * "invalid" - payment plugin not installed
             */
            if (result.equals("success")) {
                // Resetting the counter makes the first confirmation go out without delay and
                // allows up to five confirmation requests again.
                confirmTries = 0;
                sendRequest();
            }
            if (result.equals("fail")) {
                ToastUtils.MyToast(this, "支付失败");
            }
            if (result.equals("cancel")) {
                ToastUtils.MyToast(this, "支付取消");
            }
            if (result.equals("invalid")) {
                ToastUtils.MyToast(this, "支付软件未安装");
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the balance and the stored password hash each time the screen becomes visible,
        // including on return from the password or recharge screens opened by commit.
        HashMap<String, String> pama = new HashMap<>();
        pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        ActionHelper.request(1, 1, RequestParamsUtils.findUserBalance, pama, this);
        super.onResume();
    }

    @Override
    public void requestInit() {

    }

    @OnClick({R.id.cashierDeskWechat, R.id.cashierDeskAlipay, R.id.cashierDeskBalance, R.id.cashierDeskCommit, R.id.cashierDeskPayFail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cashierDeskWechat:
                changePayStyle(1);
                break;
            case R.id.cashierDeskAlipay:
                changePayStyle(2);
                break;
            case R.id.cashierDeskBalance:
                changePayStyle(3);
                break;
            case R.id.cashierDeskCommit:
                // Styles 1 and 2 send the same charge request, differing only in the channel
                // value. The commit button stays disabled until the action 2 reply, failure or
                // exception re-enables it.
                if (payStyle == 1) {
                    view.setEnabled(false);
                    HashMap<String, String> pama = new HashMap();
                    pama.put("amount", (int) (money * 100) + "");
                    pama.put("channel", payStyle + "");
                    pama.put("orderId", orderId + "");
                    ActionHelper.request(0, 2, RequestParamsUtils.getPayCharge, pama, this);
                }
                if (payStyle == 2) {
                    view.setEnabled(false);
                    HashMap<String, String> pama = new HashMap();
                    pama.put("amount", (int) (money * 100) + "");
                    pama.put("channel", payStyle + "");
                    pama.put("orderId", orderId + "");
                    ActionHelper.request(0, 2, RequestParamsUtils.getPayCharge, pama, this);
                }
                // Balance path. An empty password, which is also its value before the first
                // balance reply, opens the password screen with type 1. An amount above
                // currentMoney opens recharge. Otherwise the user is asked for the password.
                if (payStyle == 3) {
                    if (password.equals("")) {
                        Intent intent = new Intent(this, FindpasswordActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (money > currentMoney) {
                        startActivity(new Intent(this, RechargeActivity.class));
                    } else {
                        dialog = DialogUtils.SimpleDialog.SimpleEditDialog22(view, this, "支付密码", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText editText = (EditText) dialog.findViewById(R.id.simple_simpleEdit);
                                String sss = editText.getText().toString().trim();
                                // Empty input shows a toast and closes the dialog without any
                                // request.
                                if (TextUtils.isEmpty(sss)) {
                                    ToastUtils.MyToast(CashierDeskActivity.this, "请输入支付密码");
                                    dialog.dismiss();
                                } else {
                                    // Compares the MD5 of the trimmed input with the hash from the
                                    // balance reply; the payment request itself does not carry the
                                    // password.
                                    if (MD5.md5(sss).equals(password)) {
                                        HashMap<String, String> pama = new HashMap<>();
                                        pama.put("amount", (int) (money * 100) + "");
                                        pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                        pama.put("orderId", orderId + "");
                                        v.setEnabled(false);
                                        progress.show();
                                        ActionHelper.request(1, 5, RequestParamsUtils.payByBalance, pama, CashierDeskActivity.this);
                                        dialog.dismiss();
                                    } else {
                                        ToastUtils.MyToast(CashierDeskActivity.this, "支付密码错误");
                                    }
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        }, "确定", "取消", 3, 6, "请输入支付密码", "", 5, false
                        );
                    }
                }

                break;
            // Opens WebHelperActivity with type 3.
            case R.id.cashierDeskPayFail:
                Intent intent = new Intent(this, WebHelperActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;

        }
    }

    /**
     * Saves the style at once with a synchronous commit, clears all three icons, then marks only
     * the chosen one. A value outside 1 to 3 leaves every icon unselected.
     */
    private void changePayStyle(int style) {
        payStyle = style;
        shared.edit().putInt("payStyle", payStyle).commit();
        mAlipayIcon.setImageResource(R.drawable.confirm_xuanze_unselected);
        mWechatIcon.setImageResource(R.drawable.confirm_xuanze_unselected);
        mBalanceIcon.setImageResource(R.drawable.confirm_xuanze_unselected);
        switch (style) {
            case 1:
                mWechatIcon.setImageResource(R.drawable.confirm_xuanze_selected);
                break;
            case 2:
                mAlipayIcon.setImageResource(R.drawable.confirm_xuanze_selected);
                break;
            case 3:
                mBalanceIcon.setImageResource(R.drawable.confirm_xuanze_selected);
                break;
        }
    }

    /**
     * Every reply is parsed as JSON with status and msg fields, and status 1 means success. The
     * progress dialog is dismissed before dispatching, whatever the action.
     */
    @Override
    public void onActionSuccess(int actionId, String response) {
        JSONObject jsonObject = JSONObject.parseObject(response);
        int status = jsonObject.getIntValue("status");
        String msg = jsonObject.getString("msg");
        if (progress != null) {
            progress.dismiss();
        }
        switch (actionId) {
            case 1:
                if (status == 1) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    currentMoney = jsonObject1.getDoubleValue("banlance");
                    password = jsonObject1.getString("payPwd");
                } else {
                    ToastUtils.MyToast(this, msg);
                }
                break;
            // Re-enables commit in both branches, so the user can retry after the payment activity
            // returns or after an error message.
            case 2:
                if (status == 1) {
                    mCommit.setEnabled(true);
                    JSONObject result = jsonObject.getJSONObject("result");
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    // Starts an activity in the app's own package by class name, passing the
                    // charge result JSON under the extra key shown below, and waits for its result
                    // in onActivityResult.
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", result.toString());
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                } else {
                    mCommit.setEnabled(true);
                    ToastUtils.MyToast(this, msg);
                }
                break;
            // Confirmation reply. On success it opens the order details, broadcasts the
            // SendInviteActivity action and closes this screen.
            case 200:
                if (status == 1) {
                    Intent intent = new Intent(this, Datedetails.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    Intent intent2 = new Intent();
                    intent2.setAction("SendInviteActivity");
                    sendBroadcast(intent2);
                    finish();
                    ToastUtils.MyToast(this, "邀约成功");
                } else {
                    // Not yet confirmed, so it polls again. Because confirmTries is already above
                    // zero, this retry waits 3000 ms, and it stops after the fifth request.
                    sendRequest();
                    ToastUtils.MyToast(this, msg);
                }
                break;
            // Balance payment reply. On success it follows the same path as a confirmed payment;
            // otherwise commit is re-enabled and the server message is shown.
            case 5:
                if (status == 1) {
                    Intent intent = new Intent(this, Datedetails.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    Intent intent2 = new Intent();
                    intent2.setAction("SendInviteActivity");
                    sendBroadcast(intent2);
                    finish();
                    ToastUtils.MyToast(this, "邀约成功");
                } else {
                    mCommit.setEnabled(true);
                    ToastUtils.MyToast(this, msg);
                }
                break;
        }
    }

    /**
     * Asks the server whether the paid order went through: at most 5 times, 3 seconds apart.
     */
    private void sendRequest() {
        // The counter reaches 5 once the fifth request has been scheduled, so any later call
        // returns without sending.
        if (confirmTries == 5) {
            return;
        }
        final HashMap<String, String> pama = new HashMap<>();
        pama.put("userId", "" + ToolUtils.SimpleUserInfo.UserId);
        pama.put("orderId", "" + orderId);
        pama.put("type", "1");
        pama.put("channel", payStyle + "");
        // Posted on the commit button's handler. The post-increment picks the delay from the old
        // count, so count 0 runs at once and counts 1 to 4 each wait 3000 ms.
        mCommit.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionHelper.request(1, 200, RequestParamsUtils.getPayconfirm, pama, CashierDeskActivity.this);
            }
        }, confirmTries++ == 0 ? 0 : 3000);
    }

    /**
     * HTTP failure: charge and balance-payment requests re-enable commit, and a failed
     * confirmation retries through sendRequest within its five-request limit. A failed balance
     * lookup keeps the previous balance and password.
     */
    @Override
    public void onActionFailed(int actionId, int httpStatus) {
        if (progress != null) {
            progress.dismiss();
        }
        switch (actionId) {
            case 2:
                mCommit.setEnabled(true);
                break;
            case 200:
                sendRequest();
                break;
            case 5:
                mCommit.setEnabled(true);
                break;
        }
    }

    /**
     * Exceptions are handled exactly like HTTP failures in onActionFailed, so a confirmation poll
     * keeps retrying until the counter runs out.
     */
    @Override
    public void onActionException(int actionId, String message) {
        if (progress != null) {
            progress.dismiss();
        }
        switch (actionId) {
            case 2:
                mCommit.setEnabled(true);
                break;
            case 200:
                sendRequest();
                break;
            case 5:
                mCommit.setEnabled(true);
                break;
        }
    }
}
