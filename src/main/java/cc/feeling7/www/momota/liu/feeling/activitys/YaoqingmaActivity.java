/*
 * Shows the user's invite code and how many people they have invited, and lets them share an
 * invite link. onCreate builds the toolbar and layout, binds the views, starts ShareSDK and
 * requests the user's info. onActionSuccess fills the two text views and keeps the head image
 * path. Tapping the share view calls showShare, which builds a one-key share pointing at the
 * invite page and adds the head image only once that path has arrived. onDestroy stops ShareSDK,
 * pairing the start in onCreate.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.belvevex.sdk.base.ActionBase;
import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class YaoqingmaActivity extends BaseActivity implements OnActionListener{
    @InjectView(R.id.tv_aaaa)
    TextView tvAaaa;
    @InjectView(R.id.tv_my_invitation_man)
    TextView tvMyInvitationMan;
    @InjectView(R.id.tv_my_invitation_code)
    TextView tvMyInvitationCode;
    /**
     * Head image path from the info reply; it stays empty until the reply arrives, so an early
     * share goes out without a picture.
     */
    private String headurl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "邀请码", "");
        setContentView(requestView(R.layout.activity_yaoqingma, 1));
        ButterKnife.inject(this);
        ShareSDK.initSDK(this);
        request();
    }

    /**
     * Posts userId to /user/findUserInfo with 0 as the second argument; onActionSuccess acts only
     * on actionId 0.
     */
    private void request() {
        HashMap<String ,String> param=new HashMap<>();
        param.put("userId",ToolUtils.SimpleUserInfo.UserId+"");
        ActionHelper.request(1,0, "/user/findUserInfo",param,this);
    }

    @OnClick(R.id.tv_aaaa)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_aaaa:
                showShare();
                break;
        }
    }

    @Override
    public void requestInit() {

    }
    /**
     * The title link, share link, site and site URL all get the same invite page address, built
     * from BASE_URL and the current userId.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("邀请码" + "分享");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(ActionBase.BASE_URL+"/web/inviteCode?userId="+ToolUtils.SimpleUserInfo.UserId);
        // text是分享文本
        oks.setText("么么她邀请您来约会。");
        //分享网络图片
        if (headurl != null&&headurl.length()>0) {
            // The image address joins PIC_BASE_URL with the stored relative path.
            oks.setImageUrl(ActionBase.PIC_BASE_URL+headurl);
            Log.d("debug,","邀请码头像，"+ActionBase.BASE_URL+headurl);
        }
        // url是分享链接
        oks.setUrl(ActionBase.BASE_URL+"/web/inviteCode?userId="+ToolUtils.SimpleUserInfo.UserId);
        // site是分享此内容的网站名称
        oks.setSite(ActionBase.BASE_URL+"/web/inviteCode?userId="+ToolUtils.SimpleUserInfo.UserId);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(ActionBase.BASE_URL+"/web/inviteCode?userId="+ToolUtils.SimpleUserInfo.UserId);
        // 启动分享GUI
        oks.show(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }
    @Override
    public void onActionSuccess(int actionId, String ret) {
        // Null or empty replies are ignored; otherwise status, msg and result are read with
        // fastjson.
        if (ret!=null&&ret.length()>0) {
            JSONObject object = JSONObject.parseObject(ret);
            int status = object.getIntValue("status");
            String msg = object.getString("msg");
            switch (actionId){
                case 0:
                    if(status==1){
                        JSONObject result = object.getJSONObject("result");
                        // getIntValue gives 0 when times is absent, so the label reads "已邀请：0人"
                        // (invited: 0 people); with 3 it reads "已邀请：3人".
                        int times = result.getIntValue("times");
                        tvMyInvitationMan.setText("已邀请：" + times + "人");
                        String inviteCode = result.getString("inviteCode");
                        // When inviteCode is missing, the view keeps its layout text.
                        if (inviteCode!=null) {
                            tvMyInvitationCode.setText("我的邀请码：" + inviteCode);
                        }
                        // Stored for showShare; a missing headImg gives null, which the null check
                        // in showShare skips.
                        headurl = result.getString("headImg");
                    }else {
                        ToastUtils.MyToast(this, msg);
                    }
                    break;

            }
        }
    }

    @Override
    public void onActionFailed(int actionId, int httpStatus) {

    }

    @Override
    public void onActionException(int actionId, String exception) {

    }
}
