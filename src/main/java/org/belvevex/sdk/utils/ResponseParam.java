/*
 * Pairs the HTTP status code of an upload with the reply body that was read for it. Both are fixed
 * at construction.
 */
package org.belvevex.sdk.utils;

/**
 * 上传请求的返回：HTTP 状态码和返回的内容
 */
public class ResponseParam {
	private int statusCode;
	private String body;

	public ResponseParam(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}
}
