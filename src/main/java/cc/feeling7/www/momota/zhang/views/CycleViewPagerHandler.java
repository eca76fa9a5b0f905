/*
 * A Handler that only stores the Context it was built with and overrides no message handling.
 */
package cc.feeling7.www.momota.zhang.views;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

    Context context = null;

    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}
