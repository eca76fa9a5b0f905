/*
 * Lets the user leave an impression of another user after an order: it loads that user's profile
 * and a list of impression tags, lets tags be toggled and free text be typed, and submits both.
 * onCreate reads userId and orderId from the intent, and setEven then starts request 1 and
 * prepares the tag layout. onActionSuccess routes by action id: 1 fills the screen through
 * setData, and 100 closes it after a submit from onClick. The tag list impress and the selection
 * mImpress are shared by the tag listener, setData and onClick.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.library.FlowTagLayout;
import cc.feeling7.www.momota.liu.feeling.bean.Pingjia;
import cc.feeling7.www.momota.liu.feeling.enums.Sex;
import cc.feeling7.www.momota.liu.feeling.enums.VIPColors;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.liu.feeling.views.StringEditText;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.views.RoundImageViewByXfermode;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class Impressionevaluation extends BaseActivity implements OnActionListener {

    @InjectView(R.id.impression_head_img)
    ImageView mHeadImg;
    @InjectView(R.id.impression_img)
    RoundImageViewByXfermode mImg;
    @InjectView(R.id.impression_name)
    TextView mName;
    @InjectView(R.id.impression_age)
    TextView mAge;
    @InjectView(R.id.impression_sex)
    ImageView mSex;
    @InjectView(R.id.impression_vip)
    ImageView mVip;
    @InjectView(R.id.impression_loaction)
    TextView mLoaction;
    @InjectView(R.id.impression_last_login_time)
    TextView mLastLoginTime;
    @InjectView(R.id.impression_charm)
    TextView mCharm;
    @InjectView(R.id.impression_attention)
    TextView mAttention;
    @InjectView(R.id.impression_flowtag)
    FlowTagLayout mFlowtag;
    @InjectView(R.id.yingxiangpingjia)
    StringEditText mYingxiang;
    @InjectView(R.id.pingjiaCommit)
    TextView mCommit;
    /**
     * Id of the user being rated. It stays -1 when no intent extra is given and is sent as-is in
     * both requests.
     */
    int userId = -1;
    int orderId;
    CommonAdapter<String> adapter;
    /**
     * Selected tags in the order they were picked, without duplicates; impress below is the
     * server's tag list that tag positions index into.
     */
    ArrayList<String> mImpress;
    List<String> impress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "印象评价", "");
        setContentView(requestView(R.layout.activity_impressionevaluation));
        ButterKnife.inject(this);

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getIntExtra("userId", -1);
            orderId = intent.getIntExtra("orderId",-1);
        }
        setEven();
    }

    private void setEven() {
        HashMap<String,String> pama = new HashMap<>();
        pama.put("userId",userId+"");
        // Action id 1 marks this profile load. The reply comes back through this activity's
        // OnActionListener methods, where the id selects the setData branch.
        ActionHelper.request(1,1,RequestParamsUtils.findUserImpression,pama,this);

        mFlowtag.setTagCheckedMode(2);

        adapter = new CommonAdapter<String>(this, null, R.layout.zhang_item_tag) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.tv_tag_my, item);
            }
        };

        mFlowtag.setmOnTagSelectListener2(new FlowTagLayout.onTagSelectListener2() {
            @Override
            public void onItemSelect2(FlowTagLayout parent, int position, boolean status) {
              // Before request 1 succeeds impress is null and toggles are dropped. Example: with
              // tags [A, B, C], selecting position 1, then selecting 2, then deselecting 1 leaves
              // mImpress as [C].
              if (impress!=null){
                  if (mImpress==null){
                      mImpress = new ArrayList<>();
                  }
                  if (status){   //true表示选中

                      // The contains checks keep the selection free of duplicates even if the same
                      // state is reported twice.
                      if (!mImpress.contains(impress.get(position))){
                          mImpress.add(impress.get(position));
                      }
                  }else {
                      if (mImpress.contains(impress.get(position))){
                          mImpress.remove(impress.get(position));
                      }
                  }
              }
            }
        });
        mFlowtag.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestInit() {

    }


    @Override
    public void onActionSuccess(int actionId, String ret) {
        // Both actions share status and msg: status 1 means success, and any other value shows msg
        // as a toast.
        JSONObject jsonObject = JSONObject.parseObject(ret);
        int status = jsonObject.getIntValue("status");
        String msg = jsonObject.getString("msg");
        switch (actionId){
            case 1:
                if (status == 1) {
                    // The whole response is parsed again into the Pingjia model, and setData runs
                    // only when that gives a non-null model.
                    Pingjia pingjia = ToolUtils.string2Model(Pingjia.class, ret);
                    if (pingjia!=null){
                        setData(pingjia.getResult());
                    }
                } else {
                    ToastUtils.MyToast(Impressionevaluation.this, msg);
                }
                break;
            case 100:
                if (status == 1) {
                    // finish is called before the broadcast is built; the rest of this branch
                    // still runs, because finish only schedules the activity to close.
                    finish();
                    Intent intent = new Intent();   //发送广播刷新约会详情界面
                    intent.setAction("Tag_Datedetails");    //tag标志位
                    intent.putExtra("type",1);
                    sendBroadcast(intent);
                } else {
                    ToastUtils.MyToast(Impressionevaluation.this, msg);
                }
                break;
        }
    }

    /**
     * impress is replaced before the adapter gets the same list, so tag positions reported to the
     * listener match what is shown. Both image views load the same head image. Nothing changes
     * when the result is null.
     */
    private void setData(Pingjia.ResultEntity pingjia) {
       if (pingjia!=null) {
           impress = pingjia.getImpression();
           ToolUtils.display(this, mImg, pingjia.getUser().getHeadImg());
           ToolUtils.display(this, mHeadImg, pingjia.getUser().getHeadImg());
           adapter.setmDatas(pingjia.getImpression());
           //设置昵称
           mName.setText(pingjia.getUser().getNickName());
           // The nickname colour follows the user's VIP level, while the VIP badge further down
           // depends on both the user type and that level.
           mName.setTextColor(VIPColors.getValus(pingjia.getUser().getVipLevel()));
           //年龄
           mAge.setText(pingjia.getUser().getAge() + "");
           //性别
           mSex.setImageResource(Sex.getDrawableId(pingjia.getUser().getSex()));
           //vip
           mVip.setImageResource(VIPColors.getDrawableId(pingjia.getUser().getType(), pingjia.getUser().getVipLevel()));
           //最近位置
           mLoaction.setText(pingjia.getUser().getLastAddress());
           //最后登陆时间
           mLastLoginTime.setText(pingjia.getUser().getLastTime());
           //魅力值
           mCharm.setText(pingjia.getUser().getCharm() + "");
           //关注数
           mAttention.setText(pingjia.getUser().getZan() + "");
       }
    }

    @Override
    public void onActionFailed(int actionId, int httpStatus) {

    }

    @Override
    public void onActionException(int actionId, String exception) {

    }

    @OnClick(R.id.pingjiaCommit)
    public void onClick() {
        // mImpress is also created here, since the user may submit without ever toggling a tag.
        if (mImpress==null){
            mImpress = new ArrayList<>();
        }

        String trim = mYingxiang.getText().toString().trim();
        // A submit needs typed text or at least one selected tag. With neither, only a toast is
        // shown and no request is made.
        if (TextUtils.isEmpty(trim) && mImpress.size()<=0){
            ToastUtils.MyToast(this,"请填写印象评价");
        }else {
            // content joins each selected tag with a trailing comma and then appends the trimmed
            // text. Example: tags [A, B] with text nice give A,B,nice; tags only give A,B, with
            // the final comma; text only gives nice.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mImpress.size(); i++) {
                stringBuffer.append(mImpress.get(i)+",");
            }
            stringBuffer.append(trim);
            HashMap<String, String> pama = new HashMap<>();
            // userId is the signed-in user, read from ToolUtils.SimpleUserInfo, which
            // LoginActivity fills; byUserId is the user being rated.
            pama.put("userId","" +ToolUtils.SimpleUserInfo.UserId);
            pama.put("byUserId","" +userId);
            pama.put("content","" +stringBuffer.toString());
            pama.put("orderId","" +orderId);
            // Action id 100 routes the reply to the submit branch of onActionSuccess.
            ActionHelper.request(1,100, RequestParamsUtils.addUserImpression,pama,this);


        }

    }
}
