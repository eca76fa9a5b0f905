package cc.feeling7.www.momota.mainUI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;

/**
 * Base of the app's screens. requestView puts the screen's toolBar, an empty-state holder
 * (occupying) and the screen's layout one under the other; changeSimpleLayout switches between
 * the empty state and the content.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * The empty-state holder: an image, a line of text and a button, hidden until
     * changeSimpleLayout(0).
     */
    public static class Occupying {
        public View layout;
        public ImageView img;
        public TextView text;
        public Button commit;

        Occupying(LayoutInflater inflater, ViewGroup parent) {
            layout = inflater.inflate(R.layout.view_occupying, parent, false);
            img = (ImageView) layout.findViewById(R.id.occupying_img);
            text = (TextView) layout.findViewById(R.id.occupying_text);
            commit = (Button) layout.findViewById(R.id.occupying_commit);
            layout.setVisibility(View.GONE);
        }
    }

    /** Set by the subclass before requestView. */
    protected MyToolBar toolBar;
    protected AlertDialog dialog;
    /** Built in onCreate; subclasses only show and dismiss it. */
    protected ProgressDialog progress;
    /** Built by requestView. */
    protected Occupying occupying;
    private View content;

    public abstract void requestInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progress = ZhangDialog.showProgressDialog(this);
    }

    @Override
    protected void onDestroy() {
        recyclerProgressDialog(progress);
        recycleBaseDialog(dialog);
        super.onDestroy();
    }

    public View requestView(int layoutId) {
        return requestView(layoutId, toolBar, 0);
    }

    public View requestView(int layoutId, int mode) {
        return requestView(layoutId, toolBar, mode);
    }

    /**
     * Every variant builds the same screen; mode is accepted for the callers and changes nothing.
     * The content starts visible.
     */
    public View requestView(int layoutId, MyToolBar bar, int mode) {
        LinearLayout root = new LinearLayout(this);
        occupying = new Occupying(getLayoutInflater(), root);
        content = wrap(root, getLayoutInflater(), bar, occupying, layoutId);
        return root;
    }

    /** Fills root with bar (if any), the holder and the inflated layout; returns the layout. */
    static View wrap(LinearLayout root, LayoutInflater inflater, MyToolBar bar, Occupying occupying, int layoutId) {
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (bar != null) {
            root.addView(bar);
        }
        root.addView(occupying.layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        View view = inflater.inflate(layoutId, root, false);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return view;
    }

    /**
     * 0 shows the empty-state holder, 1 shows the content.
     */
    public void changeSimpleLayout(int state) {
        show(occupying, content, state);
    }

    static void show(Occupying occupying, View content, int state) {
        if (occupying == null || content == null) {
            return;
        }
        occupying.layout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        content.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops the layout's refresh animation after delayMs.
     */
    public void closeRefresh(final SwipeRefreshLayout layout, long delayMs) {
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(false);
            }
        }, delayMs);
    }

    public void recycleBaseDialog(Dialog d) {
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    public void recyclerProgressDialog(ProgressDialog d) {
        recycleBaseDialog(d);
    }

    /**
     * The server answered with an error status: the empty state says so.
     */
    public void fuwuqi() {
        if (occupying == null) {
            return;
        }
        occupying.text.setText("服务器开小差了，请稍后再试");
        occupying.commit.setVisibility(View.GONE);
        changeSimpleLayout(0);
    }
}
