/*
 * Shows the VIP plans a user can buy in a list and sends a tapped price to the cashier desk.
 * onResume requests the plans from the server each time the screen appears. onActionSuccess hands
 * the parsed list to the adapter built in initData. The adapter's convert draws each row and
 * decides what a tap does from the user's current tier in ToolUtils.SimpleUserInfo.vip. Plan ids 1
 * to 6 fold onto tiers 1 to 3 (1 and 4 are tier 1, 2 and 5 are tier 2, 3 and 6 are tier 3), and a
 * plan on the user's own tier counts as a renewal.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.bean.VIPBean;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.liu.feeling.views.SpreadListView;
import cc.feeling7.www.momota.mainUI.BaseActivity;

import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class VIPActivity extends BaseActivity implements OnActionListener {

    @InjectView(R.id.vipList)
    SpreadListView mVipList;
    /**
     * Created in initData with no data; rows only appear after onActionSuccess supplies the server
     * list through setmDatas.
     */
    CommonAdapter<VIPBean.ResultEntity> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar=new MyToolBar(this,R.drawable.liu_leftarrow,"VIP会员","帮助");
        setContentView(requestView(R.layout.activity_vip_ui,1));
        // Injection must come before initData so that mVipList is bound when initData configures
        // it.
        ButterKnife.inject(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads the plans whenever the screen returns,
        // for example after VIPCashierDeskActivity finishes a purchase and raises
        // SimpleUserInfo.vip. The user's type is sent as the filter, and the second request
        // argument, 1, is the requestType that onActionSuccess switches on.
        HashMap<String,String> pama=new HashMap<>();
        pama.put("type",ToolUtils.SimpleUserInfo.type+"");
        ActionHelper.request(1,1, RequestParamsUtils.findVipByType,pama,this);
    }

    @Override
    public void requestInit() {

    }

    private void initData(){

        // The help button on the toolbar's right opens WebHelperActivity with type 5, which
        // selects its vipHelp page and the member-help title.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 =new Intent(VIPActivity.this,WebHelperActivity.class);
                intent1.putExtra("type",5);
                startActivity(intent1);
            }
        });

        mVipList.setDividerHeight(0);
        adapter=new CommonAdapter<VIPBean.ResultEntity>(this,null,R.layout.vip_item) {
            @Override
            public void convert(ViewHolder helper, final VIPBean.ResultEntity item) {
                // Rows are recycled, so both separator views are set on every bind: only the last
                // row shows view2 and hides view1.
                if (helper.getPosition()==adapter.getCount()-1){
                    helper.getView(R.id.view1).setVisibility(View.GONE);
                    helper.getView(R.id.view2).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.view2).setVisibility(View.GONE);
                    helper.getView(R.id.view1).setVisibility(View.VISIBLE);
                }
                // Chooses the badge image from the plan id; ids outside 1 to 6 set no image.
                switch (item.getVipId()) {
                    case 1:
                        helper.setImageResource(R.id.vipicon, R.drawable.icon_vip1);
                        break;
                    case 2:
                        helper.setImageResource(R.id.vipicon, R.drawable.icon_vip2);
                        break;
                    case 3:
                        helper.setImageResource(R.id.vipicon, R.drawable.icon_vip3);
                        break;
                    case 4:
                        helper.setImageResource(R.id.vipicon, R.drawable.icon_baiwan);
                        break;
                    case 5:
                        helper.setImageResource(R.id.vipicon, R.drawable.icon_qianwan);
                        break;
                    case 6:
                        helper.setImageResource(R.id.vipicon, R.drawable.icon_yiwan);
                        break;
                }
                helper.setText(R.id.vipText,item.getName());
                helper.getView(R.id.vipPrice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // indvip is the tier this plan belongs to, e.g. plan 5 gives tier 2, so
                        // that the plan can be compared with the user's current tier below.
                        int indvip=0;
                        switch (item.getVipId()) {
                            case 1:
                                indvip=1;
                                break;
                            case 2:
                                indvip=2;
                                break;
                            case 3:
                                indvip=3;
                                break;
                            case 4:
                                indvip=1;
                                break;
                            case 5:
                                indvip=2;
                                break;
                            case 6:
                                indvip=3;
                                break;
                        }
                        final Intent intent =new Intent(VIPActivity.this,VIPCashierDeskActivity.class);
                        intent.putExtra("vip",item);
                        // type becomes 1 only when the plan is on the user's current tier, i.e. a
                        // renewal; the cashier desk sends it with the payment and uses it to pick
                        // its success message. A user on tier 0 always gets 0.
                        int type=0;
                        switch (ToolUtils.SimpleUserInfo.vip){
                                case  0:
                                    type=0;
                                    break;
                                case 1:
                                    if (item.getVipId()==4||item.getVipId()==1){
                                        type=1;
                                    }else {
                                        type=0;
                                    }
                                    break;
                                case 2:
                                    if (item.getVipId()==5||item.getVipId()==2){
                                        type=1;
                                    }else {
                                        type=0;
                                    }
                                    break;
                                case 3:
                                    if (item.getVipId()==6||item.getVipId()==3){
                                        type=1;
                                    }else {
                                        type=0;
                                    }
                                    break;
                            }
                        intent.putExtra("type",type);
                        // Three outcomes, traced for a user on tier 2: plan 5 (tier 2, type 1)
                        // opens the cashier directly. Plan 6 (tier 3, type 0) first asks for
                        // confirmation, because the current VIP has not expired yet. Plan 4 (tier
                        // 1) is lower, so only a toast appears, asking the user to buy it after
                        // the current VIP expires.
                        if (indvip>= ToolUtils.SimpleUserInfo.vip){
                            if (ToolUtils.SimpleUserInfo.vip==0||type==1) {
                                startActivity(intent);
                            }else {
                                // dialog is a field shared with the two button listeners, which
                                // dismiss it; only the confirm button goes on to start the
                                // cashier.
                                dialog = DialogUtils.SimpleDialog.SimpleDialog22(v, VIPActivity.this, "温馨提示", "您的VIP还未到期，确定重新购买更高级VIP吗？", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        startActivity(intent);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, "确定", "取消",0,0);
                            }
                        }else {
                            ToastUtils.MyToast(VIPActivity.this,"请在当前VIP过期后在购买该VIP");
                        }
                    }
                });
                // The price label follows the same renewal rule as the click handler: a plan on
                // the user's tier shows the renew text, and any other plan shows its price after
                // the yuan sign. A tier outside 0 to 3 leaves the text unset.
                switch (ToolUtils.SimpleUserInfo.vip){
                    case  0:
                        helper.setText(R.id.vipPrice,"￥"+item.getPrice());
                    break;
                    case 1:
                        if (item.getVipId()==4||item.getVipId()==1){
                            helper.setText(R.id.vipPrice,"续费");
                        }else {
                            helper.setText(R.id.vipPrice,"￥"+item.getPrice());
                        }
                        break;
                    case 2:
                        if (item.getVipId()==5||item.getVipId()==2){
                            helper.setText(R.id.vipPrice,"续费");
                        }else {
                            helper.setText(R.id.vipPrice,"￥"+item.getPrice());
                        }
                        break;
                    case 3:
                        if (item.getVipId()==6||item.getVipId()==3){
                            helper.setText(R.id.vipPrice,"续费");
                        }else {
                            helper.setText(R.id.vipPrice,"￥"+item.getPrice());
                        }
                        break;
                }
            }
        };
        mVipList.setAdapter(adapter);
    }


    @Override
    public void onActionSuccess(int requestType, String response) {
        switch (requestType) {
            case 1:
                // Only request 1 is handled. Status 1 means success; any other status shows the
                // server's msg, and a null result list leaves the adapter unchanged.
                VIPBean vipBean= ToolUtils.string2Model(VIPBean.class,response);
                if (vipBean.getStatus()==1) {
                    List<VIPBean.ResultEntity> result = vipBean.getResult();
                    if (result != null) {
                        adapter.setmDatas(result);
                    }
                }else {
                    ToastUtils.MyToast(this,vipBean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onActionFailed(int requestType, int errorCode) {

    }

    @Override
    public void onActionException(int requestType, String message) {

    }
}
