/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMClient: only the members this
 * app calls. Accounts, the signed-in user and conversations are kept in memory for the life of the
 * process; nothing goes over the network.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
	// error codes as the SDK numbers them
	private static final int INVALID_USER_NAME = 101;
	private static final int INVALID_PASSWORD = 102;
	private static final int USER_AUTHENTICATION_FAILED = 202;
	private static final int USER_ALREADY_EXIST = 203;
	private static final int USER_NOT_FOUND = 204;

	private static final EMClient instance = new EMClient();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMChatManager chatManager = new EMChatManager();
	private volatile String currentUser;
	private volatile String currentUserNick;

	private EMClient() {
	}

	public static EMClient getInstance() {
		return instance;
	}

	/** Registers an account; throws if the name is taken. Synchronous, as in the SDK. */
	public void createAccount(String userName, String password) throws HyphenateException {
		if (TextUtils.isEmpty(userName)) {
			throw new HyphenateException(INVALID_USER_NAME, "Invalid user name");
		}
		if (TextUtils.isEmpty(password)) {
			throw new HyphenateException(INVALID_PASSWORD, "Invalid password");
		}
		synchronized (accounts) {
			if (accounts.containsKey(userName)) {
				throw new HyphenateException(USER_ALREADY_EXIST, "User already exist");
			}
			accounts.put(userName, password);
		}
	}

	/** Signs in on a background thread and answers the callback there, as the SDK does. */
	public void login(final String userName, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String stored;
				synchronized (accounts) {
					stored = accounts.get(userName);
				}
				if (stored == null) {
					callback.onError(USER_NOT_FOUND, "User not found");
				} else if (!stored.equals(password)) {
					callback.onError(USER_AUTHENTICATION_FAILED, "User authentication failed");
				} else {
					currentUser = userName;
					callback.onSuccess();
				}
			}
		}).start();
	}

	/** Signs out; returns 0 as the SDK does on success. */
	public int logout(boolean unbindToken) {
		currentUser = null;
		currentUserNick = null;
		return 0;
	}

	/** The signed-in user name, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		currentUserNick = nick;
		return true;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}
}
