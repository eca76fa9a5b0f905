/*
 * Reads this app's version code and name from the package manager and hands them back in a
 * VersionUtils object. The two values are static, so every instance and every setter call share
 * one copy.
 */
package cc.feeling7.www.momota.liu.feeling.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {
	static int versionCode;
	static String versionName;

	public VersionUtils() {
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		VersionUtils.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		VersionUtils.versionName = versionName;
	}

	// 获取版本号
	public static VersionUtils getVersionInfo(Context context) {
		PackageManager manager = context.getPackageManager();
		VersionUtils version = new VersionUtils();
		try {
			PackageInfo packageInfo = manager.getPackageInfo(
					context.getPackageName(), 0);
			version.setVersionCode(packageInfo.versionCode);
			version.setVersionName(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the returned object keeps whatever values were last stored, which are 0
			// and null if none were ever set.
			e.printStackTrace();
		}
		return version;
	}

}
