/*
 * Shows the details of one date order and lets the current user act on it. onCreate reads orderId
 * and requests the details as action 1. On success, the JSON result becomes item, and its code and
 * state fill the fields the screen reads later. changeStateUI then picks which of the tongyi and
 * jujue buttons show, based on the user type in ToolUtils.SimpleUserInfo.type and the order state.
 * Pressing a button posts a new state as action 10, and a successful reply fetches the details
 * again. Pull-to-refresh, a new intent, or a broadcast whose action is TAG also fetch the details
 * again.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.Manifest;
import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.bean.PersonalDate;
import cc.feeling7.www.momota.liu.feeling.enums.DateState;
import cc.feeling7.www.momota.liu.feeling.enums.VIPColors;
import cc.feeling7.www.momota.liu.feeling.tools.ColorUtils;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.activitys.UserinfoActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhang.views.RoundImageViewByXfermode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class Datedetails  extends BaseActivity implements OnActionListener, SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.datedetails_head_img)
    ImageView bgHeadImg;
    @InjectView(R.id.datedetails_img)
    RoundImageViewByXfermode mImg;
    @InjectView(R.id.datedetails_name)
    TextView mName;
    @InjectView(R.id.datedetails_age)
    TextView mAge;
    @InjectView(R.id.datedetails_sex)
    ImageView mSex;
    @InjectView(R.id.datedetails_loaction)
    TextView mLoaction;
    @InjectView(R.id.datedetails_last_login_time)
    TextView mLastLoginTime;
    @InjectView(R.id.datedetails_charm)
    TextView mCharm;
    @InjectView(R.id.datedetails_attention)
    TextView mAttention;
    @InjectView(R.id.datedetails_status)
    TextView mStatus;
    @InjectView(R.id.datedetails_content)
    TextView mContent;
    @InjectView(R.id.datedetails_time)
    TextView mTime;
    @InjectView(R.id.datedetails_address)
    TextView mAddress;
    @InjectView(R.id.giftimage)
    ImageView giftimage;
    @InjectView(R.id.giftname)
    TextView giftname;
    @InjectView(R.id.giftprice)
    TextView giftprice;
    @InjectView(R.id.tongyi)
    TextView tongyi;
    @InjectView(R.id.jujue)
    TextView jujue;
    /**
     * Stays null until the first successful action-1 reply, so click handlers that read it check
     * for null first.
     */
    PersonalDate.ResultEntity item;
    @InjectView(R.id.datedetails_vip)
    ImageView mVip;
    /**
     * Order state copied from item. Until the first load it is 0, which matches no case in
     * onClick, so the buttons do nothing before then.
     */
    int state;
    /**
     * Holds -1 when the launching intent has no "orderId" extra, and is then sent as the string
     * "-1".
     */
    int orderId;
    /**
     * Chat id taken from item.getCode(). While it is empty, the toolbar's right button does
     * nothing.
     */
    private String code = "";
    /**
     * 下拉刷新控件
     */
    @InjectView(R.id.refreshLayout)
    SwipeRefreshLayout mLayout;
    /**
     * Progress dialog shown before initRequest and changeDa and dismissed in each action callback.
     * Requests from onRefresh and onNewIntent do not show it.
     */
    private ProgressDialog dia1;
    /**
     * Used as the broadcast action the receiver listens for.
     */
    public final static String TAG = "Tag_Datedetails";
    /**
     * Registered in onCreate and unregistered in onDestroy. Each broadcast with action TAG can
     * trigger a new fetch.
     */
    private MReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // dia1 and the ButterKnife injection must both exist before initData runs. initRequest
        // calls dia1.show(), and initData uses mLayout right away.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getIntExtra("orderId", -1);
        }
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "约会详情",
                "私聊");
        setContentView(requestView(R.layout.activity_date_details));
        dia1 = ZhangDialog.showProgressDialog(this);
        ButterKnife.inject(this);
        initData();
        registermyReceiver();
    }

    /**
     * The filter accepts only the TAG action. Because of the permission argument, only senders
     * holding APP_BROADCAST reach the receiver. The null scheduler makes onReceive run on the main
     * thread.
     */
    private void registermyReceiver() {
        mReceiver = new MReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(TAG);
        registerReceiver(mReceiver, filter, Manifest.permission.APP_BROADCAST, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Starts the first fetch, then sets up the refresh colours, the refresh listener and the
     * toolbar's chat button.
     */
    private void initData() {
        initRequest();
        mLayout.setColorSchemeResources(ColorUtils.getRefreshColors());
        mLayout.setOnRefreshListener(this);
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // code is only filled in after the first successful load, so tapping the button
                // before that does nothing.
                if (!TextUtils.isEmpty(code))
                    startActivity(new Intent(Datedetails.this, ChatActivity.class)
                            .putExtra("userId", code));
            }
        });
    }

    /**
     * Builds the same userId, userType and orderId parameters as onRefresh and onNewIntent. Unlike
     * them, it shows dia1 first. Action id 1 sends the reply to the first case of onActionSuccess.
     */
    private void initRequest() {
        dia1.show();
        HashMap<String, String> pama = new HashMap<String, String>();
        pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        pama.put("userType", ToolUtils.SimpleUserInfo.type + "");
        pama.put("orderId", orderId + "");
        ActionHelper.request(1, 1, RequestParamsUtils.findOrderDetail, pama,
                this);
    }

    @Override
    public void requestInit() {

    }

    /**
     * Requires item to be non-null; its only caller checks this. The time text joins the begin and
     * end times with "至", for example "10:00至12:00".
     */
    private void setData() {
        ToolUtils.display(Datedetails.this, bgHeadImg, item.getHeadImg());
        ToolUtils.display(Datedetails.this, mImg, item.getHeadImg());
        ToolUtils.display(Datedetails.this, giftimage, item.getImgUrl());
        mName.setText(item.getNickName());
        mAge.setText(item.getAge() + "");
        mLoaction.setText(item.getLastAddress());
        mLastLoginTime.setText(item.getLastTime());
        mCharm.setText(item.getCharm() + "");
        mAttention.setText(item.getZan() + "");
        mStatus.setText(DateState.getValus(ToolUtils.SimpleUserInfo.type,
                item.getState()));
        mContent.setText(item.getAppoinContent());
        mTime.setText(item.getAppoinBeginTime() + "至" + item.getAppoinEndTime());
        mAddress.setText(item.getAppoinAddress());
        giftname.setText(item.getName());
        giftprice.setText(item.getPrice() + "");
        // Both the name colour and the badge depend on the VIP level.
        mName.setTextColor(VIPColors.getValus(item.getVipLevel()));
        // Type 0 uses the vip1 to vip3 icons, and any other type uses the second set. A level
        // outside 1 to 3 leaves the current icon unchanged.
        if (item.getType() == 0) {
            switch (item.getVipLevel()) {
                case 1:
                    mVip.setImageResource(R.drawable.icon_vip1);
                    break;
                case 2:
                    mVip.setImageResource(R.drawable.icon_vip2);
                    break;
                case 3:
                    mVip.setImageResource(R.drawable.icon_vip3);
                    break;
            }
        } else {
            switch (item.getVipLevel()) {
                case 1:
                    mVip.setImageResource(R.drawable.icon_baiwan);
                    break;
                case 2:
                    mVip.setImageResource(R.drawable.icon_qianwan);
                    break;
                case 3:
                    mVip.setImageResource(R.drawable.icon_yiwan);
                    break;
            }
        }
        // Sex 1 shows the zhang_nv icon, and any other value shows zhang_nan.
        if (item.getSex() == 1) {
            mSex.setImageResource(R.drawable.zhang_nv);
        } else {
            mSex.setImageResource(R.drawable.zhang_nan);
        }
    }

    @OnClick({R.id.datedetails_img, R.id.tongyi, R.id.jujue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.datedetails_img:
                if (item != null) {
                    Intent intent = new Intent(Datedetails.this, UserinfoActivity.class);
                    intent.putExtra("userId", item.getUserId());
                    startActivity(intent);
                }
                break;
            case R.id.tongyi:
                // For user type 0, only state 9 leads to an action: a confirm dialog whose OK
                // posts state 1.
                if (ToolUtils.SimpleUserInfo.type == 0) {
                    switch (state) {
                        case 9:
                            if (item != null)
                                dialog = DialogUtils.SimpleDialog
                                        .SimpleDialog22(
                                                view,
                                                Datedetails.this,
                                                "温馨提示",
                                                "同意并完成此次约会后，你将收到价值"
                                                        + (int) (item.getPrecent() * item
                                                        .getPrice()) + "的等值么币",
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        // The listener reads the dialog field only when
                                                        // clicked, which is after the assignment above has
                                                        // stored the dialog.
                                                        changeDa(1, 10);
                                                        dialog.dismiss();
                                                    }
                                                },
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {

                                                        dialog.dismiss();
                                                    }
                                                }, "确定", "取消",
                                                0, 0);
                            break;
                    }
                } else {
                    // For other user types, state 3 posts state 4 at once with no dialog, and
                    // state 4 opens the evaluation screen for this order's user.
                    switch (state) {
                        case 3:
                            changeDa(4, 10);
                            break;
                        case 4:
                            if (item != null) {
                                Intent intent = new Intent(Datedetails.this, Impressionevaluation.class);
                                intent.putExtra("userId", item.getUserId());
                                intent.putExtra("orderId", orderId);
                                startActivity(intent);
                            }
                            break;
                    }
                }
                break;
            case R.id.jujue:
                // For user type 0 in state 9, rejecting asks for confirmation and then posts state
                // 8. States 1 and 2 of other user types fall through with no action.
                if (ToolUtils.SimpleUserInfo.type == 0) {
                    switch (state) {
                        case 9:
                            dialog = DialogUtils.SimpleDialog.SimpleDialog22(
                                    view,
                                    Datedetails.this,
                                    "温馨提示",
                                    "你拒绝一次你的魅力值将会减少，你确定要狠心拒绝吗？",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            changeDa(8, 10);
                                            dialog.dismiss();
                                        }
                                    },
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            dialog.dismiss();
                                        }
                                    }, "确定", "取消", 0,
                                    0);
                            break;
                    }
                } else {
                    switch (state) {
                        case 1:

                            break;
                        case 2:

                            break;
                    }
                }
                break;
        }
    }

    /**
     * Sends the new order state to the server; the reply arrives under actionId.
     *
     * @param type
     * @param actionId
     */
    private void changeDa(int type, int actionId) {
        // Dismissing before showing keeps a dialog left open by an earlier request from being
        // shown twice. Every caller passes 10, so a successful reply reloads the details.
        if (dia1.isShowing()) {
            dia1.dismiss();
        }
        dia1.show();
        HashMap<String, String> pama = new HashMap<String, String>();
        pama.put("state", type + "");
        pama.put("orderId", orderId + "");
        ActionHelper.request(1, actionId, RequestParamsUtils.upOrderState, pama,
                this);
    }

    /**
     * Every reply is parsed as JSON with a status field, where 1 means success, and a msg field.
     * The action id then decides what to do with it.
     */
    @Override
    public void onActionSuccess(int actionId, String response) {
        if (dia1 != null) {
            if (dia1.isShowing()) {
                dia1.dismiss();
            }
        }
        JSONObject jsonObject = JSONObject.parseObject(response);
        int upStatus = jsonObject.getIntValue("status");
        String upMsg = jsonObject.getString("msg");
        switch (actionId) {
            case 1:
                if (upStatus == 1) {
                    closeRefresh(mLayout, 2000);
                    JSONObject result = jsonObject.getJSONObject("result");
                    // Converts the nested result object into the entity by serialising it and
                    // parsing it again.
                    item = JSON.parseObject(result.toJSONString(), PersonalDate.ResultEntity.class);
                    if (item != null) {
                        code = item.getCode();
                        // state must be set before changeStateUI, which reads the field rather
                        // than item.
                        state = item.getState();
                        changeStateUI();
                        setData();
                    }
                } else {
                    closeRefresh(mLayout, 1);
                    ToastUtils.MyToast(Datedetails.this, upMsg);
                }
                break;
            case 10:
                if (upStatus == 1) {
                    // A successful state change fetches the order again, so the state, buttons and
                    // status text show the new value.
                    initRequest();
                } else {
                    ToastUtils.MyToast(Datedetails.this, upMsg);
                }
                break;
        }
    }

    /**
     * For user type 0, only state 9 shows both buttons. For other user types, states 3 and 4 show
     * only tongyi, each with its own label. The listed states hide the buttons. States with no
     * case, such as 0, 6 or 7, leave visibility as it was.
     */
    private void changeStateUI() {
        if (ToolUtils.SimpleUserInfo.type == 0) {
            switch (state) {
                case 1:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 2:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 3:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 4:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 5:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 8:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 9:
                    tongyi.setVisibility(View.VISIBLE);
                    jujue.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            switch (state) {
                case 1:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 2:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 3:
                    // The label matches what onClick does in state 3 for this user type: it posts
                    // state 4.
                    tongyi.setText("确认赠送礼物");
                    tongyi.setVisibility(View.VISIBLE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 4:
                    // In state 4, the same button opens the evaluation screen instead.
                    tongyi.setText("评价");
                    tongyi.setVisibility(View.VISIBLE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 5:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 8:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
                case 9:
                    tongyi.setVisibility(View.GONE);
                    jujue.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onActionFailed(int actionId, int errorCode) {
        if (dia1 != null) {
            if (dia1.isShowing()) {
                dia1.dismiss();
            }
        }
        // Stops the refresh spinner right away, whereas onActionException goes through
        // closeRefresh.
        mLayout.setRefreshing(false);
    }

    @Override
    public void onActionException(int actionId, String message) {
        if (dia1 != null) {
            if (dia1.isShowing()) {
                dia1.dismiss();
            }
        }
        closeRefresh(mLayout, 10000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Takes the orderId from the new intent, falling back to -1. setIntent makes later
            // getIntent calls return this intent. The fetch here does not show dia1.
            orderId = intent.getIntExtra("orderId", -1);
            setIntent(intent);
            HashMap<String, String> pama = new HashMap<String, String>();
            pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
            pama.put("userType", ToolUtils.SimpleUserInfo.type + "");
            pama.put("orderId", orderId + "");
            ActionHelper.request(1, 1, RequestParamsUtils.findOrderDetail, pama, this);
        }
    }

    /**
     * Sends the same detail request as initRequest without dia1. The spinner is stopped by the
     * success or failure callbacks.
     */
    @Override
    public void onRefresh() {
        HashMap<String, String> pama = new HashMap<String, String>();
        pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        pama.put("userType", ToolUtils.SimpleUserInfo.type + "");
        pama.put("orderId", orderId + "");
        ActionHelper.request(1, 1, RequestParamsUtils.findOrderDetail, pama, this);
    }

    private class MReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TAG)) {
                // When type is missing it defaults to 0, which falls into the default branch and
                // also reloads.
                int type = intent.getIntExtra("type", 0);
                switch (type){
                    case 1:
                        initRequest();
                        break;
                    case 2:
                        // This local orderId hides the field, so the page's own id is read through
                        // Datedetails.this. The page only reloads when the broadcast names the
                        // order it shows.
                        int orderId = intent.getIntExtra("orderId", -1);
                        Log.d("Debug","进入邀约详情页面orderId" + orderId + ",本身orderId" + Datedetails.this.orderId);
                        if (Datedetails.this.orderId == orderId){
                            initRequest();
                            Log.d("Debug","邀约详情页面刷新");
                        }
                        break;
                    default:
                        initRequest();
                        break;
                }


            }
        }
    }
}
