/*
 * Sets up process-wide state when the app starts. It copies the server address from resources into
 * ActionBase, stores the version and screen size in static helper fields, and configures
 * ImageLoader with memory and disk caching. It also registers lifecycle callbacks that keep a
 * static list of live activities, which killAllActivities finishes and empties.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.ScreenUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.tools.VersionUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.belvevex.sdk.base.ActionBase;

/**
 * 应用入口：设置服务器地址、版本、屏幕尺寸和图片加载
 */
public class DemoApplication extends Application {
	/** 当前用户昵称 */
	public static String currentUserNick = "";
	/**
	 * Static, so it outlives any single activity; an entry is removed when its activity is
	 * destroyed.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Both the API base URL and the picture base URL come from one string resource, so
		// requests and images use the same server.
		ActionBase.BASE_URL = ActionBase.PIC_BASE_URL = getString(R.string.server_url);
		ToolUtils.version = VersionUtils.getVersionInfo(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScreenUtils.SCREEN_WIDTH = dm.widthPixels;
		ScreenUtils.SCREEN_HEIGHT = dm.heightPixels;

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// Done at process start so that ImageLoader is configured before any screen calls
		// displayImage.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.build());
		// Every screen is kept from its creation to its end, so that logout closes them all, not
		// only those that call addActivity. A new application has no screens yet.
		activities.clear();
		registerActivityLifecycleCallbacks(new ScreenTracker());
	}

	private static class ScreenTracker implements ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			addActivity(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			activities.remove(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}

	/** 保存 activity，退出登录时一起关闭 */
	public static void addActivity(Activity activity) {
		// The contains check prevents a double entry when a screen calls addActivity itself and is
		// also added by the callback.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** 关闭保存的全部 activity */
	public static void killAllActivities() {
		// Iterates over a copy because finishing an activity can later lead to onActivityDestroyed
		// removing entries from the list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
