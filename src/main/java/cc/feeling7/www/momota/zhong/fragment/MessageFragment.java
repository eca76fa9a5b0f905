/*
 * Shows the current user's messages in a pull-to-refresh list, with a placeholder when there are
 * none. The same fetch-by-userId request goes out from four places: view creation, onResume, a
 * pull refresh and any "mess" broadcast. A success with status 1 replaces result. It then rebuilds
 * the adapter through initeven, or fills the occupying view and calls changeSimpleLayout(0) when
 * the list is empty. The broadcast receiver is registered in onCreateView and unregistered in
 * onDestroy. A long press deletes a message on the server and then drops its row locally.
 */
package cc.feeling7.www.momota.zhong.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cc.feeling7.www.momota.Manifest;
import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.mainUI.BaseFragment;
import cc.feeling7.www.momota.zhong.activity.Detailmessage;
import cc.feeling7.www.momota.zhong.model.Mess;
import cc.feeling7.www.momota.zhong.model.Messagemodel;
import cc.feeling7.www.momota.zhong.pullableview.PullToRefreshLayout;
import cc.feeling7.www.momota.zhong.pullableview.PullableListView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class MessageFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{
    /**
     * Read once from ToolUtils.SimpleUserInfo.UserId when the instance is constructed, so every
     * request this fragment makes uses that value even if the static changes later.
     */
    int userId = ToolUtils.SimpleUserInfo.UserId;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Dialog dialog;
    private PullableListView messagelist;
    private String mParam1;
    /**
     * Rows from the latest successful load; click handlers index into it by list position, and
     * every reload replaces it whole.
     */
    ArrayList<Messagemodel> result;
    private String mParam2;
    public static int mod=-1;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MessageFragment.
     */
    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments go in the Bundle so onCreate can read them back, including when the framework
        // recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }
    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the no-argument constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void requestInit() {

    }

    @Override
    public void onResume() {
        // Reloads each time the fragment resumes, so the list is refetched when the detail screen
        // started from a row closes. On first display this follows the load sent in onCreateView,
        // and whichever response arrives last sets result.
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("userId",userId+"");
        // The second argument, 0, is the action id handed back to the callback and checked before
        // the response is parsed.
        ActionHelper.request(1, 0, RequestParamsUtils.messag, params, new OnActionListener() {
            @Override
            public void onActionSuccess(int actionId, String response) {
                if (actionId == 0) {
                    Mess m = ToolUtils.string2Model(Mess.class, response);
                    // Any other status, and every failure or exception callback, leaves the list
                    // and the layout as they were.
                    if (m.getStatus() == 1) {
                        result = m.getResult();
                        if (result.size() > 0) {
                            initeven();
                            changeSimpleLayout(1);
                        } else {
                            occupying.img.setImageResource(R.drawable.xinxi_icon);
                            occupying.text.setText("你没有收到消息哦!");
                            changeSimpleLayout(0);
                        }
                    }
                }
            }

            @Override
            public void onActionFailed(int actionId, int httpStatus) {

            }

            @Override
            public void onActionException(int actionId, String message) {

            }

        });


        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; the receiver lives from view creation until
        // the fragment is destroyed.
        getActivity().unregisterReceiver(reciever);
    }
    messReciever reciever;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because bindview looks the list up through it.
        view = requestView(inflater, R.layout.fragment_message);
        //下拉刷新；
        PullToRefreshLayout ptrl = (PullToRefreshLayout)view.findViewById(R.id.refresh_view1);
        ptrl.setOnRefreshListener(this);
        //下列是接受消息广播；
        bindview();
        if (reciever != null) { // a view made again: the receiver of the earlier view goes
            getActivity().unregisterReceiver(reciever);
        }
         reciever = new messReciever();
        IntentFilter filter = new IntentFilter();
        // Places this receiver ahead of lower-priority receivers when the broadcast is delivered
        // in order.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("mess");
        // Only senders holding this app permission can deliver the "mess" broadcast to this
        // receiver.
        getActivity().registerReceiver(reciever, filter, Manifest.permission.APP_BROADCAST, null);
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("userId",userId+"");
        ActionHelper.request(1, 0, RequestParamsUtils.messag, params, new OnActionListener() {
            @Override
            public void onActionSuccess(int actionId, String response) {
                if (actionId == 0) {
                    Mess m = ToolUtils.string2Model(Mess.class, response);
                    if (m.getStatus() == 1) {
                        result = m.getResult();
                        if (result.size() > 0) {
                            initeven();
                            changeSimpleLayout(1);
                        } else {
                            occupying.img.setImageResource(R.drawable.xinxi_icon);
                            occupying.text.setText("你没有收到消息哦!");
                            changeSimpleLayout(0);
                        }
                    }
                }
            }

            @Override
            public void onActionFailed(int actionId, int httpStatus) {

            }

            @Override
            public void onActionException(int actionId, String message) {

            }

        });
        return view;
    }
    CommonAdapter<Messagemodel> adapter;

    private void initeven() {
         // A new adapter is built around the current result on every load, so rows, clicks and
         // deletes all refer to the latest response.
         adapter=new CommonAdapter<Messagemodel>(getActivity(),result,R.layout.item_fragment_message) {
            @Override
            public void convert(ViewHolder helper, Messagemodel item) {
                // Types 0 to 4 each pick an icon and a title (system, invitation, wallet, visit,
                // follow); any other type sets neither, and only time and content are written.
                switch (item.getType()){
                    case 0:
                        helper.setImageResource(R.id.item_message_img, R.drawable.zhong_xttz);
                        helper.setText(R.id.item_message_text1, "系统消息");
                        break;
                    case 1:
                        helper.setImageResource(R.id.item_message_img, R.drawable.zhong_yyxx);
                        helper.setText(R.id.item_message_text1, "邀请消息");
                        break;
                    case 2:
                        helper.setImageResource(R.id.item_message_img, R.drawable.zhong_wdqb);
                        helper.setText(R.id.item_message_text1, "钱包消息");
                        break;
                    case 3:
                        helper.setImageResource(R.id.item_message_img, R.drawable.zhong_fwtz);
                        helper.setText(R.id.item_message_text1, "访问通知");
                        break;
                    case 4:
                        helper.setImageResource(R.id.item_message_img, R.drawable.zhong_gztz);
                        helper.setText(R.id.item_message_text1, "关注通知");
                        break;


                }
                helper.setText(R.id.item_message_text2, item.getTime());
                helper.setText(R.id.item_message_text3, item.getContent());
            }
        };
        messagelist.setAdapter(adapter);
        messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent= new Intent(getActivity(), Detailmessage.class);
                // The extra named messageid carries the row's type value, and "mod" carries its
                // position in the list.
                intent.putExtra("messageid",result.get(position).getType());
                intent.putExtra("mod",position);

                startActivityForResult(intent,1);
            }
        });
        messagelist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final so the delete callbacks remove the row that was long-pressed.
                dialog = DialogUtils.SimpleDialog.SimpleDialog22(view, getActivity(), "温馨提示", "是否删除这条消息", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        // The id comes from the adapter's own data at that position, which stays
                        // in step with the rows after earlier local deletes.
                        params.put("messId", adapter.getmDatas().get(position).getMessageId() + "");
                        params.put("type", "1");
                        // Action id 1 keeps this delete response apart from the list loads, which
                        // use 0 and 111.
                        ActionHelper.request(1, 1, RequestParamsUtils.deleteMessag, params, new OnActionListener() {
                            @Override
                            public void onActionSuccess(int actionId, String response) {
                                if (actionId == 1) {
                                    int status = JSONObject.parseObject(response).getIntValue("status");
                                    if (status == 1) {
                                        // The row is removed only after the server answers status
                                        // 1. The remaining count then picks the list (1) or the
                                        // placeholder (0), so deleting the last message shows the
                                        // empty text.
                                        adapter.removeData(position);
                                        if (adapter.getCount() > 0) {
                                            changeSimpleLayout(1);
                                        } else {
                                            occupying.img.setImageResource(R.drawable.xinxi_icon);
                                            occupying.text.setText("你没有收到消息哦!");
                                            changeSimpleLayout(0);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onActionFailed(int actionId, int httpStatus) {

                            }

                            @Override
                            public void onActionException(int actionId, String message) {

                            }

                        });
                        // Closes the confirm dialog as soon as the request is sent, without
                        // waiting for the response.
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, "确定", "取消", 0, 0);
                // Returning true consumes the long press, so the normal item click does not also
                // open the detail screen.
                return true;
            }
        });
    }

    private void bindview() {
        messagelist = (PullableListView) view.findViewById(R.id.message_swipmenu);
        messagelist.setShifouxuyaoxiala(false);

    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("userId",userId+"");
        // Uses action id 111, so only this refresh callback parses the response.
        ActionHelper.request(1, 111, RequestParamsUtils.messag, params, new OnActionListener() {
            @Override
            public void onActionSuccess(int actionId, String response) {
                // The indicator is stopped in every callback, before the id check, so a pull
                // always ends even when the request fails.
                pullToRefreshLayout.refreshFinish(0);
                if (actionId == 111) {
                    Mess m = ToolUtils.string2Model(Mess.class, response);
                    if (m.getStatus() == 1) {
                        result = m.getResult();
                        if (result.size() > 0) {
                            initeven();
                            changeSimpleLayout(1);
                        } else {
                            // Unlike the other loaders, this empty branch shows icon_xx and leaves
                            // the occupying text as it was.
                            occupying.img.setImageResource(R.drawable.icon_xx);
                            changeSimpleLayout(0);
                        }
                    }
                }

            }

            @Override
            public void onActionFailed(int actionId, int httpStatus) {
                pullToRefreshLayout.refreshFinish(0);
            }

            @Override
            public void onActionException(int actionId, String message) {
                pullToRefreshLayout.refreshFinish(0);
            }

        });
    }



    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Any intent with the "mess" action triggers a full reload; beyond the null check, the
     * intent's contents are not read.
     */
    class messReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId + "");
                ActionHelper.request(1, 0, RequestParamsUtils.messag, params, new OnActionListener() {
                    @Override
                    public void onActionSuccess(int actionId, String response) {
                        if (actionId == 0) {
                            Mess m = ToolUtils.string2Model(Mess.class, response);
                            if (m.getStatus() == 1) {
                                result = m.getResult();
                                if (result.size() > 0) {
                                    initeven();
                                    changeSimpleLayout(1);
                                } else {
                                    occupying.img.setImageResource(R.drawable.xinxi_icon);
                                    occupying.text.setText("你没有收到消息哦!");
                                    changeSimpleLayout(0);
                                }
                            }
                        }

                    }

                    @Override
                    public void onActionFailed(int actionId, int httpStatus) {

                    }

                    @Override
                    public void onActionException(int actionId, String message) {

                    }

                });


            }
        }
    }
}
