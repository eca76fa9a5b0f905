/*
 * Shows a screen of common questions. onCreate builds the toolbar and content layout, and
 * ButterKnife fills mListView. initEvent then builds a fixed list of question beans and binds each
 * bean's content text into a row through an anonymous CommonAdapter. A click on any row shows a
 * toast.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.beans.QuestionBean;

import java.util.ArrayList;
import java.util.List;

/*
* 常见问题activity
* */
public class HelpQuestActivity extends BaseActivity{

    @InjectView(R.id.lv_help)ListView mListView;

    private CommonAdapter<QuestionBean> mAdapter;//问题的Adapter
    private List<QuestionBean> mList;//要填充的list

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar is handed to requestView together with the layout id, so it has to be assigned
        // before the content view is built.
        toolBar=new MyToolBar(this,R.drawable.liu_leftarrow,"常见问题","");
        setContentView(requestView(R.layout.zhang_activity_help,toolBar,0));

        // Injection has to follow setContentView, because the list view is looked up in the
        // content just set; initEvent relies on mListView being filled.
        ButterKnife.inject(this);    //自动填充find控件,省掉了findById
        initEvent();
    }

    /*
    * 进入Activity时进行的事件*/
    private void initEvent(){
        // The entries are built in code here rather than loaded, and requestInit below loads
        // nothing.
        mList=new ArrayList<QuestionBean>();
        mList.add(new QuestionBean(1,"如何使用该软件？"));
        mList.add(new QuestionBean(1,"如何使用该软件？"));
        mList.add(new QuestionBean(1,"如何使用该软件？"));
        mList.add(new QuestionBean(1,"如何使用该软件？"));
        mList.add(new QuestionBean(1,"如何使用该软件？"));
        mList.add(new QuestionBean(1,"如何使用该软件？"));

        mAdapter=new CommonAdapter<QuestionBean>(this,mList,R.layout.zhang_item_help) {
            @Override
            public void convert(ViewHolder helper, QuestionBean item) {
                // Each row shows only the bean's content text in tv_item_help; the numeric first
                // constructor argument does not appear in the row.
                helper.setText(R.id.tv_item_help,item.getContent());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position and id arguments are ignored, so every row gives the same toast.
                ToastUtils.MyToast(HelpQuestActivity.this,"help");
            }
        });
    }

    @Override
    public void requestInit() {

    }

}
