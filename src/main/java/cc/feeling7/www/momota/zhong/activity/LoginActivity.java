/*
 * Signs a user in by phone number and password, then sets up push and chat for that account.
 * onCreate refills the inputs from the information preferences. onClick validates the inputs and
 * calls setactionget, whose success handler saves the profile to those preferences and to
 * ToolUtils.SimpleUserInfo, sets the push alias, starts reg and opens MainActivity. reg creates a
 * chat account on a background thread and then, whether or not that works, calls login on the UI
 * thread to sign in to the chat server.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.zhong.model.Result;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Set;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;
import org.xutils.common.util.MD5;

public class LoginActivity extends BaseActivity{

    @InjectView(R.id.login_phone)
    EditText loginPhone;
    @InjectView(R.id.login_password)
    EditText loginPassword;
    @InjectView(R.id.login_gaotofind)
    TextView loginGaotofind;
    @InjectView(R.id.login_gaotoregister)
    TextView loginGaotoregister;
    @InjectView(R.id.login_login)
    TextView loginLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        DemoApplication.addActivity(this);
        ButterKnife.inject(this);
        //读取上次保存的账号和密码并填入输入框
        SharedPreferences send = getSharedPreferences("information", Activity.MODE_PRIVATE);
       // setactionget writes these preferences after a successful login, so values only appear
       // after one. The phone is filled only when both values exist and it has 11 characters; the
       // password must also be 6 to 16 characters. Example: a saved 5-character password fills the
       // phone but leaves the password blank.
       String codes  = send.getString("code",null);
        String pwds = send.getString("pwd",null);
        //判断key 是否能用（11位数）
        if (codes !=null&&pwds!=null && codes.length()==11){
            //判断密码格式是否正确（6~16位数）
            loginPhone.setText(codes);
            if (pwds.length()>5&&pwds.length()<17){
                loginPassword.setText(pwds);
            }
        }
    }

    //注册环信
    private void reg(final String username, final String pwd) {
                // createAccount is a synchronous chat SDK call that throws on failure, so it runs
                // on a new thread. Both outcomes go back to the UI thread through runOnUiThread
                // before calling login, and the caller does not wait for any of it.
                new Thread(new Runnable() {
            @Override
            public void run() {
                // 调用sdk注册方法
                try {
                    //SDK的方法
                    EMClient.getInstance().createAccount(username, pwd);
                    //runOnUiThread 更新UI到主线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 环信SDK中的方法
                            DemoHelper.getInstance().setCurrentUserName(username);
                            // After a new account is made, login is started and finish is called
                            // here too; setactionget already called finish right after starting
                            // reg.
                            login(username, pwd);
                            finish();

                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.getErrorCode();
                            // the account exists already (or could not be made): sign in to it
                            login(username, pwd);
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Starts an asynchronous sign-in to the chat server. It returns without doing anything when
     * there is no network or either credential is empty.
     */
    public void login(String currentUsername,String currentPassword) {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            return;
        }

        if (TextUtils.isEmpty(currentUsername)) {
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            return;
        }
        // The chat helper's database is closed before the current user name is switched to
        // currentUsername.
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(currentUsername);
        final long start = System.currentTimeMillis();
        // 调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d("Debug","登录聊天成功");
                // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                        // 更新当前用户的nickname
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // get user's info
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("Debug","login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d("Debug","登录失败"+code);
                runOnUiThread(new Runnable() {
                    public void run() {

                    }
                });
            }
        });
    }

    @Override
    public void requestInit() {

    }

    /**
     * Find and register just open their screens, while login checks the input before any request.
     * Example: an 11-character phone with the password abc123 passes both checks, since 6 is
     * inside 6 to 16; a 17-character password is refused with a toast.
     */
    @OnClick({R.id.login_gaotofind, R.id.login_gaotoregister, R.id.login_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_gaotofind:
                startActivity(new Intent(this,FindpasswordActivity.class));
                break;
            case R.id.login_gaotoregister:
                startActivity(new Intent(this,RegisterActivity.class));
                break;
            case R.id.login_login:
                //判断是否输入的是11位手机号
                if (loginPhone.getText().toString().length()==11){
                    //判断是否输入的是6～16位密码
                    if (loginPassword.getText().toString().length()>5&&loginPassword.getText().toString().length()<17){
                        //将用户名和密码（md5加密）封装到  map 中  发送请求
                        HashMap<String,String> map = new HashMap<>();
                        map.put("code",loginPhone.getText().toString());
                        // The password is sent as its MD5 digest, not as typed.
                        map.put("pwd", MD5.md5(loginPassword.getText().toString()));
                        map.put("type", "2");
                        setactionget(map);
                    }else {
                        ToastUtils.MyToast(this, "密码位数不对，请重新输入");
                    }
                }else {
                    ToastUtils.MyToast(this, "请输入11位手机号码");
                }
                break;
        }
    }

    /**
     * 传输登录请求
     */
    private void setactionget(HashMap<String, String> map) {
        // Uses action id 0 with an inline listener, so the reply is handled here rather than by
        // the activity. Any non-empty msg is toasted whatever the status, and only status 1 goes
        // on.
        ActionHelper.request(1, 0, RequestParamsUtils.login, map, new OnActionListener() {
            @Override
            public void onActionSuccess(int actionId, String response) {
                JSONObject object = JSONObject.parseObject(response);
                int status = object.getIntValue("status");
                String msg = object.getString("msg");
                if (!TextUtils.isEmpty(msg)){
                    ToastUtils.MyToast(LoginActivity.this,msg);
                }
                if (status==1){
                    JSONObject result1 = object.getJSONObject("result");
                    // The result object is serialized again and bound to Result, whose fields feed
                    // both the preferences and the static SimpleUserInfo read by other screens
                    // such as the impression page.
                    Result result = JSON.parseObject(result1.toJSONString(), Result.class);
                    SharedPreferences set = getSharedPreferences("information",Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = set.edit();
                    editor.putString("code",result.getCode());
                    editor.putString("headImg",result.getHeadImg());
                    editor.putString("nickName",result.getNickName());
                    editor.putString("UserId",result.getUserId()+"");
                    editor.putString("type",result.getType()+"");
                    //登录成功后将用户的 账号和密码封装到 SharedPreferences 中管理
                    editor.putString("pwd",loginPassword.getText().toString());
                    editor.commit();
                    ToolUtils.SimpleUserInfo.invitationCode = result.getInvitationCode();
                    ToolUtils.SimpleUserInfo.vip = result.getVipLevel();
                    ToolUtils.SimpleUserInfo.code = result.getCode();
                    ToolUtils.SimpleUserInfo.headImg = result.getHeadImg();
                    ToolUtils.SimpleUserInfo.nickName = result.getNickName();
                    ToolUtils.SimpleUserInfo.UserId = result.getUserId();
                    ToolUtils.SimpleUserInfo.type = result.getType();
                    ToolUtils.SimpleUserInfo.lastTime = result.getLastTime();

                    loginPassword.setFocusable(false);
                    // The push alias is result.getCode(), the same value saved as code and
                    // refilled as the phone number. The callback only logs the result.
                    JPushInterface.setAlias(LoginActivity.this, result.getCode(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            Log.d("Debug:","注册别名：code="+code+",alias="+alias);
                        }
                    });

                    // Chat credentials come from that code: the user name is the code itself and
                    // the password is its MD5, so both can be rebuilt on any login without a
                    // separately stored chat password.
                    String code = result.getCode();
                    String pwd = MD5.md5(code);

                    //注册环信   登陆环信
                    reg(code,pwd);
                    // reg returns at once, so this activity finishes and MainActivity opens while
                    // chat registration and login are still running in the background.
                    finish();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }

            }

            @Override
            public void onActionFailed(int actionId, int httpStatus) {
                // HTTP failures and exceptions show the same toast and leave the screen open for
                // another try.
                ToastUtils.MyToast(LoginActivity.this,"登录失败");
            }

            @Override
            public void onActionException(int actionId, String message) {
                ToastUtils.MyToast(LoginActivity.this,"登录失败");
            }
        });
    }

}
