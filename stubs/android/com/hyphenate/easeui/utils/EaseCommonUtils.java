/*
 * Stand-in for the EaseUI library's com.hyphenate.easeui.utils.EaseCommonUtils: only the member this
 * app calls, answered by the app's own network check.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import cc.feeling7.www.momota.liu.feeling.tools.CheckStateUtils;

public class EaseCommonUtils {

	public static boolean isNetWorkConnected(Context context) {
		return CheckStateUtils.isNetworkConnected(context);
	}
}
