/*
 * Shows a withdraw screen with two tabs: a ViewPager holds an Alipay withdraw fragment at index 0
 * and a bank withdraw fragment at index 1, and two header labels act as tab switches. Tapping a
 * label and swiping the pager both lead to changeMenuType, which restyles the labels and sets the
 * pager to the same index, so labels and page stay in step. onCreate must set the content view and
 * inject the views before init and changeMenuType run, since both use the injected fields.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.mainUI.MainAdapter;
import cc.feeling7.www.momota.zhong.fragment.WithdrawAlipayFragment;
import cc.feeling7.www.momota.zhong.fragment.WithdrawBankFragment;

import java.util.ArrayList;
import java.util.List;

public class WithdrawActivity extends BaseActivity {

    @InjectView(R.id.withdrawAlipayText)
    TextView withdrawAlipayText;
    @InjectView(R.id.withdrawAlipayLayout)
    RelativeLayout withdrawAlipayLayout;
    @InjectView(R.id.withdrawBankText)
    TextView withdrawBankText;
    @InjectView(R.id.withdrawBankLayout)
    RelativeLayout withdrawBankLayout;


    @InjectView(R.id.withdrawViewpager)
    ViewPager withdrawViewpager;
    /**
     * The order of pages added here fixes the indices changeMenuType uses: 0 is the Alipay
     * fragment, 1 the bank fragment.
     */
    private List<Fragment> datas;

    MainAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "提现", "");
        setContentView(requestView(R.layout.activity_withdraw));

        // Runs after setContentView so the injected views exist, and before init and
        // changeMenuType, which both use them.
        ButterKnife.inject(this);
        init();
        // Styles the labels for the first page before the page listener is attached.
        changeMenuType(0);
        withdrawViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the labels in step with swipes; changeMenuType then asks the pager for the
                // page it already shows.
                changeMenuType(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    private void init() {
        datas = new ArrayList<>();
        datas.add(new WithdrawAlipayFragment());
        datas.add(new WithdrawBankFragment());
        adapter = new MainAdapter(getSupportFragmentManager(), datas);
        withdrawViewpager.setAdapter(adapter);

    }

    @Override
    public void requestInit() {

    }

    @OnClick({R.id.withdrawAlipayLayout, R.id.withdrawBankLayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdrawAlipayLayout:
                changeMenuType(0);
                break;
            case R.id.withdrawBankLayout:
                changeMenuType(1);
                break;

        }
    }

    /**
     * Only 0 and 1 do anything. The chosen label turns white at 15sp and the other grey at 13sp,
     * and the pager moves to the same index.
     */
    private void changeMenuType(int type) {
        switch (type) {
            case 0:
                withdrawAlipayText.setTextColor(Color.parseColor("#FFFFFF"));
                withdrawBankText.setTextColor(Color.parseColor("#ababb3"));
                withdrawAlipayText.setTextSize(15);
                withdrawBankText.setTextSize(13);
                withdrawViewpager.setCurrentItem(0);
                break;

            case 1:
                withdrawBankText.setTextColor(Color.parseColor("#FFFFFF"));
                withdrawAlipayText.setTextColor(Color.parseColor("#ababb3"));
                withdrawViewpager.setCurrentItem(1);
                withdrawAlipayText.setTextSize(13);
                withdrawBankText.setTextSize(15);
                break;
        }
    }
}
