/*
 * Binds WebActivity's web view and progress bar to the views with ids wb and pb, and clears those
 * bindings again.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class WebActivity$$ViewInjector {
    /**
     * Looks up each required view by id in the source, casts it and stores it on the target.
     */
    public static void inject(ButterKnife.Finder finder, WebActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wb, "field 'mWebView'");
        target.mWebView = (WebView) view;
        view = finder.findRequiredView(source, R.id.pb, "field 'mProssBar'");
        target.mProssBar = (ProgressBar) view;
    }

    public static void reset(WebActivity target) {
        target.mWebView = null;
        target.mProssBar = null;
    }
}
