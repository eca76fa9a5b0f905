/*
 * Shows one category of the user's messages in a pull-to-refresh list. On creation, the intent's
 * "messageid" picks the toolbar title and the type sent with the message-list request. The JSON
 * "result" array from the response is parsed into Xmessage objects and handed to the shared
 * adapter. A long press asks to delete an entry, and once the last entry is gone it writes the
 * intent's "mod" into MessageFragment.mod and finishes. A tap opens a screen chosen by the item's
 * type, and a pull-down repeats the list request after one second.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.activitys.VIPActivity;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.activitys.UserinfoActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhong.fragment.MessageFragment;
import cc.feeling7.www.momota.zhong.model.Xmessage;
import cc.feeling7.www.momota.zhong.pullableview.PullToRefreshLayout;
import cc.feeling7.www.momota.zhong.pullableview.PullableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class Detailmessage extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Category read from the "messageid" extra, defaulting to 0; it selects the title and is sent
     * as "type" by both list requests.
     */
    int messid;
    /**
     * Read from the "mod" extra, defaulting to -1, and copied into MessageFragment.mod only when a
     * deletion leaves the list empty.
     */
    int mod;
    /**
     * Starts empty because the adapter is built over it; each successful list response replaces it
     * with a newly parsed list, which is then passed to setmDatas.
     */
    List<Xmessage> results = new ArrayList<Xmessage>();
    /**
     * Guard for type-3 taps: cleared when the visit request starts and set back on failure,
     * exception, a status other than 1, a true result, or a press on a VIP dialog button.
     */
    private boolean only=true;
    CommonAdapter<Xmessage> adapter;
    /**
     * dia and dia1 are the two VIP prompts, built on first use and reused afterwards; dia11 is the
     * progress dialog for the first load.
     */
    Dialog dia,dia1,dia11;
    /**
     * Delete-confirmation dialog, rebuilt on every long press so its buttons see the current
     * position.
     */
    Dialog dialog;
    @InjectView(R.id.detail_pullable)
    PullableListView detailPullable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default title; setaction replaces it once the intent has been read.
        toolBar = new MyToolBar(Detailmessage.this, R.drawable.liu_leftarrow, "系统消息", "");
        setContentView(requestView(R.layout.activity_detailmessage));
        PullToRefreshLayout pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        pullToRefreshLayout.setOnRefreshListener(this);
        // Injection must come before initListView, which sets the adapter on detailPullable.
        ButterKnife.inject(this);
        initListView();
        // Runs after initListView because the success callback writes into the adapter.
        setaction();
    }

    private void setaction() {
        Intent intent=getIntent();
        if(intent!=null){
             // A missing extra gives 0, so the screen falls back to the first category.
             messid=intent.getIntExtra("messageid",0);
            mod=intent.getIntExtra("mod",-1);
            // Values outside 0 to 4 keep the default title but are still sent unchanged as the
            // request type.
            switch (messid){
                case 0:
                    toolBar.setTitle("系统消息");
                    break;
                case 1:
                    toolBar.setTitle("邀请消息");
                    break;
                case 2:
                    toolBar.setTitle("钱包消息");
                    break;
                case 3:
                    toolBar.setTitle("访问通知");
                    break;
                case 4:
                    toolBar.setTitle("关注通知");
                    break;
            }
        }

        // Each of the three callbacks dismisses this dialog, so any outcome of the request removes
        // it.
        dia11 = ZhangDialog.showProgressDialog(this);
        dia11.show();
        HashMap<String,String> ma=new HashMap<>();
        ma.put("userId",ToolUtils.SimpleUserInfo.UserId + "");
        ma.put("type",messid+"");
        // Action id 0 is what the success callback checks to accept this response.
        ActionHelper.request(1,0, RequestParamsUtils.detamess,ma,new OnActionListener() {
            @Override
            public void onActionSuccess(int actionId, String response) {
                dia11.dismiss();
                if (actionId == 0) {
                    // The response is expected to be a JSON object whose "result" key holds the
                    // array of messages.
                    JSONArray result = JSONObject.parseObject(response).getJSONArray("result");
                    results = JSON.parseArray(result.toJSONString(),Xmessage.class);
                    adapter.setmDatas(results);
                }
            }

            @Override
            public void onActionFailed(int actionId, int httpStatus) {
                dia11.dismiss();
            }

            @Override
            public void onActionException(int actionId, String message) {
                dia11.dismiss();
            }
        });


    }

    /**
     * Left empty; this screen loads its data in setaction instead.
     */
    @Override
    public void requestInit() {

    }

    /**
     * Builds the adapter over results, then wires long-press deletion and tap navigation onto
     * detailPullable.
     */
    private void initListView()

    {
        adapter = new CommonAdapter<Xmessage>(this, results, R.layout.list_item_layout)
        {
            @Override
            public void convert(ViewHolder helper, Xmessage item) {
                // The row title follows the item's own type, not messid; a type outside 0 to 4
                // sets no title text.
                switch (item.getType()){
                    case 0:
                        helper.setText(R.id.listitemtitle, "系统消息");
                    break;
                    case 1:
                        helper.setText(R.id.listitemtitle, "邀请消息");
                        break;
                    case 2:
                        helper.setText(R.id.listitemtitle, "钱包消息");
                        break;
                    case 3:
                        helper.setText(R.id.listitemtitle, "访问通知");
                        break;
                    case 4:
                        helper.setText(R.id.listitemtitle, "关注通知");
                        break;
                }

                // Content and time are shown exactly as the server sent them.
                helper.setText(R.id.listitemcontent, item.getContent());
                helper.setText(R.id.listitemtime, item.getTime());

            }
        };
        detailPullable.setAdapter(adapter);
        detailPullable.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning true below consumes the long press, so the ordinary item click does
                // not also fire.
                dialog =   DialogUtils.SimpleDialog.SimpleDialog22(view,Detailmessage.this,"温馨提示",
                        "是否删除这条消息", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String,String> map = new HashMap<String, String>();
                                // The message id is read from the adapter's current data at the
                                // pressed position when the confirm button is clicked.
                                map.put("messId",adapter.getmDatas().get(position).getMessageId() + "");
                                // A fixed type value of 1 goes with every delete request.
                                map.put("type","1");
                                // Action id 1 is matched in the success callback to accept this
                                // response.
                                ActionHelper.request(1, 1, RequestParamsUtils.doMessById, map, new OnActionListener() {
                                    @Override
                                    public void onActionSuccess(int actionId, String jsonStr) {
                                        if (actionId == 1) {
                                            int status = JSONObject.parseObject(jsonStr).getIntValue("status");
                                            // The row is removed only on status 1; other statuses,
                                            // failures and exceptions change nothing and show
                                            // nothing.
                                            if (status == 1) {
                                                adapter.removeData(position);
                                                ToastUtils.MyToast(Detailmessage.this,"删除成功");
                                                // When the last row goes, mod is handed to
                                                // MessageFragment through its static field before
                                                // the screen closes.
                                                if(adapter.isEmpty()){
                                                    MessageFragment. mod=mod;
                                                    finish();
                                                }
                                            }
                                        }

                                    }

                                    @Override
                                    public void onActionFailed(int actionId, int reason) {

                                    }

                                    @Override
                                    public void onActionException(int actionId, String msg) {

                                    }
                                });
                                // The dialog closes as soon as the request is sent, without
                                // waiting for the response.
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog; no request is made.
                                dialog.dismiss();

                            }
                        }, "确定", "取消", 0, 0);

                return true;
            }
        });
        detailPullable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Type 3 records a visit before opening a profile, types 1 and 2 open detail
                // screens with the item's taskId as "orderId", and any other type does nothing.
                if(adapter.getmDatas().get(position).getType()==3){
                    // While only is false a request is in flight, and further taps on type-3 rows
                    // are ignored.
                    if (only) {
                        // Disabling the list stops further interaction until one of the reset
                        // paths enables it again.
                        detailPullable.setEnabled(false);
                        only = false;

                        // For type-3 items the taskId is the id of the user whose profile is
                        // opened.
                        final int taskId = adapter.getmDatas().get(position).getTaskId();
                        HashMap<String, String> ma = new HashMap<String, String>();
                        // The current user is sent as lookUserId and the item's taskId as userId.
                        ma.put("lookUserId", ToolUtils.SimpleUserInfo.UserId + "");
                        ma.put("userId", taskId + "");
                        // Action id 100 is matched in the success callback to accept this
                        // response.
                        ActionHelper.request(1, 100, RequestParamsUtils.addUserRecord, ma, new OnActionListener() {
                            @Override
                            public void onActionSuccess(int actionId, String jsonStr) {
                                if (actionId == 100) {
                                    JSONObject object = JSONObject.parseObject(jsonStr);
                                    // A status other than 1 only releases the guard and re-enables
                                    // the list.
                                    if (object.getIntValue("status") == 1) {
                                        Boolean result = object.getBoolean("result");
                                        // A true result means the visit is allowed: the guard is
                                        // released and UserinfoActivity opens with the taskId.
                                        if (result) {
                                            only = true;
                                            detailPullable.setEnabled(true);
                                            Intent intent = new Intent(Detailmessage.this, UserinfoActivity.class);
                                            intent.putExtra("userId", taskId);
                                            startActivity(intent);

                                        } else {
                                            // A false result opens a prompt: users with vip above
                                            // 0 get the monthly-limit prompt in dia, all others
                                            // the buy-VIP prompt in dia1.
                                            if (ToolUtils.SimpleUserInfo.vip > 0) {
                                                // An existing dialog is shown again in both
                                                // branches; it is built only when the field is still
                                                // null.
                                                if (dia != null && !dia.isShowing()) {
                                                    dia.show();
                                                } else if (dia != null) {
                                                    dia.show();
                                                } else {
                                                    // Both buttons dismiss the dialog and release the
                                                    // guard; the first one also opens VIPActivity.
                                                    dia = DialogUtils.SimpleDialog.SimpleDialog22(view,Detailmessage.this,"温馨提示",
                                                            "您的本月查看高净值已达上限,是否前去充值vip!", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    startActivity(new Intent(Detailmessage.this, VIPActivity.class));
                                                                    dia.dismiss();
                                                                    only = true;
                                                                    detailPullable.setEnabled(true);
                                                                }
                                                            }, new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dia.dismiss();
                                                                    only = true;
                                                                    detailPullable.setEnabled(true);
                                                                }
                                                            }, "成为Vip", "取消", 0, 0);
                                                    // Every key is consumed, so Back cannot close the
                                                    // prompt and leave the list disabled with the guard
                                                    // still cleared.
                                                    dia.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                        @Override
                                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                            return true;
                                                        }
                                                    });

                                                }
                                            } else {
                                                // Same reuse-or-build pattern as dia, for users
                                                // whose vip is 0 or below.
                                                if (dia1 != null && !dia1.isShowing()) {
                                                    dia1.show();
                                                } else if (dia1 != null) {
                                                    dia1.show();
                                                } else {
                                                    // Both buttons dismiss and re-enable the list; the
                                                    // first one also opens VIPActivity.
                                                    dia1 = DialogUtils.SimpleDialog.SimpleDialog22(view,Detailmessage.this,"温馨提示",
                                                            "非vip无法查看高净值,是否前去购买vip!", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    startActivity(new Intent(Detailmessage.this, VIPActivity.class));
                                                                    dia1.dismiss();
                                                                    only = true;
                                                                    detailPullable.setEnabled(true);
                                                                }
                                                            }, new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dia1.dismiss();
                                                                    only = true;
                                                                    detailPullable.setEnabled(true);
                                                                }
                                                            }, "成为Vip", "取消", 0, 0);
                                                    // Every key is swallowed here too, so only the
                                                    // buttons can close this prompt.
                                                    dia1.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                        @Override
                                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                            return true;
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    } else { only = true; detailPullable.setEnabled(true); }
                                }
                            }

                            @Override
                            public void onActionFailed(int actionId, int reason) {
                                // A failed request releases the guard so the item can be tapped
                                // again.
                                only = true;
                                detailPullable.setEnabled(true);
                            }

                            @Override
                            public void onActionException(int actionId, String msg) {
                                // An exception releases the guard in the same way as a failure.
                                only = true;
                                detailPullable.setEnabled(true);
                            }
                        });
                    }
                }else if(adapter.getmDatas().get(position).getType()==1){
                    // Type 1 opens Datedetails and passes the item's taskId as "orderId".
                    Intent intent=new Intent(Detailmessage.this,Datedetails.class);
                    intent.putExtra("orderId",adapter.getmDatas().get(position).getTaskId());
                    startActivity(intent);
                }else if(adapter.getmDatas().get(position).getType()==2){
                    // Type 2 opens BillDetail, with the taskId passed as "orderId" in the same
                    // way.
                    Intent intent=new Intent(Detailmessage.this,BillDetail.class);
                    intent.putExtra("orderId",adapter.getmDatas().get(position).getTaskId());
                    startActivity(intent);
                }

            }
        });
    }




    /**
     * Waits one second, then repeats the list request with action id 2 and the current messid.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HashMap<String,String> ma=new HashMap<>();
                ma.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                ma.put("type",Detailmessage.this.messid+"");
                // Action id 2 is matched in the success callback to accept this response.
                ActionHelper.request(1, 2, RequestParamsUtils.detamess, ma, new OnActionListener() {
                    @Override
                    public void onActionSuccess(int actionId, String jsonStr) {
                        if (actionId == 2) {
                            JSONArray result = JSONObject.parseObject(jsonStr).getJSONArray("result");
                            results = JSON.parseArray(result.toJSONString(), Xmessage.class);
                            // Both the field and the adapter get the new list, and
                            // notifyDataSetChanged redraws the rows.
                            adapter.setmDatas(results);
                            adapter.notifyDataSetChanged();
                            // Code 0 ends the refresh as a success; the failure and exception
                            // callbacks pass 1 instead.
                            pullToRefreshLayout.refreshFinish(0);
                        }
                    }

                    @Override
                    public void onActionFailed(int actionId, int reason) {
                        pullToRefreshLayout.refreshFinish(1);
                    }

                    @Override
                    public void onActionException(int actionId, String msg) {
                        pullToRefreshLayout.refreshFinish(1);
                    }
                });

            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Nothing more is fetched; after one second the load-more indicator is closed with code 0.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

}
