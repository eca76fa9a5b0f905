/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMChatManager: the conversations
 * of each account, kept in memory for the life of the process.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	/** account -> (peer -> conversation) */
	private final Map<String, Map<String, EMConversation>> conversations =
			new HashMap<String, Map<String, EMConversation>>();

	EMChatManager() {
	}

	/** Loads the local conversations into memory; this stand-in keeps them in memory already. */
	public void loadAllConversations() {
	}

	/** The conversation of the current account with userName, created if asked and missing. */
	public synchronized EMConversation getConversation(String userName, boolean createIfNotExists) {
		Map<String, EMConversation> mine = mine();
		EMConversation conversation = mine.get(userName);
		if (conversation == null && createIfNotExists) {
			conversation = new EMConversation(userName);
			mine.put(userName, conversation);
		}
		return conversation;
	}

	/** The conversations of the current account, the latest first. */
	public synchronized List<EMConversation> getConversationList() {
		List<EMConversation> list = new ArrayList<EMConversation>(mine().values());
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				return Long.compare(b.getLastTime(), a.getLastTime());
			}
		});
		return list;
	}

	private Map<String, EMConversation> mine() {
		String user = EMClient.getInstance().getCurrentUser();
		String key = user == null ? "" : user;
		Map<String, EMConversation> mine = conversations.get(key);
		if (mine == null) {
			mine = new LinkedHashMap<String, EMConversation>();
			conversations.put(key, mine);
		}
		return mine;
	}
}
