/*
 * Shows the user's photo album as a grid of image URLs fetched page by page, with two tabs that
 * switch the request's "type" between 0 and 1. requestDate builds the parameters and sends request
 * code 1 for a first page or 2 for a following page. onActionSuccess replaces the adapter's data
 * for code 1 and appends to it for code 2. A touch listener on the scroll view asks for the next
 * page once the bottom of the content is visible. The isFirst field blocks further page requests
 * until a success, failure or exception callback sets it back to true, and moreFlag stops paging
 * once a page comes back short.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.liu.feeling.views.SpreadGridView;
import cc.feeling7.www.momota.mainUI.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class PersonalAlbumActivity extends BaseActivity implements OnActionListener {
    @InjectView(R.id.albumItemGridView)
    SpreadGridView personalAlbumListView;
    @InjectView(R.id.albumBtnPt)
    ImageView mBtnPt;
    @InjectView(R.id.albumBtnSm)
    ImageView mBtnSm;
    @InjectView(R.id.albumBtnPtLayout)
    LinearLayout albumBtnPtLayout;
    @InjectView(R.id.albumBtnSmLayout)
    LinearLayout albumBtnSmLayout;
    @InjectView(R.id.personalAlbumScrollView)
    ScrollView mScrollView;
    @InjectView(R.id.personalAlbumloading)
    TextView mAlbumloading;
    /**
     * Created with no data; onActionSuccess fills it with the URL strings of each page.
     */
    CommonAdapter<String> adapter;
    /**
     * Page counter for type 0, and pagerIndex2 the one for type 1: each is reset to 1 on a
     * first-page request and incremented just before each next-page request.
     */
    int pagerIndex1 = 1;
    int pagerIndex2 = 1;
    /**
     * Also the threshold for paging: a page with fewer than 16 items means the server has no more.
     */
    int pageSize = 16;
    /**
     * Cleared when a page returns fewer than pageSize items and set again on every tab switch, so
     * the other tab can page again.
     */
    boolean moreFlag = true;
    int currentType = 0;
    /**
     * True while no next-page request is waiting for its callback; requestDate's parameter of the
     * same name hides this field inside that method.
     */
    boolean isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "我的相册", R.drawable.liu_icon_add);
        setContentView(requestView(R.layout.activity_personal_album,1));
        // Must follow setContentView because the views are looked up in the content, and must come
        // before init, which uses the grid and the scroll view.
        ButterKnife.inject(this);
        init();
    }
    private void init() {
        initTestDatas();
    }
    private void initTestDatas() {
        // Loads page 1 of type 0, the starting value of currentType.
        requestDate(currentType,true);
        adapter = new CommonAdapter<String>(this, null, R.layout.image_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setImageByUrl(R.id.imageItem, item);
            }
        };
        personalAlbumListView.setAdapter(adapter);
        // Returning false leaves the touch to the ScrollView, so it still scrolls normally while
        // this check runs on each touch event.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isFirst) {
                    if (moreFlag) {
                        View childView = mScrollView.getChildAt(0);
                        // True when the visible bottom reaches the end of the single child: with
                        // height 800, scrollY 1200 and child height 2000, 800 + 1200 = 2000
                        // triggers a load.
                        if (mScrollView.getHeight() + mScrollView.getScrollY() >= childView.getMeasuredHeight()) {
                            // Cleared before the request so that further touches at the bottom do
                            // not send the same page again.
                            isFirst = false;
                            requestDate(currentType,false);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * tag is the album type and isFirst chooses between restarting at page 1 and advancing that
     * type's counter. For example, for type 1 the first load sends currentPage 1, and two scroll
     * loads then send 2 and 3, leaving pagerIndex2 at 3. The request code, 1 or 2, later decides
     * in onActionSuccess whether the grid is replaced or extended.
     */
    private void requestDate(int tag,boolean isFirst) {
        HashMap<String,String> pama = new HashMap<>();
        pama.put("userId",ToolUtils.SimpleUserInfo.UserId+"");
        pama.put("type",tag+"");
        if (isFirst) {
            if (tag == 0) {
                pagerIndex1 = 1;
                pama.put("currentPage", pagerIndex1 + "");
            } else {
                pagerIndex2 = 1;
                pama.put("currentPage", pagerIndex2 + "");
            }
        }else {
            if (tag == 0) {
                pagerIndex1++;
                pama.put("currentPage", pagerIndex1 + "");
            } else {
                pagerIndex2++;
                pama.put("currentPage", pagerIndex2 + "");
            }
        }
        pama.put("pageSize",pageSize+"");
        if (isFirst) {
            ActionHelper.request(1,1, RequestParamsUtils.findAlbumByUserId,pama,this);
        }else {
            ActionHelper.request(1,2, RequestParamsUtils.findAlbumByUserId,pama,this);
        }
    }
    @Override
    public void requestInit() {

    }

    /**
     * Bound to both tab layouts; the view injector also routes their clicks here.
     */
    @OnClick({ R.id.albumBtnPtLayout, R.id.albumBtnSmLayout })
    public void onClick(View view) {
        changSource(view.getId());
    }

    // 切换数据源
    private void changSource(int viewId) {
        // Each tab highlights its own icon, dims the other, re-enables paging and reloads page 1
        // of its type, which replaces the grid's contents.
        switch (viewId) {
            case R.id.albumBtnPtLayout:
                mBtnPt.setImageResource(R.drawable.liu_icon_album_pt_selected);
                mBtnSm.setImageResource(R.drawable.liu_icon_album_sm_unselected);
                currentType = 0;
                moreFlag = true;
                requestDate(currentType,true);
                break;
            case R.id.albumBtnSmLayout:
                mBtnPt.setImageResource(R.drawable.liu_icon_album_pt_unselected);
                mBtnSm.setImageResource(R.drawable.liu_icon_album_sm_selected);
                currentType = 1;
                moreFlag = true;
                requestDate(currentType,true);
                break;
            default:
                break;
        }
    }
    @Override
    public void onActionSuccess(int requestCode, String response) {
        // Set on every success so that scrolling can request the next page again; onActionFailed
        // and onActionException do the same.
        isFirst = true;
        JSONObject jsonObject = JSONObject.parseObject(response);
        // Status 1 means the result array can be read; any other status only shows msg as a toast.
        int status = jsonObject.getIntValue("status");
        String msg = jsonObject.getString("msg");
        List<String> strings;
        switch (requestCode) {
            case 1:
                if (status == 1) {
                    JSONArray array = jsonObject.getJSONArray("result");
                    strings = JSON.parseArray(array.toJSONString(), String.class);
                    // A full page (16 or more) means more may exist. A shorter or null page clears
                    // moreFlag: with 10 items, no more scroll loads happen until a tab is clicked.
                    if (strings != null && strings.size() >= pageSize) {
                        // For a first page the loading label is hidden in both branches and only
                        // its text differs; the next-page branch below makes it visible instead.
                        mAlbumloading.setVisibility(View.GONE);
                        mAlbumloading.setText("上拉加载");
                    } else {
                        moreFlag = false;
                        mAlbumloading.setText("没有更多照片啦");
                        mAlbumloading.setVisibility(View.GONE);
                    }
                    // Replaces the grid's data with the first page.
                    adapter.setmDatas(strings);
                } else {
                    ToastUtils.MyToast(this,msg);
                }
                break;
            case 2:
                if (status == 1) {
                    JSONArray array = jsonObject.getJSONArray("result");
                    strings = JSON.parseArray(array.toJSONString(), String.class);
                    if (strings != null && strings.size() >= pageSize) {
                        mAlbumloading.setVisibility(View.VISIBLE);
                        mAlbumloading.setText("上拉加载");
                    } else {
                        moreFlag = false;
                        mAlbumloading.setVisibility(View.VISIBLE);
                        mAlbumloading.setText("没有更多照片啦");
                    }
                    // Appends the next page to what is already shown.
                    adapter.addmDatas(strings);
                } else {
                    ToastUtils.MyToast(this,msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionFailed(int requestCode, int errorCode) {
        // Lets a later scroll to the bottom send a new page request.
        isFirst = true;
    }

    @Override
    public void onActionException(int requestCode, String message) {
        isFirst = true;
    }
}
