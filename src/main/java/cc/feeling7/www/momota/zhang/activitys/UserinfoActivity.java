/*
 * Shows one user's profile screen. It has a basic-info tab filled from a single profile request,
 * and two photo tabs, normal and private, that page through an album 24 photos at a time as the
 * scroll view reaches its bottom. onCreate finds the views, and initEvent wires the listeners and
 * sends the profile request. Every network reply comes back through onActionSuccess,
 * onActionFailed or onActionException, keyed by action code: 0 for the profile, 1 for an album's
 * first page and 2 for each later page. The fields type, pageIndex, hasData and isFirst are shared
 * by the tab clicks, the scroll listener and those callbacks, and together they decide whether
 * another page may be asked for. Private photos and the verification video are opened according to
 * the viewer's vip value and whether the viewer owns the profile.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.library.FlowTagLayout;
import cc.feeling7.www.momota.liu.feeling.activitys.SendInviteActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.VIPActivity;
import cc.feeling7.www.momota.liu.feeling.bean.PersonalInfo;
import cc.feeling7.www.momota.liu.feeling.enums.Education;
import cc.feeling7.www.momota.liu.feeling.enums.Horoscope;
import cc.feeling7.www.momota.liu.feeling.enums.Marriage;
import cc.feeling7.www.momota.liu.feeling.enums.VIPColors;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.adapters.TagAdapter;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.base.ActionBase;
import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

/**
 * Serves as its own click listener for the tab labels, the photo count, the video label and the
 * expand control. It is also the OnActionListener that ActionHelper calls back with every reply,
 * so all request results for this screen pass through the three onAction methods below.
 */
public class UserinfoActivity extends BaseActivity implements View.OnClickListener, OnActionListener {
    private ImageView mHeadImg;//头像

    private ImageView mBgHeadImg;
    private TextView mAge;//年龄
    private TextView mName;//名字

    private GridView mNormalPhotoGridView;

    /**
     * Cleared when a page returns fewer than pageSize items, when a reply has a non-success status
     * or no photos, or when the info tab is chosen. The scroll listener requests nothing while
     * this is false.
     */
    private boolean hasData = false;//是否还有下一页数据
    /**
     * Guards against overlapping page requests. It is cleared just before a request goes out and
     * set again only when an action 1 or 2 reply arrives or any action fails. Touch events while a
     * request is pending therefore send nothing more.
     */
    private boolean isFirst = false;

    /**
     * Number of the last album page asked for. photoRequestNext increments it before sending, so
     * after the first page it is 1 and the next request asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Also serves as the end-of-album test: a reply holding fewer than 24 items means there are no
     * more pages.
     */
    private int pageSize = 24;

    private ScrollView mScrollView;

    private ImageView mVoiceImg;//语音介绍

    private ImageView mUserInfo;//基本信息

    private ImageView mBlurPhoto;

    private ImageView mNormalPhoto;

    private FlowTagLayout mFlowTagLayout;//用户印象标签

    private TagAdapter<String> mMobileTagAdapter;


    private LinearLayout mUserInfoLayout;//显示基本信息布局

    private LinearLayout mUserNormalPhotoLayout;//显示普通照片的布局

    private CommonAdapter<String> mNormalAdapter;

    private TextView mAbumName;

    private LinearLayout mSpreadFriend;//展开好友自白

    private ImageView mArrow;//好友自白是否展开的箭头

    private FlowTagLayout mDatingTag;//约会意向标签

    private TagAdapter<String> mDatingAdapter;

    private RelativeLayout mDating;//立即约她按钮
    private TextView mLocation;//地址
    private TextView mLastLoginTime;//最后登录时间
    private TextView mCharm;//魅力指数
    private TextView mAttentionNum;//点赞数
    private TextView mHeigth;//身高
    private TextView mWeight;//体重
    private TextView mSanwei;//三围
    private TextView mCupSize;//罩杯

    private TextView mStarzuo;//星座

    private TextView mEducation;//学历

    private TextView mMarry;//婚姻状态

    private TextView mHobby;//兴趣爱好

    private TextView mSigure;//我想对你说

    private LinearLayout mAuthLayout;//认证布局

    private LinearLayout mLabel1;
    private LinearLayout mLabel2;
    private LinearLayout mLabel3;

    /**
     * True from the start of a prepare until playback completes; playAudio reads it to choose
     * between starting and pausing.
     */
    private boolean isPlaying = false;

    private TextView mLoading;
    private ImageView mSex;

