/*
 * Lets the user build an appointment invitation to another user: pick a content tag, a gift
 * belonging to that tag, start and end times and an address, then create an order and go on to
 * payment. onCreate reads invitedId, wires the views and requests the invited user's intention
 * list under action id 1; that reply fills the tag adapter and loads the first tag's goods into
 * the gift adapter. Commit validates the form against the current time and the other user's last
 * appointment end, then sends a create-order request under action id 11, whose reply opens
 * CashierDeskActivity with the amount and order id. A broadcast with action "SendInviteActivity"
 * closes the screen.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.Manifest;
import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.library.FlowTagLayout;
import cc.feeling7.www.momota.liu.feeling.adapter.GiftAdapter;
import cc.feeling7.www.momota.liu.feeling.bean.SendInvite_Bean;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyDatePickDialog;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.liu.feeling.views.StringEditText;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhang.utils.ZhangUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class SendInviteActivity extends BaseActivity implements OnActionListener
{
    public static final String TAG = "SendInviteActivity";
    @InjectView(R.id.sendInviteFlowTag)
    FlowTagLayout sendInviteFlowTag; //约会内容
    @InjectView(R.id.sendInviteCommit)
    TextView mCommit; //提交按钮
    @InjectView(R.id.sendInviteGiftRecycler)
    RecyclerView mGiftRecycler;//选择礼物
    @InjectView(R.id.sendInviteStartTime)
    EditText mStartTime; //开始时间
    @InjectView(R.id.sendInviteEndTime)
    EditText mEndTime; //结束时间
    @InjectView(R.id.personalCheckBox)
    CheckBox mCheckBox;
    @InjectView(R.id.personalAddress)
    StringEditText mAddress; //约会地点
    @InjectView(R.id.jiaoyouxieyi)
    TextView jiaoyouxieyi;
    /**
     * Set only by the picker callback in getDateTime; while it is still 0, the commit check
     * computes a large negative secondsToStart and rejects the form.
     */
    private long currTimeMis = 0;//记录开始时间的毫秒数
    /**
     * Also set only by the picker; left at 0, it makes durationSeconds negative, so commit refuses
     * until an end time is picked.
     */
    private long endTimeMis=0;//记录结束时间的时间戳
    private MyReceiver receiver;
    /**
     * Stays null until the action 1 reply succeeds; currentGift indexes into it.
     */
    private ArrayList<SendInvite_Bean> datas = null;
    /**
     * End time of the invited user's other appointment, taken from the reply's appoinEndTime field
     * and converted to millis by ZhangUtils.dateFormate at commit.
     */
    private String lastDateTime;
    /**
     * Falls back to -1 when the extra is missing; it is sent as userId when loading intentions and
     * as inviteById in the order.
     */
    int invitedId;
    CommonAdapter<SendInvite_Bean> adapter;
    /**
     * Index of the selected tag in datas, or -1 after the tag is deselected, which blocks commit.
     */
    int currentGift = 0;
    double money1=0.0;
    /**
     * Price of the chosen gift, read at commit; it goes into the order and is passed on to the
     * cashier screen.
     */
    double money2 = 0.0;
    GiftAdapter giftAdapter;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "发起邀约", "");
        setContentView(requestView(R.layout.activity_send_invite,1));
        // Must follow setContentView so the injected ids can be found in the inflated layout.
        ButterKnife.inject(this);

        Intent intent = getIntent();
        if (intent != null)
        {
            invitedId = intent.getIntExtra("invitedId",-1);
        }
        init();
        // Dismissed by the first reply or failure, whatever its action id.
        loading = ZhangDialog.showProgressDialog(this);
        loading.show();
        register();//注册广播接收器
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with register() in onCreate; the receiver lives for exactly the activity's
        // lifetime.
        unregisterReceiver(receiver);//销毁广播接受者
    }

    private void register()
    {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SendInviteActivity"); //只有持有相同的action的接受者才能收到此广播
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);//优先级1000
        // Passing APP_BROADCAST as the broadcast permission means only senders holding that
        // permission can reach this receiver.
        registerReceiver(receiver, filter, Manifest.permission.APP_BROADCAST, null);
    }

    private void init()
    {
        // The back arrow asks for the same confirmation as the back key: the first button finishes
        // the screen, the second only closes the dialog.
        toolBar.setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog = DialogUtils.SimpleDialog.SimpleDialog22(null, SendInviteActivity.this, "温馨提示", "邀约尚未完成，是否确定放弃?", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SendInviteActivity.this.finish();//关闭当前界面
                        dialog.dismiss();
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();//关闭对话框
                    }
                },"确定","取消",0,0);

            }
        });
        //flowLayout
        initDatas();
        sendInviteFlowTag.setTagCheckedMode(1);
        sendInviteFlowTag.setmOnTagSelectListener2(new FlowTagLayout.onTagSelectListener2()
        {
            @Override
            public void onItemSelect2(FlowTagLayout parent, int position, boolean status)
            {
                // On select, the checked flags of the old gift list are cleared before it is
                // swapped for the tag's goods, and the gift position is reset to -1, so the user
                // must pick a gift again. On deselect, currentGift becomes -1, which commit
                // rejects.
                if(status){
                    currentGift = position;
                    for(int i=0;i<giftAdapter.getItemCount();i++){
                        giftAdapter.getDa().get(i).setChecked(false);
                    }
                    giftAdapter.setDa((ArrayList<SendInvite_Bean.GoodLsEntity>) datas.get(position).getGoodLs());
                    giftAdapter.notifyDataSetChanged();
                    money1=datas.get(position).getPrice();
                    giftAdapter.setCurrentPosition(-1);
                }else{
                    currentGift = -1;
                    for(int i=0;i<giftAdapter.getItemCount();i++){
                        giftAdapter.getDa().get(i).setChecked(false);
                    }
                    giftAdapter.notifyDataSetChanged();
                    giftAdapter.setCurrentPosition(-1);
                }
            }
        });
        // Created with no data; setmDatas in the action 1 reply fills it, and each tag shows its
        // bean's name.
        adapter = new CommonAdapter<SendInvite_Bean>(SendInviteActivity.this,null,R.layout.send_invite_item)
        {
            @Override
            public void convert(ViewHolder helper, SendInvite_Bean item)
            {
                helper.setText(R.id.sendInviteText,item.getName());
            }
        };
        sendInviteFlowTag.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Gifts scroll horizontally under the tags.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGiftRecycler.setLayoutManager(linearLayoutManager);
        initGiftAdapter();
        mGiftRecycler.setAdapter(giftAdapter);
    }

    private void initGiftAdapter()
    {
        giftAdapter = new GiftAdapter(null,this);
    }

    private void initDatas(){
        HashMap<String,String> pama = new HashMap<>();
        pama.put("userId",""+invitedId);
        // Action id 1 routes the reply to the first case of onActionSuccess.
        ActionHelper.request(1,1,RequestParamsUtils.findUserIntention,pama,this);
    }

    @Override
    public void requestInit() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the back key so the activity is not closed until the dialog is
        // confirmed; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            dialog = DialogUtils.SimpleDialog.SimpleDialog22(null, SendInviteActivity.this, "温馨提示", "邀约尚未完成，是否确定放弃?", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SendInviteActivity.this.finish();//关闭当前界面
                    dialog.dismiss();
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();//关闭对话框
                }
            }, "确定", "取消", 0, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.sendInviteStartTime, R.id.sendInviteEndTime, R.id.jiaoyouxieyi, R.id.sendInviteCommit})
    public void onClick(final View view)
    {
        switch (view.getId())
        {
            case R.id.sendInviteStartTime: //开始时间
                getDateTime(1);
                break;
            case R.id.sendInviteEndTime: //结束时间
                getDateTime(2);
                break;
            case R.id.jiaoyouxieyi: //交易协议
                Intent intent = new Intent(SendInviteActivity.this, WebHelperActivity.class);
                intent.putExtra("type", 4);//代表交易协议
                startActivity(intent);
                break;
            case R.id.sendInviteCommit: //发送按钮
                // The checks run in this order: agreement ticked, gift chosen, start after the
                // other appointment, start at least ten minutes ahead, at least one hour long,
                // address filled. The first check that fails shows a toast and returns without
                // sending anything.
                if (!mCheckBox.isChecked())
                {
                    ToastUtils.MyToast(this, "请先同意《么么她支付协议》");
                    return;
                }
                // Both indices must be set: a tag in datas and a gift in the adapter's current
                // list.
                if(giftAdapter.getCurrentPosition()==-1||currentGift==-1){
                    dialog = DialogUtils.SimpleDialog.SimpleDialog22(view, SendInviteActivity.this, "温馨提示", "您还没有选择礼物", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();//关闭对话框
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();//关闭对话框
                        }
                    },"确定","取消",0,0);
                    return;
                }
                money2 = giftAdapter.getCurrentMoney();//选择礼物的价格
                long timeInMillis = System.currentTimeMillis();//当前时间的毫秒数
                if(lastDateTime!=null&&lastDateTime.length()>0){//其他约会的结束时间
                    long lastEndMis = ZhangUtils.dateFormate(lastDateTime);
                    // Because the comparison is <=, a start equal to the other appointment's end
                    // is also rejected.
                    if(currTimeMis<=lastEndMis){
                        ToastUtils.MyToast(SendInviteActivity.this,"开始时间在对方其它约会期间内");
                        return;
                    }
                }
                // Example: a start picked at 15:00 while it is now 14:52 gives 480 seconds, below
                // 600, so the invitation is refused.
                int secondsToStart = (int)((currTimeMis - timeInMillis) / 1000);

                if(secondsToStart<10*60){
                    ToastUtils.MyToast(SendInviteActivity.this,"邀约开始时间要大于当前时间10分钟");
                    return;
                }
                // Example: start 15:00 and end 15:30 give 1800 seconds, below 3600, so it is
                // refused; an end before the start gives a negative value and is refused too.
                int durationSeconds =(int)((endTimeMis - currTimeMis) / 1000);
                if(durationSeconds<60*60){
                    ToastUtils.MyToast(SendInviteActivity.this,"邀约结束时间要大于邀约开始时间1小时");
                    return;
                }
                if(TextUtils.isEmpty(mAddress.getText().toString().trim())){
                    ToastUtils.MyToast(SendInviteActivity.this,"请填写约会地点");
                    return;
                }
                // The times are sent as the text shown in the fields (yyyy-MM-dd HH:mm), not as
                // millis. The content is the selected tag's name, and goodId comes from the gift
                // at the adapter's current position.
                HashMap<String, String> pama = new HashMap<String, String>();
                pama.put("inviteById",""+invitedId);
                pama.put("inviteId",""+ ToolUtils.SimpleUserInfo.UserId);
                pama.put("appoinBeginTime",""+mStartTime.getText().toString().trim());
                pama.put("appoinEndTime",""+mEndTime.getText().toString().trim());
                pama.put("appoinContent",""+datas.get(currentGift).getName());
                pama.put("goodId",""+giftAdapter.getDa().get(giftAdapter.getCurrentPosition()).getGoodId());
                pama.put("money",""+money2);
                pama.put("appoinAddress",""+mAddress.getText().toString().trim());
                pama.put("intentionId",""+datas.get(currentGift).getIntentionId());
                // Action id 11 routes the reply to the order case of onActionSuccess.
                ActionHelper.request(1, 11, RequestParamsUtils.creatOrder, pama, this);
                break;
        }
    }

    /**
     * type 1 edits the start time, and any other value edits the end time. The picker opens at the
     * time already in that field, or at the current time if the field is empty or fails to parse.
     */
    private void getDateTime(final int type)
    {
        Calendar c = Calendar.getInstance();//获得当前时间
        if (type==1)
        {
            if (mStartTime.getText().toString().trim().length() > 0)
            {
                try
                {
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(mStartTime.getText().toString().trim());
                    c.setTime(date);
                } catch (ParseException e)
                {
                    // On a parse failure c keeps the current time, so the picker still opens.
                    e.printStackTrace();
                }
            }
        }else{
            if (mEndTime.getText().toString().trim().length() > 0)
            {
                try
                {
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(mEndTime.getText().toString().trim());
                    c.setTime(date);
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // The callback builds two things from the picked values: a Date, whose millis are used for
        // validation, and a zero-padded display string. Example: month index 2, day 5, 9:07 gives
        // "-03-05 09:07" after the year; the +1 is needed because the picker's months start at 0.
        MyDatePickDialog datePickerView = new MyDatePickDialog(this, 0, new MyDatePickDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth, TimePicker timePicker, int hour, int min) {
                try
                {
                    Date date = null;
                    try
                    {
                         // The unpadded string still parses, because numeric pattern fields accept
                         // fewer digits when parsing.
                         date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" "+hour+":"+min);
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    String dateStr = year+"";
                    if(monthOfYear+1<10){
                        dateStr+="-0"+(monthOfYear+1);
                    }else{
                        dateStr+="-"+(monthOfYear+1);
                    }
                    if(dayOfMonth<10){
                        dateStr+="-0"+dayOfMonth;
                    }else{
                        dateStr+="-"+dayOfMonth;
                    }
                    if(hour<10){
                        dateStr+=" 0"+hour;
                    }else{
                        dateStr+=" "+hour;
                    }
                    if(min<10){
                        dateStr+=":0"+min;
                    }else{
                        dateStr+=":"+min;
                    }
                    Log.e("Debug",date.toString()+"毫秒:"+date.getTime()+date.getHours()+"当前毫秒:"+System.currentTimeMillis());
                    // The millis and the text are updated together, so the validated time and the
                    // time sent in the order stay the same.
                    if(type == 1){
                        currTimeMis = date.getTime();
                        mStartTime.setText(dateStr);
                    }else{
                        endTimeMis = date.getTime();
                        mEndTime.setText(dateStr);
                    }
                } catch (android.net.ParseException e)
                {
                    e.printStackTrace();
                }
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        datePickerView.myShow();
    }


    /**
     * 广播接收器
     */
    private class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the action this receiver was registered for closes the screen.
            if (intent != null && intent.getAction().equals("SendInviteActivity"))
            {
                SendInviteActivity.this.finish();
            }
        }
    }

    @Override
    public void onActionSuccess(int actionId, String response) {
        // The progress dialog is dismissed for every reply, whatever its action id.
        loading.dismiss();
        // Every reply carries status (1 means success), msg (shown on failure) and result.
        JSONObject jsonObject = JSONObject.parseObject(response);
        int status = jsonObject.getIntValue("status");
        String msg = jsonObject.getString("msg");
        switch (actionId){
            case 1:
                if(status==1){
                    JSONArray array = jsonObject.getJSONArray("result");
                    // Each entry carries a name, a price, an intentionId and its list of goods.
                    datas = (ArrayList<SendInvite_Bean>) JSON.parseArray(array.toJSONString(), SendInvite_Bean.class);
                    adapter.setmDatas(datas);
                    lastDateTime = jsonObject.getString("appoinEndTime");//邀约结束时间

                    // Preselects the first tag both in the view (selected state) and in
                    // mCheckedTagArray, so the layout's own checked state matches, and shows that
                    // tag's goods.
                    if(datas!=null&&datas.size()>0){
                        currentGift = 0;//显示第一页GIFT
                        sendInviteFlowTag.getChildAt(currentGift).setSelected(true);
                        sendInviteFlowTag.mCheckedTagArray.put(currentGift, true);
                        giftAdapter.setDa((ArrayList<SendInvite_Bean.GoodLsEntity>) datas.get(currentGift).getGoodLs());
                        giftAdapter.notifyDataSetChanged();
                    }
                }else{
                    ToastUtils.MyToast(this,msg);
                }
                break;
            case 11:
                if(status==1){
                    Intent intent = new Intent(this, CashierDeskActivity.class);
                    intent.putExtra("money",money2);
                    // For the order action, result holds the new order's id.
                    intent.putExtra("orderId",jsonObject.getIntValue("result"));
                    startActivity(intent);//跳转至支付界面
                }else{
                    ToastUtils.MyToast(this,msg);
                }
                break;
        }
    }

    @Override
    public void onActionFailed(int actionId, int code) {
        // Failures and exceptions are handled the same way: the dialog is closed and a network
        // error toast is shown.
        loading.dismiss();
        ToastUtils.MyToast(this, "网络不给力哦~");
    }

    @Override
    public void onActionException(int actionId, String message) {
        loading.dismiss();
        ToastUtils.MyToast(this, "网络不给力哦~");
    }
}
