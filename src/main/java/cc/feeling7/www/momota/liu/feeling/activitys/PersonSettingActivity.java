/*
 * Runs the settings screen: login and pay password entries, an update check, a cache size label
 * with a clear action, two WebHelperActivity pages, AboutMeActivity and logout. onCreate builds
 * the toolbar and layout, injects the views and shows the current cache size; onResume asks the
 * server for the user's balance record each time the screen comes back. Replies arrive in
 * onActionSuccess, which switches on the same numbers passed as the second argument of
 * ActionHelper.request, 1 for the balance and 100 for the version check. The balance reply fills
 * password, which onClick then reads to choose the pay password flow.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.FileUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhong.activity.FindpasswordActivity;
import cc.feeling7.www.momota.zhong.activity.LoginActivity;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoApplication;

import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

/**
 * 个人设置
 */
public class PersonSettingActivity extends BaseActivity implements OnActionListener {

    @InjectView(R.id.personalSettingPayPass)
    LinearLayout mSettingPayPass;
    @InjectView(R.id.personalSettingPass)
    LinearLayout mSettingPass;
    @InjectView(R.id.personalSettingHuancunNum)
    TextView mHuancunNum;
    @InjectView(R.id.personalSettingGengxin)
    LinearLayout mGengxin;
    @InjectView(R.id.personalSettingHuancun)
    LinearLayout mHuancun;
    @InjectView(R.id.personalSettingChangjian)
    LinearLayout mChangjian;
    @InjectView(R.id.personalSettingGuanyu)
    LinearLayout mGuanyu;
    @InjectView(R.id.personalSettingGongneng)
    LinearLayout mGongneng;
    @InjectView(R.id.personalSettingTuichu)
    TextView mTuichu;
    @InjectView(R.id.zhifumima)
    TextView zhifumima;//支付密码

