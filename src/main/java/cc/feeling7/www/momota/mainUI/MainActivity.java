/*
 * Switches three tab fragments inside R.id.main_content with add, show and hide rather than
 * replace, so each tab keeps its view and state. onCreate first looks the fragments up by tag, so
 * instances restored by the fragment manager are reused, and creates any that are missing. It then
 * shows tab 0 or tab 1 depending on the launch extra. Tab clicks go through the same showTab.
 */
package cc.feeling7.www.momota.mainUI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.fragments.Main_Me;
import cc.feeling7.www.momota.zhang.fragments.HomeFragment;
import cc.feeling7.www.momota.zhong.fragment.BlankFragment;

/**
 * 主界面：首页、消息、我的三个标签。The Intent extra "type" = 1 opens the messages tab.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * TAGS, fragments and tabs share indexes: 0 is home, 1 is messages, 2 is me.
     */
    private static final String[] TAGS = {"home", "message", "me"};
    private Fragment[] fragments = new Fragment[3];
    private TextView[] tabs = new TextView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs[0] = (TextView) findViewById(R.id.main_tab_home);
        tabs[1] = (TextView) findViewById(R.id.main_tab_message);
        tabs[2] = (TextView) findViewById(R.id.main_tab_me);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // After a restart the fragment manager has already restored the tabs it had.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            // Reusing restored instances avoids adding a second copy on top of the one the system
            // re-attached.
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        if (fragments[0] == null) {
            fragments[0] = new HomeFragment();
        }
        if (fragments[1] == null) {
            fragments[1] = new BlankFragment();
        }
        if (fragments[2] == null) {
            fragments[2] = new Main_Me();
        }
        // Any type other than 1 opens home, including a missing extra, which defaults to 0.
        showTab(getIntent().getIntExtra("type", 0) == 1 ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                showTab(0);
                break;
            case R.id.main_tab_message:
                showTab(1);
                break;
            case R.id.main_tab_me:
                showTab(2);
                break;
        }
    }

    /**
     * Adds the tab's fragment the first time it is shown and hides the others, so each tab keeps
     * its state.
     */
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = fragments[i];
            if (i == index) {
                if (f.isAdded()) {
                    ft.show(f);
                } else {
                    // The tag added here is what findFragmentByTag looks for after a restart.
                    ft.add(R.id.main_content, f, TAGS[i]);
                }
            } else if (f.isAdded()) {
                ft.hide(f);
            }
            tabs[i].setSelected(i == index);
            // Every tab's colour and selected state are reset on each call, so no tab keeps a
            // stale highlight.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color._7a7acc : R.color._333333));
        }
        // commitNow runs the transaction at once, so isAdded is already true when the next tap
        // calls showTab.
        ft.commitNow();
    }

    @Override
    public void requestInit() {

    }
}
