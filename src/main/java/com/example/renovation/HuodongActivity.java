/*
 * Shows the web page named by the "url" intent extra in a BaseWebView with JavaScript, DOM
 * storage, wide viewport and overview mode turned on, and keeps every link the page follows inside
 * the same view.
 */
package com.example.renovation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.view.BaseWebView;

public class HuodongActivity extends AppCompatActivity {
    @BindView(R.id.webview_my)
    BaseWebView webviewMy;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        // Binding must run before any use of webviewMy, which stays null until then.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        webviewMy.getSettings().setJavaScriptEnabled(true);
        webviewMy.setIsBackEnable(true);
        webviewMy.setShowLoading(true);
        initWebCache();
        WebSettings settings = webviewMy.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webviewMy.loadUrl(getIntent().getStringExtra("url"));
        // Returning true after loading the URL itself keeps navigation in this view rather than
        // handing it to another app.
        webviewMy.setWebViewClient(webviewMy.new BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webviewMy.loadUrl(url);
                return true;
            }
        });
    }

    private void initWebCache() {
        webviewMy.getSettings().setDomStorageEnabled(true);
    }
}
