/*
 * Shows the signed-in user's bills as a paged, pull-to-refresh list that can be filtered by one of
 * the five most recent months, chosen from a toolbar popup. onCreate wires the views, computes
 * those months, builds the popup and then calls action() for the first page. Refresh, load-more
 * and the popup all post to the same findBillByUserId endpoint with userId, an optional month,
 * currentPage and pageSize. The shared fields index and month carry paging and filter state
 * between these requests: a first page or a refresh moves index to 2, each successful load-more
 * advances it, and picking a month resets it to 1. Tapping a row opens BillDetail with that row's
 * BillResult.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhong.model.BillResult;
import cc.feeling7.www.momota.zhong.pullableview.PullToRefreshLayout;
import cc.feeling7.www.momota.zhong.pullableview.PullableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

/**
 * 账单界面
 */

public class BillActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{

    @InjectView(R.id.bill_pullable)
    PullableListView billPullable;

    /**
     * Rows behind the adapter. action and onRefresh replace this reference with the newly parsed
     * page, and row clicks read from it by position.
     */
    List<BillResult> results=new ArrayList<>();
    CommonAdapter<BillResult> adapter;
    /**
     * Page size, sent as a string in every request.
     */
    private String pagesize="20";
    /**
     * Page number that the next action or load-more request asks for; starts at 1.
     */
    private int index=1;
    /**
     * Month filter as a month-number string such as "3". While it is null no month parameter is
     * sent; once a popup entry sets it, refresh and load-more keep sending it.
     */
    private String month=null;


    /**
     * Current year and month, parsed in getTime.
     */
    int Indexyear;
    int Indexmomth;

    /**
     * Years of the five months offered in the popup: year1 is the current month's year, and each
     * later field is one month earlier.
     */
    int year1;
    int year2;
    int year3;
    int year4;
    int year5;

    /**
     * Month numbers paired with year1..year5, each in the range 1 to 12 after getTime.
     */
    int month1;
    int month2;
    int month3;
    int month4;
    int month5;

    /**
     * Progress dialog shown only around action(), not around refresh or load-more.
     */
    Dialog dia1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar is set here; rightclick and showPopupWindow use it later.
        toolBar=new MyToolBar(BillActivity.this, R.drawable.liu_leftarrow,"我的账单",R.drawable.icon_rili);
        setContentView(requestView(R.layout.activity_bill));

        PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.bill_view));
        // This activity receives both onRefresh and onLoadMore from the layout.
        ptrl.setOnRefreshListener(this);
        dia1 = ZhangDialog.showProgressDialog(this);

        // The order of these steps matters. dia1 must exist before action() shows it, inject must
        // fill billPullable before initEven sets its adapter, and getTime must fill the year and
        // month fields before makePopupWindow writes the labels.
        ButterKnife.inject(BillActivity.this);
        initEven();
        getTime();
        makePopupWindow();
        rightclick();
        action();

    }

    /**
     * Loads page index for the current month filter behind a progress dialog. On status 1 it
     * replaces the whole list and sets index to 2, so the next load-more requests page 2; callers
     * reset index to 1 first when the filter changes. Failures and any other status only close the
     * dialog and leave the list as it was.
     */
    private void action() {
        dia1.show();
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",""+ ToolUtils.SimpleUserInfo.UserId);
        if(month!=null){
            map.put("month",month);
        }
        map.put("currentPage",""+index);
        map.put("pageSize",pagesize);

        // actionId 0 is the value onActionSuccess checks for; onLoadMore uses 1.
        ActionHelper.request(1, 0, RequestParamsUtils.findBillByUserId, map, new OnActionListener() {
            @Override
            public void onActionSuccess(int actionId, String response) {
                dia1.dismiss();
                if (actionId == 0) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    if(status==1){
                        index=2;
                        JSONArray result = jsonObject.getJSONArray("result");

                        // Replaces the field, so row clicks use this new list.
                        results=JSON.parseArray(result.toJSONString(),BillResult.class);

                        // An empty page sets the bill placeholder image and message and calls
                        // changeSimpleLayout(0); a non-empty page calls changeSimpleLayout(1).
                        if(results.size()>0) {
                            adapter.setmDatas(results);
                            adapter.notifyDataSetChanged();
                            changeSimpleLayout(1);
                        }else {
                            occupying.img.setImageResource(R.drawable.bill_zhanwei);
                            occupying.text.setText("没有账单数据哦!");
                            changeSimpleLayout(0);
                        }

                    }
                }

            }

            @Override
            public void onActionFailed(int actionId, int httpStatus) {
                dia1.dismiss();

            }

            @Override
            public void onActionException(int actionId, String message) {
                dia1.dismiss();

            }
        });
    }

    /**
     * Formats the current time as "yyyy-MM-dd ..." and splits it on '-', so split[0] is the year
     * and split[1] the month; the rest of the string is unused. The four previous months come from
     * subtraction: current month 2 gives raw offsets 1, 0, -1 and -2, which become months 1, 12,
     * 11 and 10 with years Indexyear, Indexyear-1, Indexyear-1 and Indexyear-1.
     */
    private void getTime() {
        SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd hh:mm:ss");
        Date curDate =  new Date(System.currentTimeMillis());

        String[] split = formatter.format(curDate).split("-");

        Indexyear=Integer.parseInt(split[0]);
        Indexmomth=Integer.parseInt(split[1]);

        year1=Indexyear;
        month1=Indexmomth;
        month2=Indexmomth-1;
        month3=Indexmomth-2;
        month4=Indexmomth-3;
        month5=Indexmomth-4;

        // year() must run on the raw offsets before month() wraps them. After wrapping, every
        // value is at least 1, so year() would always return Indexyear.
        year2=year(month2);
        year3=year(month3);
        year4=year(month4);
        year5=year(month5);

        month2=month(month2);
        month3=month(month3);
        month4=month(month4);
        month5=month(month5);

    }

    /**
     * Wraps an offset below 1 into 1..12 by adding 12 once. One addition is enough because the
     * lowest offset passed is Indexmomth-4, which is at least -3.
     */
    private int month(int month){
        if(month<1){
            month+=12;
        }
        return month;
    }
    /**
     * Returns the year for a raw month offset: Indexyear, or one less when the offset is below 1.
     * Changing the local month has no effect on the result.
     */
    private int year(int month){
        int year=Indexyear;
        if(month<1){
            year--;
            month+=12;
        }
        return year;
    }

    /**
     * Popup that lists the five months; textView1..textView5 show year1/month1..year5/month5 in
     * that order.
     */
    PopupWindow popupWindow;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;
    TextView textView5;
    private void makePopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_bill, null);

        // The final true makes the popup focusable. The background drawable, together with outside
        // touch being enabled, lets a tap outside the popup close it.
        popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        textView1= (TextView) contentView.findViewById(R.id.month1);
        textView2= (TextView) contentView.findViewById(R.id.month2);
        textView3= (TextView) contentView.findViewById(R.id.month3);
        textView4= (TextView) contentView.findViewById(R.id.month4);
        textView5= (TextView) contentView.findViewById(R.id.month5);

        // Labels read year + 年 + month + 月. They are built once in onCreate, so they keep the
        // months that applied when the activity was created.
        textView1.setText(year1+"年"+month1+"月");
        textView2.setText(year2+"年"+month2+"月");
        textView3.setText(year3+"年"+month3+"月");
        textView4.setText(year4+"年"+month4+"月");
        textView5.setText(year5+"年"+month5+"月");

        // Each entry closes the popup, restarts paging at page 1 and reloads with that entry's
        // month as the filter; only the month number goes into the request.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                index=1;
                month=""+month1;
                action();

            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                index=1;
                month=""+month2;
                action();

            }
        });

        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                index=1;
                month=""+month3;
                action();
            }
        });

        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                index=1;
                month=""+month4;
                action();
            }
        });

        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                index=1;
                month=""+month5;
                action();
            }
        });
    }

    private void rightclick() {
        // The toolbar's right button opens the month popup.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow();
            }
        });
    }

    private void showPopupWindow() {
        // Anchored below the toolbar's right button view.
        popupWindow.showAsDropDown(toolBar.findViewById(R.id.toolbar_rightButton));
    }

    /**
     * Builds the list adapter over the initially empty results list, attaches it to billPullable
     * and sets the row handlers; billPullable must already be injected.
     */
    private void initEven() {
        adapter = new CommonAdapter<BillResult>(BillActivity.this,results,R.layout.bill_list_item) {
            @Override
            public void convert(ViewHolder helper, BillResult item) {

                // Type codes 0 to 7 map to the bill titles shown here; any other type sets no
                // title. BillDetail uses the same mapping.
                switch (item.getType()){
                    case 0:
                        helper.setText(R.id.bill_title,"消费");
                       break;
                    case 1:
                        helper.setText(R.id.bill_title,"充值余额");
                        break;
                    case 2:
                        helper.setText(R.id.bill_title,"提现到银行卡");
                        break;
                    case 3:
                        helper.setText(R.id.bill_title,"提成");
                        break;
                    case 4:
                        helper.setText(R.id.bill_title,"礼物收入");
                        break;
                    case 5:
                        helper.setText(R.id.bill_title,"充值会员");
                        break;
                    case 6:
                        helper.setText(R.id.bill_title,"提现到支付宝");
                        break;
                    case 7:
                        helper.setText(R.id.bill_title,"续费会员");
                        break;

                }
                helper.setText(R.id.bill_content,item.getTime());

                // Double.toString always gives digits after the point, so a value ending in 0 is
                // padded to two decimals: 5.0 prints as 5.00, while 5.25 and 5.5 stay as they are.
                Double money=item.getMoney();
                if(money.toString().endsWith("0")){
                    helper.setText(R.id.bill_price,item.getMoney()+"0");
                }else {
                    helper.setText(R.id.bill_price,item.getMoney()+"");
                }
            }
        };
        billPullable.setAdapter(adapter);


        // Returning true consumes the long press, so it does nothing and no item click follows it.
        billPullable.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });

        billPullable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row's BillResult under "billresult" with no "orderId" extra, which
                // makes BillDetail show it directly without a request.
                Intent intent=new Intent(BillActivity.this,BillDetail.class);
                Bundle b=new Bundle();
                b.putSerializable("billresult",results.get(position));
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /**
     * Required by BaseActivity; nothing to do here.
     */
    @Override
    public void requestInit() {

    }

    /**
     * Reloads page 1 for the current filter without the progress dialog. On status 1 it replaces
     * the list and sets index to 2, as action() does, then calls refreshFinish(0); any other
     * status, an HTTP failure or an exception gives refreshFinish(1). Unlike action(), an empty
     * result does not switch to the placeholder.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",""+ToolUtils.SimpleUserInfo.UserId);
        if(month!=null){
            map.put("month",month);
        }
        // Page 1; index changes only once the page arrives, so a failed refresh leaves load-more
        // where it was.
        map.put("currentPage","1");
        map.put("pageSize",pagesize);

        ActionHelper.request(1, 0, RequestParamsUtils.findBillByUserId, map, new OnActionListener() {
            @Override
            public void onActionSuccess(int actionId, String response) {
                if (actionId == 0) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    if(status==1){
                        index=2;
                        JSONArray result = jsonObject.getJSONArray("result");

                        results=JSON.parseArray(result.toJSONString(),BillResult.class);

                        adapter.setmDatas(results);
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayout.refreshFinish(0);

                    }else {
                        pullToRefreshLayout.refreshFinish(1);
                    }
                }

            }

            @Override
            public void onActionFailed(int actionId, int httpStatus) {
                pullToRefreshLayout.refreshFinish(1);
            }

            @Override
            public void onActionException(int actionId, String message) {
                pullToRefreshLayout.refreshFinish(1);
            }
        });
    }

    /**
     * Requests page index and appends the result to the adapter. A successful response advances
     * index even when the page is empty, and an empty page also sets the no-more-data message.
     * loadmoreFinish(0) reports success and 1 reports anything else.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",""+ToolUtils.SimpleUserInfo.UserId);
        if(month!=null){
            map.put("month",month);
        }
        map.put("currentPage",""+index);
        map.put("pageSize",pagesize);

        // actionId 1 matches the check in onActionSuccess below.
        ActionHelper.request(1, 1, RequestParamsUtils.findBillByUserId, map, new OnActionListener() {
            @Override
            public void onActionSuccess(int actionId, String response) {
                if (actionId == 1) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    if(status==1){
                        index++;
                        JSONArray result = jsonObject.getJSONArray("result");

                        // This local list shadows the results field, which is not reassigned here.
                        List<BillResult> results =JSON.parseArray(result.toJSONString(),BillResult.class);
                        adapter.addmDatas(results);
                        if(results.size()==0){
                            pullToRefreshLayout.setNomoremessage("没有更多数据");
                        }
                        pullToRefreshLayout.loadmoreFinish(0);

                    }else {
                        pullToRefreshLayout.loadmoreFinish(1);
                    }
                }

            }

            @Override
            public void onActionFailed(int actionId, int httpStatus) {
                pullToRefreshLayout.loadmoreFinish(1);
            }

            @Override
            public void onActionException(int actionId, String message) {
                pullToRefreshLayout.loadmoreFinish(1);
            }
        });
    }
}
