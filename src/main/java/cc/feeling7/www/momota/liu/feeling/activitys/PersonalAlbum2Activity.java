/*
 * Shows two AlbumFragment2 pages, created with arguments 0 and 1, stacked in album2Linear with
 * only one visible at a time and switched by two tab rows. init builds or recovers the fragment
 * list and selects page 0; onClick maps each row to an index, and changeImage swaps the two tab
 * icons, then hides every fragment before showing the chosen one.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.fragments.AlbumFragment2;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册
 */
public class PersonalAlbum2Activity extends BaseActivity {

    @InjectView(R.id.album2BtnPt)
    ImageView mBtnPt;
    @InjectView(R.id.album2BtnPtLayout)
    LinearLayout mBtnPtLayout;
    @InjectView(R.id.album2BtnSm)
    ImageView mBtnSm;
    @InjectView(R.id.album2BtnSmLayout)
    LinearLayout mBtnSmLayout;
    @InjectView(R.id.album2Linear)
    LinearLayout album2Linear;

    /**
     * Tab pages by index; filled once in init and read by changeImage.
     */
    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "我的相册", "");
        setContentView(requestView(R.layout.activity_personal_album2, 1));
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        fragments = new ArrayList<Fragment>();
        // Index 0 is the pt tab and index 1 the sm tab. onClick and changeImage depend on this
        // order. When the activity is recreated, the two fragments restored in that order are
        // taken back rather than adding two more.
        fragments.addAll(getSupportFragmentManager().getFragments());
        // Only on a first start are the fragments created and added, each in its own committed
        // transaction, both into the same container.
        if (fragments.isEmpty()) {
            fragments.add(AlbumFragment2.getInstance(0));
            fragments.add(AlbumFragment2.getInstance(1));
            getSupportFragmentManager().beginTransaction().add(album2Linear.getId(), fragments.get(0)).commit();
            getSupportFragmentManager().beginTransaction().add(album2Linear.getId(), fragments.get(1)).commit();
        }
        // Starts on page 0, which also hides page 1 that was just added above.
        changeImage(0);
    }

    @Override
    public void requestInit() {

    }

    @OnClick({R.id.album2BtnPtLayout, R.id.album2BtnSmLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album2BtnPtLayout:
                changeImage(0);
                break;
            case R.id.album2BtnSmLayout:
                changeImage(1);
                break;
        }
    }

    /**
     * id must be 0 or 1: any other value leaves the icons unchanged and then fragments.get throws
     * IndexOutOfBoundsException. Example: tapping the second row calls changeImage(1), which marks
     * the second icon selected, hides both pages and shows fragments.get(1).
     */
    private void changeImage(int id) {
        switch (id) {
            case 0:
                mBtnPt.setImageResource(R.drawable.liu_icon_album_pt_selected);
                mBtnSm.setImageResource(R.drawable.liu_icon_album_sm_unselected);
                break;
            case 1:
                mBtnPt.setImageResource(R.drawable.liu_icon_album_pt_unselected);
                mBtnSm.setImageResource(R.drawable.liu_icon_album_sm_selected);
                break;
        }
        for (Fragment fragment : fragments) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
        getSupportFragmentManager().beginTransaction().show(fragments.get(id)).commit();
    }
}
