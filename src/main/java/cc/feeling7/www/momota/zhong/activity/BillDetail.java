/*
 * Shows one bill's amount, state, source with payment method, bill number and time. The launching
 * intent picks where the data comes from. Without an int "orderId" extra, it reads the BillResult
 * that BillActivity put under "billresult"; otherwise it fetches that bill from findBillById,
 * sending the id as billId. Both paths fill the same TextViews with the same formatting, except
 * that the fetched path words the state differently for withdrawal types 2 and 6.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhong.model.BillResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

/**
 * 账单详情界面
 */

public class BillDetail extends BaseActivity {
    @InjectView(R.id.billItemMoney)
    TextView billItemMoney;
    @InjectView(R.id.billItemState)
    TextView billItemState;
    @InjectView(R.id.billItemLaiyuan)
    TextView billItemLaiyuan;
    @InjectView(R.id.billItemLaiyuan2)
    TextView billItemLaiyuan2;
    @InjectView(R.id.bill_number)
    TextView billNumber;
    @InjectView(R.id.bill_number_d)
    TextView billNumberD;
    @InjectView(R.id.billItemshijian)
    TextView billItemshijian;
    @InjectView(R.id.billItemshijian2)
    TextView billItemshijian2;

    /**
     * Bill passed in by the list screen; set only on the extras path.
     */
    BillResult billresult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar=new MyToolBar(BillDetail.this,R.drawable.liu_leftarrow,"账单详情","");
        setContentView(requestView(R.layout.activity_bill_detail));
        // Views must be injected before either path writes to them.
        ButterKnife.inject(BillDetail.this);

        Intent intent=getIntent();
        if(intent!=null){
            // -1 is the default when no orderId extra is present, and it selects the extras path.
            int orderId = intent.getIntExtra("orderId", -1);


            if(orderId==-1) {
                billresult = (BillResult) intent.getExtras().getSerializable("billresult");

                Double money = billresult.getMoney();
                // Same padding as the list: 5.0 shows as 5.00, while 5.25 stays 5.25.
                if(money.toString().endsWith("0")){
                    billItemMoney.setText(money + "0");
                }else {
                    billItemMoney.setText(money+"");
                }

                // State codes 0 to 2 map to unpaid, paid and closed; other codes leave the text
                // unchanged.
                switch (billresult.getState()){
                    case 0:
                        billItemState.setText("未支付");
                        break;
                    case 1:
                        billItemState.setText("付款成功");
                        break;
                    case 2:
                        billItemState.setText("交易关闭");
                        break;
                }
                switch (billresult.getType()){
                    case 0:
                        billItemLaiyuan2.setText("消费");
                        break;
                    case 1:
                        billItemLaiyuan2.setText("充值余额");
                        break;
                    case 2:
                        billItemLaiyuan2.setText("提现到银行卡");
                        break;
                    case 3:
                        billItemLaiyuan2.setText("提成");
                        break;
                    case 4:
                        billItemLaiyuan2.setText("礼物收入");
                        break;
                    case 5:
                        billItemLaiyuan2.setText("充值会员");
                        break;
                    case 6:
                        billItemLaiyuan2.setText("提现到支付宝");
                        break;
                    case 7:
                        billItemLaiyuan2.setText("续费会员");
                        break;
                }

                // Appends the payment method to the type text, so type 1 with payStyle 1 reads
                // 充值余额-微信. Codes other than 1, 2 and 4 add nothing.
                switch(billresult.getPayStyle()){
                    case 1:
                        billItemLaiyuan2.append("-微信");
                        break;
                    case 2:
                        billItemLaiyuan2.append("-支付宝");
                        break;
                    case 4:
                        billItemLaiyuan2.append("-余额");
                }

                billNumberD.setText(billresult.getBillNo());
                billItemshijian2.setText(billresult.getTime());


            }else {

                HashMap<String,String> bills=new HashMap<>();
                bills.put("billId",""+orderId);
                // Only a response with status 1 fills the views. Any other status, a failure or an
                // exception leaves them with whatever text they had.
                ActionHelper.request(1, 0, RequestParamsUtils.findBillById, bills, new OnActionListener() {
                @Override
                public void onActionSuccess(int actionId, String response) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    String msg = jsonObject.getString("msg");
                    if(status==1){
                        JSONObject result = jsonObject.getJSONObject("result");
                        // Parsed into the same BillResult model the list uses, so the formatting
                        // below mirrors the extras path.
                        BillResult fromJson = JSON.parseObject(result.toJSONString(), BillResult.class);

                        Double money=  fromJson.getMoney();
                        if(money.toString().endsWith("0")){
                            billItemMoney.setText(fromJson.getMoney()+"0");
                        }else {
                            billItemMoney.setText(fromJson.getMoney()+"");
                        }

                        // For types 2 and 6, the two withdrawal types in the mapping below, states
                        // 0, 1 and 2 read as under review, withdrawal succeeded and withdrawal
                        // failed instead of unpaid, paid and closed.
                        switch (fromJson.getState()){
                            case 0:
                                if(fromJson.getType()==2||fromJson.getType()==6){
                                    billItemState.setText("审核中");
                                }else {
                                    billItemState.setText("未支付");
                                }
                                break;
                            case 1:
                                if(fromJson.getType()==2||fromJson.getType()==6){
                                    billItemState.setText("提现成功");
                                }else{
                                    billItemState.setText("付款成功");
                                }
                                break;
                            case 2:
                                if(fromJson.getType()==2||fromJson.getType()==6){
                                    billItemState.setText("提现失败");
                                }else {
                                    billItemState.setText("交易关闭");
                                }
                                break;
                        }

                        switch (fromJson.getType()){
                            case 0:
                                billItemLaiyuan2.setText("消费");
                                break;
                            case 1:
                                billItemLaiyuan2.setText("充值余额");
                                break;
                            case 2:
                                billItemLaiyuan2.setText("提现到银行卡");
                                break;
                            case 3:
                                billItemLaiyuan2.setText("提成");
                                break;
                            case 4:
                                billItemLaiyuan2.setText("礼物收入");
                                break;
                            case 5:
                                billItemLaiyuan2.setText("充值会员");
                                break;
                            case 6:
                                billItemLaiyuan2.setText("提现到支付宝");
                                break;
                            case 7:
                                billItemLaiyuan2.setText("续费会员");
                                break;
                        }
                        // Appended after the type text set just above, so these two switches must
                        // run in this order; setText in the type switch replaces any earlier text.
                        switch(fromJson.getPayStyle()){
                            case 1:
                                billItemLaiyuan2.append("-微信");
                                break;
                            case 2:
                                billItemLaiyuan2.append("-支付宝");
                                break;
                            case 4:
                                billItemLaiyuan2.append("-余额");

                        }
                        billNumberD.setText(fromJson.getBillNo());
                        billItemshijian2.setText(fromJson.getTime());
                    }
                }

                // Failures are ignored; the screen keeps its current texts.
                @Override
                public void onActionFailed(int actionId, int httpStatus) {

                }

                @Override
                public void onActionException(int actionId, String message) {

                }
            });

            }

        }



    }

    /**
     * Required by BaseActivity; unused here.
     */
    @Override
    public void requestInit() {

    }
}