    private LinearLayout mSexlayot;
    private ProgressDialog mProgressDialog;//初始显示dialog
    private List<String> mList;
    private int userId;
    private ImageView mVip;
    private TextView mIncome;//收入
    private TextView mPhotoNUm;//显示相册的数目
    private LinearLayout mFriendFellLayout;
    private TextView mVideoAuth;
    /**
     * Holds the scroll view's single child, read on each touch to compare its measured height with
     * the scrolled distance.
     */
    private View view;
    private ImageView mXingzuoimg;
    private LinearLayout mlll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right-hand toolbar icon acts as the share button; its click is wired in initEvent.
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "个人信息", R.drawable.icon_fenxiang);
        // requestView comes from BaseActivity and combines the layout with the toolbar; every view
        // looked up in initView must exist in this layout.
        setContentView(requestView(R.layout.activity_userinfo, toolBar, 1));
        // Share SDK initialisation, paired with stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        // initView must run before initEvent, because initEvent attaches listeners and adapters to
        // the views found there.
        initView();
        initEvent();

        // Stays on screen until the profile reply (action 0) or one of the failure callbacks
        // dismisses it.
        mProgressDialog = ZhangDialog.showProgressDialog(this);
        mProgressDialog.show();
    }

    /**
     * 首次进入页面的请求及各控件监听
     */
    private void initEvent() {

        // One player for the whole screen, released in onDestroy. prepareAsync in playAudio leads
        // to onPrepared, which starts playback, so nothing plays until preparation finishes.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing the flag lets the next tap on the voice icon start playback again.
                isPlaying = false;
            }
        });
        // The shown user's id comes from the launching intent, with 0 as the default when the
        // extra is absent. firstRequest and both album requests refuse to send for 0 and show a
        // data-error toast instead.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getIntExtra("userId", 0);
        }
        //请求基本信息
        firstRequest();
        //初始化普通照片适配器
        mNormalAdapter = new CommonAdapter<String>(this, null, R.layout.zhang_item_photo) {
            @Override
            public void convert(ViewHolder helper, String item) {
                // Each grid cell shows the first image view, loaded from the URL, and hides the
                // second. The adapter starts with no data until an album reply fills it.
                helper.getView(R.id.iv_photo_item).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_photo_item1).setVisibility(View.GONE);
                helper.setImageByUrl(R.id.iv_photo_item, item);
            }
        };
        // The grid and its adapter are shared by both photo tabs; switching tabs replaces the
        // adapter data through the action 1 reply.
        mNormalPhotoGridView.setAdapter(mNormalAdapter);

        //ScrollView滚动监听，滑到底部时加载下一页
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked only once a reply has re-armed isFirst and more pages may exist. The
                // child's height is compared with the visible height plus the scroll offset. For
                // an 800 px view scrolled 1200 px over a 2000 px child, 800 + 1200 >= 2000, so the
                // next page of the current type is requested. isFirst is cleared first, so later
                // touch events do nothing until the reply returns.
                if (isFirst && hasData) {
                    view = mScrollView.getChildAt(0);
                    if (mScrollView.getHeight() + mScrollView.getScrollY() >= view.getMeasuredHeight()) {
                        isFirst = false;
                        photoRequestNext(type);
                        Log.d("debug:", "上拉加载type:" + type);
                    }
                }
                // Returning false leaves the event to the ScrollView, so scrolling itself still
                // works.
                return false;
            }
        });

        //头像的点击监听
        mHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //点击普通照片中的图片，跳转到查看大图界面
        mNormalPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ZoomImgActivity receives the loaded photo URLs under url and the tapped position
                // as pageIndex. It also gets a type: 0 when the viewer owns this profile,
                // otherwise the open tab's type (0 normal, 1 private).
                Intent intent = new Intent(UserinfoActivity.this, ZoomImgActivity.class);
                intent.putExtra("url", mNormalAdapter.getmDatas().get(position));
                intent.putStringArrayListExtra("url", (ArrayList<String>) mNormalAdapter.getmDatas());
                if (userId == ToolUtils.SimpleUserInfo.UserId) {//当登录用户为当前显示的用户时，
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", type);
                }
                intent.putExtra("pageIndex", position);
                startActivity(intent);
            }
        });

        // The share icon always opens the sheet, even before the profile reply has arrived;
        // showShare then fills in only the parts that do not need user.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();

            }
        });
    }

    /**
     * Builds a one-key share sheet pointing at this profile's web page under ActionBase.BASE_URL.
     * The title, text, image, site and url are set only once the profile reply has filled user.
     * The title URL and site URL are set in every case.
     */
    private void showShare() {
        // Initialised here as well as in onCreate, just before the sheet is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        if (user != null) {
            // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
            oks.setTitle("么么她邀你，一起玩耍！");
        }
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(ActionBase.BASE_URL + "/web/userInfo?userId=" + userId);
        if (user != null) {
            oks.setText("我是" + user.getNickName() + "，我们开始约会吧");
        }
        if (user != null) {
            // The shared image URL is PIC_BASE_URL followed by the head image path from the
            // profile.
            oks.setImageUrl(ActionBase.PIC_BASE_URL + user.getHeadImg());
        }
        if (user != null) {
            oks.setUrl(ActionBase.BASE_URL + "/web/userInfo?userId=" + userId);
        }
        if (user != null) {
            Log.d("debug:", "user.getHeadImg():" + user.getHeadImg());
        }
        if (user != null) {
            oks.setSite(ActionBase.BASE_URL + "/web/userInfo?userId=" + userId);
        }
        oks.setSiteUrl(ActionBase.BASE_URL + "/web/userInfo?userId=" + userId);
        oks.show(this);
    }

    /**
     * Looks up every view in the content layout set in onCreate. It registers this activity as
     * click listener for the three tab labels, the photo count, the video label and the expand
     * control. The photo count and video label have no matching case in onClick, so taps on them
     * do nothing until refrshView gives the video label its own listener.
     */
    private void initView() {
        mXingzuoimg = (ImageView) findViewById(R.id.iv_xingzuo);
        mlll = (LinearLayout) findViewById(R.id.ll_lineaaaa);
        mVip = (ImageView) findViewById(R.id.iv_vip);
        mAuthLayout = (LinearLayout) findViewById(R.id.ll_auth_layout);
        mIncome = (TextView) findViewById(R.id.tv_input);
        mVideoAuth = (TextView) findViewById(R.id.tv_video_auth);
        mVideoAuth.setOnClickListener(this);
        mPhotoNUm = (TextView) findViewById(R.id.tv_photo_num);
        mPhotoNUm.setOnClickListener(this);
        mVoiceImg = (ImageView) findViewById(R.id.iv_user_info_voice);
        //标签
        mLabel1 = (LinearLayout) findViewById(R.id.rl_label1);
        mLabel1.setOnClickListener(this);
        mLabel2 = (LinearLayout) findViewById(R.id.rl_label2);
        mLabel2.setOnClickListener(this);
        mLabel3 = (LinearLayout) findViewById(R.id.rl_label3);
        mLabel3.setOnClickListener(this);
        //加载更多
        mLoading = (TextView) findViewById(R.id.tv_scroll_loading);
        //ScrollView
        mScrollView = (ScrollView) findViewById(R.id.sv_photos);

        mFriendFellLayout = (LinearLayout) findViewById(R.id.ll_friend_feel);

        mSexlayot = (LinearLayout) findViewById(R.id.ll_sex);
        //性别
        mSex = (ImageView) findViewById(R.id.iv_sex);
        //背景头像
        mBgHeadImg = (ImageView) findViewById(R.id.iv_bg_head_img);
        //年龄
        mAge = (TextView) findViewById(R.id.tv_age);
        //名字
        mName = (TextView) findViewById(R.id.tv_name);
        //头像
        mHeadImg = (ImageView) findViewById(R.id.img);
        //普通照片GridView
        mNormalPhotoGridView = (GridView) findViewById(R.id.gv_user_photo);
        //基本信息按钮
        mUserInfo = (ImageView) findViewById(R.id.iv_user_info);
        //私密照按钮
        mBlurPhoto = (ImageView) findViewById(R.id.iv_user_blur_photo);
        //普通照片按钮
        mNormalPhoto = (ImageView) findViewById(R.id.iv_user_normal_photo);
        //用户印象标签容器
        mFlowTagLayout = (FlowTagLayout) findViewById(R.id.ftl_tagfriend);
        //显示用户个人信息详细部分的布局
        mUserInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
        //显示普通照片的布局
        mUserNormalPhotoLayout = (LinearLayout) findViewById(R.id.ll_user_normal_photo);

        mAbumName = (TextView) findViewById(R.id.tv_album_name);
        //展开好友自白
        mSpreadFriend = (LinearLayout) findViewById(R.id.ll_spread_friend);
        mSpreadFriend.setVisibility(View.GONE);//初始状态为隐藏展开箭头
        mSpreadFriend.setOnClickListener(this);
        //展开好友自白的箭头图标
        mArrow = (ImageView) findViewById(R.id.iv_user_info_arrow);
        //约会意向标签容器
        mDatingTag = (FlowTagLayout) findViewById(R.id.ftl_dating);
        //立即约她按钮
        mDating = (RelativeLayout) findViewById(R.id.tv_dating);
        //地址
        mLocation = (TextView) findViewById(R.id.tv_loaction_address);
        //最后登录时间
        mLastLoginTime = (TextView) findViewById(R.id.tv_last_login_time);
        //魅力指数
        mCharm = (TextView) findViewById(R.id.tv_charm);
        //点赞数
        mAttentionNum = (TextView) findViewById(R.id.tv_attention);
        //身高
        mHeigth = (TextView) findViewById(R.id.tv_height);
        //体重
        mWeight = (TextView) findViewById(R.id.tv_weight);
        //三围
        mSanwei = (TextView) findViewById(R.id.tv_sanwei);
        //罩杯
        mCupSize = (TextView) findViewById(R.id.tv_cup_size);
        //星座
        mStarzuo = (TextView) findViewById(R.id.tv_starzuo);

        //学历
        mEducation = (TextView) findViewById(R.id.tv_education);
        //婚姻状态
        mMarry = (TextView) findViewById(R.id.tv_marry);
        //兴趣爱好
        mHobby = (TextView) findViewById(R.id.tv_hobby);
        //我想对你说
        mSigure = (TextView) findViewById(R.id.tv_sigure);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a membership bought on VIPActivity counts when the user
        // comes back here. It gates the private tab on each tap. It gates the video only with the
        // value held when the profile reply is handled.
        vip = ToolUtils.SimpleUserInfo.vip;
    }

    /**
     * Profile from the latest action 0 reply, and null until then, which is why showShare checks
     * it.
     */
    private PersonalInfo.ResultEntity user = null;
    /**
     * Server message from the profile reply, shown when the viewer taps the dating button but may
     * not send an invite.
     */
    private String message = "";

    /**
     * Built on first need and kept, so later taps only show the same dialog again. The first one
     * is for private photos; the one ending in v is for the video.
     */
    AlertDialog alertDialog, alertDialogv;
    /**
     * Viewer's membership level, copied from ToolUtils.SimpleUserInfo in onResume. A value above 0
     * opens private photos and a value above 1 opens the video.
     */
    int vip = 0;

    /**
     * Handles the three tab labels and the expand control. type records the open tab: -1 for info,
     * 0 for normal photos and 1 for private photos.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_label1:
                // Leaving the photo tabs clears both paging flags, so touches on the scroll view
                // request nothing while the info tab is shown.
                hasData = false;
                isFirst = false;
                type = -1;
                mLoading.setVisibility(View.GONE);
                tagChange(0);
                break;
            case R.id.rl_label2:
                // Tapping the already open tab does nothing. Otherwise paging restarts at page 1,
                // with more data assumed until the first reply says otherwise.
                if (type != 0) {
                    tagChange(1);
                    pageIndex = 1;
                    hasData = true;
                    isFirst = true;
                    type = 0;
                    photoRequest(0);
                }
                break;
            case R.id.rl_label3:
                // Owners always see their own private photos, with no vip check.
                if (userId == ToolUtils.SimpleUserInfo.UserId) {
                    if (type != 1) {
                        tagChange(2);
                        hasData = true;
                        isFirst = true;
                        photoRequest(1);
                        // The order against photoRequest does not matter here, because the type is
                        // passed to it directly.
                        type = 1;
                        pageIndex = 1;
                    }
                    break;
                }
                // Other viewers need vip above 0. Otherwise the tab stays as it was and a dialog
                // offers the VIP page.
                if (vip > 0) {
                    if (type != 1) {
                        tagChange(2);
                        hasData = true;
                        isFirst = true;
                        photoRequest(1);
                        type = 1;
                        pageIndex = 1;
                    }
                } else {
                    if (alertDialog == null) {
                        alertDialog = DialogUtils.SimpleDialog.SimpleDialog22(new View(this), this, "温馨提示",
                                "开通会员才能查看隐私素颜照片", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(UserinfoActivity.this, VIPActivity.class));
                                        alertDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                }, "马上开通", "取消", 0, 0);

                    } else {
                        alertDialog.show();
                    }
                }
                break;
            //展开好友感受
            case R.id.ll_spread_friend:
                // Expands or collapses the impression tags. The arrow image is updated by the
                // listener registered in setAdapter.
                mFlowTagLayout.toggle();
                break;

        }

    }

    /**
     * 切换顶部标签（基本信息、普通照片、私密照片）
     *
     * @param tab
     */
    private void tagChange(int tab) {
        // Only swaps button backgrounds and which layout is visible; it sends no request and
        // leaves paging state alone. Tabs 1 and 2 share the photo layout and grid and differ only
        // in the album title's text and colour.
        switch (tab) {
            case 0:
                mUserInfo.setBackgroundResource(R.drawable.zhang_btn_userinfo_selector);
                mNormalPhoto.setBackgroundResource(R.drawable.zhang_btn_ptzp_n);
                mBlurPhoto.setBackgroundResource(R.drawable.zhang_btn_smzp_n);
                mUserInfoLayout.setVisibility(View.VISIBLE);
                mUserNormalPhotoLayout.setVisibility(View.GONE);
                break;
            case 1:
                mUserInfo.setBackgroundResource(R.drawable.zhang_btn_jbxx_n);
                mNormalPhoto.setBackgroundResource(R.drawable.zhang_normal_photo_selected);
                mBlurPhoto.setBackgroundResource(R.drawable.zhang_btn_smzp_n);
                mUserInfoLayout.setVisibility(View.GONE);
                mUserNormalPhotoLayout.setVisibility(View.VISIBLE);
                mAbumName.setText("普通照片");
                mAbumName.setTextColor(getResources().getColor(R.color._333333));
                break;
            case 2:
                mUserInfo.setBackgroundResource(R.drawable.zhang_btn_jbxx_n);
                mNormalPhoto.setBackgroundResource(R.drawable.zhang_btn_ptzp_n);
                mBlurPhoto.setBackgroundResource(R.drawable.zhang_btn_user_blur_photo_selected);

                mUserInfoLayout.setVisibility(View.GONE);
                mUserNormalPhotoLayout.setVisibility(View.VISIBLE);
                mAbumName.setText("私密照片");
                mAbumName.setTextColor(getResources().getColor(R.color._7a7acc));
                break;
        }

    }

    MediaPlayer mMediaPlayer;

    /**
     * Each call resets the player and sets the URL as its data source. When nothing is playing, it
     * prepares asynchronously and onPrepared starts playback. When isPlaying is set, it calls
     * pause and clears the flag, so taps alternate between the two branches. An IOException from
     * setDataSource is only printed and leaves isPlaying unchanged.
     */
    private void playAudio(String path) {
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(path);
            if (!isPlaying) {
                mMediaPlayer.prepareAsync();
                isPlaying = true;
                ToastUtils.MyToast(this, "语音播放中");
            } else {
                mMediaPlayer.pause();
                isPlaying = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求个人基本信息成功，刷新界面
     *
     * @param user
     * @param isAppointment
     */
    private void refrshView(final PersonalInfo.ResultEntity user, final boolean isAppointment) {
        // The voice icon appears only when the profile has a voice path. The URL played is
        // PIC_BASE_URL followed by that path.
        if (user.getVoiceIntroduce().length() > 0) {
            mVoiceImg.setVisibility(View.VISIBLE);
            mVoiceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(ActionBase.PIC_BASE_URL + user.getVoiceIntroduce());
                }
            });
        } else {
            mVoiceImg.setVisibility(View.GONE);

        }

        //点赞数
        int zan = user.getZan();
        mAttentionNum.setText(zan + "");

        // The same head image fills both the avatar and the blurred background view.
        ToolUtils.display(this, mHeadImg, user.getHeadImg());
        //背景头像
        ToolUtils.display(this, mBgHeadImg, user.getHeadImg());

        //名字
        if (user.getNickName().length() > 0) {
            mName.setText(user.getNickName());
        }
        //vip等级
        int vipLevel = user.getVipLevel();
        // The name colour comes from VIPColors by level. The badge depends on both the level and
        // the profile's type: type 0 uses the vip1 to vip3 icons, and any other type uses the
        // other three. A level outside 1 to 3 leaves the badge image as it was in the layout.
        mName.setTextColor(VIPColors.getValus(vipLevel));


        int userType = user.getType();
        if (userType == 0) {
            //普通用户
            switch (vipLevel) {
                case 1:
                    mVip.setImageResource(R.drawable.icon_vip1);
                    break;
                case 2:
                    mVip.setImageResource(R.drawable.icon_vip2);
                    break;
                case 3:
                    mVip.setImageResource(R.drawable.icon_vip3);
                    break;

            }
        } else {
            //约会用户
            switch (vipLevel) {
                case 1:
                    mVip.setImageResource(R.drawable.icon_baiwan);
                    break;
                case 2:
                    mVip.setImageResource(R.drawable.icon_qianwan);
                    break;
                case 3:
                    mVip.setImageResource(R.drawable.icon_yiwan);
                    break;

            }
        }
        mAge.setText(user.getAge() + "");


        //判断性别
        if (user.getSex() == 0) {
            mSex.setBackgroundResource(R.drawable.zhang_nan);
            mSexlayot.setVisibility(View.GONE);
            mlll.setVisibility(View.GONE);
        } else {
            mSex.setBackgroundResource(R.drawable.zhang_nv);
            mSexlayot.setVisibility(View.VISIBLE);
        }

        String address = user.getLastAddress();
        Log.d("debug:address", "" + address);
        // Location and last login time keep their layout text when the values are empty.
        if (address != null && address.length() > 0) {
            mLocation.setText(address + "");
        }

        if (user.getLastTime().length() > 0) {
            mLastLoginTime.setText(user.getLastTime());
        }
        mCharm.setText(user.getCharm() + "");
        int height = user.getHeight();
        // A height or weight of zero counts as not filled in. Otherwise a unit is appended, so 165
        // becomes 165cm and 50 becomes 50kg.
        if (height == 0) {
            mHeigth.setText("未填写");

        } else {
            mHeigth.setText(user.getHeight() + "cm");
        }
        if (user.getWeight() == 0) {
            mWeight.setText("未填写");
        } else {
            mWeight.setText(user.getWeight() + "kg");
        }

        if (user.getMeasure().length() <= 0) {
            mSanwei.setText("未填写");
        } else {
            mSanwei.setText(user.getMeasure());
        }
        if (user.getCups().length() <= 0) {
            mCupSize.setText("未填写");
        } else {
            mCupSize.setText(user.getCups() + "");
        }
        // When a constellation is present and the vip level is above 0, it is shown as an image
        // from Horoscope and mStarzuo keeps its layout text. At level 0 it is shown as text.
        if (user.getConstellation().length() <= 0) {

            mStarzuo.setText("未填写");
        } else {
            if (user.getVipLevel() > 0) {
                mXingzuoimg.setVisibility(View.VISIBLE);
                mXingzuoimg.setImageResource(Horoscope.getDrawableId(user.getConstellation()));
            } else {
                mStarzuo.setText(user.getConstellation());
            }
        }
        // Education and marriage codes are turned into display text by their enums.
        mEducation.setText(Education.getValus(user.getEducation()));
        mMarry.setText(Marriage.getValus(user.getMarriage()));
        if (user.getHobbies().length() > 0) {
            mHobby.setText(user.getHobbies());
        }
        // An empty signature is replaced with a fixed default line.
        if (user.getSignature().length() == 0) {
            mSigure.setText("男人和女人之间有一桩事总让他们无法释怀");
        } else {
            mSigure.setText(user.getSignature());
        }


        //用户印象
        List<String> userImpression = user.getUserImpression();
        // With no impressions, the impression section and three divider lines are hidden.
        if (userImpression != null && userImpression.size() != 0) {
            setAdapter(userImpression, 0);
        } else {
            mFriendFellLayout.setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
            findViewById(R.id.line4).setVisibility(View.GONE);
        }
        //约会意向
        final List<String> intentionInfo = user.getIntentionInfo();
        if (intentionInfo != null && intentionInfo.size() > 0) {
            setAdapter(intentionInfo, 1);
        }
        // The dating button is visible only when the viewer's own type is not 0, the profile
        // belongs to someone else, and the profile's type is 0. With dating intentions present, a
        // click sends an invite if the server allowed it, and otherwise shows the server message
        // or a generic refusal. Without intentions, a click only says the other user has none.
        if (ToolUtils.SimpleUserInfo.type != 0) {
            if (userId != ToolUtils.SimpleUserInfo.UserId) {
                if (user.getType() == 0) {
                    mDating.setVisibility(View.VISIBLE);
                } else {
                    mDating.setVisibility(View.GONE);
                }
                if (intentionInfo != null && intentionInfo.size() > 0) {
                    mDating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAppointment) {
                                Intent intent = new Intent(UserinfoActivity.this, SendInviteActivity.class);
                                intent.putExtra("invitedId", user.getUserId());
                                startActivity(intent);
                            } else if (message != null && message.length() > 0) {
                                ToastUtils.MyToast(UserinfoActivity.this, message);
                            } else {
                                ToastUtils.MyToast(UserinfoActivity.this, "您无法邀约此用户");
                            }

                        }
                    });
                } else {
                    mDating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.MyToast(UserinfoActivity.this, "对方没有约会意向");
                        }
                    });
                }
            } else {
                mDating.setVisibility(View.GONE);
            }
        } else {
            mDating.setVisibility(View.GONE);
        }

        //收入
        if (user.getIncome() != 0) {
            mIncome.setText(user.getIncome() + "万");
        } else {
            mIncome.setText("未填写");
        }

        // Each verification code from 0 to 9 appends one icon to mAuthLayout in list order, and
        // other codes are skipped. Icons are added to whatever the layout already holds rather
        // than replacing it.
        List<Integer> userAuthen = user.getUserAuthen();
        if (userAuthen != null && userAuthen.size() > 0) {
            for (int i = 0; i < userAuthen.size(); i++) {
                Integer integer = userAuthen.get(i);
                switch (integer) {
                    case 0:
                        mAuthLayout.addView(getImg(R.drawable.zhang_auth_icon_shenfeng));
                        break;
                    case 1:
                        mAuthLayout.addView(getImg(R.drawable.zhang_auth_icon_shipin));
                        break;
                    case 2:
                        mAuthLayout.addView(getImg(R.drawable.zhong_zyrz));
                        break;
                    case 3:
                        mAuthLayout.addView(getImg(R.drawable.zhong_yyrz));
                        break;
                    case 4:
                        mAuthLayout.addView(getImg(R.drawable.zhong_xlrz));
                        break;
                    case 5:
                        mAuthLayout.addView(getImg(R.drawable.zhang_auth_icon_xutsheng));
                        break;
                    case 6:
                        mAuthLayout.addView(getImg(R.drawable.zhang_auth_icon_mote));
                        break;
                    case 7:
                        mAuthLayout.addView(getImg(R.drawable.zhang_auth_icon_mingxing));
                        break;
                    case 8:
                        mAuthLayout.addView(getImg(R.drawable.zhang_auth_icon_bailing));
                        break;
                    case 9:
                        mAuthLayout.addView(getImg(R.drawable.zhang_auth_icon_kongjie));
                        break;
                }
            }
        }

        //视频认证播放
        final String authenVideo = user.getAuthenVideo();
        // A video path longer than one character shows the video label. The owner can always play
        // it. Other viewers need vip above 1, read when this reply is handled. Otherwise the first
        // tap builds a dialog, and later taps show it again; its message depends on the viewer's
        // own type.
        if (authenVideo != null && authenVideo.length() > 1) {
            mVideoAuth.setVisibility(View.VISIBLE);
            if (userId == ToolUtils.SimpleUserInfo.UserId) {
                mVideoAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserinfoActivity.this, VideoPlayActivity.class);
                        intent.putExtra("url", ActionBase.PIC_BASE_URL + authenVideo);
                        startActivity(intent);
                    }
                });
            } else {
                if (vip > 1) {
                    mVideoAuth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(UserinfoActivity.this, VideoPlayActivity.class);
                            intent.putExtra("url", ActionBase.PIC_BASE_URL + authenVideo);
                            startActivity(intent);
                        }
                    });
                } else {
                    mVideoAuth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertDialogv == null) {
                                String message;
                                if (ToolUtils.SimpleUserInfo.type == 0) {
                                    message = "高级会员以上才能查看视频";
                                } else {
                                    message = "千万富豪级以上才能查看视频";
                                }
                                alertDialogv = DialogUtils.SimpleDialog.SimpleDialog22(v, UserinfoActivity.this, "温馨提示",
                                        message, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(UserinfoActivity.this, VIPActivity.class));
                                                alertDialogv.dismiss();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialogv.dismiss();
                                            }
                                        }, "马上开通", "取消", 0, 0);
                            } else {
                                alertDialogv.show();
                            }

                        }
                    });
                }

            }
        }
    }

    /**
     * Creates a wrap-content icon with a 30 pixel right margin, so that neighbouring verification
     * icons are spaced apart.
     */
    private ImageView getImg(int id) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 30;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(id);
        return imageView;
    }

    /**
     * 适配用户印象和约会意向
     */
    private void setAdapter(List<String> mList, int tab) {
        switch (tab) {
            case 0:
                //好友自白 flowtag
                mMobileTagAdapter = new TagAdapter<String>(this, mList);
                mFlowTagLayout.setTagCheckedMode(0);
                mFlowTagLayout.setAdapter(mMobileTagAdapter);
                mMobileTagAdapter.notifyDataSetChanged();
                // The layout reports whether its tags run past one line. When curr is above 0, the
                // expand control is shown and the arrow shows the down image when isLage is true
                // and the up image otherwise. The branch below overwrites the first background set
                // here.
                mFlowTagLayout.setOnItemLarge2LineListener(new FlowTagLayout.OnItemLarge2LineListener() {
                    @Override
                    public void itemLarge2Line(boolean isLage, int curr) {
                        if (curr > 0) {
                            mSpreadFriend.setVisibility(View.VISIBLE);
                            mArrow.setBackgroundResource(R.drawable.zhang_arrow2);
                            if (isLage) {
                                mArrow.setBackgroundResource(R.drawable.zhang_arrow2);
                            } else {
                                mArrow.setBackgroundResource(R.drawable.zhang_arrow_up);
                            }

                        }
                    }

                    @Override
                    public void itemLageShouldToggle(boolean is) {
                        //初始化点击展开大于一行
                        if (is) {
                            // The toggle is posted 10 ms later instead of being called inside the
                            // callback, so it runs after the callback has returned.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mFlowTagLayout.toggle();
                                }
                            }, 10);

                        }

                    }
                });

                break;
            case 1:
                //约会意向 flowtag
                mDatingTag.setTagCheckedMode(0);
                mDatingAdapter = new TagAdapter<String>(this, mList);
                mDatingTag.setAdapter(mDatingAdapter);
                mDatingAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * 首次请求的网络请求
     */
    private void firstRequest() {
        // Sends the profile request as action 0, carrying both the shown user's id and the
        // viewer's own id as lookUserId.
        if (userId != 0) {
            HashMap<String, String> param = new HashMap<>();
            param.put("userId", userId + "");
            param.put("lookUserId", ToolUtils.SimpleUserInfo.UserId + "");
            ActionHelper.request(1, 0, "/user/findUserInfo", param, this);
        } else {
            ToastUtils.MyToast(this, "数据错误");
        }

    }

    /**
     * Open tab: -1 for info, 0 for normal photos, 1 for private photos. The scroll listener
     * requests further pages of this type.
     */
    private int type = -1;

    /**
     * 初次相册请求
     */
    private void photoRequest(int type) {

        // Always asks for currentPage 1 rather than pageIndex. It clears isFirst, undoing the true
        // set by the tab click, until the action 1 reply sets it again. Any type other than 0 is
        // sent as private.
        if (userId != 0) {
            isFirst = false;
            HashMap<String, String> param = new HashMap<>();
            param.put("userId", userId + "");
            param.put("currentPage", "1");
            param.put("pageSize", pageSize + "");
            if (type == 0) {
                param.put("type", "0");//照片类型（0普通，1私密）
            } else {
                param.put("type", "1");//照片类型（0普通，1私密）
            }
            ActionHelper.request(1, 1, "/user/findAlbumByUserId", param, this);
            Log.d("debug", "相册第一次请求,currentPage" + pageIndex + "pageSize:" + pageSize + ",i=" + type);
        } else {
            ToastUtils.MyToast(this, "数据错误");
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the share SDK started in onCreate and releases the player created in initEvent.
        super.onDestroy();
        ShareSDK.stopSDK(this);
        mMediaPlayer.release();
    }

    /**
     * Increments pageIndex before building the request, so with pageIndex 1 it asks for page 2. If
     * the request fails, the failure callbacks decrement it again, so the next pull asks for page
     * 2 once more.
     */
    private void photoRequestNext(int type) {
        if (userId != 0) {
            HashMap<String, String> param = new HashMap<>();
            param.put("currentPage", ++pageIndex + "");
            Log.d("Debug:", "pageIndex:" + pageIndex);
            param.put("pageSize", pageSize + "");
            param.put("userId", userId + "");
            if (type == 0) {
                param.put("type", "0");//照片类型（0普通，1私密）
            } else {
                param.put("type", "1");//照片类型（0普通，1私密）
            }

            ActionHelper.request(1, 2, "/user/findAlbumByUserId", param, this);
            Log.d("debug", "相册分页请求,currentPage" + pageIndex + "pageSize:" + pageSize + "i:" + type);
        } else {
            ToastUtils.MyToast(this, "数据错误");
        }
    }

    /**
     * Empty hook required by OnActionListener.
     */
    @Override
    public void requestInit() {

    }

    /**
     * Reads msg and status from every reply and then routes it by action code; status 1 means
     * success. An empty response body skips everything, including the dialog dismissal and the
     * isFirst reset.
     */
    @Override
    public void onActionSuccess(int actionCode, String response) {
        if (response.length() > 0) {
            JSONObject object = JSONObject.parseObject(response);
            String msg = object.getString("msg");
            int status = object.getIntValue("status");
            switch (actionCode) {
                case 0://基本信息
                    if (status == 1) {
                        user = object.getObject("result", PersonalInfo.ResultEntity.class);
                        // isAppointment may be missing from the reply. When it is absent, the view
                        // is built as if inviting were not allowed.
                        Boolean isAppointment = object.getBoolean("isAppointment");
                        message = object.getString("msg");
                        if (user != null && isAppointment != null) {
                            refrshView(user, isAppointment);

                        } else if (user != null) {
                            refrshView(user, false);

                        }
                    } else {
                        ToastUtils.MyToast(this, msg);
                    }
                    // Dismissed whatever the status, once the profile reply has been handled.
                    mProgressDialog.dismiss();
                    break;
                case 1://相册第一次数据返回
                    if (status == 1) {
                        // count is the album total shown in the label, independent of how many
                        // items this page holds.
                        int count = object.getIntValue("count");
                        mPhotoNUm.setText("共" + count + "张");
                        JSONArray result1 = object.getJSONArray("result");
                        List<String> result = null;

                        if (result1 != null && result1.size() > 0) {
                            result = JSON.parseArray(result1.toJSONString(), String.class);
                        }
                        if (result != null && result.size() > 0) {
                            mNormalAdapter.setmDatas(result);
                            // With pageSize 24, a first page of 10 items means the album fits on
                            // one page, so hasData goes false. Exactly 24 items keep hasData true
                            // and show the pull-to-load hint, even if no further photos exist.
                            if (result.size() < pageSize) {
                                hasData = false;
                                Log.d("Debug:", "第一次请求：" + result.size());
                            } else {
                                mLoading.setVisibility(View.VISIBLE);
                                mLoading.setText("上拉加载");
                            }
                        } else {
                            hasData = false;
                            // A successful reply with no photos empties the grid and stops paging.
                            mNormalAdapter.setmDatas(null);
                        }

                    } else {
                        hasData = false;
                    }

                    // Re-arms the scroll listener after every action 1 reply, whether it succeeded
                    // or not.
                    isFirst = true;
                    break;
                case 2://相册下一页请求返回信息
                    if (status == 1) {
                        JSONArray result1 = object.getJSONArray("result");
                        List<String> result = null;
                        if (result1 != null && result1.size() > 0) {
                            result = JSON.parseArray(result1.toJSONString(), String.class);
                        }
                        if (result != null && result.size() > 0) {
                            // Later pages are appended after the photos already shown. A page
                            // shorter than 24 ends paging and switches the hint to say there are
                            // no more photos.
                            mNormalAdapter.addmDatas(result);
                            if (result.size() < pageSize) {
                                hasData = false;
                                mLoading.setText("没有更多照片啦");
                            } else {
                                mLoading.setText("上拉加载");
                            }

                        } else {
                            mLoading.setText("没有更多照片啦");
                            hasData = false;
                        }

                    } else {
                        hasData = false;
                    }
                    // Re-arms the scroll listener after every action 2 reply; hasData alone now
                    // decides whether the next pull sends a request.
                    isFirst = true;

                    break;
            }

        }
    }

    @Override
    public void onActionFailed(int actionCode, int errorCode) {
        // Re-arms paging so a failed page request does not leave the scroll listener blocked, and
        // the next pull asks for the failed page again; the same toast covers every action code.
        isFirst = true;
        if (actionCode == 2) pageIndex--;
        ToastUtils.MyToast(this, "信息加载失败，请稍后再试");
        mProgressDialog.dismiss();

    }

    /**
     * Handles errors reported as exceptions in the same way as onActionFailed. This includes
     * stepping pageIndex back for action 2, so the failed page is asked for again.
     */
    @Override
    public void onActionException(int actionCode, String error) {
        isFirst = true;
        if (actionCode == 2) pageIndex--;
        ToastUtils.MyToast(this, "信息加载失败，请稍后再试");
        mProgressDialog.dismiss();
    }
}
