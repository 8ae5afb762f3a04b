/*
 * A WebView that can use the back key to step back through its own history, and can show a
 * progress dialog while a page loads. The loading dialog works only if the caller installs the
 * inner BaseWebViewClient through setWebViewClient, since nothing here sets it. Both flags start
 * false.
 */
package com.example.renovation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 通用WebView：可选返回键回退网页、加载时显示进度框
 */
public class BaseWebView extends WebView {
    private boolean isBackEnable;
    private boolean showLoading;
    private BaseProgressDialog loadingDialog;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsBackEnable(boolean isBackEnable) {
        this.isBackEnable = isBackEnable;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes back a page only when enabled and history exists. Otherwise the key gets the
        // default handling, such as closing the activity.
        if (isBackEnable && keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class BaseWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The null check keeps a single dialog when several pages start before one finishes,
            // for example during redirects.
            if (showLoading && loadingDialog == null) {
                loadingDialog = BaseProgressDialog.create(getContext());
                loadingDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses even if showLoading was turned off during the load. Clearing the field
            // lets the next page open a new dialog.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public class BaseWebChromeClient extends WebChromeClient {
    }
}
