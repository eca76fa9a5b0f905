/*
 * Converts density-independent pixels to whole pixels, rounding to nearest; for example, 48 dp at
 * density 1.5 gives 72.5, which becomes 72.
 */
package cc.feeling7.www.momota.liu.feeling.tools;

import android.content.Context;

public class DisplayUtils {
    /** dp → px for the screen's density. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
