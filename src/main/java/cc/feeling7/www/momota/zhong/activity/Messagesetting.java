/*
 * Shows the message settings screen: it sets a toolbar with a back arrow and a title, then
 * inflates its layout through requestView. requestInit does nothing.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.os.Bundle;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

public class Messagesetting extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "消息设置", "");
        setContentView(requestView(R.layout.activity_messagesetting,1));
    }

    @Override
    public void requestInit() {

    }
}
