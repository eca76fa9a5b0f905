/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMConversation: a one-to-one
 * conversation kept in memory, holding the text messages sent in it.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private String userName;
	private List<String> messages = new ArrayList<String>();
	private long lastTime = System.currentTimeMillis();

	EMConversation(String userName) {
		this.userName = userName;
	}

	/** The peer of this conversation. */
	public String getUserName() {
		return userName;
	}

	public List<String> getAllMessages() {
		return messages;
	}

	public String getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public void appendMessage(String text) {
		messages.add(text);
		lastTime = System.currentTimeMillis();
	}

	long getLastTime() {
		return lastTime;
	}
}
