/*
 * Launch screen that shows a full-screen image for two seconds and then routes the user. If the
 * version name stored in the "time" preferences differs from the app's, the new version is saved
 * and the user goes to SplashActivity. Otherwise, a code saved in the "information" preferences
 * decides between LoginActivity and an automatic server login. A successful login stores the
 * returned profile in preferences and in ToolUtils.SimpleUserInfo, sets the push alias, starts
 * chat registration and login, and opens MainActivity. Any failure falls back to LoginActivity.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.zhong.activity.LoginActivity;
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

/**
 * 启动页
 */

public class LauchActivity extends Activity {
	/**
	 * Holds the "time" preferences file, where the last seen version name is kept; assigned in
	 * initEvent.
	 */
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保存activity
		DemoApplication.addActivity(this);
		//全屏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The fullscreen flags and the no-title request above must both be set before
		// setContentView is called.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置背景图片
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.launch_1);
		// The image view is the whole content; FIT_XY stretches the drawable to fill the screen,
		// ignoring its aspect ratio.
		iv.setScaleType(ScaleType.FIT_XY);
		setContentView(iv);
		//延时执行
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread 2000 ms after onCreate, through a Handler bound to this
				// thread's looper.
				initEvent();
			}
		},2000);
	}

	private void initEvent() {
		preferences = getSharedPreferences("time", MODE_PRIVATE);
		// The empty default differs from any non-empty app version name, so a first launch goes to
		// the splash screen.
		String versionName = preferences.getString("versionName","");
		String appVersionName = ToolUtils.version.getVersionName();
		//版本不一致，跳转至splash界面
		if(!versionName.equals(appVersionName)){
			SharedPreferences.Editor edit = preferences.edit();
			// The version is saved before leaving, so the splash appears once per version and
			// later launches take the login branch.
			edit.putString("versionName",appVersionName);
			edit.commit();
			Intent intent = new Intent(this,SplashActivity.class);
			startActivity(intent);
			finish();
		}else {
			//直接登陆
			SharedPreferences sharedPreferences = getSharedPreferences("information", MODE_PRIVATE);
			String code = sharedPreferences.getString("code", "");
			String pwd = sharedPreferences.getString("pwd", "");
			// An empty code means there is no saved login, so the user goes to the login screen;
			// pwd is not checked here.
			if (code.equals("")) {
				Intent intent = new Intent(LauchActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				HashMap<String, String> map = new HashMap<>();
				map.put("code", code);
				// The stored password is sent as its MD5 hash, together with the fixed type value
				// "2".
				map.put("pwd", MD5.md5(pwd));
				map.put("type", "2");
				setactionget(map);
			}
		}
	}
	/*
	* 登陆*/
	private void setactionget(HashMap<String,String>map){
		ActionHelper.request(0, 0,RequestParamsUtils.login, map, new OnActionListener() {
			@Override
			public void onActionSuccess(int id, String result) {
				JSONObject jsonObject = JSONObject.parseObject(result);
				// getIntValue gives 0 when status is missing, so only an explicit status of 1
				// counts as a successful login.
				int status=jsonObject.getIntValue("status");
				String msg=jsonObject.getString("msg");
				if(status==1){

					JSONObject json= jsonObject.getJSONObject("result");
					// The result object is serialized again and parsed into Result, so that its
					// getters supply typed fields.
					Result result1= JSON.parseObject(json.toJSONString(),Result.class);

					SharedPreferences sharedPreferences= getSharedPreferences("information",MODE_PRIVATE);
					//获取编辑器
					SharedPreferences.Editor editor =sharedPreferences.edit();

					editor.putString("code",result1.getCode());
					editor.putString("headImg",result1.getHeadImg());
					editor.putString("nickName",result1.getNickName());
					// Numeric fields are stored as strings by appending "".
					editor.putString("UserId",result1.getUserId()+"");
					editor.putString("type",result1.getType()+"");
					editor.putString("invitationCode",result1.getInvitationCode()+"");
					editor.commit();//提交修改


					// The static SimpleUserInfo fields are the in-memory copy of the profile; vip
					// level and lastTime are kept only here and are not written to preferences.
					ToolUtils.SimpleUserInfo.vip=result1.getVipLevel();
					ToolUtils.SimpleUserInfo.invitationCode=result1.getInvitationCode();
					ToolUtils.SimpleUserInfo.code = result1.getCode();
					ToolUtils.SimpleUserInfo.headImg = result1.getHeadImg();
					ToolUtils.SimpleUserInfo.nickName = result1.getNickName();
					ToolUtils.SimpleUserInfo.UserId = result1.getUserId();
					ToolUtils.SimpleUserInfo.type = result1.getType();
					ToolUtils.SimpleUserInfo.lastTime = result1.getLastTime();


					//登陆成功，绑定别名
					JPushInterface.setAlias(LauchActivity.this, result1.getCode(), new TagAliasCallback() {
						@Override
						public void gotResult(int code, String alias, Set<String> tags) {
							Log.d("Debug:", "别名:" + alias);
						}
					});
					//登陆环信
					String userId=result1.getCode();
					// The chat account name is the user code and its password is the MD5 of that
					// code, so the same pair is derived on every launch.
					reg(userId, MD5.md5(userId));

					// MainActivity opens without waiting for the chat login, which completes on
					// its own thread and callbacks.
					Intent intent=new Intent(LauchActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(LauchActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
			@Override
			public void onActionFailed(int id, int code) {
				// Network failure and exception both show the same toast and return to the login
				// screen; a non-1 status goes there without a toast.
				ToastUtils.MyToast(LauchActivity.this, "登录失败");
				Intent intent = new Intent(LauchActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onActionException(int id, String msg) {
				ToastUtils.MyToast(LauchActivity.this, "登录失败");
				Intent intent = new Intent(LauchActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void reg(final String username,final String userpass){
		// createAccount blocks, so it runs on a new thread. In both the success and the error
		// path, login is then posted to the UI thread, so an account that already exists still
		// gets logged in.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					EMClient.getInstance().createAccount(username, userpass);
					LauchActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DemoHelper.getInstance().setCurrentUserName(username);
							login(username, userpass);
						}
					});
				} catch (final HyphenateException e) {
					LauchActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
								int errorCode=e.getErrorCode();
								login(username, userpass);
						}
					});
				}
			}
		}).start();

	}

	public void login(String currentUsername,String currentPassword) {
		// Each guard returns silently, so offline or with an empty name or password no chat login
		// happens and the caller gets no signal.
		if (!EaseCommonUtils.isNetWorkConnected(this)) {
			return;
		}

		if (TextUtils.isEmpty(currentUsername)) {
			return;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			return;
		}
		// The local chat database is closed and the current user name is reset before logging in
		// as this user.
		DemoDBManager.getInstance().closeDB();
		// reset current user name before login
		DemoHelper.getInstance().setCurrentUserName(currentUsername);

		final long start = System.currentTimeMillis();
		// call login method
		EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

			@Override
			public void onSuccess() {
				// On success, groups and conversations are loaded from local storage, the nickname
				// from DemoApplication.currentUserNick is pushed (a failure is only logged), and
				// the profile is fetched asynchronously.
				Log.d("Debug","登录聊天成功");

				// ** manually load all local groups and conversation
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();

				// update current user's display name
				boolean updatenick = EMClient.getInstance().updateCurrentUserNick(
						DemoApplication.currentUserNick.trim());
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

				// A failure is only logged; the runnable posted to the UI thread does nothing.
				LauchActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are forwarded to JPush to match this activity's lifecycle.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
