/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (old initSDK/stopSDK API): only the members
 * this app calls. The share stand-in (OnekeyShare) needs no set-up, so both do nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
