package cc.feeling7.www.momota.zhang.views;

import android.content.Context;
import android.os.Handler;

/**
 * Keeps the context it was built with and handles no messages itself.
 */
public class CycleViewPagerHandler extends Handler {

    Context context = null;

    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}
