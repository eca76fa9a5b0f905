/*
 * Stand-in for the Hyphenate demo's com.hyphenate.chatuidemo.db.DemoDBManager: only the members this
 * app calls. The stand-in keeps no contact database, so there is nothing to close.
 */
package com.hyphenate.chatuidemo.db;

public class DemoDBManager {
	private static DemoDBManager instance = new DemoDBManager();

	private DemoDBManager() {
	}

	public static synchronized DemoDBManager getInstance() {
		return instance;
	}

	/** Closes the signed-in user's database before another user signs in. */
	public void closeDB() {
	}
}
