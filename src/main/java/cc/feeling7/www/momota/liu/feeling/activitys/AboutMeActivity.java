/*
 * Shows an about screen whose only changing content is the installed app's version name, read from
 * the package manager and written into a text view. onCreate builds the toolbar before inflating
 * the layout. It then runs initView before initEvent, because initEvent writes into the text view
 * that initView looks up, and it also makes the toolbar's left button close the screen.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

public class AboutMeActivity extends BaseActivity {
    private TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "", "关于我们", -1, "");
        setContentView(requestView(R.layout.zhang_activity_about, 1));
        changeSimpleLayout(1);
        initView();
        initEvent();
    }

    private void initEvent() {
        mVersion.setText(getVersion());
        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutMeActivity.this.finish();
            }
        });
    }

    private void initView() {
        mVersion = (TextView) findViewById(R.id.tv_about_version);

    }

    @Override
    public void requestInit() {

    }

    /**
     * Returns the version name after a fixed Chinese label; if the package lookup throws, the
     * label is returned with an empty version.
     */
    public String getVersion() {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "版本号V" + version;
    }
}
