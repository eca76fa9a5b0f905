/*
 * Runs the sign-up screen: it reads the phone number, an SMS code, the password twice, an invite
 * code, sex, a type and agreement to the user terms. It also runs the SMS flow through SMSSDK.
 * Asking for a code records the phone in phString once SMSSDK reports the code was sent. Commit
 * validates every field and then submits the code. SMSSDK results come back through afterEvent and
 * a main-thread Handler. A verified code triggers the server registration, and a success status
 * creates the chat account, saves the credentials and opens LoginActivity. loginonlyone and
 * errorss link the submit step to its callback.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.activitys.WebActivity;
import cc.feeling7.www.momota.zhong.timebutton.TimeButton;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;

import org.belvevex.sdk.base.ActionBase;
import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;
import org.xutils.common.util.MD5;

public class RegisterActivity extends BaseActivity {
    /**
     * Passed with APPSECRET to SMSSDK.initSDK in setclick, before the event handler is registered.
     */
    private static String APPKEY = "YOUR_SMSSDK_APPKEY";
    private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";
    /**
     * Blocks a second code submission while one is pending. Commit clears it, and every SMSSDK
     * callback sets it back to true. Because it is static, the flag is shared by every
     * RegisterActivity instance.
     */
    private static boolean loginonlyone = true;
    AlertDialog.Builder builder;
    /**
     * 0 at start, 1 after a submit, and 2 after the failure toast has been shown. The failure path
     * shows its toast only at 1, so failures before any submit stay silent, and so do repeats
     * after the first one.
     */
    private int errorss;
    @InjectView(R.id.register_phone)
    EditText registerPhone;
    @InjectView(R.id.register_yanzheng)
    EditText registerYanzheng;
    @InjectView(R.id.register_timebutton)
    TimeButton registerTimebutton;
    @InjectView(R.id.register_password)
    EditText registerPassword;
    @InjectView(R.id.register_password_sure)
    EditText registerPasswordSure;
    @InjectView(R.id.register_yangqingma)
    EditText registerYangqingma;
    @InjectView(R.id.register_sex)
    TextView registerSex;
    @InjectView(R.id.register_commit)
    TextView registerCommit;
    @InjectView(R.id.register_yanzhi)
    TextView registerYanzhi;
    @InjectView(R.id.onandoff)
    LinearLayout onandoff;
    @InjectView(R.id.starttoweb)
    TextView starttoweb;
    @InjectView(R.id.onandoffimg)
    ImageView onandoffimg;
    @InjectView(R.id.yanzhitop)
    LinearLayout yanzhitop;
    @InjectView(R.id.yanzhilin)
    LinearLayout yanzhilin;
    /**
     * Stays null until SMSSDK confirms it sent a code. Commit requires the current phone text to
     * equal this value.
     */
    public String phString = null;
    /**
     * -1 means no sex chosen yet. The dialog sets 0 or 1, the index into sexItems, and the value
     * is sent as "sex".
     */
    int sex = -1;
    String[] sexItems = new String[]{"男", "女"};
    String[] yanzhiItems = new String[]{"高颜值", "高净值"};
    /**
     * -1 means no type chosen. A value from the intent or from the dialog, 0 or 1, is sent to the
     * server as "type".
     */
    int yanzhi = -1;
    /**
     * State of the agreement checkbox, which starts out agreed. Commit refuses to submit while it
     * is false.
     */
    Boolean on = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(RegisterActivity.this, R.drawable.liu_leftarrow, "注册", "");
        // setContentView must run before ButterKnife.inject, because inject looks the ids up in
        // the content view.
        setContentView(requestView(R.layout.activity_register));
        ButterKnife.inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A caller can fix the type in advance. The default -1 leaves the choice to the user.
            yanzhi = intent.getIntExtra("yanzhi", -1);
        }
        setclick();
    }

    private void setclick() {
        // When the type came from the intent, the rows for choosing it are hidden, and the value
        // read in onCreate is used as is.
        if ( yanzhi > -1) {
            yanzhitop.setVisibility(View.GONE);
            yanzhilin.setVisibility(View.GONE);
        }
        onandoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and the check image together, so the image always shows what
                // commit will check.
                if (on) {
                    on = false;
                    onandoffimg.setImageResource(R.drawable.gougou_unselected);
                } else {
                    on = true;
                    onandoffimg.setImageResource(R.drawable.gougou_selected);
                }
            }
        });
        starttoweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(RegisterActivity.this, WebActivity.class);
                // The terms page is opened in WebActivity at ActionBase.BASE_URL followed by
                // "web/regAgreement".
                intent2.putExtra("url",  ActionBase.BASE_URL+"web/regAgreement");
                intent2.putExtra("title", "用户协议");
                startActivity(intent2);
            }
        });
        registerYanzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setItems(yanzhiItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item. Index 0 stores 0 and shows
                        // yanzhiItems[0], and index 1 does the same with 1. A dismissed dialog
                        // leaves yanzhi unchanged.
                        switch (which) {
                            case 0:
                                yanzhi = 0;
                                registerYanzhi.setText(yanzhiItems[0]);
                                break;
                            case 1:
                                yanzhi = 1;
                                registerYanzhi.setText(yanzhiItems[1]);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
        registerSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setItems(sexItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                sex = 0;
                                registerSex.setText(sexItems[0]);
                                break;
                            case 1:
                                sex = 1;
                                registerSex.setText(sexItems[1]);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
        registerTimebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only length is checked. Any 11-character text, digits or not, is sent to SMSSDK
                // with country code "86".
                if(registerPhone.getText().toString().length() == 11) {
                    // Sets the button's labels and a length of 60 * 1000L = 60000 before the
                    // request goes out.
                    registerTimebutton.setTextAfter("").setTextBefore("获取验证码").setLenght(60 * 1000L);
                    registerTimebutton.setOnClickListener(this);
                    // The result arrives later through afterEvent as EVENT_GET_VERIFICATION_CODE.
                    // Only then is phString set.
                    SMSSDK.getVerificationCode("86", registerPhone.getText().toString());
                }else{
                    ToastUtils.MyToast(RegisterActivity.this,"请输入正确位数的手机号码");
                }
            }
        });
        registerCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check stops at the first failure with its own toast. The order is: type
                // chosen, phone 11 characters, code present and 4 characters, password and
                // confirmation 6 to 16 characters, both equal, invite code 6 characters, sex
                // chosen, phone verified, terms agreed.
                if (yanzhi < 0) {
                    ToastUtils.MyToast(RegisterActivity.this, "请选择类型");
                    return;
                }
                if (registerPhone.getText().toString().length() == 11) {
                    if (registerYanzheng.getText().toString().length() > 0) {
                        if(  registerYanzheng.getText().toString().length() == 4){
                            // The bounds are exclusive. For example, "abc12" (length 5) fails ">
                            // 5", "abcdef" (6) passes, and 17 characters fail "< 17".
                            if (registerPassword.getText().toString().length() > 5 && registerPassword.getText().toString().length() < 17) {
                                if (registerPasswordSure.getText().toString().length() > 5 && registerPasswordSure.getText().toString().length() < 17) {
                                    if (registerPassword.getText().toString().equals(registerPasswordSure.getText().toString())) {
                                        if (registerYangqingma.getText().toString().length() == 6) {
                                            if (sex > -1) {
                                                // Changing the phone text after asking for a code
                                                // makes this fail until a code is requested for the
                                                // new number.
                                                if (registerPhone.getText().toString().equals(phString)) {
                                                    if (on) {
                                                        // While a submission is pending, further taps do
                                                        // nothing and show no toast.
                                                        if (loginonlyone) {
                                                            loginonlyone = false;
                                                            errorss = 1;
                                                            // The code is submitted for phString. The check
                                                            // above guarantees phString equals the visible phone
                                                            // text.
                                                            SMSSDK.submitVerificationCode("86", phString, registerYanzheng.getText().toString());
                                                        }
                                                    } else {
                                                        ToastUtils.MyToast(RegisterActivity.this, "不同意么么她用户协议无法注册");
                                                    }
                                                } else {
                                                    ToastUtils.MyToast(RegisterActivity.this, "该手机号尚未验证,请验证手机号");
                                                }

                                            } else {
                                                ToastUtils.MyToast(RegisterActivity.this, "请选择性别");
                                            }
                                        } else {
                                            ToastUtils.MyToast(RegisterActivity.this, "请输入6位邀请码");
                                        }
                                    } else {
                                        ToastUtils.MyToast(RegisterActivity.this, "前后密码不一致，请重新输入");
                                    }
                                } else {
                                    ToastUtils.MyToast(RegisterActivity.this, "请确认输入6-16位密码");
                                }

                            } else {
                                ToastUtils.MyToast(RegisterActivity.this, "请输入6-16位密码");
                            }
                        }else {
                            ToastUtils.MyToast(RegisterActivity.this, "验证码位数错误,请重新输入");
                        }
                    } else {
                        ToastUtils.MyToast(RegisterActivity.this, "请输入收到的验证码");
                    }
                } else {
                    ToastUtils.MyToast(RegisterActivity.this, "请输入11位手机号码");
                }

            }
        });
        //绑定
        SMSSDK.initSDK(this, APPKEY, APPSECRET);
        // SMSSDK reports each finished request to afterEvent. afterEvent only repackages the
        // event, result and data into a Message for the handler below, which does all of the work.
        EventHandler eventHandler = new EventHandler() {
            // The no-argument Handler is bound to the Looper of the thread running setclick, which
            // is the main thread from onCreate. So handleMessage can touch the views whatever
            // thread afterEvent ran on.
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // Any other result is treated as a failure, and data is then expected to be a
                    // Throwable.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            // The gate opens again before the server request, so commit could
                            // submit again while that request is still running.
                            loginonlyone = true;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("code", registerPhone.getText().toString());
                            // The server receives the MD5 digest of the password, never the typed
                            // text itself.
                            map.put("pwd", MD5.md5(registerPassword.getText().toString()));
                            // Appending "" turns the int into its decimal text, for example yanzhi
                            // 1 becomes "1".
                            map.put("type", yanzhi + "");
                            map.put("inviteMan", registerYangqingma.getText().toString());
                            map.put("sex", sex + "");
                            // The server's msg is shown as a toast for every parsed response. Only
                            // status 1 continues the flow. Failures and exceptions do nothing.
                            ActionHelper.request(1, 0, RequestParamsUtils.login, map, new OnActionListener() {
                                @Override
                                public void onActionSuccess(int actionId, String response) {
                                    JSONObject o = JSONObject.parseObject(response);
                                    int status = o.getIntValue("status");
                                    String msg = o.getString("msg");
                                    ToastUtils.MyToast(RegisterActivity.this, msg);
                                    if (status == 1) {
                                        //注册成功后，创建环信账号
                                        reg(registerPhone.getText().toString(), MD5.md5(registerPhone.getText().toString()));
                                        // 把用户账号和密码 保存起来
                                        SharedPreferences preferences = getSharedPreferences("information", MODE_PRIVATE);
                                        // The credentials are saved under "code" and "pwd" in the
                                        // "information" preferences. commit() writes them
                                        // synchronously, before LoginActivity starts.
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("code", registerPhone.getText().toString());
                                        editor.putString("pwd", registerPasswordSure.getText().toString());
                                        editor.commit();
                                        // LoginActivity opens right away. This activity closes
                                        // later, from reg's callback on the UI thread.
                                        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                                    }
                                }

                                @Override
                                public void onActionFailed(int code, int reason) {

                                }

                                @Override
                                public void onActionException(int code, String message) {

                                }
                            });
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            // phString is recorded only after SMSSDK reports the code was sent, so
                            // commit's phone check depends on this callback.
                            loginonlyone = true;
                            phString = registerPhone.getText().toString();
                        }

                    } else {
                        // The gate reopens on every failure, whichever request failed, so the user
                        // can retry.
                        loginonlyone = true;
                        ((Throwable) data).printStackTrace();
                        // Checking for 1 ties the toast to a submit that has just failed. Moving
                        // to 2 shows it only once per submit.
                        if (errorss == 1) {

                            ToastUtils.MyToast(RegisterActivity.this, "请输入有效的验证码哦！");
                            errorss = 2;
                        }

                    }
                }
            };

            @Override
            public void afterEvent(int event, int result, Object data) {
                // The values ride in arg1, arg2 and obj, and handleMessage reads them back from
                // the same slots.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        // The handler is registered after initSDK and stays registered until onDestroy removes it.
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * createAccount runs on a new thread because it is a blocking network call. Every outcome then
     * finishes the activity on the UI thread.
     */
    private void reg(final String username, final String pwd) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().createAccount(username, pwd);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The current user name is set only when the account was created. The
                            // catch path finishes without setting it.
                            DemoHelper.getInstance().setCurrentUserName(username);
                            RegisterActivity.this.finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            e.getErrorCode();
                            // registered on the server all the same; the login makes or signs in to the chat account
                            RegisterActivity.this.finish();
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * Left empty. BaseActivity requires this method, and the screen loads nothing at startup.
     */
    @Override
    public void requestInit() {

    }


    @Override
    protected void onDestroy() {
        /**
         * 注销事件监听，在Activity结束时需要注销。
         */
        SMSSDK.unregisterAllEventHandler();
        // Handlers are removed before super.onDestroy, so no SMSSDK result reaches a destroyed
        // activity's views.
        super.onDestroy();
    }
}
