/*
 * Shows the signed-in user's profile summary and a menu, and opens a screen or shows a toast for
 * each tapped item. Profile data comes from the static ToolUtils.SimpleUserInfo. initView fills
 * the image, name, colour and phone once after injection, and onResume refreshes the name, colour
 * and VIP badge each time the fragment returns to the front. A new head photo can be handed over
 * through the static headPath intent, which onResume applies once. Views are bound in onCreateView
 * and unbound in onDestroyView.
 */
package cc.feeling7.www.momota.liu.feeling.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonSettingActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonalAlbum2Activity;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonalDateActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonalInformationActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.VIPActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.YaoqingmaActivity;
import cc.feeling7.www.momota.liu.feeling.enums.VIPColors;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseFragment;
import cc.feeling7.www.momota.zhang.activitys.HelpQuestActivity;
import cc.feeling7.www.momota.zhang.views.RoundImageViewByXfermode;
import cc.feeling7.www.momota.zhong.activity.Mycertification;
import cc.feeling7.www.momota.zhong.activity.Wallet;

public class Main_Me extends BaseFragment {


    /**
     * Package-private because Main_Me$$ViewInjector assigns these fields directly; each id here
     * must also appear in the injector.
     */
    @InjectView(R.id.mainMeLoginLayout)
    RelativeLayout mLoginLayout;
    @InjectView(R.id.mainMeXiangce)
    LinearLayout mXiangce;
    @InjectView(R.id.mainMeRenzheng)
    LinearLayout mRenzheng;
    @InjectView(R.id.mainMeYuehui)
    LinearLayout mYuehui;
    @InjectView(R.id.mainMeVip)
    LinearLayout mVip;
    @InjectView(R.id.mainMeQianbao)
    LinearLayout mQianbao;
    @InjectView(R.id.mainMeWenti)
    LinearLayout mWenti;
    @InjectView(R.id.mainMeGongneng)
    LinearLayout mGongneng;
    @InjectView(R.id.mainMeGuanyu)
    LinearLayout mGuanyu;

    @InjectView(R.id.mainMeImage)
    RoundImageViewByXfermode mMeImage;
    @InjectView(R.id.mainMeName)
    TextView mMeName;
    @InjectView(R.id.mainMePhone)
    TextView mMePhone;
    @InjectView(R.id.vip_icon)
    ImageView vipIcon;
    @InjectView(R.id.mainMeYaoqingma)
    LinearLayout mYaoqingma;

    /**
     * Public and static. This class only reads it and nulls it in onResume, so another screen has
     * to store the intent here.
     */
    public static Intent headPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolBar = new MyToolBar(getActivity(), "", "我", "设置");
        View view = requestView(inflater, R.layout.layout_main_me_ui, 1);
        // Must run before initView and before onResume reads the fields, which stay null until
        // then.
        ButterKnife.inject(this, view);
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonSettingActivity.class));
            }
        });
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // Re-read on every resume so a changed nickname or VIP level shows without recreating the
        // view.
        mMeName.setText(ToolUtils.SimpleUserInfo.nickName);
        mMeName.setTextColor(VIPColors.getValus(ToolUtils.SimpleUserInfo.vip));
        int id = VIPColors.getDrawableId(ToolUtils.SimpleUserInfo.vip);
        // getDrawableId returns -1 for level 0 or an unknown type, and the previous icon is then
        // left in place.
        if (id != -1)
            vipIcon.setImageResource(id);
        if (headPath != null) {
            setImage(headPath);
            // Cleared after use so the same photo is not applied again on the next resume.
            headPath = null;
        }
        super.onResume();
    }

    private void initView() {
        // The head image and phone are set only here, so unlike the name and colour they are not
        // refreshed on resume.
        ToolUtils.display(getActivity(), mMeImage, ToolUtils.SimpleUserInfo.headImg);
        mMeName.setText(ToolUtils.SimpleUserInfo.nickName);
        Log.e("TAG", "" + ToolUtils.SimpleUserInfo.vip);
        mMeName.setTextColor(VIPColors.getValus(ToolUtils.SimpleUserInfo.vip));
        mMePhone.setText("电话号码:" + ToolUtils.SimpleUserInfo.code);
    }

    @Override
    public void requestInit() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the injector's reset, dropping view references while the fragment object lives on.
        ButterKnife.reset(this);
    }

    private void setImage(Intent data) {
        if (data != null) {
            // A null intent, or one without extras, leaves the current image unchanged; otherwise
            // the bitmap is read from the "data" extra.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                mMeImage.setImageBitmap(photo);
            }
        }
    }

    /**
     * The ids listed here must match those the injector wires to this method.
     */
    @OnClick({R.id.mainMeLoginLayout, R.id.mainMeXiangce, R.id.mainMeRenzheng, R.id.mainMeYuehui,
            R.id.mainMeVip, R.id.mainMeQianbao, R.id.mainMeYaoqingma,
            R.id.mainMeWenti, R.id.mainMeGongneng, R.id.mainMeGuanyu})
    public void onClick(View v) {
        // Each tapped view is matched by id. mainMeGongneng and mainMeGuanyu only show a toast
        // with their label instead of opening an activity.
        switch (v.getId()) {
            case R.id.mainMeLoginLayout://个人信息
                startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
                break;
            case R.id.mainMeXiangce://相册
                startActivity(new Intent(getActivity(), PersonalAlbum2Activity.class));
                break;
            case R.id.mainMeRenzheng://认证
                startActivity(new Intent(getActivity(), Mycertification.class));
                break;
            case R.id.mainMeYuehui://约会
                startActivity(new Intent(getActivity(), PersonalDateActivity.class));
                break;
            case R.id.mainMeVip://VIP等级
                startActivity(new Intent(getActivity(), VIPActivity.class));
                break;
            case R.id.mainMeQianbao://钱包
                startActivity(new Intent(getActivity(), Wallet.class));
                break;
            case R.id.mainMeYaoqingma://邀请码
                startActivity(new Intent(getActivity(), YaoqingmaActivity.class));
                break;
            case R.id.mainMeWenti://常见问题
                startActivity(new Intent(getActivity(), HelpQuestActivity.class));
                break;
            case R.id.mainMeGongneng://功能介绍
                ToastUtils.MyToast(getActivity(), "功能介绍");
                break;
            case R.id.mainMeGuanyu://关于么么她
                ToastUtils.MyToast(getActivity(), "关于么么她");
                break;
        }
    }
}
