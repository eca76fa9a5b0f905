/*
 * Shows a short toast whose view is a rounded text label, and reuses one static Toast and one
 * static TextView across calls. A call from a non-main thread is posted to the main looper and
 * returns at once, so the message appears later. When the posted call runs, it passes the thread
 * check.
 */
package cc.feeling7.www.momota.liu.feeling.tools;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cc.feeling7.www.momota.R;

public class ToastUtils {
    public static Toast mToast;
    public static TextView view;

    public static void MyToast(final Context context, final String msg){
        // The upload callbacks call this on their own thread, where no Toast can be made.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MyToast(context, msg);
                }
            });
            return;
        }
        // Both objects are created from the first context passed and kept for all later messages.
        // Only the text, duration and view are set again on each call.
        if (mToast == null){
            mToast = new Toast(context);
        }
        //判断view是否为空
        if (view == null) {
            view = new TextView(context);
            view.setBackgroundResource(R.drawable.gray4dp_circle_shape);
            view.setAlpha(1);
            view.setPadding(10,5,10,5);
            view.setTextSize(15f);
            view.setTextColor(Color.parseColor("#FFffff"));
            view.setGravity(Gravity.CENTER);
        }
        view.setText(msg);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(view);
        mToast.show();

    }

    public static void MyToast(Context context, int msgId){
        MyToast(context,context.getResources().getString(msgId));
    }
}
