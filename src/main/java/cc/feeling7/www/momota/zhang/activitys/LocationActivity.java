/*
 * Shows a fixed list of city names and, when one is tapped, broadcasts that name and closes at
 * once; the screen keeps no state of its own.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

/**
 * City picker for the home wall (VIP only). The choice goes back to HomeFragment's receiver as the
 * "HomeFragment" broadcast with flag 2 and city; "全国" means every city.
 */
public class LocationActivity extends BaseActivity {

    /**
     * The tapped row's position indexes this array directly, so the adapter and the click handler
     * must both use this same array in this order.
     */
    private static final String[] CITIES = {"全国", "北京", "上海", "广州", "深圳", "杭州", "南京",
            "天津", "重庆", "成都", "武汉", "西安"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "选择城市", "");
        setContentView(requestView(R.layout.zhang_activity_location));
        ListView list = (ListView) findViewById(R.id.location_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CITIES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action, the flag value and the extra names form the contract with the
                // receiving side; changing any one here needs the same change where the broadcast
                // is received.
                Intent intent = new Intent("HomeFragment");
                intent.putExtra("flag", 2);
                intent.putExtra("city", CITIES[position]);
                sendBroadcast(intent);
                // sendBroadcast() is asynchronous, so the screen closes without waiting for the
                // receiver to handle the city.
                finish();
            }
        });
    }

    @Override
    public void requestInit() {

    }
}
