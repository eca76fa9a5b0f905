package cc.feeling7.www.momota.mainUI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;

/**
 * Base of the app's fragments; requestView and changeSimpleLayout work as in BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    /** Set by the subclass before requestView; may stay null (no bar). */
    protected MyToolBar toolBar;
    protected AlertDialog dialog;
    protected ProgressDialog progress;
    /** Built by requestView. */
    protected BaseActivity.Occupying occupying;
    private View content;

    public abstract void requestInit();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progress = ZhangDialog.showProgressDialog(getActivity());
    }

    @Override
    public void onDestroy() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public View requestView(LayoutInflater inflater, int layoutId) {
        return requestView(inflater, layoutId, 0);
    }

    /**
     * mode is accepted for the callers and changes nothing. The content starts visible.
     */
    public View requestView(LayoutInflater inflater, int layoutId, int mode) {
        LinearLayout root = new LinearLayout(getActivity());
        occupying = new BaseActivity.Occupying(inflater, root);
        content = BaseActivity.wrap(root, inflater, toolBar, occupying, layoutId);
        return root;
    }

    /**
     * 0 shows the empty-state holder, 1 shows the content.
     */
    public void changeSimpleLayout(int state) {
        BaseActivity.show(occupying, content, state);
    }
}
