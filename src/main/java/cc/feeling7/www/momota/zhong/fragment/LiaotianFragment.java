/*
 * Loads the current user's messages from the server and shows them in a swipe-menu list whose rows
 * reveal a delete button. onCreateView inflates the layout, binds the list and sends a request
 * with action id 0; a reply with status 1 fills result and calls initeven, which sets the adapter,
 * the swipe menu and the listeners. Deleting a row sends action id 1 with that row's message id
 * and, on status 1, removes the row from result and refreshes the adapter, so result is shared
 * between the list and the delete handler.
 */
package cc.feeling7.www.momota.zhong.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.tools.DisplayUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.SpreadSwipemenuListView;
import cc.feeling7.www.momota.mainUI.BaseFragment;
import cc.feeling7.www.momota.zhong.model.Mess;
import cc.feeling7.www.momota.zhong.model.Messagemodel;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

/**
 * 聊天
 */
public class LiaotianFragment extends BaseFragment {
    View  view;

    private SpreadSwipemenuListView messagelist;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ArrayList<Messagemodel> result;
    private String mParam1;
    /**
     * Read once when this fragment object is built, turning UserId into a string; a later change
     * to UserId is not seen here.
     */
    String userId = ToolUtils.SimpleUserInfo.UserId + "";

    private String mParam2;
    CommonAdapter<Messagemodel> adapter;

    /**
     * Stores both values in the arguments bundle, where onCreate reads them back.
     */
    public static LiaotianFragment newInstance(String param1, String param2) {
        LiaotianFragment fragment = new LiaotianFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance; both params then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_message, container, false);
        // Must follow inflation, since bindview searches view.
        bindview();
        HashMap<String , String> params = new HashMap<>();
        params.put("userId", ""+userId);
                    // The success callback acts only on actionId 0, the id passed here; the failed
                    // and exception callbacks do nothing, so the list then gets no adapter.
                    ActionHelper.request(1, 0, RequestParamsUtils.messag, params, new OnActionListener() {
                        @Override
                        public void onActionSuccess(int actionId, String response) {
                            if (actionId == 0) {

                                Mess mess = ToolUtils.string2Model(Mess.class, response);
                                // Only status 1 fills result and builds the list; any other status
                                // leaves it empty.
                                if(mess.getStatus()==1){
                                    result=mess.getResult();
                                    initeven();
                                }
                            }
                        }
                        @Override
                        public void onActionFailed(int actionId, int stateCode) {
                        }
                        @Override
                        public void onActionException(int actionId, String error) {
                        }
                    });
        return view;
    }

    private void initeven() {
        adapter = new CommonAdapter<Messagemodel>(getActivity(),result,R.layout.item_fragment_message) {

            @Override
            public void convert(ViewHolder helper, Messagemodel item) {
                // Both text1 and text3 show the content; text2 shows the time.
                helper.setText(R.id.item_message_text1, item.getContent());
                helper.setText(R.id.item_message_text2, item.getTime());
                helper.setText(R.id.item_message_text3, item.getContent());
            }
        };
        messagelist.setAdapter(adapter);
        // 创建 MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Builds a single delete item per row: red background, width from DisplayUtils.dip2px
            // of 85, and the zhong_del icon.
            public void create(SwipeMenu menu) {
                // 创建一个 “删除” 按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(251, 73, 73)));
                deleteItem.setWidth(DisplayUtils.dip2px(getActivity(), 85));
                deleteItem.setIcon(R.drawable.zhong_del);
                menu.addMenuItem(deleteItem);
            }
        };
        messagelist.setMenuCreator(creator);

        messagelist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                HashMap<String , String> params = new HashMap<>();
                // messId is the swiped row's message id; type is always sent as "1".
                params.put("messId", ""+result.get(position).getMessageId());
                params.put("type", "1");
                ActionHelper.request(1, 1, RequestParamsUtils.deleteMessag, params, new OnActionListener() {
                    @Override
                    public void onActionSuccess(int actionId, String response) {
                        if (actionId == 1) {
                            // The reply is parsed as JSON; only status 1 shows its msg and drops
                            // the row. For rows A, B, C, deleting at position 1 leaves A, C before
                            // the adapter is refreshed.
                            JSONObject object=JSONObject.parseObject(response);
                            int status=object.getIntValue("status");
                            if(status==1){
                                ToastUtils.MyToast(getActivity(),object.getString("msg"));
                                result.remove(position);
                                adapter.setmDatas(result);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    @Override
                    public void onActionFailed(int actionId, int stateCode) {}

                    @Override
                    public void onActionException(int actionId, String error) {}
                });

            }
        });

        // Tapping a row has no effect.
        messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void bindview() {
        // Finds the swipe list in the inflated layout; initeven needs it set.
        messagelist = (SpreadSwipemenuListView) view.findViewById(R.id.message_swipmenu);
    }

    @Override
    public void requestInit() {

    }
}
