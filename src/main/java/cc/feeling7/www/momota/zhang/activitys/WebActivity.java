/*
 * Shows a web page whose address and title come from the intent extras "url" and "title", under a
 * toolbar titled "查看" by default. onCreate builds the toolbar, wraps the layout with it and
 * injects the web view and progress bar, then initEvent reads the extras. The web view is set up
 * and loaded only when the url is non-empty, and links inside the page are not followed.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

public class WebActivity extends BaseActivity {

    @InjectView(R.id.wb) WebView mWebView;
    @InjectView(R.id.pb)
    ProgressBar mProssBar;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "查看", "");
        setContentView(requestView(R.layout.zhang_activcity_web, toolBar, 0));
        ButterKnife.inject(this);
        initEvent();
    }

    private void initEvent() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // A null or empty url leaves the web view unconfigured and blank.
        if (url != null && url.length() > 0) {
            initWebView();
        }
        // A null title keeps the toolbar's default "查看".
        if (title != null) {
            toolBar.setTitle(title);
        }
    }

    private void initWebView() {
        mWebView.requestFocusFromTouch();
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截页面内的跳转
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view,int newProgress){
                // At 100 the bar is hidden with GONE; below that its value tracks the load
                // progress.
                if(newProgress==100){
                    mProssBar.setVisibility(View.GONE);//加载完网页进度条消失
                }else{
                    // Only a bar in the INVISIBLE state is switched back to VISIBLE here.
                    if(View.INVISIBLE==mProssBar.getVisibility()){
                        mProssBar.setVisibility(View.VISIBLE);
                    }
                    mProssBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // JavaScript is enabled before loadUrl, so the page's scripts run on the first load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
    }

    @Override
    public void requestInit() {

    }

}
