package com.example.renovation.common;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.example.renovation.view.BaseWebView;

class BaseWebFragment$5 extends BaseWebView.BaseWebChromeClient {
    final BaseWebFragment fragment;

    BaseWebFragment$5(BaseWebFragment fragment, BaseWebView webView) {
        webView.super();
        this.fragment = fragment;
    }

    public void openFileChooser(ValueCallback<Uri> callback) {
        this.fragment.uploadCallback = callback;
        this.fragment.openImagePicker();
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        this.fragment.loadingFlag = true;
        this.fragment.uploadCallback = callback;
        this.fragment.openImagePicker();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.fragment.loadingFlag = true;
        this.fragment.uploadCallbackMulti = filePathCallback;
        this.fragment.openImagePicker();
        return true;
    }
}
