/*
 * Stand-in for com.hyphenate.easeui.utils.DownLoad, an image helper the app kept in the EaseUI module:
 * shows the picture at a server path (relative to ActionBase.PIC_BASE_URL) through the app's own loader.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;

import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;

public class DownLoad {

	public static void downLoadPhoto(Context context, String url, ImageView imageView) {
		ToolUtils.display(context, imageView, url);
	}
}
