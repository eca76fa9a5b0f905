package cc.feeling7.www.momota.liu.feeling.activitys;

import android.os.Bundle;

import cc.feeling7.www.momota.zhang.views.SelectPictureActivity;

/** The multi-pick form of SelectPictureActivity: tick pictures, then 确定. */
public class SelectPictureActivity2 extends SelectPictureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        multi = true;
        super.onCreate(savedInstanceState);
    }
}
