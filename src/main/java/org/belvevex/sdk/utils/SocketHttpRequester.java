/*
 * Sends text fields and files to one URL as a single multipart/form-data POST and reports the
 * outcome through onRequestLister. The List overload turns the list into an array, keeping null as
 * null, and hands it to the array overload. That overload writes every text field, then every
 * non-null file, then the closing delimiter, and only then reads the status. A 200 reply's body
 * goes to onActionSuccess, any other status to onActionFailed, and an IOException's text to
 * onActionException. Each listener call passes 0 as the action id.
 */
package org.belvevex.sdk.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 同步的 multipart/form-data 上传，须在后台线程调用；回调在调用的线程上
 */
public class SocketHttpRequester {

	public interface onRequestLister {
		void onActionSuccess(int actionId, ResponseParam ret);

		void onActionFailed(int actionId, int httpStatus);

		void onActionException(int actionId, String msg);
	}

	public static void post(String url, Map<String, String> params, List<FormFile> files,
			onRequestLister listener) {
		post(url, params, files == null ? null : files.toArray(new FormFile[files.size()]), listener);
	}

	/**
	 * @param url   完整地址
	 * @param params 文本参数，可为 null
	 * @param files 上传的文件，可为 null
	 */
	public static void post(String url, Map<String, String> params, FormFile[] files,
			onRequestLister listener) {
		// A new boundary for each request: a UUID with its dashes removed is only letters and
		// digits, behind four dashes.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts surface as IOExceptions and so reach onActionException: 15 s to connect, 60
			// s between reads.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// A text part for each field, with a null value sent as an empty string.
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
							+ (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (FormFile file : files) {
					if (file == null) {
						continue;
					}
					// A file part's header names both the field and the file. The raw bytes
					// follow, then a CRLF that ends the part.
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + file.getFormName()
							+ "\"; filename=\"" + file.getFileName() + "\"\r\n"
							+ "Content-Type: " + file.getContentType() + "\r\n\r\n").getBytes("UTF-8"));
					out.write(file.getData());
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The two trailing dashes mark the end of the multipart body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				// Reading the body can also throw, which then reports through onActionException
				// instead.
				listener.onActionSuccess(0, new ResponseParam(status, ActionHelper.readAll(conn.getInputStream())));
			} else {
				listener.onActionFailed(0, status);
			}
		} catch (IOException e) {
			listener.onActionException(0, e.toString());
		} finally {
			// disconnect runs on every path, after any listener call has returned.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
