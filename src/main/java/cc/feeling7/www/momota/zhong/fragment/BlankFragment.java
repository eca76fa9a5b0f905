/*
 * Hosts the message screen: two child fragments, a system message list and a chat conversation
 * list, share one container, and the screen switches between them by hiding one and showing the
 * other. onCreateView recovers or creates the children, sets the conversation click handler, binds
 * views and then calls findId, which adds both children with the chat list hidden. Clicking either
 * header label restyles the labels and swaps the visible child. Both children stay held by the
 * child fragment manager across view rebuilds.
 */
package cc.feeling7.www.momota.zhong.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseFragment;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * 消息
 */
public class BlankFragment extends BaseFragment {


    @InjectView(R.id.message_xit)
    TextView messageXit;
    @InjectView(R.id.message_liant)
    TextView messageLiant;
    /**
     * A fresh instance comes with each BlankFragment; it is replaced by the tagged child when
     * onCreateView recovers one.
     */
    MessageFragment messageFragment = new MessageFragment();
    private ConversationListFragment conversationListFragment;

    /**
     * Kept so findId can search the inflated layout.
     */
    View view;
    TextView xitong, liantian;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    @InjectView(R.id.blankfrag_lin)
    LinearLayout blankfragLin;
    LinearLayout message_lin;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolBar = new MyToolBar(getActivity(), -1, "消息", "");
        view = requestView(inflater, R.layout.fragment_blank);

        // Created before findId, which adds it to the container. Clicking a conversation opens
        // ChatActivity with that conversation's user name as the "userId" extra. A view made
        // again, or restored after a restart, finds both children still held by the child
        // fragment manager; those are taken again instead of adding two more.
        if (getChildFragmentManager().findFragmentByTag("chat") != null) {
            // Checking only the "chat" tag is enough because findId adds "mess" and "chat" in one
            // transaction, so they are present together.
            messageFragment = (MessageFragment) getChildFragmentManager().findFragmentByTag("mess");
            conversationListFragment = (ConversationListFragment) getChildFragmentManager().findFragmentByTag("chat");
        } else {
            conversationListFragment = new ConversationListFragment();
        }
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", conversation.getUserName()));
            }
        });
        // Binds the annotated fields from view; findId then looks the same three views up again by
        // id.
        ButterKnife.inject(this,view);
        
        findId();
       
        return view;
    }


    private void findId() {
      
        xitong = (TextView) view.findViewById(R.id.message_xit);
        liantian = (TextView) view.findViewById(R.id.message_liant);
        message_lin = (LinearLayout) view.findViewById(R.id.blankfrag_lin);
        // True only for a newly created MessageFragment. Both children go into blankfrag_lin under
        // the tags the recovery check reads, and the conversation list is hidden in the same
        // commit so system messages show first.
        if (!messageFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.blankfrag_lin, messageFragment, "mess");
            fragmentTransaction.add(R.id.blankfrag_lin, conversationListFragment, "chat");
            fragmentTransaction.hide(conversationListFragment).commit();
        }
    }

    @Override
    public void requestInit() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView to null the bound fields; the child fragments remain with
        // the child fragment manager.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.message_xit, R.id.message_liant})
    public void onClick(View v) {
        // Each case restyles both labels, the chosen one white at 15sp and the other grey at 13sp,
        // then swaps which child is visible in a single transaction.
        switch (v.getId()) {
            //系统
            case R.id.message_xit:
                messageXit.setTextColor(Color.parseColor("#ffffff"));
                messageLiant.setTextColor(Color.parseColor("#ababb3"));
                messageXit.setTextSize(15);
                messageLiant.setTextSize(13);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.hide(conversationListFragment);
                fragmentTransaction.show(messageFragment).commit();

                break;
            //聊天
            case R.id.message_liant:
                messageXit.setTextColor(Color.parseColor("#ababb3"));
                messageLiant.setTextColor(Color.parseColor("#ffffff"));
                messageXit.setTextSize(13);
                messageLiant.setTextSize(15);
                FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
                fragmentTransaction1.hide(messageFragment);
                fragmentTransaction1.show(conversationListFragment).commit();
                break;
        }
    }


}
