/*
 * Loads the user's date intentions into a multiple-choice ListView and sends back the ticked ones
 * when the toolbar's right button is tapped. Both requests go through ActionHelper with this
 * activity as the listener. The two calls differ only in their second argument and endpoint, and
 * onActionSuccess treats actionId 1 as the load reply and any other id as the save reply. ids and
 * names are parallel lists aligned with the list rows, so both must always be filled together.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

import java.util.ArrayList;
import java.util.HashMap;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

/**
 * 约会设置: the logged-in user's own date intentions. order/findUserInten {userId} answers
 * result:[{intentionId,name,price,checked}]; the ticked ones are saved with order/doUserInten
 * {userId, intentionIds = ids joined by ","}.
 */
public class DatingSettingActivity extends BaseActivity implements OnActionListener {

    private ListView mList;
    /**
     * ids.get(i) is the intention id of row i; save relies on this alignment to turn checked
     * positions into ids.
     */
    private ArrayList<Integer> ids = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "约会设置", "保存");
        setContentView(requestView(R.layout.zhang_activity_dating_setting));
        mList = (ListView) findViewById(R.id.dating_setting_list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter wraps the names list itself, so refilling names and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        mList.setAdapter(adapter);
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Loading starts only after the adapter is attached, because the reply fills it.
        requestInit();
    }

    @Override
    public void requestInit() {
        HashMap<String, String> pama = new HashMap<>();
        pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        ActionHelper.request(1, 1, RequestParamsUtils.findUserInten, pama, this);
    }

    private void save() {
        StringBuilder checked = new StringBuilder();
        // Rows with no entry in the array read as false. Example: with ids [5,7,9] and rows 0 and
        // 2 ticked, the loop builds "5,9".
        SparseBooleanArray positions = mList.getCheckedItemPositions();
        for (int i = 0; i < ids.size(); i++) {
            if (positions.get(i)) {
                // The comma goes before every id except the first, so there is no trailing comma;
                // with nothing ticked, intentionIds is sent empty.
                if (checked.length() > 0) {
                    checked.append(",");
                }
                checked.append(ids.get(i));
            }
        }
        HashMap<String, String> pama = new HashMap<>();
        pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        pama.put("intentionIds", checked.toString());
        ActionHelper.request(1, 2, RequestParamsUtils.doUserInten, pama, this);
    }

    @Override
    public void onActionSuccess(int actionId, String response) {
        JSONObject jsonObject = JSONObject.parseObject(response);
        int status = jsonObject.getIntValue("status");
        String msg = jsonObject.getString("msg");
        // For both load and save, any status other than 1 shows the server's msg and stops there.
        if (status != 1) {
            ToastUtils.MyToast(this, msg);
            return;
        }
        if (actionId == 1) {
            JSONArray array = jsonObject.getJSONArray("result");
            // Clearing before refilling stops a repeated load from appending duplicate rows.
            ids.clear();
            names.clear();
            // A missing result array leaves both lists empty and ticks nothing.
            for (int i = 0; array != null && i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                ids.add(item.getIntValue("intentionId"));
                names.add(item.getString("name"));
            }
            adapter.notifyDataSetChanged();
            // Ticks are applied from the same array after the rows are refreshed, so row i's tick
            // matches names.get(i).
            for (int i = 0; array != null && i < array.size(); i++) {
                mList.setItemChecked(i, array.getJSONObject(i).getBooleanValue("checked"));
            }
        } else {
            ToastUtils.MyToast(this, "保存成功");
            // The screen closes only after a successful save; an error status keeps it open with
            // the toast.
            finish();
        }
    }

    @Override
    public void onActionFailed(int actionId, int reason) {
        // A network failure and an exception both show the same toast and leave the list as it
        // was.
        ToastUtils.MyToast(this, "网络不给力哦~");
    }

    @Override
    public void onActionException(int actionId, String message) {
        ToastUtils.MyToast(this, "网络不给力哦~");
    }
}
