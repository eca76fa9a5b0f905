/*
 * Runs form-encoded HTTP GET or POST requests on a three-thread pool and hands the outcome back on
 * the main thread through OnActionListener. request() builds the URL with joinUrl and the query
 * with encode before queuing. The worker appends the query for GET or writes it as the body for
 * POST. It then reports success with the UTF-8 body for status 200, failure with the status for
 * any other code, or the exception text on an IOException, each carrying the caller's actionId.
 */
package org.belvevex.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.belvevex.sdk.base.ActionBase;

/**
 * 网络请求：在后台线程访问 ActionBase.BASE_URL + path，结果回调到主线程
 */
public class ActionHelper {
	private static final int GET = 0;

	/**
	 * With three worker threads, a fourth request waits in the queue until one of them finishes.
	 */
	private static final Executor EXECUTOR = Executors.newFixedThreadPool(3);

	/**
	 * @param method   0 = GET，1 = POST
	 * @param actionId 回调时原样带回
	 * @param path     相对路径，可带或不带开头的 '/'
	 * @param params   参数，可为 null
	 */
	public static void request(final int method, final int actionId, final String path,
			final HashMap<String, String> params, final OnActionListener listener) {
		// BASE_URL is read at call time, so it must already be set; DemoApplication sets it in
		// onCreate.
		final String url = joinUrl(ActionBase.BASE_URL, path);
		final String query = encode(params);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					String target = url;
					if (method == GET && query.length() > 0) {
						// Joins an existing query: path "list?x=1" with a=2 becomes
						// "list?x=1&a=2".
						target += (url.contains("?") ? "&" : "?") + query;
					}
					conn = (HttpURLConnection) new URL(target).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					if (method == GET) {
						conn.setRequestMethod("GET");
					} else {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded;charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(query.getBytes("UTF-8"));
						out.close();
					}
					final int status = conn.getResponseCode();
					// Only 200 counts as success; other 2xx codes such as 201 go to
					// onActionFailed.
					if (status == HttpURLConnection.HTTP_OK) {
						final String body = readAll(conn.getInputStream());
						post(new Runnable() {
							@Override
							public void run() {
								listener.onActionSuccess(actionId, body);
							}
						});
					} else {
						post(new Runnable() {
							@Override
							public void run() {
								listener.onActionFailed(actionId, status);
							}
						});
					}
				} catch (final IOException e) {
					post(new Runnable() {
						@Override
						public void run() {
							listener.onActionException(actionId, e.toString());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private static void post(Runnable r) {
		// Posting through the main looper lets listeners touch views directly.
		new Handler(Looper.getMainLooper()).post(r);
	}

	static String joinUrl(String base, String path) {
		if (path == null) {
			return base;
		}
		// All leading slashes are stripped, so base "api/" with path "//v1" gives "api/v1" with a
		// single slash.
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return base.endsWith("/") ? base + path : base + "/" + path;
	}

	static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as an empty value, "key=", rather than dropped.
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (IOException e) {
			// UTF-8 is always supported
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Collects the raw bytes in 4 KB chunks and decodes them once at the end, so multi-byte
		// UTF-8 characters split across chunks stay intact.
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
