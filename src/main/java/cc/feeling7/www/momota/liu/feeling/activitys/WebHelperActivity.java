/*
 * Shows one help page in a WebView, chosen by the type int extra. The same index picks the toolbar
 * title and the path appended to ActionBase.BASE_URL; e.g. type 3, sent by the cashier desk, gives
 * the pay-failed title and web/payFalse.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

import org.belvevex.sdk.base.ActionBase;

public class WebHelperActivity extends BaseActivity {

    private int type;
    /**
     * Indexed directly by type, in the same order as the titles in onCreate, so type must lie in 0
     * to 5.
     */
    String[]urls={
            "web/function",
            "web/about",
            "web/problem",
            "web/payFalse",
            "web/mf",
            "web/vipHelp"
    };
    @InjectView(R.id.webHelperView)
    WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        String title="";
        if (intent!=null){
            type=intent.getIntExtra("type",0);
            switch (type){
                case 0:
                    title="功能介绍";
                    break;
                case 1:
                    title="关于我们";
                    break;
                case 2:
                    title="常见问题";
                    break;
                case 3:
                    title="支付失败";
                    break;
                case 4:
                    title="文明交友协议";
                    break;
                case 5:
                    title="会员帮助";
                    break;
            }
            toolBar=new MyToolBar(this,R.drawable.liu_leftarrow,title,"");
        }
        setContentView(requestView(R.layout.activity_web_helper, 1));
        ButterKnife.inject(this);
        init();
    }

    @Override
    public void requestInit() {

    }
    private void init(){
        mWebView.requestFocusFromTouch();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(ActionBase.BASE_URL+urls[type]);
    }
}
