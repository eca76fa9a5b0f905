/*
 * Pages through one or more pictures, each in its own zoomable view, starting at a requested page.
 * The intent extra is first turned into the urls list; the pager adapter then builds one view per
 * page on demand and removes it when the pager lets go of it.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.utils.ZoomImageView;

/**
 * Full-size photo viewer. Extras: "url" (ArrayList<String> of relative paths, or one String) and
 * "pageIndex", the page shown first.
 */
public class ZoomImgActivity extends BaseActivity {

    /**
     * Starts empty, so an extra that is missing or of any other type gives a pager with no pages.
     */
    private ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "查看大图", "");
        setContentView(requestView(R.layout.zhang_activity_zoom_img));
        Serializable url = getIntent().getSerializableExtra("url");
        // An ArrayList extra is used as it arrives; a single String becomes a one-element list.
        if (url instanceof ArrayList) {
            urls = (ArrayList<String>) url;
        } else if (url instanceof String) {
            urls.add((String) url);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.zoom_img_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh view for each page keeps each page's zoom separate; the page's path is
                // then handed to ToolUtils.display.
                ZoomImageView imageView = new ZoomImageView(ZoomImgActivity.this, null, 0, "");
                ToolUtils.display(ZoomImgActivity.this, imageView, urls.get(position));
                // The view must be added to the container and returned as the page key, since
                // isViewFromObject compares the two by identity.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Applied after the adapter is set, because ViewPager clamps the index to the page count;
        // the default 0 shows the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("pageIndex", 0));
    }

    @Override
    public void requestInit() {

    }
}
