/*
 * Holds request parameters as a public, mutable name-to-value map.
 */
package org.belvevex.sdk.utils;

import java.util.HashMap;

/**
 * 请求参数
 */
public class RequestParam {
	public HashMap<String, String> params = new HashMap<String, String>();
}
