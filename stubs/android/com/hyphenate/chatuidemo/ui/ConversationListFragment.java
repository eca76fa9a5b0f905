/*
 * Stand-in for the Hyphenate demo's com.hyphenate.chatuidemo.ui.ConversationListFragment: the demo's
 * conversation list, which is the EaseUI list as it is.
 */
package com.hyphenate.chatuidemo.ui;

import com.hyphenate.easeui.ui.EaseConversationListFragment;

public class ConversationListFragment extends EaseConversationListFragment {
}
