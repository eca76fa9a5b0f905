/*
 * Runs the home screen: a banner carousel above a waterfall of user images, with three tabs, a
 * filter screen, a city picker and a search entry. onCreateView binds the views, registers a
 * broadcast receiver and sends the first index request; each reply reaches onActionSuccess, where
 * action 0 fills the carousel once and loads users, and action 1 loads users only. Tab clicks
 * reload by type with filters cleared, while broadcasts carrying filter conditions or a city rerun
 * the search with the current type and city. The static city and type fields outlive the fragment
 * instance, so a recreated view keeps using them in its requests.
 */
package cc.feeling7.www.momota.zhang.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.feeling7.www.momota.Manifest;
import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.activitys.VIPActivity;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.mainUI.BaseFragment;
import cc.feeling7.www.momota.zhang.activitys.LocationActivity;
import cc.feeling7.www.momota.zhang.activitys.SearchActivity;
import cc.feeling7.www.momota.zhang.activitys.SearchResultActivity;
import cc.feeling7.www.momota.zhang.activitys.WebActivity;
import cc.feeling7.www.momota.zhang.beans.ADInfo;
import cc.feeling7.www.momota.zhang.beans.HomeUserBean;
import cc.feeling7.www.momota.zhang.utils.ViewFactory;
import cc.feeling7.www.momota.zhang.utils.ZhangUtils;
import cc.feeling7.www.momota.zhang.views.CycleViewPager;
import cc.feeling7.www.momota.zhang.views.WaterfallScrollView;
import cc.feeling7.www.momota.zhong.model.SearchData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class HomeFragment extends BaseFragment implements View.OnClickListener, OnActionListener {
    public static final String TAG = "HomeFragment";
    private TextView mLocation, mBtn1, mBtn2, mBtn3;
    private RelativeLayout mSaix;
    private WaterfallScrollView mScrollView;
    private LinearLayout mLine1, mLine2, mLine3, mLocationLayout;
    private EditText mSearch;

    /**
     * Static, so a picked city is still sent as region after the fragment is recreated; null or
     * empty means no region is sent.
     */
    public static String city;
    public static volatile boolean isLoading = false;
    /**
     * Tab type sent with tag and search requests: 1, 2 or 3 for the first, second and third tab.
     */
    public static int type = 1;

    /**
     * Built on the first location click by a non-member and reused on later clicks.
     */
    private AlertDialog alertDialogv;

    private CycleViewPager cycleViewPager;
    /**
     * Carousel pages; initialize adds infos.size() + 2 of them.
     */
    private List<ImageView> views = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();
    /**
     * Filter conditions from the last flag 1 broadcast; null means no filter, and every tab change
     * resets it to null.
     */
    private SearchData data;
    private int pageIndex = 1;
    /**
     * Sent by firstRequest and tagRequest; conditionRequest sends a literal "20" instead.
     */
    private int pageSize = 20;


    /**
     * 删除临时的图片、视频和录音文件
     */
    private void deletFile() {
        // Runs only when external storage is reported present; each of the three fixed files in
        // its root is deleted if it exists and skipped otherwise. Called on every onCreateView.
        if (ZhangUtils.hasSDCard()) {
            File file = new File(Environment.getExternalStorageDirectory() + "/videoimg.jpg");
            File file1 = new File(Environment.getExternalStorageDirectory() + "/videoAuth.mp4");
            File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/audio.amr");
            if (file1.exists()) {
                file1.delete();
            }
            if (file.exists()) {
                file.delete();
            }
            if (file2.exists()) {
                file2.delete();
            }
        }
    }

    /*
   * 在筛选条件改变时请求数据
   * */

    private void conditionRequest() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", "20");
        map.put("type", type + "");
        if (city != null && city.length() > 0) {
            map.put("region", city);
        }
        // Each condition is added only when set: sex from 0 up, non-empty text for age, height,
        // weight and cups, non-null Integers for education and job, and marriage only above 0. The
        // text getters must not return null, since length() is called on them. Example: sex 1 with
        // every other field empty sends pageSize, type and sex, plus region if a city is set.
        if (data != null) {
            int sex = data.getSex();
            if (sex > -1) {
                map.put("sex", sex + "");
            }
            String resultyear = data.getResultyear();
            if (resultyear.length() > 0) {
                map.put("age", resultyear + "");
            }
            String resulthigh = data.getResulthigh();
            if (resulthigh.length() > 0) {
                map.put("height", resulthigh + "");
            }
            String resultweigh = data.getResultweigh();
            if (resultweigh.length() > 0) {
                map.put("weight", resultweigh + "");
            }
            String resultzhaobei = data.getResultzhaobei();
            if (resultzhaobei.length() > 0) {
                map.put("cups", resultzhaobei + "");
            }
            Integer resultxueli = data.getResultxueli();
            if (resultxueli != null) {
                map.put("education", resultxueli + "");
            }
            int huny = data.getHuny();
            if (huny > 0) {
                map.put("marriage", huny + "");
            }
            Integer resultnianshouru = data.getResultnianshouru();
            if (resultnianshouru != null) {
                map.put("job", resultnianshouru + "");
            }
        }
        // Passes 1 as the second argument, the number of the onActionSuccess case that reads the
        // result as a bare array.
        ActionHelper.request(1, 1, "/user/findBySearch", map, this);
        // Moves pageIndex to 2 once the first page is asked for; changeLineState sets it back to
        // 1.
        pageIndex = 2;
    }

    /*
    * 每个碎片都有一个接收器可用来处理接收筛选条件
    * */
    homeReciever reciever;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made by reg in onCreateView, so each view lifetime holds
        // exactly one registered receiver.
        getActivity().unregisterReceiver(reciever);
        // A new view has a new carousel, to be filled by the next index reply.
        firstSet = true;
        views.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zhang_fragment_homepage, null);
        // initView must run before reg and initEvent: the receiver writes to mLocation, and
        // initEvent and the reply handling use mLine1 and the scroll view.
        initView(v);
        reg();
        initEvent();
        deletFile();
        return v;
    }

    /*
    * 广播接收器监听的filter
    * */
    private void reg() {
        reciever = new homeReciever();
        IntentFilter filter = new IntentFilter();
        // Priority only matters for ordered broadcasts, where it puts this receiver ahead of
        // lower-priority ones for the same action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // The action string equals TAG; senders must use it for onReceive to run.
        filter.addAction("HomeFragment");
        // Only broadcasters holding the APP_BROADCAST permission are delivered; with a null
        // handler onReceive runs on the main thread, where it may touch views.
        getActivity().registerReceiver(reciever, filter, Manifest.permission.APP_BROADCAST, null);
    }

    /**
     * 组件初始化
     *
     * @param v
     */
    private void initView(View v) {
        mLocationLayout = (LinearLayout) v.findViewById(R.id.ll_location);
        mLocationLayout.setOnClickListener(this);
        mLocation = (TextView) v.findViewById(R.id.tv_location);
        mSaix = (RelativeLayout) v.findViewById(R.id.iv_saixuan);
        mSaix.setOnClickListener(this);
        mScrollView = (WaterfallScrollView) v.findViewById(R.id.sv_home);
        mBtn1 = (TextView) v.findViewById(R.id.tv_button_1);
        mBtn1.setOnClickListener(this);
        mBtn2 = (TextView) v.findViewById(R.id.tv_button_2);
        mBtn2.setOnClickListener(this);
        mBtn3 = (TextView) v.findViewById(R.id.tv_button_3);
        mBtn3.setOnClickListener(this);
        mSearch = (EditText) v.findViewById(R.id.et_search);
        mSearch.setOnClickListener(this);
        mLine1 = (LinearLayout) v.findViewById(R.id.ll_line1);
        mLine2 = (LinearLayout) v.findViewById(R.id.ll_line2);
        mLine3 = (LinearLayout) v.findViewById(R.id.ll_line3);
        cycleViewPager = (CycleViewPager) v.findViewById(R.id.fragment_cycle_viewpager_content);
    }

    /*
   * 数据初始化请求首页全部用户
   * */
    private void initEvent() {
        // Marks the first tab before the index request, which itself sends no type.
        mLine1.setVisibility(View.VISIBLE);
        firstRequest();
    }

    private boolean firstSet = true;// 记录首次给广告位赋值的标志位
    /**
     * 装载/刷新首页广告位
     */

    @SuppressLint("NewApi")
    private void initialize() {
        // Pads the pages with a copy of the last banner in front and of the first at the end:
        // banners A, B, C give pages C, A, B, C, A. Needs at least one banner, which
        // onActionSuccess checks before calling.
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getImgUrl()));

        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getImgUrl()));
        }

        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getImgUrl()));

        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();

    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Clicks open the banner's link in WebActivity only while the pager is in cycle mode,
            // which initialize turns on.
            if (cycleViewPager.isCycle()) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", info.getLink());
                startActivity(intent);
            }
        }
    };
    /*
    * 当切换下面的按钮时页面变成请求动作
    * */
    private void changeLineState(int crruent) {
        // Each case underlines one tab, stores type as the case number plus one, drops the filter
        // conditions, resets paging and sets WaterfallScrollView.isHasData to true, then requests
        // that type without filters; case 1 gives type 2.
        switch (crruent) {
            case 0:
                mLine1.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.INVISIBLE);
                mLine3.setVisibility(View.INVISIBLE);
                type = 1;
                pageIndex = 1;
                WaterfallScrollView.isHasData = true;
                data = null;
                tagRequest();
                break;
            case 1:
                mLine1.setVisibility(View.INVISIBLE);
                mLine2.setVisibility(View.VISIBLE);
                mLine3.setVisibility(View.INVISIBLE);
                type = 2;
                WaterfallScrollView.isHasData = true;
                data = null;
                pageIndex = 1;
                tagRequest();
                break;
            case 2:
                mLine1.setVisibility(View.INVISIBLE);
                mLine2.setVisibility(View.INVISIBLE);
                mLine3.setVisibility(View.VISIBLE);
                WaterfallScrollView.isHasData = true;
                type = 3;
                data = null;
                pageIndex = 1;
                tagRequest();
                break;
        }
    }

    /*
    * 点击事件
    * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_location:
                // Only users whose vip is above 0 may pick another city; others get a dialog
                // leading to VIPActivity.
                if (ToolUtils.SimpleUserInfo.vip > 0) {
                    Intent loc = new Intent(getActivity(), LocationActivity.class);
                    getActivity().startActivity(loc);
                } else {
                    // Created once and reused by later clicks; both buttons close it, and the
                    // first opens VIPActivity before closing.
                    if (alertDialogv == null)
                        alertDialogv = DialogUtils.SimpleDialog.SimpleDialog22(v, getActivity(), "温馨提示", "开通会员才能选择其他城市", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), VIPActivity.class));
                                alertDialogv.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialogv.dismiss();
                            }
                        }, "马上开通", "取消", 0, 0);
                    else alertDialogv.show();
                }
                break;
            case R.id.et_search:
                Intent it = new Intent(getActivity(), SearchResultActivity.class);
                startActivity(it);
                break;
            case R.id.iv_saixuan:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Started through the hosting activity, so the result for request code 0x64 (100)
                // goes to the activity's onActivityResult; this fragment receives filter
                // conditions only through the flag 1 broadcast.
                getActivity().startActivityForResult(intent, 0x64);
                break;
            case R.id.tv_button_1:
                // Pressing the tab already selected does nothing, so it does not reload.
                if (type != 1)
                    changeLineState(0);
                break;
            case R.id.tv_button_2:
                if (type != 2)
                    changeLineState(1);
                break;
            case R.id.tv_button_3:
                if (type != 3)
                    changeLineState(2);
                break;
        }
    }

    /*
   * 首次请求首页信息
   * */
    private void firstRequest() {
        // Sends only page size and, when a city is set, the region, with no type or filters; the 0
        // passed below matches the onActionSuccess case that reads banners and users.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", pageSize + "");
        if (city != null && city.length() > 0) {
            map.put("region", city);
        }
        ActionHelper.request(1, 0, "/main/index", map, this);
        pageIndex = 2;
    }
    /*
    * 点击标签更换状态时同时请求首页信息
    * */
    private void tagRequest() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("pageSize", pageSize + "");
        if (city != null && city.length() > 0) {
            map.put("region", city);
        }
        // Leaves pageIndex as changeLineState set it, unlike the other two request methods.
        ActionHelper.request(1, 1, "/main/getUserLsByType", map, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void requestInit() {

    }

    /**
     * Users from the latest action 0 reply; the delayed runnable reads this field when it runs, so
     * it loads whichever list was stored last.
     */
    private List<HomeUserBean> mUsers;

    /*
    * 首页信息请求成功
    * */
    @Override
    public void onActionSuccess(int actionID, String responseData) {
        // A reply that comes after the fragment left its screen (e.g. a restart) has nothing to fill.
        if (getActivity() != null && responseData.length() > 0) {
            JSONObject object = JSONObject.parseObject(responseData);
            // Only status 1 is handled; any other status leaves the screen unchanged.
            int status = object.getIntValue("status");
            switch (actionID) {
                case 0:
                    if (status == 1) {
                        // Action 0 replies carry an object holding bannerList and userList.
                        JSONObject result = object.getJSONObject("result");
                        JSONArray array = result.getJSONArray("bannerList");
                        // An empty banner list leaves the carousel as it is (initialize needs one).
                        if (firstSet && array.size() > 0) {
                            infos = JSON.parseArray(array.toJSONString(), ADInfo.class);
                            initialize();
                            firstSet = false;
                        }
                        JSONArray array1 = result.getJSONArray("userList");
                        mUsers = JSON.parseArray(array1.toJSONString(), HomeUserBean.class);
                        // new Handler() binds to the calling thread's Looper, so this must run on
                        // a thread that has one; the users reach the scroll view 100 ms later
                        // together with the current filter data.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.loadFirstPageImages(mUsers, data);
                            }
                        }, 100);
                    }
                    break;
                case 1:
                    if (status == 1) {
                        // Action 1 replies carry the users directly as the result array.
                        JSONArray array = object.getJSONArray("result");
                        // A final local is needed for the anonymous runnable to capture; it hides
                        // the field, so these users never replace mUsers.
                        final List<HomeUserBean> mUsers = JSON.parseArray(array.toJSONString(), HomeUserBean.class);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.loadFirstPageImages(mUsers, data);
                            }
                        }, 100);

                    }
                    break;
            }
        }
    }

    /**
     * Failures and exceptions are ignored; the list and carousel stay as they were.
     */
    @Override
    public void onActionFailed(int actionID, int code) {

    }

    @Override
    public void onActionException(int actionID, String responseException) {

    }

    /*
    * 定义内部广播接收类
    * flag == 1 接收到筛选器的数据
    * flag == 2 选择了城市
    * */
    class homeReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing flag reads -1 and matches neither branch.
            int flag = intent.getIntExtra("flag", -1);
            if (flag == 1) {
                Bundle bundle = intent.getExtras();
                // A null condition stores null in data, clearing earlier filters, but sends no
                // request.
                data = (SearchData) bundle.getSerializable("condition");
                if (data != null) {
                    WaterfallScrollView.isHasData = true;
                    conditionRequest();
                }
            } else if (flag == 2) {
                // city is overwritten before the check, so a broadcast without a city extra sets
                // it to null and sends nothing.
                city = intent.getStringExtra("city");
                if (city != null && city.length() > 0) {
                    mLocation.setText(city);
                    // The label shows "全国" but city is stored empty, so later requests omit
                    // region.
                    if (city.equals("全国"))
                        city = "";
                    WaterfallScrollView.isHasData = true;
                    // Filters in data are kept, so the new city is searched with the last
                    // conditions and the current type.
                    conditionRequest();
                }
            }
        }
    }
}
