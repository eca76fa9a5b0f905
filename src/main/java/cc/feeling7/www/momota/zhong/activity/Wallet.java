/*
 * Shows the user's balance and opens the recharge, withdraw and bill screens. Both onCreate and
 * onResume ask the server for the balance of ToolUtils.SimpleUserInfo.UserId. A response with
 * status 1 updates the amount label and the static fields, so the figure refreshes whenever the
 * screen comes back to the front. Taps on the recharge and withdraw views reach onClick, and the
 * toolbar's right button opens BillActivity.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class Wallet extends BaseActivity {

    @InjectView(R.id.wallet_ammount)
    TextView walletAmmount;
    @InjectView(R.id.wallet_alipay)
    TextView walletAlipay;
    @InjectView(R.id.wallet_tixian)
    TextView walletTixian;
    /**
     * Holds the last balance received. Being static, it stays available to other classes after
     * this screen closes.
     */
    public static Double ammount = 0.0;
    /**
     * Filled only from onResume's response. It stays "" until a status-1 reply arrives.
     */
    public static String payPwd = "";

    /**
     * On first start this request runs in addition to the one in onCreate, since onResume follows
     * onCreate.
     */
    @Override
    protected void onResume() {
        //获取零钱数和支付密码
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        ActionHelper.request(1, 0, RequestParamsUtils.findUserBalance, map, new OnActionListener() {
            @Override
            public void onActionSuccess(int actionId, String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                int status = jsonObject.getIntValue("status");
                // Any status other than 1, as well as request failures, leaves the label and the
                // static fields as they were.
                if (status == 1) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    //零钱和支付密码
                    Double banlance = result.getDouble("banlance");
                    payPwd = result.getString("payPwd");
                    // The balance is shown with two decimals, for example 12.5 as "12.50".
                    walletAmmount.setText(String.format("%.2f", banlance));
                    ammount = banlance;
                }
            }

            @Override
            public void onActionFailed(int code, int reason) {

            }

            @Override
            public void onActionException(int code, String message) {

            }
        });
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar's right text is the label for the button that opens the bill screen, set up
        // below.
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "我的钱包", "账单");
        setContentView(requestView(R.layout.activity_wallet));
        ButterKnife.inject(this);
        //获取零钱数和支付密码
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        // Same request as in onResume, but this callback does not store payPwd.
        ActionHelper.request(1, 0, RequestParamsUtils.findUserBalance, map, new OnActionListener() {
            @Override
            public void onActionSuccess(int actionId, String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                int status = jsonObject.getIntValue("status");
                if (status == 1) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    //零钱和支付密码
                    Double banlance = result.getDouble("banlance");
                    result.getString("payPwd");
                    walletAmmount.setText(String.format("%.2f", banlance));
                    ammount = banlance;
                }
            }

            @Override
            public void onActionFailed(int code, int reason) {

            }

            @Override
            public void onActionException(int code, String message) {

            }
        });

        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到账单页面
                startActivity(new Intent(Wallet.this, BillActivity.class));
            }
        });
    }


    @Override
    public void requestInit() {

    }

    /**
     * Called through the listeners set by the view injector, once for each of the two ids listed.
     */
    @OnClick({R.id.wallet_alipay, R.id.wallet_tixian})
    public void onClick(View view) {
        // Ids other than these two fall through and do nothing.
        switch (view.getId()) {
            case R.id.wallet_alipay:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.wallet_tixian:
                startActivity(new Intent(this, WithdrawActivity.class));
                break;
        }
    }
}
