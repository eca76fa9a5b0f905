/*
 * Screen that sets, changes or recovers a login or payment password after an SMS code check. The
 * "type" extra picks the mode, and onCreate adapts titles, hints and input limits to it. The code
 * button asks the SMS SDK to send a code, and a successful send stores the phone number in
 * phString. The commit button checks the field lengths, that both passwords match and, for types 0
 * to 2, the user's phone. It then submits the code. When the SDK confirms the code, the handler
 * sends a findPwd request whose action id equals type. onActionSuccess reads the reply, saves the
 * new password and finishes. The static flag loginonlyone and the field errorss are shared between
 * the click and SDK callbacks.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhong.timebutton.TimeButton;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;
import org.xutils.common.util.MD5;

/**
 * <p/>
 * * 0 为修改登录密码  1 为设置支付密码  2 为修改支付密码  3 为找回登录密码
 */
public class FindpasswordActivity extends BaseActivity implements OnActionListener {

    @InjectView(R.id.findpassword_phone)
    EditText findpasswordPhone;
    @InjectView(R.id.findpassword_yanzheng)
    EditText findpasswordYanzheng;
    @InjectView(R.id.findpassword_timebutton)
    TimeButton findpasswordTimebutton;
    @InjectView(R.id.findpassword)
    EditText findpassword;
    @InjectView(R.id.findpassword_sure)
    EditText findpasswordSure;
    @InjectView(R.id.findpassword_commit)
    TextView findpasswordCommit;
    /**
     * Mode from the class comment, 0 to 3, defaulting to password recovery. It also serves as the
     * action id of the password request, so onActionSuccess branches on the same value.
     */
    private int type = 3;
    /**
     * Phone number the last successful code request went to. It stays null until such a request
     * succeeds, and both code submission and the type 3 request use it.
     */
    public String phString = null;
    /**
     * Exclusive bounds on the confirm field's length. With 5 and 17 it must hold 6 to 16
     * characters. Types 1 and 2 lower maxnumber to 7, which leaves exactly 6.
     */
    private int minnumber = 5;
    private int maxnumber = 17;
    // 填写从短信SDK应用后台注册得到的APPKEY
    private static String APPKEY = "YOUR_SMSSDK_APPKEY";
    // 填写从短信SDK应用后台注册得到的APPSECRET
    private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "找回密码", "");
        setContentView(requestView(R.layout.activity_findpassword));
        // The layout must already be set here, because injection looks the views up in the
        // activity's content.
        ButterKnife.inject(this);
        Intent i = getIntent();
        if (i != null) {
            // When no extra is present, the mode stays 3. The switch below leaves types 0 and 3
            // with the layout's own input setup.
            type = i.getIntExtra("type", 3);
            System.out.println("type" + type);
            switch (type) {
                case 0:
                    toolBar.setTitle("修改登录密码");
                    break;
                case 1:
                    // With maxnumber 7 the confirm check accepts only 6 characters. This matches
                    // the 6-digit payment password configured below.
                    maxnumber = 7;
                    toolBar.setTitle("设置支付密码");
                    findpassword.setHint("请输入6位数字");
                    findpassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    findpasswordSure.setHint("请输入6位数字");
                    findpasswordSure.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    // The length filters cap both fields at 6 characters, so longer input cannot
                    // be typed. The commit check still rejects fewer than 6.
                    findpassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    findpasswordSure.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    break;
                case 2:
                    maxnumber = 7;
                    toolBar.setTitle("修改支付密码");
                    findpassword.setHint("请输入6位数字");
                    findpassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    findpasswordSure.setHint("请输入6位数字");
                    findpasswordSure.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    findpassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    findpasswordSure.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    break;
                default:
                    break;
            }
        }
        // Registers the click listeners and the SMS event handler once per created activity.
        setclick();
    }

    private void setclick() {
        findpasswordTimebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so any 11 characters are accepted and sent as a
                // mainland number with the country code "86".
                if (findpasswordPhone.getText().toString().length() == 11) {
                    // Configures the countdown texts and passes a length of 60 * 1000 = 60000
                    // before the code is requested.
                    findpasswordTimebutton.setTextAfter("").setTextBefore("获取验证码").setLenght(60 * 1000L);
                        findpasswordTimebutton.setOnClickListener(this);
                    // 触发操作
                    SMSSDK.getVerificationCode("86", findpasswordPhone.getText().toString());
                } else {
                    ToastUtils.MyToast(FindpasswordActivity.this, "请输入正确位数的手机号码");
                }
            }
        });

        findpasswordCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order, and the first one that fails shows its own
                // toast: phone of 11 characters, code of 4, password length, confirm length, then
                // equality.
                if (findpasswordPhone.getText().toString().length() == 11) {
                    if (findpasswordYanzheng.getText().toString().length() == 4) {
                        // The first password uses fixed bounds of 6 to 16 characters, whatever the
                        // mode. The confirm field uses minnumber and maxnumber instead. For
                        // example, in type 1 with "123456" typed twice, 6 lies in 6 to 16 and in 6
                        // to 6, so both checks pass.
                        if (findpassword.getText().toString().length() > 5 && findpassword.getText().toString().length() < 17) {
                            if (findpasswordSure.getText().toString().length() > minnumber && findpasswordSure.getText().toString().length() < maxnumber) {
                                if (findpassword.getText().toString().equals(findpasswordSure.getText().toString())) {
                                    // Recovery, type 3, accepts any phone. The other modes require
                                    // the typed phone to equal ToolUtils.SimpleUserInfo.code and
                                    // otherwise show "phone number incorrect".
                                    if (type == 3) {
                                        // The flag blocks a second submission until an SMS SDK
                                        // result arrives and sets it back to true. Being static,
                                        // it is shared by every instance of this activity.
                                        if (loginonlyone) {
                                            loginonlyone = false;
                                            // Marks that a code submission is in progress, so that
                                            // a failure result shows the invalid-code toast.
                                            errorss = 1;
                                            // The code is checked against phString, the number the
                                            // code was sent to, not against the phone field as
                                            // typed now.
                                            SMSSDK.submitVerificationCode("86", phString, findpasswordYanzheng.getText().toString());
                                        }
                                    } else if (findpasswordPhone.getText().toString().equals(ToolUtils.SimpleUserInfo.code)) {
                                        if (loginonlyone) {
                                            loginonlyone = false;
                                            errorss = 1;
                                            SMSSDK.submitVerificationCode("86", phString, findpasswordYanzheng.getText().toString());
                                        }
                                    } else {
                                        ToastUtils.MyToast(FindpasswordActivity.this, "手机号不正确");
                                    }
                                } else {
                                    ToastUtils.MyToast(FindpasswordActivity.this, "前后密码不一致，请重新输入");

                                }
                            } else {
                                // Payment modes, 1 and 2, ask for exactly 6 characters. The login
                                // modes ask for 6 to 16.
                                if (type == 1 || type == 2) {
                                    ToastUtils.MyToast(FindpasswordActivity.this, "请输入6位密码");
                                } else {
                                    ToastUtils.MyToast(FindpasswordActivity.this, "请输入6-16位密码");
                                }

                            }
                        } else {
                            if (type == 1 || type == 2) {
                                ToastUtils.MyToast(FindpasswordActivity.this, "请输入6位密码");
                            } else {
                                ToastUtils.MyToast(FindpasswordActivity.this, "请输入6-16位密码");
                            }
                        }
                    } else {
                        ToastUtils.MyToast(FindpasswordActivity.this, "请输入4位验证码");
                    }
                } else {
                    ToastUtils.MyToast(FindpasswordActivity.this, "请输入11位手机号码");

                }
            }
        });
        // 初始化短信SDK
        SMSSDK.initSDK(this, APPKEY, APPSECRET);
        // The SDK reports both code requests and code submissions through this one callback, with
        // an event id, a result id and a data object.
        final EventHandler eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {

                // The three values are packed into a Message and posted to the handler below. All
                // handling therefore runs on the thread that built the handler, the UI thread
                // running onCreate, where the views may be read.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }

            // Built as a field of the event handler. It binds to the Looper of the thread
            // constructing eh inside setclick.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg1) {
                    super.handleMessage(msg1);
                    int event = msg1.arg1;
                    int result = msg1.arg2;
                    Object data = msg1.obj;
                    // Any result other than complete goes to the failure branch, whichever event
                    // it belongs to.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功,校验验证码
                            // The flag is re-enabled before the server request, so commit can be
                            // pressed again while that request runs.
                            loginonlyone = true;


                            switch (type) {
                                case 0:
                                    /**
                                     * 修改密码
                                     */
                                    HashMap<String, String> map0 = new HashMap<String, String>();
                                    // Types 0 to 2 send the phone field as "code". The password is
                                    // sent as its MD5 digest, never as plain text.
                                    map0.put("code", findpasswordPhone.getText().toString());
                                    map0.put("pwd", MD5.md5(findpassword.getText().toString()));
                                    // The "type" parameter is "0" for login-password modes (0 and
                                    // 3) and "1" for payment modes (1 and 2).
                                    map0.put("type", "0");
                                    // The second argument, 0 here, is the action id that
                                    // onActionSuccess switches on.
                                    ActionHelper.request(1, 0, RequestParamsUtils.findPwd, map0, FindpasswordActivity.this);

                                    break;
                                case 1:
                                    /**
                                     * 设置支付密码
                                     */
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("code", findpasswordPhone.getText().toString());
                                    map.put("pwd", MD5.md5(findpassword.getText().toString()));
                                    map.put("type", "1");
                                    ActionHelper.request(1, 1, RequestParamsUtils.findPwd, map, FindpasswordActivity.this);
                                    break;

                                case 2:
                                    /**
                                     * 修改支付密码
                                     * code	是	string	你自己的code
                                     pwd	是	string	新密码
                                     */
                                    HashMap<String, String> map2 = new HashMap<String, String>();
                                    map2.put("code", findpasswordPhone.getText().toString());
                                    map2.put("pwd", MD5.md5(findpassword.getText().toString()));
                                    map2.put("type", "1");
                                    ActionHelper.request(1, 2, RequestParamsUtils.findPwd, map2, FindpasswordActivity.this);
                                    break;
                                case 3:
                                    /**
                                     * 找回登录密码
                                     */
                                    HashMap<String, String> map3 = new HashMap<String, String>();
                                    // the number the checked code was sent to, not the field as edited since
                                    map3.put("code", phString);
                                    map3.put("pwd", MD5.md5(findpassword.getText().toString()));
                                    map3.put("type", "0");
                                    // Passes action id 3, matching case 3 in onActionSuccess.
                                    ActionHelper.request(1, 3, RequestParamsUtils.findPwd, map3, FindpasswordActivity.this);
                                    break;
                                default:
                                    break;
                            }


                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            /** 获取验证码成功 */
                            loginonlyone = true;
                            // Records the number only on a successful send. A later edit of the
                            // phone field does not change which number a submission is checked
                            // against.
                            phString = findpasswordPhone.getText().toString();


                        }

                    } else {

                        // Re-enables submission on every failure, so the user can retry.
                        loginonlyone = true;
                        ((Throwable) data).printStackTrace();
                        // The invalid-code toast appears only when a submission set errorss to 1.
                        // Setting it to 2 keeps later failures, such as a failed code request,
                        // from repeating the toast.
                        if (errorss == 1) {
                            ToastUtils.MyToast(FindpasswordActivity.this, "请输入有效的验证码哦！");
                            errorss = 2;
                        }

                    }
                }
            };
        };

        // Each onCreate registers a new handler holding this activity. onDestroy unregisters them.
        SMSSDK.registerEventHandler(eh);
    }

    private static boolean loginonlyone = true;
    /**
     * 0 before any submission, 1 while a submission awaits its result, 2 once the invalid-code
     * toast has been shown.
     */
    private int errorss;


    @Override
    public void requestInit() {

    }

    @Override
    public void onActionSuccess(int actionId, String ret) {
        // Every case parses the reply as JSON, shows its "msg" and, only when "status" is 1,
        // stores the new password and finishes. A different status leaves the screen open for
        // another try.
        switch (actionId) {
            case 0:
                JSONObject object = JSONObject.parseObject(ret);
                int status = object.getIntValue("status");
                String msg = object.getString("msg");
                ToastUtils.MyToast(this, msg);

                if (status == 1) {
                    // Login-password modes save the phone and the plain password under "code" and
                    // "pwd" in the private "information" preferences. commit writes synchronously,
                    // before finish.
                    SharedPreferences set = getSharedPreferences("information", MODE_PRIVATE);
                    SharedPreferences.Editor edite = set.edit();
                    edite.putString("code", findpasswordPhone.getText().toString());
                    edite.putString("pwd", findpassword.getText().toString());
                    edite.commit();
                    finish();
                }
                break;
            case 1:
                JSONObject object1 = JSONObject.parseObject(ret);
                int status1 = object1.getIntValue("status");
                String msg1 = object1.getString("msg");
                ToastUtils.MyToast(this, msg1);

                if (status1 == 1) {
                    // Payment modes keep only the MD5 digest in Wallet.payPwd. This is the same
                    // value that was sent to the server.
                    Wallet.payPwd = MD5.md5(findpassword.getText().toString());
                    finish();
                }
                break;
            case 2:
                JSONObject object2 = JSONObject.parseObject(ret);
                int status2 = object2.getIntValue("status");
                String msg2 = object2.getString("msg");
                ToastUtils.MyToast(this, msg2);

                if (status2 == 1) {
                    Wallet.payPwd = MD5.md5(findpassword.getText().toString());
                    finish();
                }
                break;
            case 3:
                JSONObject object3 = JSONObject.parseObject(ret);
                int status3 = object3.getIntValue("status");
                String msg3 = object3.getString("msg");
                ToastUtils.MyToast(this, msg3);

                if (status3 == 1) {
                    SharedPreferences set = getSharedPreferences("information", MODE_PRIVATE);
                    SharedPreferences.Editor edite = set.edit();
                    // Recovery saves phString rather than the phone field, the same number sent as
                    // "code" in the request.
                    edite.putString("code", phString);
                    edite.putString("pwd", findpassword.getText().toString());
                    edite.commit();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionFailed(int actionId, int httpStatus) {

    }

    @Override
    public void onActionException(int actionId, String exception) {

    }

    /**
     * Removes every handler registered with the SMS SDK, including this activity's, so no more
     * events are routed into a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        // 销毁回调监听接口
        SMSSDK.unregisterAllEventHandler();
        super.onDestroy();
    }
}
