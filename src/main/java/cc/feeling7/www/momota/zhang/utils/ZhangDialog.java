/*
 * Creates ProgressDialog objects with a message and a cancel flag. The shorter overloads fill in a
 * default loading message, and the one-argument form also makes the dialog non-cancelable. Despite
 * the method names, none of them calls show(), so the caller must show the returned dialog.
 */
package cc.feeling7.www.momota.zhang.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ZhangDialog {
    /**
     * 过渡动画
     *
     * @param context
     * @param message
     * @param isCancel
     * @return
     */
    public static ProgressDialog showProgressDialog(Context context,
                                                    String message, boolean isCancel) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(message);
        // With false, the back key and outside touches do not dismiss the dialog; the caller has
        // to dismiss it.
        pd.setCancelable(isCancel);
        return pd;
    }

    public static ProgressDialog showProgressDialog(Context context, boolean isCancel) {
        return showProgressDialog(context, "加载中,请稍后...", isCancel);
    }

    public static ProgressDialog showProgressDialog(Context context) {
        return showProgressDialog(context, "加载中,请稍后...", false);
    }
}
