/*
 * Lets the user pick search filters and broadcasts them as a SearchData object. onCreate binds
 * views through ButterKnife, then seteven fills and sizes three grids and wires the commit button,
 * and sethigheven does the same for three more grids. Those three are shown, through searchGaoji,
 * only when the toolbar's right button is pressed with ToolUtils.SimpleUserInfo.vip above zero.
 * Each grid and each group of toggle labels keeps a single choice in a field: a position, the sex
 * code or the hun string. The commit handler turns these fields into filter values and sends the
 * broadcast only if at least one filter is set.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.activitys.VIPActivity;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.DisplayUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhong.model.SearchData;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity{

    /**
     * Filled by ButterKnife.inject in onCreate; every later method relies on these being non-null.
     */
    @InjectView(R.id.search_year_grid)
    GridView searchYearGrid;
    @InjectView(R.id.search_high_grid)
    GridView searchHighGrid;
    @InjectView(R.id.search_weight_grid)
    GridView searchWeightGrid;
    @InjectView(R.id.search_commit)
    TextView searchCommit;
    @InjectView(R.id.search_man)
    TextView searchMan;
    @InjectView(R.id.search_women)
    TextView searchWomen;
    @InjectView(R.id.search_nosex)
    TextView searchNosex;
    @InjectView(R.id.search_zhaobei_grid)
    GridView searchZhaobeiGrid;
    @InjectView(R.id.search_xueli_grid)
    GridView searchXueliGrid;
    @InjectView(R.id.search_nianshouru_grid)
    GridView searchNianshouruGrid;
    @InjectView(R.id.search_yihun)
    TextView searchYihun;
    @InjectView(R.id.search_weihun)
    TextView searchWeihun;
    @InjectView(R.id.search_liyi)
    TextView searchLiyi;
    @InjectView(R.id.search_gaoji)
    LinearLayout searchGaoji;
    /**
     * The selected position in each grid, or -1 when nothing is picked; the commit handler uses it
     * as an index into that grid's list.
     */
    private int resultyear=-1;
    private int resulthigh=-1;
    private int resultweigh=-1;
    CommonAdapter<String> adapter;
    CommonAdapter<String>  adapter1;
    CommonAdapter<String>  adapter2;
    /**
     * -2 means no choice, 0 is searchMan, 1 is searchWomen and -1 is searchNosex; onClick sets it
     * and the commit handler passes it on unchanged.
     */
    private int sex=-2;
    /**
     * Built on the first non-VIP tap of the right toolbar button and shown again on later taps
     * rather than rebuilt.
     */
    Dialog dialog;
    private int resultzhaobei=-1;
    private int resultxueli=-1;
    private int resultnianshouru=-1;
    /**
     * Filled in sethigheven and read by the commit listener, so they must stay in the same order
     * as the grid adapters that display them.
     */
    ArrayList<String> zhaobei = new ArrayList<>();
    ArrayList<String> xueli = new ArrayList<>();
    ArrayList<String> nianshouru = new ArrayList<>();
    CommonAdapter<String> gaojiadapter;
    CommonAdapter<String> gaojiadapter1;
    CommonAdapter<String> gaojiadapter2;
    /**
     * Holds "" or one of the three label strings set in onClick; the commit handler maps it to a
     * number.
     */
    private String hun="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is built before setContentView, since requestView (from the base class) is
        // handed the layout and may use it.
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "筛选", "高级");
        setContentView(requestView(R.layout.activity_search));
        // Injection has to come before seteven and sethigheven, which call setAdapter on the
        // injected grids straight away.
        ButterKnife.inject(this);
        seteven();
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With VIP the extra filters are revealed in place and the right button text is
                // cleared; without VIP the dialog offers the VIP screen instead.
                if (ToolUtils.SimpleUserInfo.vip>0) {
                     toolBar.setTitle("高级筛选");
                     toolBar.setRightBtn("");
                    searchGaoji.setVisibility(View.VISIBLE);
                }
                else{
                    // Reusing the dialog keeps one instance and one set of listeners for the life
                    // of the activity.
                    if (dialog!=null){
                        dialog.show();
                    }
                    else {
                        dialog= DialogUtils.SimpleDialog.SimpleDialog22(v, SearchActivity.this, "温馨提示", "高级筛选需要Vip哦!", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens VIPActivity and dismisses the dialog; the filters stay
                                // hidden until the user taps the right button again.
                                startActivity(new Intent(SearchActivity.this, VIPActivity.class));
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, "成为Vip", "取消", 0, 0);
                    }

                }
            }
        });
        // Runs after seteven; the three grids it fills are only reachable once the VIP branch
        // above shows searchGaoji.
        sethigheven();
    }

    /**
     * Fills the lists for the three extra grids, sizes each grid to its row count, attaches an
     * adapter per list and installs single-choice click handlers that write resultzhaobei,
     * resultxueli and resultnianshouru.
     */
    private void sethigheven() {
        zhaobei.add("A");
        zhaobei.add("B");
        zhaobei.add("C");
        zhaobei.add("D");
        zhaobei.add("E");
        zhaobei.add("F");
        zhaobei.add("G");
        zhaobei.add("G以上");
        xueli.add("初中");
        xueli.add("高中");
        xueli.add("大专");
        xueli.add("本科");
        xueli.add("硕士");
        xueli.add("博士");
        nianshouru.add("学生");
        nianshouru.add("模特");
        nianshouru.add("网红明星");
        nianshouru.add("白领");
        nianshouru.add("空姐");
        // Heights follow setbig: 8 items need 3 rows, 28*3+10*2 = 104 dp; 6 items need 2 rows, 66
        // dp; 5 items also need 2 rows, 66 dp.
        setbig(searchZhaobeiGrid, zhaobei.size(), 28);
        setbig(searchXueliGrid, xueli.size(), 28);
        setbig(searchNianshouruGrid, nianshouru.size(), 28);
        // Each adapter inflates item_search and only writes the string into item_search_text, so
        // selection colours exist solely on the views the click handlers touch.
        gaojiadapter = new CommonAdapter<String>(this, zhaobei, R.layout.item_search) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.item_search_text, item);
            }
        };
        gaojiadapter1 = new CommonAdapter<String>(this, xueli, R.layout.item_search) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.item_search_text, item);
            }
        };
        gaojiadapter2 = new CommonAdapter<String>(this, nianshouru, R.layout.item_search) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.item_search_text, item);
            }
        };
        searchZhaobeiGrid.setAdapter(gaojiadapter);
        searchXueliGrid.setAdapter(gaojiadapter1);
        searchNianshouruGrid.setAdapter(gaojiadapter2);
        // Single-choice toggle: tapping an item selects it, tapping the selected item again clears
        // the choice, and tapping another item moves the choice there.
        searchZhaobeiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // First paints every attached child as unselected, so at most one item looks
                // selected after the click.
                for (int i = 0; i < searchZhaobeiGrid.getChildCount(); i++) {
                    TextView text1 = (TextView) searchZhaobeiGrid.getChildAt(i).findViewById(R.id.item_search_text);
                    text1.setTextColor(Color.parseColor("#2E2E42"));
                    text1.setBackgroundResource(R.drawable.search_off);
                }
                // Same position as the stored choice: reset to -1 and leave this item painted as
                // unselected.
                if (resultzhaobei == position) {
                    resultzhaobei = -1;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(Color.parseColor("#2E2E42"));
                    text.setBackgroundResource(R.drawable.search_off);
                } else {
                    // The stored value is the grid position, which matches the list index read by
                    // the commit handler.
                    resultzhaobei = position;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(getResources().getColor(R.color.white));
                    text.setBackgroundResource(R.drawable.search_on);


                }
            }
        });
        // Same toggle logic, kept in resultxueli; the commit handler sends this position itself
        // rather than the label text.
        searchXueliGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < searchXueliGrid.getChildCount(); i++) {
                    TextView text1 = (TextView) searchXueliGrid.getChildAt(i).findViewById(R.id.item_search_text);
                    text1.setTextColor(Color.parseColor("#2E2E42"));
                    text1.setBackgroundResource(R.drawable.search_off);
                }
                if (resultxueli == position) {
                    resultxueli = -1;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(Color.parseColor("#2E2E42"));
                    text.setBackgroundResource(R.drawable.search_off);
                } else {
                    resultxueli = position;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(getResources().getColor(R.color.white));
                    text.setBackgroundResource(R.drawable.search_on);


                }
            }
        });
        // Same toggle logic, kept in resultnianshouru, which is likewise sent as a position.
        searchNianshouruGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < searchNianshouruGrid.getChildCount(); i++) {
                    TextView text1 = (TextView) searchNianshouruGrid.getChildAt(i).findViewById(R.id.item_search_text);
                    text1.setTextColor(Color.parseColor("#2E2E42"));
                    text1.setBackgroundResource(R.drawable.search_off);
                }
                if (resultnianshouru == position) {
                    resultnianshouru = -1;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(Color.parseColor("#2E2E42"));
                    text.setBackgroundResource(R.drawable.search_off);
                } else {
                    resultnianshouru = position;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(getResources().getColor(R.color.white));
                    text.setBackgroundResource(R.drawable.search_on);

                }
            }
        });
    }



    @Override
    public void requestInit() {

    }
    /**
     * Builds the three basic grids and the commit listener. The lists are local final variables
     * because the commit listener captures them to turn selected positions back into labels.
     */
    private void seteven() {
        final ArrayList<String> year = new ArrayList<>();
        year.add("18-22");
        year.add("23-27");
        year.add("28-32");
        year.add("32-36");
        year.add("36以上");
        final ArrayList<String> high = new ArrayList<>();
        high.add("155-159");
        high.add("160-164");
        high.add("165-169");
        high.add("170-175");
        high.add("175-180");
        high.add("180以上");
        final ArrayList<String> weight = new ArrayList<>();
        weight.add("40-44");
        weight.add("45-49");
        weight.add("50-54");
        weight.add("55-59");
        weight.add("60-64");
        weight.add("65-69");
        weight.add("70-74");
        weight.add("75以上");
        // year has 5 entries: rows = 5/3 = 1 plus 1 for the remainder, giving 28*2+10 = 66 dp;
        // high (6) also gets 66 dp and weight (8) gets 104 dp.
        setbig(searchYearGrid, year.size(), 28);
        setbig(searchHighGrid, high.size(), 28);
        setbig(searchWeightGrid, weight.size(), 28);
        adapter = new CommonAdapter<String>(this, year, R.layout.item_search) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.item_search_text, item);

            }
        };
        adapter1 = new CommonAdapter<String>(this, high, R.layout.item_search) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.item_search_text, item);

            }
        };
        adapter2 = new CommonAdapter<String>(this, weight, R.layout.item_search) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.item_search_text, item);

            }
        };
        searchYearGrid.setAdapter(adapter);
        searchHighGrid.setAdapter(adapter1);
        searchWeightGrid.setAdapter(adapter2);
        // Same single-choice toggle as the extra grids, kept in resultyear; high and weight below
        // follow it with resulthigh and resultweigh.
        searchYearGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < searchYearGrid.getChildCount(); i++) {
                    TextView text1 = (TextView) searchYearGrid.getChildAt(i).findViewById(R.id.item_search_text);
                    text1.setTextColor(Color.parseColor("#2E2E42"));
                    text1.setBackgroundResource(R.drawable.search_off);
                }
                if (resultyear == position) {
                    resultyear = -1;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(Color.parseColor("#2E2E42"));
                    text.setBackgroundResource(R.drawable.search_off);
                } else {
                    resultyear = position;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(getResources().getColor(R.color.white));
                    text.setBackgroundResource(R.drawable.search_on);


                }
            }
        });
        searchHighGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < searchHighGrid.getChildCount(); i++) {
                    TextView text1 = (TextView) searchHighGrid.getChildAt(i).findViewById(R.id.item_search_text);
                    text1.setTextColor(Color.parseColor("#2E2E42"));
                    text1.setBackgroundResource(R.drawable.search_off);
                }
                if (resulthigh == position) {
                    resulthigh = -1;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(Color.parseColor("#2E2E42"));
                    text.setBackgroundResource(R.drawable.search_off);
                } else {
                    resulthigh = position;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(getResources().getColor(R.color.white));
                    text.setBackgroundResource(R.drawable.search_on);

                }
            }
        });
        searchWeightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < searchWeightGrid.getChildCount(); i++) {
                    TextView text1 = (TextView) searchWeightGrid.getChildAt(i).findViewById(R.id.item_search_text);
                    text1.setTextColor(Color.parseColor("#2E2E42"));
                    text1.setBackgroundResource(R.drawable.search_off);
                }
                if (resultweigh == position) {
                    resultweigh = -1;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(Color.parseColor("#2E2E42"));
                    text.setBackgroundResource(R.drawable.search_off);
                } else {
                    resultweigh = position;
                    TextView text = (TextView) view.findViewById(R.id.item_search_text);
                    text.setTextColor(getResources().getColor(R.color.white));
                    text.setBackgroundResource(R.drawable.search_on);

                }
            }
        });
        // Collects every filter into one SearchData. Unset string filters become "", unset Integer
        // filters stay null and an unset hun becomes 0, while flag records whether anything at all
        // was chosen.
        searchCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yearValue;
                String highValue;
                String weightValue;
                String zhaobeiValue;
                // The sex code is passed even when it is -2; only flag depends on whether a sex
                // was chosen.
                Integer sexonly=sex;
                Integer xueliValue =null;
                Integer nianshouruValue=null;
                int huny=0;
                boolean flag=false;
                // Maps hun to a code: "已婚" gives 2, "未婚" gives 1, "离异" gives 3, and "" keeps 0,
                // meaning no choice.
                if (!hun.equals("")) {
                    if (hun.equals("已婚")) {

                     huny=2;
                    }
                    else if (hun.equals("未婚")) {

                     huny=1;
                    }
                    else if (hun.equals("离异")) {

                      huny=3;
                    }

                }

                // A chosen label goes through cutend: "18-22" is kept as is, while "36以上" becomes
                // "36-100".
                if (resultyear==-1){
                    yearValue="";
                }
                else {
                    yearValue = cutend(year.get(resultyear),"-100");
                    flag=true;
                }
                if (resulthigh==-1){
                    highValue="";
                }
                else {
                    // The suffix for height and weight is "-300", so "180以上" becomes "180-300" and
                    // "75以上" becomes "75-300".
                    highValue = cutend(high.get(resulthigh),"-300");
                    flag=true;
                }
                if (resultweigh==-1){
                    weightValue="";
                }
                else {
                    weightValue= cutend( weight.get(resultweigh),"-300");
                    flag=true;
                }
                if (resultzhaobei==-1){
                    zhaobeiValue="";
                }
                else {
                    // "G以上" becomes "G-Z"; the other letters are sent unchanged.
                    zhaobeiValue=cutend(zhaobei.get(resultzhaobei),"-Z");
                    flag=true;
                }
                // Unlike the string filters, this and the next filter pass the grid position (for
                // example 2 for the third entry), and null when nothing is picked.
                if (resultxueli!=-1){
                    xueliValue=resultxueli;
                    flag=true;
                }
                if (resultnianshouru!=-1){
                    nianshouruValue=resultnianshouru;
                    flag=true;
                }
                // Any of the three sex codes (0, 1 or -1) is above -2 and counts as a chosen
                // filter.
                if (sex>-2){
                    flag=true;
                }
                if (huny!=0) {
                    flag = true;
                }
                // The broadcast carries action "HomeFragment", an int extra "flag" of 1 and the
                // SearchData under "condition", so a receiver must read those same keys.
                if (flag){
                    Intent intent =new Intent();
                    intent.putExtra("flag",1);
                    intent.setAction("HomeFragment");
                    // The argument order is year, height, weight, sex, zhaobei, xueli, nianshouru,
                    // then the hun code.
                    SearchData searchData=new SearchData(yearValue,highValue,weightValue,sexonly,zhaobeiValue,xueliValue,nianshouruValue,huny);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("condition", searchData);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                    Log.d("Debug：", "发送广播");
                    // Finishing straight after sendBroadcast returns the user to the previous
                    // screen.
                    finish();
                }
                else{
                    // Nothing was chosen, so nothing is sent and the activity stays open.
                    ToastUtils.MyToast(SearchActivity.this,"请选择筛选内容");
                }
            }
        });


    }
    /**
     * Handles the two groups of three toggle labels bound by the injector. In each group at most
     * one label is on, and tapping the label that is on clears the whole group.
     */
    @OnClick({R.id.search_man, R.id.search_women, R.id.search_nosex,R.id.search_yihun,R.id.search_weihun,R.id.search_liyi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_man:
                // Tapping searchMan while sex is 0 clears the choice back to -2; otherwise it
                // selects man and repaints all three labels so only searchMan shows as on.
                if (sex==0){
                    sex=-2;
                    searchMan.setTextColor(Color.parseColor("#2E2E42"));
                    searchWomen.setTextColor(Color.parseColor("#2E2E42"));
                    searchNosex.setTextColor(Color.parseColor("#2E2E42"));
                    searchMan.setBackgroundResource(R.drawable.search_off);
                    searchWomen.setBackgroundResource(R.drawable.search_off);
                    searchNosex.setBackgroundResource(R.drawable.search_off);

                }
                else {
                    sex = 0;
                    searchMan.setTextColor(Color.parseColor("#FFFFFF"));
                    searchWomen.setTextColor(Color.parseColor("#2E2E42"));
                    searchNosex.setTextColor(Color.parseColor("#2E2E42"));
                    searchMan.setBackgroundResource(R.drawable.search_on);
                    searchWomen.setBackgroundResource(R.drawable.search_off);
                    searchNosex.setBackgroundResource(R.drawable.search_off);

                }
                break;
            // Same pattern with code 1 for searchWomen.
            case R.id.search_women:
                if (sex==1){
                    sex=-2;
                    searchMan.setTextColor(Color.parseColor("#2E2E42"));
                    searchWomen.setTextColor(Color.parseColor("#2E2E42"));
                    searchNosex.setTextColor(Color.parseColor("#2E2E42"));
                    searchMan.setBackgroundResource(R.drawable.search_off);
                    searchWomen.setBackgroundResource(R.drawable.search_off);
                    searchNosex.setBackgroundResource(R.drawable.search_off);
                }
                else {
                    sex = 1;
                    searchMan.setTextColor(Color.parseColor("#2E2E42"));
                    searchWomen.setTextColor(Color.parseColor("#FFFFFF"));
                    searchNosex.setTextColor(Color.parseColor("#2E2E42"));
                    searchMan.setBackgroundResource(R.drawable.search_off);
                    searchWomen.setBackgroundResource(R.drawable.search_on);
                    searchNosex.setBackgroundResource(R.drawable.search_off);

                }
                break;
            // Same pattern with code -1 for searchNosex; -2, not -1, is the no-choice value.
            case R.id.search_nosex:
                if (sex==-1){
                    sex=-2;
                    searchMan.setTextColor(Color.parseColor("#2E2E42"));
                    searchWomen.setTextColor(Color.parseColor("#2E2E42"));
                    searchNosex.setTextColor(Color.parseColor("#2E2E42"));
                    searchMan.setBackgroundResource(R.drawable.search_off);
                    searchWomen.setBackgroundResource(R.drawable.search_off);
                    searchNosex.setBackgroundResource(R.drawable.search_off);
                }
                else {
                    sex = -1;
                    searchMan.setTextColor(Color.parseColor("#2E2E42"));
                    searchWomen.setTextColor(Color.parseColor("#2E2E42"));
                    searchNosex.setTextColor(Color.parseColor("#FFFFFF"));
                    searchMan.setBackgroundResource(R.drawable.search_off);
                    searchWomen.setBackgroundResource(R.drawable.search_off);
                    searchNosex.setBackgroundResource(R.drawable.search_on);

                }
                break;
            // The hun group stores the label string itself, which the commit handler later maps to
            // 2, 1 or 3; "" means no choice.
            case R.id.search_yihun:
                if (hun.equals("已婚")){
                    hun="";
                    searchYihun.setTextColor(Color.parseColor("#2E2E42"));
                    searchWeihun.setTextColor(Color.parseColor("#2E2E42"));
                    searchLiyi.setTextColor(Color.parseColor("#2E2E42"));
                    searchYihun.setBackgroundResource(R.drawable.search_off);
                    searchWeihun.setBackgroundResource(R.drawable.search_off);
                    searchLiyi.setBackgroundResource(R.drawable.search_off);
                }
                else {
                    hun = "已婚";
                    searchYihun.setTextColor(Color.parseColor("#FFFFFF"));
                    searchWeihun.setTextColor(Color.parseColor("#2E2E42"));
                    searchLiyi.setTextColor(Color.parseColor("#2E2E42"));
                    searchYihun.setBackgroundResource(R.drawable.search_on);
                    searchWeihun.setBackgroundResource(R.drawable.search_off);
                    searchLiyi.setBackgroundResource(R.drawable.search_off);

                }
                break;
            case R.id.search_weihun:
                if (hun.equals("未婚")){
                    hun="";
                    searchYihun.setTextColor(Color.parseColor("#2E2E42"));
                    searchWeihun.setTextColor(Color.parseColor("#2E2E42"));
                    searchLiyi.setTextColor(Color.parseColor("#2E2E42"));
                    searchYihun.setBackgroundResource(R.drawable.search_off);
                    searchWeihun.setBackgroundResource(R.drawable.search_off);
                    searchLiyi.setBackgroundResource(R.drawable.search_off);
                }
                else {
                    hun = "未婚";
                    searchYihun.setTextColor(Color.parseColor("#2E2E42"));
                    searchWeihun.setTextColor(Color.parseColor("#FFFFFF"));
                    searchLiyi.setTextColor(Color.parseColor("#2E2E42"));
                    searchYihun.setBackgroundResource(R.drawable.search_off);
                    searchWeihun.setBackgroundResource(R.drawable.search_on);
                    searchLiyi.setBackgroundResource(R.drawable.search_off);

                }
                break;
            case R.id.search_liyi:
                if (hun.equals("离异")){
                    hun="";
                    searchYihun.setTextColor(Color.parseColor("#2E2E42"));
                    searchWeihun.setTextColor(Color.parseColor("#2E2E42"));
                    searchLiyi.setTextColor(Color.parseColor("#2E2E42"));
                    searchYihun.setBackgroundResource(R.drawable.search_off);
                    searchWeihun.setBackgroundResource(R.drawable.search_off);
                    searchLiyi.setBackgroundResource(R.drawable.search_off);
                }
                else {
                    hun = "离异";
                    searchYihun.setTextColor(Color.parseColor("#2E2E42"));
                    searchWeihun.setTextColor(Color.parseColor("#2E2E42"));
                    searchLiyi.setTextColor(Color.parseColor("#FFFFFF"));
                    searchYihun.setBackgroundResource(R.drawable.search_off);
                    searchWeihun.setBackgroundResource(R.drawable.search_off);
                    searchLiyi.setBackgroundResource(R.drawable.search_on);

                }
                break;



        }
    }

    /**
     * Replaces a trailing "以上" with the given suffix and returns any other string unchanged. For
     * example "180以上" with "-300" gives "180-300", and "23-27" comes back as it is.
     */
    private String cutend(String string,String end) {
        if (string.endsWith("以上")){
            return   string.substring(0, string.length() - 2)+end;
        }
        else
            return string;
    }

    /**
     * Sets a grid's height to fit all its items at three per row, with 28 dp rows in the calls
     * here, 10 dp between rows, full width and 15 dp side margins.
     */
    private void setbig(GridView gridView, int number, int hight){
        // Row count is the number of items divided by three, rounded up: 8 gives 2 rows plus 1 for
        // the remainder of 2, so 3.
        int rows= number/3;
        int rest = number%3;
        if (rest>0){
            rows=rows+1;
        }
        // Adds a 10 dp gap between rows; a single row keeps the height as given, and so does 0
        // items (0 rows).
        if (rows >1){
            hight = hight*rows+10*(rows-1);
        }
        // Heights are in dp and converted to pixels with DisplayUtils.dip2px; the
        // LinearLayout.LayoutParams type means the grids are expected to sit in a LinearLayout.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(SearchActivity.this,hight));
        linearParams.setMargins(DisplayUtils.dip2px(this,15.0F),DisplayUtils.dip2px(SearchActivity.this,10.0F),DisplayUtils.dip2px(SearchActivity.this,15.0F),0);
        gridView.setLayoutParams(linearParams);
    }

}
