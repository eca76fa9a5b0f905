/*
 * Binds WebHelperActivity's WebView field to the webHelperView view in inject, casting it to
 * WebView, and sets the field back to null in reset.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class WebHelperActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WebHelperActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webHelperView, "field 'mWebView'");
        target.mWebView = (WebView) view;
    }

    public static void reset(WebHelperActivity target) {
        target.mWebView = null;
    }
}
