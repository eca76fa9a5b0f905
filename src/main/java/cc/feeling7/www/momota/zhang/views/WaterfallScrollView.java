/*
 * Shows users' head photos as a two-column waterfall inside a ScrollView and loads more pages as
 * the user reaches the end. A caller first passes page 1 and an optional search to
 * loadFirstPageImages, which resets the list and columns and sets page to 2. On each touch
 * release, the inner handler samples the scroll offset every 5 ms until it stops changing. If the
 * bottom of the content is then visible and the static isHasData gate is open, it closes the gate
 * and requests the next page 1300 ms later. onActionSuccess draws the reply, reopening the gate
 * only for a full page.
 */
package cc.feeling7.www.momota.zhang.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.DisplayUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.zhang.activitys.UserinfoActivity;
import cc.feeling7.www.momota.zhang.beans.HomeUserBean;
import cc.feeling7.www.momota.zhang.fragments.HomeFragment;
import cc.feeling7.www.momota.zhang.utils.ZhangUtils;
import cc.feeling7.www.momota.zhong.model.SearchData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.easeui.utils.DownLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

/**
 * 瀑布流滑动视图效果
 */
public class WaterfallScrollView extends ScrollView implements View.OnTouchListener, OnActionListener {

    /**
     * nextRequest sends the literal "20" as pageSize, so this value must match it for the
     * short-page test in onActionSuccess to mark the last page.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 记录上次滚动的位置
     */
    private static int lastScrollY = -1;

    /**
     * 上下文对象
     */
    private static Context mContext;

    /**
     * 展示图片的控件容器，瀑布流中的每一列就是一个LinearLayout
     */
    private LinearLayout firstColumn;
    private LinearLayout secondColumn;

    /**
     * Child 0 of the scroll view, set in onLayout; its measured height marks where the content
     * ends. Being static, it holds the last laid-out instance's child.
     */
    private static View scrollLayout;

    /**
     * 记录第一列的高度
     */
    private int firstColumnHeight;

    /**
     * 记录第二列的高度
     */
    private int secondColumnHeight;

    /**
     * 记录第三列的高度
     */
    private int thirdColumnHeight;

    /**
     * 是否已经初始化过列布局
     */
    private boolean loadOnce;

    /**
     * ScrollView的高度
     */
    private static int scrollViewHeight;

    /**
     * 每一列的宽度，值等同于LinearLayout控件的宽度
     */
    private int columnWidth;

    /**
     * Static paging gate shared by all instances. Set true when a full page arrives or a page
     * request fails. A short page, an empty page or a status other than 1 leaves it false.
     */
    public static boolean isHasData = true;

