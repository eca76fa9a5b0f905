/*
 * Stand-in for the Hyphenate demo's com.hyphenate.chatuidemo.DemoHelper: only the members this app
 * calls. It remembers the chat user name; there is no profile server, so fetching the current
 * user's profile has nothing to do.
 */
package com.hyphenate.chatuidemo;

public class DemoHelper {
	private static DemoHelper instance = new DemoHelper();

	private String currentUserName;
	private UserProfileManager userProfileManager = new UserProfileManager();

	private DemoHelper() {
	}

	public static synchronized DemoHelper getInstance() {
		return instance;
	}

	public void setCurrentUserName(String userName) {
		currentUserName = userName;
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	/** Stand-in for the demo's parse.UserProfileManager. */
	public static class UserProfileManager {

		/** Fetches the signed-in user's nick and avatar; this stand-in has no profile server. */
		public void asyncGetCurrentUserInfo() {
		}
	}
}