    /**
     * Pay password from the last balance reply; it is empty until that reply arrives, so a click
     * before then is treated as no pay password set.
     */
    private String password = "";//支付密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "设置", "");
        setContentView(requestView(R.layout.activity_person_setting, 1));
        // ButterKnife.inject has to follow setContentView, since its view lookups search the
        // content just set.
        ButterKnife.inject(this);
        long cacheSize = FileUtils.getCacheSize(this);
        // The divisions run on long values before the cast, so the size is rounded down to whole
        // megabytes: 5,500,000 bytes gives 5,500,000 / 1024 = 5371, then 5371 / 1024 = 5, shown as
        // "5.0MB", and anything under 1 MB shows "0.0MB".
        mHuancunNum.setText((double) (cacheSize / 1024 / 1024) + "MB");
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the pay password label is refreshed after returning from
        // FindpasswordActivity. The reply is handled in onActionSuccess under case 1, the same
        // number passed as the second argument below.
        HashMap<String, String> pama = new HashMap<String, String>();
        pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        ActionHelper.request(1, 1, RequestParamsUtils.findUserBalance, pama, this);
        super.onResume();
    }

    @Override
    public void requestInit() {

    }

    @OnClick({R.id.personalSettingPass, R.id.personalSettingPayPass, R.id.personalSettingGengxin,
            R.id.personalSettingHuancun, R.id.personalSettingChangjian, R.id.personalSettingGuanyu,
            R.id.personalSettingGongneng, R.id.personalSettingTuichu})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.personalSettingPass:
                intent = new Intent(PersonSettingActivity.this, FindpasswordActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.personalSettingPayPass:
                // type tells FindpasswordActivity which flow to open: 0 for the login password
                // above, 1 when the last balance reply had an empty pay password, 2 when it had
                // one.
                if (password.equals("")) {
                    intent = new Intent(PersonSettingActivity.this, FindpasswordActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    intent = new Intent(PersonSettingActivity.this, FindpasswordActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.personalSettingGengxin://更新
                HashMap<String, String> pama = new HashMap<String, String>();
                pama.put("type", "1");
                // Version check; its reply is handled in onActionSuccess under case 100.
                ActionHelper.request(1, 100, RequestParamsUtils.isVersion, pama, this);
                break;
            case R.id.personalSettingHuancun:
                // Both buttons dismiss the dialog stored in dialog; confirm first deletes the
                // cached image files and then recomputes the size label the same way as onCreate,
                // so the label shows what is left.
                dialog = DialogUtils.SimpleDialog.SimpleDialog22(view, this, "温馨提示", "是否清除缓存？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUtils.deleteAllCacheImageFile(PersonSettingActivity.this);
                        long cacheSize = FileUtils.getCacheSize(PersonSettingActivity.this);
                        mHuancunNum.setText((double) (cacheSize / 1024 / 1024) + "MB");
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, "确定", "取消",0,0);
                break;
            case R.id.personalSettingChangjian:
                intent = new Intent(PersonSettingActivity.this, WebHelperActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.personalSettingGuanyu:
                intent = new Intent(PersonSettingActivity.this, AboutMeActivity.class);
                startActivity(intent);
                break;
            case R.id.personalSettingGongneng:
                intent = new Intent(PersonSettingActivity.this, WebHelperActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.personalSettingTuichu:
                // Logout order: sign out of the EMClient session, close the activities registered
                // with DemoApplication, blank the saved "pwd" in the "information" preferences
                // with a synchronous commit, then open LoginActivity.
                EMClient.getInstance().logout(true);
                DemoApplication.killAllActivities();
                SharedPreferences information = getSharedPreferences("information", MODE_PRIVATE);
                information.edit().putString("pwd", "").commit();
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    @Override
    public void onActionSuccess(int action, String result) {
        // status 1 means success for both actions; any other status shows the server's msg as a
        // toast. getIntValue gives 0 when status is absent, so a reply without it takes the toast
        // path.
        JSONObject jsonObject = JSONObject.parseObject(result);
        int status = jsonObject.getIntValue("status");
        String msg = jsonObject.getString("msg");
        switch (action) {
            case 1://查询用户余额
                if (status == 1) {
                    // Stores the pay password for onClick, then sets the label to the set wording
                    // when it is empty or to the change wording when it is not.
                    password = jsonObject.getJSONObject("result").getString("payPwd");
                    if (password.equals("")) {
                        zhifumima.setText("设置支付密码");
                    } else {
                        zhifumima.setText("修改支付密码");
                    }
                } else {
                    ToastUtils.MyToast(this, msg);
                }
                break;
            case 100://查询版本更新
                if (status == 1) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    String vName = jsonObject1.getString("versionNum");//服务器版本号
                    // Versions are compared part by part as whole numbers, so a local "1.9" against
                    // a server "1.10" triggers the download. A part that is not a plain number
                    // throws NumberFormatException.
                    String[] local = ToolUtils.version.getVersionName().split("\\."), server = vName.split("\\.");
                    // diff stays 0 while parts match, and the first unequal part decides. A
                    // missing part counts as 0, so local "2.1" against server "2.1.0" gives diff 0
                    // and the up-to-date toast, while local "2.1" against "2.2" gives 1 - 2 = -1
                    // and opens the download link.
                    int diff = 0;
                    for (int i = 0; diff == 0 && i < Math.max(local.length, server.length); i++) {
                        diff = (i < local.length ? Integer.parseInt(local[i]) : 0) - (i < server.length ? Integer.parseInt(server[i]) : 0);
                    }
                    if (diff >= 0) {
                        ToastUtils.MyToast(this, "当前已是最新版本");
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(jsonObject1.getString("downloadUrl"));
                        intent.setData(content_url);
                        // Opens the download URL in the browser activity named here; a phone without
                        // it lets the system choose a handler.
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(intent.setComponent(null));
                        }
                    }
                } else {
                    ToastUtils.MyToast(this, msg);
                }
                break;
        }
    }

    @Override
    public void onActionFailed(int action, int errorCode) {

    }

    @Override
    public void onActionException(int action, String message) {

    }
}