    /**
     * 监听是否加载完，进行下一次加载
     */
    private Handler handler = new Handler() {
        // msg.obj carries the scroll view. Two samples taken 5 ms apart with the same offset mean
        // scrolling, including a fling, has stopped.
        public void handleMessage(android.os.Message msg) {
            WaterfallScrollView scrollView = (WaterfallScrollView) msg.obj;
            int scrollY = scrollView.getScrollY();
            // For example, a release at scrollY 800 with 640 stored saves 800 and samples again;
            // if the next sample still reads 800, the bottom test runs.
            if (scrollY == lastScrollY) {
                // 滚动到底部
                if ((getHeight() + scrollY >= scrollLayout.getMeasuredHeight())) {
                    // The bottom is reached when the view height plus the offset covers the
                    // content, e.g. 1000 + 2000 >= 3000.
                    if (isHasData) {
                        // The gate closes before the delayed request, so further releases at the
                        // bottom cannot queue more requests until a reply or failure reopens it.
                        isHasData = false;
                        ToastUtils.MyToast(getContext(), "正在加载...");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nextRequest();
                            }
                        }, 1300);
                    }
                }
            } else {
                // 更新lastScrollY
                lastScrollY = scrollY;
                // 再次发送延迟5ms的消息
                Message message = new Message();
                message.obj = scrollView;
                // The offset is still changing, so it is sampled again 5 ms later with the same
                // view.
                handler.sendMessageDelayed(message, 5);
            }

        }

    };
    /**
     * Set by loadFirstPageImages; when null, nextRequest uses the plain type list endpoint and
     * sends no filters.
     */
    private SearchData search = null;

    public WaterfallScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Static and overwritten by each new instance; onActionSuccess uses it for its toasts.
        mContext = context;
        // The view listens to its own touches so that it sees ACTION_UP.
        setOnTouchListener(this);
    }


    /**
     * 展示request下一次数据，进行分页
     */
    private void nextRequest() {
        // Search filters are sent only when a search was passed to loadFirstPageImages. As on page
        // 1 (HomeFragment.conditionRequest), a sex below 0, empty texts, a null education or job
        // and a marriage value of 0 or less are left out.
        HashMap<String, String> param = new HashMap<>();
        if (search != null) {
            int sex = search.getSex();
            if (sex > -1) {
                param.put("sex", "" + sex);
            }
            if (search.getResultyear() != null && search.getResultyear().length() > 0) {
                param.put("age", "" + search.getResultyear());
            }
            if (search.getResulthigh() != null && search.getResulthigh().length() > 0) {
                param.put("height", "" + search.getResulthigh());
            }
            if (search.getResultweigh() != null && search.getResultweigh().length() > 0) {
                param.put("weight", "" + search.getResultweigh());
            }
            if (search.getResultzhaobei() != null && search.getResultzhaobei().length() > 0) {
                param.put("cups", "" + search.getResultzhaobei());
            }
            if (search.getResultxueli() != null) {
                param.put("education", "" + search.getResultxueli());
            }
            int huny = search.getHuny();
            if (huny > 0) {
                param.put("marriage", "" + huny);
            }
            Integer resultnianshouru = search.getResultnianshouru();
            if (resultnianshouru != null) {
                param.put("job", "" + search.getResultnianshouru());
            }
        }
        // Type and region are read from HomeFragment's static fields at request time, so later
        // pages follow whatever tab and city are set there.
        param.put("type", "" + HomeFragment.type);
        // For example, after a first page, page is 2. A full reply moves it to 3. A failure leaves
        // it at 2, so the next pull at the bottom asks for page 2 again.
        param.put("currentPage", "" + page);
        param.put("pageSize", "20");
        if (HomeFragment.city != null && HomeFragment.city.length() > 0) {
            param.put("region", "" + HomeFragment.city);
        }
        if (search != null) {//搜索模式
            // Both endpoints use request id 1, the only id onActionSuccess handles, and this view
            // receives the callbacks.
            ActionHelper.request(1, 1, "/user/findBySearch", param, this);
        } else {
            ActionHelper.request(1, 1, "/main/getUserLsByType", param, this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, on the first layout that reports a change. The columns and columnWidth come
        // from here, so this layout must happen before any images are loaded.
        if (changed && !loadOnce) {
            scrollViewHeight = getHeight();
            scrollLayout = getChildAt(0);
            firstColumn = (LinearLayout) findViewById(R.id.first_column);
            secondColumn = (LinearLayout) findViewById(R.id.second_column);
            // Every tile takes the first column's width; the second column is assumed to be the
            // same width.
            columnWidth = firstColumn.getWidth();
            loadOnce = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release starts the settle polling. Returning false lets ScrollView still handle
        // the touch, so scrolling and flinging keep working.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Message message = new Message();
            message.obj = this;
            handler.sendMessageDelayed(message, 5);
        }
        return false;
    }

    /**
     * 增量图片
     *
     * @param data 将要添加的图片数据
     */
    public void loadMoreImages(List<HomeUserBean> data) {
        // mList keeps the beans of every page since the last first page, so this page's beans
        // start at index (page - 1) * PAGE_SIZE.
        mList.addAll(data);
        // Without an SD card, only a toast is shown and no tile is drawn.
        if (ZhangUtils.hasSDCard()) {
            // onActionSuccess increments page only after this call, so page still numbers the page
            // just received; for example, page 2 with 20 beans gives indices 20 to 39.
            int startIndex = (page - 1) * PAGE_SIZE;
            int endIndex = ((page - 1) * PAGE_SIZE) + data.size();
            Log.d("Debug:", "分页：startIndex" + startIndex + ",endIndex:" + endIndex + ",mList大小：" + mList.size());
            // An empty page or one larger than PAGE_SIZE draws nothing, although its beans were
            // already added to mList.
            if (data.size() > PAGE_SIZE || data.size() == 0) {
                ToastUtils.MyToast(getContext(), "没有更多数据啦");
            } else {
                for (int i = startIndex; i < endIndex; i++) {
                    final HomeUserBean homeUserBean = mList.get(i);
                    RoundImageViewByXfermode imageView = new RoundImageViewByXfermode(
                            getContext());
                    imageView.setmBorderRadius(8);
                    // 获取随机高度
                    int height = (int) (DisplayUtils.dip2px(getContext(), 70) * Math
                            .random())
                            + DisplayUtils.dip2px(getContext(), 150);
                    // Each tile gets a random height of 150 dp plus up to 70 dp, converted by
                    // DisplayUtils.dip2px. This gives the staggered look, and it is the height
                    // findColumnToAdd adds to the column total. The 2 dp top margin is not
                    // counted.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            columnWidth, height);
                    layoutParams.topMargin = DisplayUtils.dip2px(getContext(), 2);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The head photo is downloaded into the tile by DownLoad.downLoadPhoto.
                    DownLoad.downLoadPhoto(getContext(), homeUserBean.getHeadImg(), imageView);
                    // Each listener captures its own final bean, so a tap opens UserinfoActivity
                    // with that user's id.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), UserinfoActivity.class);
                            intent.putExtra("userId", homeUserBean.getUserId());
                            getContext().startActivity(intent);
                        }
                    });
                    // The column total already includes this tile when it is added.
                    LinearLayout columnToAdd = findColumnToAdd(imageView, height);
                    columnToAdd.addView(imageView);
                }
            }
        } else {
            ToastUtils.MyToast(getContext(), "未发现SD卡");
        }
    }

    /**
     * 清空所有view
     */
    private void clearAllViews() {
        if (firstColumn != null) firstColumn.removeAllViews();
        if (secondColumn != null) secondColumn.removeAllViews();
    }

    /**
     * 加载首页图片  （包含基础请求 search数据）
     *
     * @param data   将要添加的图片数据
     * @param search 当前搜索参数
     */
    public void loadFirstPageImages(List<HomeUserBean> data, SearchData search) {
        // The first page's search (null for a plain tab) also decides how the next pages are asked for.
        this.search = search;
        // The list passed in is page 1, fetched by the caller, so paging continues from page 2.
        page = 2;
        mList.clear();
        // Only the views are removed; firstColumnHeight and secondColumnHeight keep their totals.
        clearAllViews();
        mList.addAll(data);
        if (ZhangUtils.hasSDCard()) {
            int startIndex = 0;
            int endIndex = data.size();
            // Uses the same size rule as loadMoreImages: an empty or oversized first page draws no
            // tiles.
            if (data.size() > PAGE_SIZE || data.size() == 0) {
                ToastUtils.MyToast(getContext(), "没有更多数据啦");
            } else {
                for (int i = startIndex; i < endIndex; i++) {
                    final HomeUserBean homeUserBean = mList.get(i);
                    RoundImageViewByXfermode imageView = new RoundImageViewByXfermode(
                            getContext());
                    imageView.setmBorderRadius(8);
                    // 获取随机高度
                    int height = (int) (DisplayUtils.dip2px(getContext(), 70) * Math
                            .random())
                            + DisplayUtils.dip2px(getContext(), 150);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            columnWidth, height);
                    layoutParams.topMargin = DisplayUtils.dip2px(getContext(), 2);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    DownLoad.downLoadPhoto(getContext(), homeUserBean.getHeadImg(), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), UserinfoActivity.class);
                            intent.putExtra("userId", homeUserBean.getUserId());
                            getContext().startActivity(intent);
                        }
                    });
                    LinearLayout columnToAdd = findColumnToAdd(imageView, height);
                    if (columnToAdd != null) columnToAdd.addView(imageView);
                }
            }
        } else {
            ToastUtils.MyToast(getContext(), "未发现SD卡");
        }
    }

    /**
     * The number of the next page to request.
     */
    private int page = 1;
    private int mIndex = 0;
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Beans for every tile shown since the last first page; loadMoreImages indexes into it by
     * page.
     */
    private List<HomeUserBean> mList = new ArrayList<>();

    /**
     * 找到目前图片最少的那一列,进行图片添加,并记录添加的高度
     *
     * @param imageView   图片
     * @param imageHeight 图片高度
     * @return 图片最少的那一列
     */
    private LinearLayout findColumnToAdd(ImageView imageView, int imageHeight) {
        LinearLayout ll_to_add = null;
        // Ties go to the first column, so with both columns at 0 the first tile goes left. With
        // 400 and 350, the next tile goes right.
        if (firstColumnHeight <= secondColumnHeight) {
            // The tags record the tile's top and bottom offset within its column, e.g. 350 and 350
            // plus the tile height.
            imageView.setTag(R.string.border_top, firstColumnHeight);
            firstColumnHeight += imageHeight;
            imageView.setTag(R.string.border_bottom, firstColumnHeight);
            ll_to_add = firstColumn;
        } else {
            imageView.setTag(R.string.border_top, secondColumnHeight);
            secondColumnHeight += imageHeight;
            imageView.setTag(R.string.border_bottom, secondColumnHeight);
            ll_to_add = secondColumn;
        }
        return ll_to_add;
    }

    @Override
    public void onActionSuccess(int requestId, String response) {
        // An empty response or a status other than 1 changes nothing, so the gate closed before
        // the request stays closed.
        if (response.length() > 0) {
            JSONObject object = JSONObject.parseObject(response);
            int status = object.getIntValue("status");
            switch (requestId) {
                case 1://分页接口数据
                    if (status == 1) {
                        JSONArray result = object.getJSONArray("result");
                        // fastjson re-serializes the result array and parses it into HomeUserBean
                        // objects.
                        List<HomeUserBean> mUsers = JSON.parseArray(result.toJSONString(), HomeUserBean.class);
                        if (mUsers != null && mUsers.size() > 0) {//数据存在的话
                            loadMoreImages(mUsers);
                            // A short page is taken as the last one. For example, 13 beans are
                            // drawn, the gate stays closed and page is not advanced. A full page
                            // of 20 reopens the gate and moves to the next page.
                            if (mUsers.size() < PAGE_SIZE) {
                                isHasData = false;
                                ToastUtils.MyToast(mContext, "没有更多数据啦");
                            } else {
                                isHasData = true;
                                page++;
                            }
                        } else {
                            isHasData = false;
                            ToastUtils.MyToast(mContext, "没有更多数据啦");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onActionFailed(int requestId, int status) {
        // The page did not come: the next pull at the bottom asks for it again.
        isHasData = true;
    }

    @Override
    public void onActionException(int requestId, String exception) {
        // An exception is handled like a failure: the gate reopens without advancing, so the same
        // page is requested again on the next pull.
        isHasData = true;
    }
}
