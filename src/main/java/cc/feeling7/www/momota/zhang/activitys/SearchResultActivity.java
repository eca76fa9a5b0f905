/*
 * Searches users by a typed keyword and lists the matches. Pressing the keyboard's search action
 * hides the keyboard, shows the progress dialog and sends the text as "lk" through ActionHelper.
 * When the reply's status is 1, the success callback parses the JSON and swaps the "result" array
 * into the adapter. Each row shows profile text, a VIP badge and name color, an avatar and a sex
 * icon, and tapping a row opens UserinfoActivity for that user. The views are injected before
 * initeven builds the adapter, and the search callback relies on that adapter.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.enums.VIPColors;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.zhang.beans.Result;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhong.model.SearchData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class SearchResultActivity extends AppCompatActivity {

    @InjectView(R.id.search_result_search)
    EditText searchResultSearch;

    /**
     * Reused for every search and cleared before each request, so only the current keyword is
     * sent.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Built once in onCreate, shown when a search starts and dismissed in every one of the three
     * request callbacks.
     */
    Dialog dialog;
    SearchData condition;
    @InjectView(R.id.search_result_list) ListView searchResultList;
    /**
     * Starts empty, so the list is blank until the first successful reply, which replaces this
     * field with a freshly parsed list.
     */
    List<Result> results = new ArrayList<Result>();
    CommonAdapter<Result> adapter;
    @InjectView(R.id.search_result_cancel) TextView searchResultCancel;
    /**
     * 显示结果列表
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Only created here; it appears on screen when a search is submitted.
        dialog = ZhangDialog.showProgressDialog(SearchResultActivity.this, "搜索中,请稍后...", false);
        // Must follow setContentView so the ids resolve, and must precede the listener setup and
        // initeven, which use the injected fields.
        ButterKnife.inject(this);
        searchResultSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other action returns false and gets the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method reports itself active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    //请求数据
                    params.clear();
                    dialog.show();
                    params.put("lk", searchResultSearch.getText().toString());
                    ActionHelper.request(1, 0, RequestParamsUtils.find, params, new OnActionListener() {
                        @Override
                        public void onActionSuccess(int actionId, String resp) {
                            dialog.dismiss();
                            JSONObject jsonObject = JSONObject.parseObject(resp);
                            // getIntValue gives 0 for a missing status, so a reply without one
                            // takes the message branch.
                            int status = jsonObject.getIntValue("status");
                            if (status == 1) {//此时表示有数据
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                // The array is turned back into text and parsed as a list of
                                // Result; for example {"status":1,"result":[]} yields an empty
                                // list, clears the rows and shows the no-data toast.
                                results = JSON.parseArray(jsonArray.toJSONString(), Result.class);
                                // The adapter is handed the new list explicitly, because
                                // reassigning results leaves the adapter holding the list it was
                                // created with.
                                adapter.setmDatas(results);
                                adapter.notifyDataSetChanged();
                                if (results.size() == 0) {
                                    ToastUtils.MyToast(SearchResultActivity.this, "没有数据哦!");
                                }
                            } else {
                                // Any status other than 1 shows the reply's "msg" text instead of
                                // changing the list.
                                String msg = jsonObject.getString("msg");
                                ToastUtils.MyToast(SearchResultActivity.this, msg);
                            }
                        }

                        @Override
                        public void onActionFailed(int actionId, int result) {
                            // A failed request only dismisses the dialog; the rows from the
                            // previous search stay.
                            dialog.dismiss();
                        }

                        @Override
                        public void onActionException(int actionId, String desc) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    return false;
                }
                // Returning true marks the search action as consumed.
                return true;
            }
        });
        initeven();
    }

    /**
     * Creates the row adapter over results, attaches it to the list and makes the cancel label
     * close the screen.
     */
    private void initeven() {
        //加载数据
        adapter = new CommonAdapter<Result>(SearchResultActivity.this, results, R.layout.item_search_result) {
            @Override
            public void convert(ViewHolder helper, final Result item) {
                helper.setText(R.id.search_result_name, item.getNickName());
                // The age is appended to an empty string so it is passed as text.
                helper.setText(R.id.search_result_yearold, item.getAge() + "");
                helper.setText(R.id.search_result_address, item.getLastAddress());
                // The last login time gets the "登录" suffix, so a time string "10:30" is shown as
                // "10:30登录".
                helper.setText(R.id.search_result_time, item.getLastTime() + "登录");
                helper.setText(R.id.search_result_content, item.getSignature());
                int vipLevel = item.getVipLevel();
                // -1 means no badge for this level, and the badge image is then cleared, so a
                // recycled row does not keep another user's badge.
                int vipId = VIPColors.getDrawableId(0, vipLevel);
                if (vipId != -1) {
                    helper.setImageResource(R.id.search_result_vip, vipId);
                } else {
                    helper.setImageResource(R.id.search_result_vip, 0);
                }
                TextView nameTV = helper.getView(R.id.search_result_name);
                // The name color is set on every bind from the VIP level, so a recycled row never
                // keeps another level's color.
                nameTV.setTextColor(VIPColors.getValus(vipLevel));

                // A null head image clears the avatar (the loader shows nothing for no url), so a
                // recycled row does not keep another user's.
                if (item.getHeadImg() != null) {
                    helper.setImageByUrl(R.id.search_result_img, item.getHeadImg());
                } else {
                    helper.setImageByUrl(R.id.search_result_img, null);
                }
                //在此没有判断,所以,当用户点击当前用户时,应该屏蔽用户的相应
                helper.getView(R.id.search_main_lin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchResultActivity.this, UserinfoActivity.class);
                        intent.putExtra("userId", item.getUserId());
                        startActivity(intent);
                    }
                });
                // Sex 0 and 1 each choose one of two drawables; any other value sets no image in
                // this call.
                switch (item.getSex()) {
                    case 0:
                        helper.setImageResource(R.id.search_result_sex, R.drawable.zhang_nan);
                        break;
                    case 1:
                        helper.setImageResource(R.id.search_result_sex, R.drawable.zhang_nv);
                        break;
                }
            }
        };
        // The adapter exists from here on, so any search reply arriving later can update it.
        searchResultList.setAdapter(adapter);
        // Cancel just finishes this activity.
        searchResultCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
