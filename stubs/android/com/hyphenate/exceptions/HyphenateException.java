/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.exceptions.HyphenateException:
 * only the members this app calls.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
	private int errorCode;

	public HyphenateException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
