/*
 * Shows a five-page swipeable guide of images with radio-button indicators, and leaves for
 * RegTypeActivity from a button on the last page. onCreate registers the activity with
 * DemoApplication, removes the title bar before setting the layout, and initView wires up the
 * pager, the adapter and the indicator group. MyPagerAdapter inflates every page up front and
 * gives the pager the same View objects whenever pages are added or removed.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.zhong.activity.RegTypeActivity;

import com.hyphenate.chatuidemo.DemoApplication;

import java.util.ArrayList;

public class SplashActivity extends Activity {
	ViewPager viewPager;
	RadioGroup group;
	MyPagerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication.addActivity(this);
		// 设置remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置视图
		setContentView(R.layout.zhang_activity_splash);
		// 初始化页面
		initView();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.leadViewPager);
		// A limit of 5 with five pages keeps every page attached, so in normal swiping the pager
		// does not remove pages.
		viewPager.setOffscreenPageLimit(5);
		group = (RadioGroup) findViewById(R.id.lead_radioGroup);
		adapter = new MyPagerAdapter(5);
		viewPager.setAdapter(adapter);
		// 设置第一个默认
		RadioButton child = (RadioButton) group.getChildAt(0);
		// The first indicator is checked because the pager starts on page 0.
		child.setChecked(true);
		// 设置滑动事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Checks the indicator at the same index, so the group needs at least as many
			// RadioButton children as there are pages.
			@Override
			public void onPageSelected(int position) {
				((RadioButton) group.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Leaves dataArrayList null, which getCount reports as zero pages.
		 */
		public MyPagerAdapter() {

		}

		/**
		 * count must be at most 5, the length of resID, or the loop throws
		 * ArrayIndexOutOfBoundsException; with count 5, indices 0 to 3 become plain image pages
		 * and index 4 also gets the commit button.
		 */
		public MyPagerAdapter(int count) {
			this.dataArrayList = new ArrayList<View>();
			LayoutInflater layoutInflater = LayoutInflater
					.from(SplashActivity.this);
			int resID[] = new int[] { R.drawable.leads_1, R.drawable.leads_2,
					R.drawable.leads_3, R.drawable.leads_4, R.drawable.leads_5 };
			for (int index = 0; index < count; index++) {
				if (index == (count - 1)) {
					View view = layoutInflater
							.inflate(R.layout.lead_item, null);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.leadImage1);// 获取对象
					imageView.setImageResource(resID[index]);
					ImageView imageViewCommit = (ImageView) view
							.findViewById(R.id.leadImage2commit);
					imageViewCommit.setImageResource(R.drawable.lead_commit);
					imageViewCommit.setVisibility(View.VISIBLE);
					// The commit button starts the registration-type screen and finishes this one,
					// so Back does not return to the guide.
					imageViewCommit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(SplashActivity.this,
									RegTypeActivity.class));
							finish();
						}
					});
					this.dataArrayList.add(view);
				} else {
					View view = layoutInflater
							.inflate(R.layout.lead_item, null);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.leadImage1);// 获取对象
					imageView.setImageResource(resID[index]);
					this.dataArrayList.add(view);
				}
			}
		}

		ArrayList<View> dataArrayList;

		public int getCount() {
			return this.dataArrayList == null ? 0 : this.dataArrayList.size();
		}

		public ArrayList<View> getDataArrayList() {
			return dataArrayList;
		}

		public void setDataArrayList(ArrayList<View> dataArrayList) {
			this.dataArrayList = dataArrayList;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the stored view for that position, the same one instantiateItem added.
			container.removeView(this.dataArrayList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(this.dataArrayList.get(position));
			return this.dataArrayList.get(position);
		}

	}
}
