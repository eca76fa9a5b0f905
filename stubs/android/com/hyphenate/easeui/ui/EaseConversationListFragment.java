/*
 * Stand-in for the EaseUI library's com.hyphenate.easeui.ui.EaseConversationListFragment: a support
 * Fragment listing the signed-in user's chat conversations (from EMClient's in-memory chat manager),
 * the latest first; a tap goes to the listener.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;

/**
 * Builds a list view in code that shows each EMConversation's user name and last message, or 暂无会话
 * when there are none. The list is refilled from the chat manager on resume and whenever the
 * fragment is shown again, and a tap goes to the listener if one is set.
 */
public class EaseConversationListFragment extends Fragment {

	public interface EaseConversationListItemClickListener {
		void onListItemClicked(EMConversation conversation);
	}

	private EaseConversationListItemClickListener listItemClickListener;
	private ArrayAdapter<EMConversation> adapter;

	public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
		listItemClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		ListView listView = new ListView(getActivity());
		TextView empty = new TextView(getActivity());
		empty.setText("暂无会话");
		empty.setGravity(Gravity.CENTER);
		root.addView(listView);
		root.addView(empty);
		listView.setEmptyView(empty);

		adapter = new ArrayAdapter<EMConversation>(getActivity(), android.R.layout.simple_list_item_2,
				android.R.id.text1, new ArrayList<EMConversation>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				EMConversation conversation = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(conversation.getUserName());
				String last = conversation.getLastMessage();
				((TextView) view.findViewById(android.R.id.text2)).setText(last == null ? "" : last);
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listItemClickListener != null) {
					listItemClickListener.onListItemClicked(adapter.getItem(position));
				}
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	private void refresh() {
		if (adapter != null) {
			adapter.clear();
			adapter.addAll(EMClient.getInstance().chatManager().getConversationList());
		}
	}
}
