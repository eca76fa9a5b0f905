/*
 * Collects a recharge amount and a payment option, starts payment, then checks the order until it
 * is confirmed. The option comes from the stored "payStyle" preference and can be changed by
 * tapping either row. Commit checks the amount, posts it with the option and user id, and opens
 * the payment activity with the returned charge. The billId from that reply and the current
 * payStyle are reused by every confirmation request, so they must be set before onActivityResult
 * reports success. Confirmation replies arrive at this class's listener methods under action id
 * 200.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

/**
 * Recharge screen. It creates a charge on the server, hands it to the payment activity, then
 * confirms the order until the server reports success or the screen closes.
 */
public class RechargeActivity extends BaseActivity implements OnActionListener {


    @InjectView(R.id.recharge_weiximg)
    ImageView rechargeWeiximg;
    @InjectView(R.id.recharge_weix)
    LinearLayout rechargeWeix;
    @InjectView(R.id.recharge_zhifuimg)
    ImageView rechargeZhifuimg;
    @InjectView(R.id.recharge_zhifu)
    LinearLayout rechargeZhifu;
    @InjectView(R.id.recharge_ammount)
    EditText rechargeAmmount;
    @InjectView(R.id.recharge_commit)
    TextView rechargeCommit;
    /**
     * 1 selects the weix row and 2 the zhifu row; it is also sent as the channel in both requests.
     */
    int payStyle;
    /**
     * Matched in onActivityResult to pick out the payment activity's result.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private String charge;
    SharedPreferences payst;

    /**
     * Set from the charge reply and sent as orderId while confirming.
     */
    int billId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "充值", "");
        setContentView(requestView(R.layout.activity_recharge));

        ButterKnife.inject(this);
        payst = getSharedPreferences("payStyle", MODE_PRIVATE);
        payStyle = payst.getInt("payStyle", 1);
        // The stored value 3 has no row here, so it falls back to 1. Any value other than 1 and 2
        // marks no image but is still sent as the channel.
        if (payStyle == 3) {
            payStyle = 1;
        }
        if (payStyle == 1) {
            rechargeWeiximg.setImageResource(R.drawable.confirm_xuanze_selected);
        } else if (payStyle == 2) {
            rechargeZhifuimg.setImageResource(R.drawable.confirm_xuanze_selected);
        }

    }

    @Override
    public void requestInit() {

    }

    @OnClick({R.id.recharge_weix, R.id.recharge_zhifu, R.id.recharge_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_weix:
                payStyle = 1;
                rechargeWeiximg.setImageResource(R.drawable.confirm_xuanze_selected);
                rechargeZhifuimg.setImageResource(R.drawable.confirm_xuanze_unselected);
                break;
            case R.id.recharge_zhifu:
                payStyle = 2;
                rechargeWeiximg.setImageResource(R.drawable.confirm_xuanze_unselected);
                rechargeZhifuimg.setImageResource(R.drawable.confirm_xuanze_selected);
                break;
            case R.id.recharge_commit:
                // The trimmed text must parse as a whole number of at least 10: "9" shows the
                // toast and "25" goes on.
                if (rechargeAmmount.getText().toString().length() > 0 && Integer.parseInt(rechargeAmmount.getText().toString().trim()) >= 10) {
                    // Disabled to block a second submit while the request runs. Every branch below
                    // that does not open the payment activity turns it back on.
                    rechargeCommit.setEnabled(false);

                    /*请求需要使用pingpp*/
                    final HashMap<String, String> map = new HashMap<String, String>();

                    Double amountYuan = Double.parseDouble(rechargeAmmount.getText().toString()) * 100;
                    // The amount is sent in hundredths: "25" gives 25.0 × 100 = 2500.0, and
                    // intValue gives 2500.
                    int amountFen = amountYuan.intValue();
                    map.put("amount", "" + amountFen);
                    map.put("channel", "" + payStyle);
                    map.put("userId", "" + ToolUtils.SimpleUserInfo.UserId);
                    // A separate listener handles this reply, so it never reaches the class
                    // methods, which only act on id 200.
                    ActionHelper.request(1, 0, RequestParamsUtils.reload, map, new OnActionListener() {
                        @Override
                        public void onActionSuccess(int actionId, String ret) {

                            JSONObject jo = JSONObject.parseObject(ret);
                            JSONObject charg = jo.getJSONObject("result");
                            // charge is null when the reply has no result object; that re-enables
                            // the button instead of opening payment.
                            charge = charg == null ? null : JSON.parseObject(charg.toJSONString()).toString();
                            // fastjson's getIntValue gives 0 when billId is absent.
                            billId = jo.getIntValue("billId");
                            if (charge != null) {
                                Log.d("charge", charge.toString());
                                Intent intent = new Intent();
                                String packageName = getPackageName();
                                // The payment screen is named by class within this app's own
                                // package, and the result object goes to it as text under the
                                // charge key.
                                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                                intent.setComponent(componentName);
                                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charg.toString());
                                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                            } else {
                                rechargeCommit.setEnabled(true);
                            }
                        }

                        @Override
                        public void onActionFailed(int actionId, int statusCode) {
                            rechargeCommit.setEnabled(true);
                        }

                        @Override
                        public void onActionException(int actionId, String ex) {
                            rechargeCommit.setEnabled(true);
                        }
                    });


                } else {

                    ToastUtils.MyToast(RechargeActivity.this, "充值必须不小于10么币");
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The button is enabled again for every result code, so a payment left unfinished can be
        // retried.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            rechargeCommit.setEnabled(true);
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK reply is read. Its pay_result decides the toast, and only
                // "success" starts confirming.
                String result = data.getExtras().getString("pay_result");

                if (result.equals("invalid")) {
                    ToastUtils.MyToast(RechargeActivity.this, "支付软件未安装");
                } else if (result.equals("success")) {
                    sendRequest();
                } else if (result.equals("fail")) {
                    ToastUtils.MyToast(RechargeActivity.this, "支付失败");

                } else if (result.equals("cancel")) {
                    ToastUtils.MyToast(RechargeActivity.this, "支付取消");

                }

            }
        }
    }

    /**
     * Reads billId and payStyle at call time and routes the reply to this activity under id 200.
     */
    private void sendRequest() {
        HashMap<String, String> pama = new HashMap<String, String>();
        pama.put("userId", "" + ToolUtils.SimpleUserInfo.UserId);
        pama.put("orderId", "" + billId);
        pama.put("type", "0");
        pama.put("channel", "" + payStyle);
        ActionHelper.request(1, 200, RequestParamsUtils.getPayconfirm, pama, this);
    }

    /**
     * Sends the confirmation again a second later, unless the screen has closed meanwhile.
     */
    private final Runnable confirmAgain = new Runnable() {
        @Override
        public void run() {
            // Without this check, a retry queued before the screen closed would still send a
            // request.
            if (!isFinishing()) {
                sendRequest();
            }
        }
    };

    @Override
    public void onActionSuccess(int actionId, String ret) {
        switch (actionId) {
            case 200:
                JSONObject jo = JSONObject.parseObject(ret);
                int status = jo.getIntValue("status");
                // Any status other than 1 sends the confirmation again a second later. The loop ends
                // when status 1 arrives or the screen closes.
                if (status == 1) {
                    // Closing the screen also stops the loop, since pending retries check
                    // isFinishing.
                    finish();
                    ToastUtils.MyToast(RechargeActivity.this, "支付成功");

                } else {
                    rechargeCommit.postDelayed(confirmAgain, 1000);
                }
                break;
        }
    }

    @Override
    public void onActionFailed(int actionId, int statusCode) {
        switch (actionId) {
            case 200:
                // A failed or errored confirmation is retried the same way as a status other than
                // 1, so attempts have no limit.
                rechargeCommit.postDelayed(confirmAgain, 1000);
                break;
        }
    }

    @Override
    public void onActionException(int actionId, String ex) {
        switch (actionId) {
            case 200:
                rechargeCommit.postDelayed(confirmAgain, 1000);
                break;
        }
    }
}
