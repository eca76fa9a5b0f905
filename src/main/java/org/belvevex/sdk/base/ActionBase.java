/*
 * Abstract network request action: subclasses take a callback listener and parameters, as a map or
 * key-value pairs, then run the request; static fields hold a shared debug flag and base
 * addresses.
 */
package org.belvevex.sdk.base;

import java.util.HashMap;

import org.belvevex.sdk.utils.OnActionListener;
import org.belvevex.sdk.utils.RequestParam;

/**
 * 网络事件抽象类
 */
public abstract class ActionBase {
	/**调式模式*/
	public static boolean isDebug = false;
	/**网络地址*/
	public static String BASE_URL = "";
	/**网络图片地址*/
	public static String PIC_BASE_URL = "";
	/**
	 * Not assigned in this class, so it stays null until a subclass or same-package code sets it.
	 */
	RequestParam param;

	/**
	 * 设置回调接口
	 * 
	 * @param listener
	 */
	public abstract void setOnActionListener(OnActionListener listener);


	
	/**
	 * 设置参数
	 * 
	 * @param params
	 */
	public abstract void setParam(HashMap<String, String> params);
	
	/** 设置参数*/
	public abstract void setString(String key,String val);

	/**
	 * 开始请求
	 */
	public abstract void startAction();
	
	/**获取参数*/
	public RequestParam getParam() {
		return this.param;
	}
}
