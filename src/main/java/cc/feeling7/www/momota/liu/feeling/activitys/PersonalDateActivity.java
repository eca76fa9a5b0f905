/*
 * Lists the user's dates fetched from the server, with pull-to-refresh, a swipe-out delete button
 * on each row, a tap that opens the date's details and a toolbar button that opens the settings
 * screen. Request code 1 loads the whole list; initData, onRefresh and the broadcast receiver all
 * send it. Request code 100 deletes the order at currentPosition. onActionSuccess handles both
 * codes. When no dates are left it switches to a placeholder through changeSimpleLayout(0), with
 * the occupying image and text.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.Manifest;
import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.bean.PersonalDate;
import cc.feeling7.www.momota.liu.feeling.enums.VIPColors;
import cc.feeling7.www.momota.liu.feeling.tools.ColorUtils;
import cc.feeling7.www.momota.liu.feeling.tools.DisplayUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.activitys.DatingSettingActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhong.activity.Datedetails;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class PersonalDateActivity extends BaseActivity implements OnActionListener ,SwipeRefreshLayout.OnRefreshListener {

	@InjectView(R.id.personalDateListView)
	SwipeMenuListView personalDateListView;
	@InjectView(R.id.refresh)
	SwipeRefreshLayout mLayout;
	/**
	 * Progress dialog shown by initData and dismissed at the start of every callback.
	 */
	private ProgressDialog dia1;
	CommonAdapter<PersonalDate.ResultEntity> adapter;
	public static final String TAG = "PersonalDateActivity";
	MyReceiver receiver;
	/**
	 * -1 means no delete is waiting; otherwise the row whose delete button was tapped, removed
	 * when the code-100 response succeeds.
	 */
	int currentPosition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toolBar = new MyToolBar(this,R.drawable.liu_leftarrow,"我的约会","设置");
		setContentView(requestView(R.layout.activity_personal_date));
		// Created before init because initData, called from init, shows it at once.
		dia1 = ZhangDialog.showProgressDialog(this);
		ButterKnife.inject(this);
		init();
		register();
	}
	private void register(){
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("PersonalDateActivity");
		// Priority affects only ordered broadcasts; normal broadcasts reach the receiver
		// regardless.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		// Only senders holding the app's APP_BROADCAST permission can deliver to this receiver; it
		// stays registered until onDestroy.
		registerReceiver(receiver, filter, Manifest.permission.APP_BROADCAST, null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	private void init() {
		initData();
		mLayout.setColorSchemeResources(ColorUtils.getRefreshColors());
		mLayout.setOnRefreshListener(this);
		adapter = new CommonAdapter<PersonalDate.ResultEntity>(this, null, R.layout.personal_date_item) {
			@Override
			public void convert(ViewHolder helper, PersonalDate.ResultEntity item) {
				((TextView)helper.getView(R.id.personalDateName)).setTextColor(VIPColors.getValus(item.getVipLevel()));
				int drawableId = VIPColors.getDrawableId(item.getType(),item.getVipLevel());
				// -1 means there is no badge for this type and VIP level, so the badge view is
				// cleared (a reused row may still show another user's badge).
				if (drawableId != -1)
					helper.setImageResource(R.id.personalDatevip, drawableId);
				else
					helper.setImageResource(R.id.personalDatevip, 0);
				helper.setImageByUrl(R.id.personalDateImage, item.getHeadImg());
				helper.setText(R.id.personalDateName, item.getNickName());
				helper.setText(R.id.personalDateAge, item.getAge()+"");
				// Sex 1 gets the female icon and 0 the male icon; any other value sets no icon.
				if (item.getSex()==1)
					helper.setImageResource(R.id.personalDateSex, R.drawable.zhang_nv);
				else if(item.getSex()==0)
					helper.setImageResource(R.id.personalDateSex, R.drawable.zhang_nan);
				helper.setText(R.id.personalDateContent, "约会意向：" + item.getAppoinContent());
				helper.setText(R.id.personalDateTime, item.getAppoinBeginTime());
				// The last row shows the second line and hides the first, and every other row
				// shows the opposite: with 3 items only position 2 shows personalDateLine2.
				if (helper.getPosition() == adapter.getCount() - 1) {
					helper.getView(R.id.personalDateLine2).setVisibility(View.VISIBLE);
					helper.getView(R.id.personalDateLine1).setVisibility(View.GONE);
				}else{
					helper.getView(R.id.personalDateLine2).setVisibility(View.GONE);
					helper.getView(R.id.personalDateLine1).setVisibility(View.VISIBLE);
				}
			}
		};
		personalDateListView.setAdapter(adapter);
		// Each row's swipe menu has just one item, so index 0 in onMenuItemClick is the delete
		// button.
		SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu swipeMenu) {
				SwipeMenuItem menuItem = new SwipeMenuItem(PersonalDateActivity.this);
				menuItem.setBackground(new ColorDrawable(Color.rgb(251, 73, 73)));
				menuItem.setIcon(R.drawable.liu_shopcar_delitem);
				menuItem.setWidth(DisplayUtils.dip2px(PersonalDateActivity.this, 85));
				swipeMenu.addMenuItem(menuItem);
			}
		};
		personalDateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(PersonalDateActivity.this, Datedetails.class);
				// Uses position as an index into the adapter's data list to pass that date's
				// orderId.
				intent.putExtra("orderId", adapter.getmDatas().get(position).getOrderId());
				startActivity(intent);
			}
		});
		personalDateListView.setMenuCreator(swipeMenuCreator);
		personalDateListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
				switch (index) {
					case 0:
						// Saved so the code-100 success branch knows which row to remove.
						currentPosition = position;
						HashMap<String, String> pama = new HashMap<>();
						pama.put("orderId", adapter.getmDatas().get(position).getOrderId() + "");
						// The state sent depends on the current user's type: 7 for type 0, and 6
						// for any other type.
						if (ToolUtils.SimpleUserInfo.type == 0)
							pama.put("state", 7+"");
						else
							pama.put("state", 6+"");
						// Request code 100 sends the response to the delete branch of
						// onActionSuccess.
						ActionHelper.request(1, 100, RequestParamsUtils.delOrderById, pama, PersonalDateActivity.this);
						break;
				}
			}
		});
		toolBar.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalDateActivity.this,DatingSettingActivity.class);
				startActivity(intent);
			}
		});
	}
	private void initData() {
		// Only loads started here show the dialog; pull-to-refresh sends the same request without
		// it.
		dia1.show();
		HashMap<String, String> pama = new HashMap<String, String>();
		pama.put("userId",""+ToolUtils.SimpleUserInfo.UserId);
		pama.put("userType",ToolUtils.SimpleUserInfo.type+"");
		ActionHelper.request(1, 1, RequestParamsUtils.findByUserId, pama, this);
		Log.d("Debug","邀约详情刷新");
	}
	@Override
	public void requestInit() {

	}

	@Override
	public void onActionSuccess(int requestCode, String response) {
		// Dismissed before parsing, whatever the request code.
		if (dia1 != null && dia1.isShowing())
			dia1.dismiss();
		JSONObject jsonObject = JSONObject.parseObject(response);
		int status = jsonObject.getIntValue("status");
		String msg = jsonObject.getString("msg");
		switch (requestCode) {
			case 1:
				// The list response is read through the PersonalDate model, not the raw status and
				// msg parsed above.
				PersonalDate personalDate = ToolUtils.string2Model(PersonalDate.class,response);
				if (personalDate.getStatus() == 1) {
					closeRefresh(mLayout, 2000L);
					List<PersonalDate.ResultEntity> result = personalDate.getResult();
					// A non-empty list shows the normal layout; a null or empty one shows the
					// empty-dates placeholder.
					if (result != null && result.size() > 0)
						changeSimpleLayout(1);
					else {
						occupying.img.setImageResource(R.drawable.yuehui_zwt);
						occupying.text.setText("你还没有约会，赶紧去约会吧");
						changeSimpleLayout(0);
					}
					// Called even for a null or empty result, so rows from an earlier load are
					// replaced.
					adapter.setmDatas(result);
				}else{
					closeRefresh(mLayout,1L);
					occupying.img.setImageResource(R.drawable.yuehui_zwt);
					occupying.text.setText("你还没有约会，赶紧去约会吧");
					changeSimpleLayout(0);
					ToastUtils.MyToast(this,personalDate.getMsg());
				}
				break;
			case 100:
				if (status == 1) {
					// The reset to -1 lets each recorded delete remove only one row, even if
					// another code-100 response arrives.
					if (currentPosition != -1) {
						adapter.removeData(currentPosition);
						currentPosition = -1;
						// Removing the last row switches back to the placeholder.
						if (adapter.getCount() <= 0){
							occupying.img.setImageResource(R.drawable.yuehui_zwt);
							occupying.text.setText("你还没有约会，赶紧去约会吧");
							changeSimpleLayout(0);
						}
						else
							changeSimpleLayout(1);
					}
					ToastUtils.MyToast(this,msg);
				}else{
					ToastUtils.MyToast(this,msg);
				}
				break;
		}
	}

	@Override
	public void onActionFailed(int requestCode, int errorCode) {
		if (dia1 != null && dia1.isShowing())
			dia1.dismiss();
		// Stops the refresh spinner at once; the exception path instead passes 10000L to
		// closeRefresh.
		mLayout.setRefreshing(false);
	}

	@Override
	public void onActionException(int requestCode, String message) {
		if (dia1 != null && dia1.isShowing())
			dia1.dismiss();
		closeRefresh(mLayout, 10000L);

	}

	@Override
	public void onRefresh() {
		HashMap<String, String> pama = new HashMap<String, String>();
		pama.put("userId",""+ToolUtils.SimpleUserInfo.UserId);
		pama.put("userType",ToolUtils.SimpleUserInfo.type+"");
		ActionHelper.request(1, 1, RequestParamsUtils.findByUserId, pama, this);
	}
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the list, with the progress dialog, when a broadcast with this action
			// arrives.
			if (intent != null && intent.getAction().equals("PersonalDateActivity")){
				initData();
			}
		}
	}
}
