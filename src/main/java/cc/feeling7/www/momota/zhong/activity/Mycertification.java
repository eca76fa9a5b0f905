/*
 * Shows the signed-in user's certification status, one row per kind, and opens the matching screen
 * when a row is tapped. onCreate builds the toolbar and content, binds the views, creates the
 * progress dialog, then calls action() and setClick(). action() posts the user id and, on a status
 * of 1, pairs the response's type and state arrays into a map. From that map it sets the label and
 * enabled flag of four rows and fills professionStates, which the professional row hands on. The
 * static refresh flag makes onResume reload once.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.activitys.MediaAuthActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class Mycertification extends BaseActivity {
	/**
	 * Shown at the start of every request and dismissed in all three callbacks, so it must be
	 * created before action() runs.
	 */
	Dialog dia1;
	@InjectView(R.id.mycertification_shengfeng)
	LinearLayout mycertificationShengfeng;
	@InjectView(R.id.mycertification_shiping)
	LinearLayout mycertificationShiping;
	@InjectView(R.id.mycertification_zhiye)
	LinearLayout mycertificationZhiye;
	@InjectView(R.id.mycertification_yuying)
	LinearLayout mycertificationYuying;
	@InjectView(R.id.mycertification_xueli)
	LinearLayout mycertificationXueli;
	@InjectView(R.id.mycertification_id_state)
	TextView mycertificationIdState;
	@InjectView(R.id.mycertification_ship_state)
	TextView mycertificationShipState;
	@InjectView(R.id.mycertification_yuy_state)
	TextView mycertificationYuyState;
	@InjectView(R.id.mycertification_xuel_state)
	TextView mycertificationXuelState;
	// states of certification types 5..9, passed on to the professional certification screen
	ArrayList<String> professionStates=new ArrayList<>();
	/**
	 * Static, so any code can set it; onResume clears it and reloads once per set.
	 */
	public static boolean refresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "我的认证", "");
		setContentView(requestView(R.layout.activity_mycertification));
		// Must follow setContentView because the views are looked up in the inflated content;
		// setClick() then relies on these fields.
		ButterKnife.inject(this);
		dia1 = ZhangDialog.showProgressDialog(this);
		action();
		setClick();
	}

	@Override
	protected void onResume() {
		if (refresh){
			// A fresh list is needed because action() only appends; reusing the old one would grow
			// it from five entries to ten.
			professionStates = new ArrayList<>();
			refresh = false;
			action();
		}
		super.onResume();
	}

	private void action() {
		dia1.show();
		HashMap<String, String> ma = new HashMap<>();
		ma.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
		ActionHelper.request(1, 0, RequestParamsUtils.mycertif, ma, new OnActionListener() {

			@Override
			public void onActionSuccess(int requestCode, String response) {
				dia1.dismiss();
				JSONObject ob = JSONObject.parseObject(response);
				// Any other status changes nothing on screen, and the dialog is already gone.
				if (ob.getIntValue("status") == 1) {
					JSONArray state = JSON.parseArray(ob.getJSONObject("result").getJSONArray("state")
							.toJSONString());
					JSONArray type = JSON.parseArray(ob.getJSONObject("result").getJSONArray("type")
							.toJSONString());
					// certification type -> state
					HashMap<Integer,Integer>ma=new HashMap<Integer,Integer>();
					// Pairs entries by index: type [0,4] with state [1,2] gives {0=1, 4=2}; a
					// repeated type keeps the later state.
					for (int i = 0; i < state.size(); i++) {
						ma.put(type.getIntValue(i),state.getIntValue(i));
					}
				 // State 0 or 1 disables the row so it can't be reopened; 2 only changes the text;
				 // any other value leaves the label untouched. Only this row is re-enabled when
				 // its type is absent.
				 if(ma.get(0)!=null){
					   if(ma.get(0).toString().equals("0")){
						   mycertificationIdState.setText("认证中");
						   mycertificationShengfeng.setEnabled(false);
					   }else if(ma.get(0).toString().equals("1")){
						   mycertificationIdState.setText("已通过");
						   mycertificationShengfeng.setEnabled(false);
					   }else if(ma.get(0).toString().equals("2")){
						   mycertificationIdState.setText("未通过");
				    }
				 }else{
					 mycertificationIdState.setText("未认证");
					 mycertificationShengfeng.setEnabled(true);
				 }
					
					if(ma.get(1)!=null){
						// The Integer from the map is unboxed, so this compares numbers, not
						// references.
						if(ma.get(1)==Integer.parseInt("0")){
							mycertificationShipState.setText("认证中");
							mycertificationShiping.setEnabled(false);
						}else if(ma.get(1)==Integer.parseInt("1")){
							mycertificationShipState.setText("已通过");
							mycertificationShiping.setEnabled(false);
						}else if(ma.get(1)==Integer.parseInt("2")){
							mycertificationShipState.setText("未通过");
						}
					}else{
						mycertificationShipState.setText("未认证");
					}
					
					// Type 2 is never read, so it has no effect on this screen.
					if(ma.get(3)!=null){
						if(ma.get(3)==Integer.parseInt("0")){
							mycertificationYuying.setEnabled(false);
							mycertificationYuyState.setText("认证中");
							
						}else if(ma.get(3)==Integer.parseInt("1")){
							mycertificationYuying.setEnabled(false);
							mycertificationYuyState.setText("已通过");
						}else if(ma.get(3)==Integer.parseInt("2")){
							mycertificationYuyState.setText("未通过");
						}
					}else{
						mycertificationYuyState.setText("未认证");
					}
					
					if(ma.get(4)!=null){
						if(ma.get(4)==Integer.parseInt("0")){
							mycertificationXuelState.setText("认证中");
							mycertificationXueli.setEnabled(false);
						}else if(ma.get(4)==Integer.parseInt("1")){
							mycertificationXuelState.setText("已通过");
							mycertificationXueli.setEnabled(false);
						}else if(ma.get(4)==Integer.parseInt("2")){
							mycertificationXuelState.setText("未通过");
						}
					}else{
						mycertificationXuelState.setText("未认证");
					}
					  

					// Types 5 to 9 each add one code in that order, with "-1" when the type is
					// absent. For example, only type 6 with state 1 gives
					// ["-1","1","-1","-1","-1"]. A state outside 0 to 2 adds no entry, so the list
					// is then shorter than five.
					if (ma.get(5)!=null) {
						if (ma.get(5) == Integer.parseInt("0")) {
							professionStates.add("0");
						}else if (ma.get(5) == Integer.parseInt("1")) {
							professionStates.add("1");
						}else if (ma.get(5) == Integer.parseInt("2")) {
							professionStates.add("2");
						}
					} else {
						professionStates.add("-1");
					}
					if (ma.get(6)!=null) {
						if (ma.get(6) == Integer.parseInt("0")) {
							professionStates.add("0");
						}else if (ma.get(6) == Integer.parseInt("1")) {
							professionStates.add("1");
						}else if (ma.get(6) == Integer.parseInt("2")) {
							professionStates.add("2");
						}
					} else {
						professionStates.add("-1");
					}
					if (ma.get(7)!=null) {
						if (ma.get(7) == Integer.parseInt("0")) {
							professionStates.add("0");
						}else if (ma.get(7) == Integer.parseInt("1")) {
							professionStates.add("1");
						}else if (ma.get(7) == Integer.parseInt("2")) {
							professionStates.add("2");
						}
					} else {
						professionStates.add("-1");
					}
					if (ma.get(8)!=null) {
						if (ma.get(8) == Integer.parseInt("0")) {
							professionStates.add("0");
						}else if (ma.get(8) == Integer.parseInt("1")) {
							professionStates.add("1");
						}else if (ma.get(8) == Integer.parseInt("2")) {
							professionStates.add("2");
						}
					} else {
						professionStates.add("-1");
					}
					if (ma.get(9)!=null) {
						if (ma.get(9) == Integer.parseInt("0")) {
							professionStates.add("0");
						}else if (ma.get(9) == Integer.parseInt("1")) {
							professionStates.add("1");
						}else if (ma.get(9) == Integer.parseInt("2")) {
							professionStates.add("2");
						}
					} else {
						professionStates.add("-1");
					}
				}

			}

			// Failure only hides the dialog; labels keep their previous text.
			@Override
			public void onActionFailed(int requestCode, int errorCode) {
				dia1.dismiss();

			}

			@Override
			public void onActionException(int requestCode, String message) {
				dia1.dismiss();

			}
		});
	}

	/**
	 * setEnabled(false) in action() stops clicks on rows that are under review or already passed,
	 * so their screens don't open.
	 */
	private void setClick() {
		/**
		 * 身份认证点击
		 */
		mycertificationShengfeng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Mycertification.this,
						IdAuthentication.class));
			}
		});
		/**
		 * 视频认证点击
		 */
		mycertificationShiping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(Mycertification.this, MediaAuthActivity.class);
				 // Video and voice share one screen and are told apart by the "type" extra: 2
				 // here, 1 for voice.
				 intent.putExtra("type", 2);
				 startActivity(intent);
			}
		});
		/**
		 * 职业认证点击
		 */
		mycertificationZhiye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Mycertification.this,
						ProfessionalCertification.class);
				// Sends the list as it is at tap time, which is empty if no load has succeeded
				// yet.
				intent.putStringArrayListExtra("left", professionStates);
				startActivity(intent);
			}
		});
		/**
		 * 语音认证点击
		 */
		mycertificationYuying.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Mycertification.this, MediaAuthActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		/**
		 * 学历认证点击
		 */
		mycertificationXueli.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Mycertification.this,
						EducationCertification.class));
			}
		});

	}

	/**
	 * Left empty; this screen loads its data through action() instead.
	 */
	@Override
	public void requestInit() {

	}

}
