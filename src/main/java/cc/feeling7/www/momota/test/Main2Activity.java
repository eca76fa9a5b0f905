/*
 * A test screen that shows a fixed list of strings as tags in a FlowTagLayout, with a text view
 * that toggles that layout. onCreate sets the toolbar and layout, injects the views and then calls
 * init. init fills the list, builds an adapter over it and attaches the adapter. A click on
 * testZhankai reaches onClick through the injector and calls toggle on the tag layout.
 */
package cc.feeling7.www.momota.test;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.library.FlowTagLayout;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

import java.util.ArrayList;

public class Main2Activity extends BaseActivity {

    @InjectView(R.id.testZhankai)
    TextView testZhankai;
    @InjectView(R.id.testZhankai2)
    FlowTagLayout testZhankai2;
    private int tolalHeight;
    boolean flag =false;
    CommonAdapter<String> adapter;
    ArrayList<String> da;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar =new MyToolBar(this,"","测试","");
        setContentView(requestView(R.layout.activity_main2, 1));
        // Has to run before init, because init dereferences the injected testZhankai2.
        ButterKnife.inject(this);

        init();
    }

    @Override
    public void requestInit() {

    }

    private void init() {
        // da must be filled first, because the adapter below is built over it.
        initData();
        testZhankai2.setTagCheckedMode(1);
        adapter =new CommonAdapter<String>(this,da,R.layout.send_invite_item) {

            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.sendInviteText,item);
                helper.getView(R.id.sendInviteText).setBackgroundResource(R.drawable.circle_primary_4dp_selected);
                ((TextView)helper.getView(R.id.sendInviteText)).setTextColor(Color.parseColor("#ffffff"));
            }
        };
        testZhankai2.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds 23 entries with many repeats; repeats are not filtered, so each one becomes its own
     * tag.
     */
    private void initData() {
        da =new ArrayList<String>();
        da.add("牡丹色");
        da.add("牡丹色");
        da.add("牡丹牡色色");
        da.add("丹色");
        da.add("丹色牡色");
        da.add("色牡色");
        da.add("牡色牡色");
        da.add("牡丹");
        da.add("牡牡色色");
        da.add("牡丹色");
        da.add("牡色");
        da.add("牡牡色色");
        da.add("牡丹色");
        da.add("牡牡色丹色");
        da.add("牡色");
        da.add("牡丹色");
        da.add("牡丹色");
        da.add("牡丹色");
        da.add("牡丹色");
        da.add("牡丹色");
        da.add("牡丹色");
        da.add("牡丹色");
        da.add("牡丹色");
    }

    /**
     * The injector's click listener on testZhankai calls this.
     */
    @OnClick(R.id.testZhankai)
    public void onClick() {
        testZhankai2.toggle();
    }
}
