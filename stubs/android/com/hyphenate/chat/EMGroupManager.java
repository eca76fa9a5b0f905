/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMGroupManager: only the members
 * this app calls. The stand-in has no groups.
 */
package com.hyphenate.chat;

public class EMGroupManager {

	EMGroupManager() {
	}

	/** Loads the local groups into memory; there are none in this stand-in. */
	public void loadAllGroups() {
	}
}
