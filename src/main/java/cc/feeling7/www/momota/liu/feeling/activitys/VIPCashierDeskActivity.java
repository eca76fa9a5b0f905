/*
 * Pays for one VIP plan from the user's account balance. The plan and the renewal flag arrive as
 * intent extras from VIPActivity. onResume fetches the balance and the stored payment-password
 * digest. The commit button then uses them to send the user to set a password, to recharge, or to
 * a password dialog that posts the payment. Replies come back through onActionSuccess, keyed by
 * request type 1 (balance) and 5 (payment); a successful payment raises the shared tier in
 * ToolUtils.SimpleUserInfo.vip before the screen closes.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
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
import cc.feeling7.www.momota.liu.feeling.bean.VIPBean;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhong.activity.FindpasswordActivity;
import cc.feeling7.www.momota.zhong.activity.RechargeActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;
import org.xutils.common.util.MD5;

public class VIPCashierDeskActivity extends BaseActivity implements OnActionListener {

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
    @InjectView(R.id.weixinline)
    View weixinline;
    @InjectView(R.id.zhifubaoline)
    View zhifubaoline;
    /**
     * The plan being bought, read from the serialized vip extra; its price and id drive the
     * balance check and the payment request.
     */
    private VIPBean.ResultEntity vip;

    CommonAdapter<String> adapter;
    ArrayList<String> da;

    /**
     * Balance and payPwd from the last balance reply. They stay 0 and empty until that reply
     * arrives, so an early tap on commit is treated as having no password.
     */
    double currentMoney=0;
    String password="";

    /**
     * 1 for a renewal and 0 for a new purchase, as computed by VIPActivity; it is sent with the
     * payment and chooses the success message.
     */
    int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "收银台", "");
        setContentView(requestView(R.layout.activity_cashier_desk, 1));
        ButterKnife.inject(this);
        mPayFail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Intent intent = getIntent();
        if (intent != null) {
            // vip is used right away, so the caller must supply the vip extra.
            vip = (VIPBean.ResultEntity) intent.getSerializableExtra("vip");
            type=intent.getIntExtra("type",0);
            mMoney.setText("" + vip.getPrice());
        }
        init();
    }

    private void init() {
        // Only balance payment is offered: the WeChat and Alipay rows and their dividers are
        // hidden, and the balance option is shown as selected.
        mWechat.setVisibility(View.GONE);
        mAlipay.setVisibility(View.GONE);
        weixinline.setVisibility(View.GONE);
        zhifubaoline.setVisibility(View.GONE);
        mBalanceIcon.setImageResource(R.drawable.confirm_xuanze_selected);
    }

    @Override
    protected void onResume() {
        HashMap<String,String> pama=new HashMap<>();
        pama.put("userId",ToolUtils.SimpleUserInfo.UserId+"");
        // Fetched again on every resume, so a recharge or a newly set password made in another
        // screen is picked up when the user comes back.
        ActionHelper.request(1,1, RequestParamsUtils.findUserBalance,pama,this);
        super.onResume();
    }

    @Override
    public void requestInit() {

    }
    @OnClick({R.id.cashierDeskCommit, R.id.cashierDeskPayFail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cashierDeskCommit:
                // An empty payPwd sends the user to FindpasswordActivity with type 1 instead of
                // paying.
                if (password.equals("")){
                    Intent intent = new Intent(this, FindpasswordActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }else {
                    // A price above the balance opens RechargeActivity, e.g. a plan costing 30
                    // with 20 in the balance; an equal amount goes on to pay.
                    if (vip.getPrice()>currentMoney){
                        startActivity(new Intent(this, RechargeActivity.class));
                    }else {
                        dialog=DialogUtils.SimpleDialog.SimpleEditDialog22(view, this, "支付密码", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText editText= (EditText) dialog.findViewById(R.id.simple_simpleEdit);
                                String sss=editText.getText().toString().trim();
                                if (TextUtils.isEmpty(sss)){
                                    ToastUtils.MyToast(VIPCashierDeskActivity.this,"请输入支付密码");
                                    dialog.dismiss();
                                }else {
                                    // payPwd is compared with the MD5 digest of the trimmed input.
                                    // The dialog closes either way, and a wrong password only
                                    // shows a toast.
                                    if (MD5.md5(sss).equals(password)){
                                        HashMap<String,String> pama=new HashMap<>();
                                        // The amount is the price times 100, turned into a string,
                                        // so a price of 12.5 is sent as 1250.0.
                                        pama.put("amount",vip.getPrice()*100+"");
                                        pama.put("type",type+"");
                                        pama.put("userId", ToolUtils.SimpleUserInfo.UserId+"");
                                        pama.put("vipID",vip.getVipId()+"");
                                        // The clicked button is disabled and the progress shown
                                        // until request 5 answers.
                                        v.setEnabled(false);
                                        progress.show();
                                        ActionHelper.request(1,5,RequestParamsUtils.vipRecharge,pama,VIPCashierDeskActivity.this);
                                    }else {
                                        ToastUtils.MyToast(VIPCashierDeskActivity.this,"支付密码错误");
                                    }
                                    dialog.dismiss();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, "确定", "取消",3,6,"请输入支付密码","",5,false);
                    }
                }
                break;
            case R.id.cashierDeskPayFail:
                Intent intent1 = new Intent(this, WebHelperActivity.class);
                intent1.putExtra("type", 3);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onActionSuccess(int requestType, String response) {
        // Every reply is read as JSON with status and msg, and the progress is dismissed for both
        // request types.
        JSONObject jsonObject = JSONObject.parseObject(response);
        int status = jsonObject.getIntValue("status");
        String msg = jsonObject.getString("msg");
        progress.dismiss();

        switch (requestType){
            case 1:
                if (status==1){
                    JSONObject jsonObject1=jsonObject.getJSONObject("result");
                    // The keys banlance and payPwd are read exactly as the server names them.
                    currentMoney=jsonObject1.getDoubleValue("banlance");
                    password=jsonObject1.getString("payPwd");
                }else {
                    ToastUtils.MyToast(this,msg);
                }
                break;
            case 5:
                if (status==1) {
                    if (type==0){
                        ToastUtils.MyToast(this, "开通成功");
                    }else {
                        ToastUtils.MyToast(this, "续费成功");
                    }
                    // Maps the bought plan to its tier the same way VIPActivity does (1 or 4 to 1,
                    // 2 or 5 to 2, 3 or 6 to 3), so the plan list shows the new tier when it
                    // resumes.
                    if (vip.getVipId()==4||vip.getVipId()==1){
                        ToolUtils.SimpleUserInfo.vip=1;
                    }
                    if (vip.getVipId()==5||vip.getVipId()==2){
                        ToolUtils.SimpleUserInfo.vip=2;
                    }
                    if (vip.getVipId()==6||vip.getVipId()==3){
                        ToolUtils.SimpleUserInfo.vip=3;
                    }
                    finish();
                }else {
                    // A refused payment re-enables commit so the user can try again.
                    mCommit.setEnabled(true);
                    ToastUtils.MyToast(this,msg);
                }
                break;
        }
    }

    @Override
    public void onActionFailed(int requestType, int errorCode) {
        // On failure only the payment request re-enables commit, while the progress is dismissed
        // for any request; onActionException below does the same.
        switch (requestType){
            case 5:
                mCommit.setEnabled(true);
                break;
        }
        progress.dismiss();
    }

    @Override
    public void onActionException(int requestType, String message) {
        switch (requestType){
            case 5:
                mCommit.setEnabled(true);
                break;
        }
        progress.dismiss();
    }
}
