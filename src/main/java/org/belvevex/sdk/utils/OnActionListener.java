package org.belvevex.sdk.utils;

/**
 * 网络请求回调，由 ActionHelper 在主线程调用
 */
public interface OnActionListener {

	/** HTTP 200，response 为返回的内容 */
	void onActionSuccess(int actionId, String response);

	/** HTTP 状态码不是 200 */
	void onActionFailed(int actionId, int httpStatus);

	/** 网络异常 */
	void onActionException(int actionId, String message);
}
