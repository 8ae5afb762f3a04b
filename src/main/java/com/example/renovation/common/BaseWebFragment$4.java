package com.example.renovation.common;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.renovation.view.BaseWebView;

class BaseWebFragment$4 extends BaseWebView.BaseWebViewClient {
    final BaseWebFragment fragment;

    BaseWebFragment$4(BaseWebFragment fragment, BaseWebView webView) {
        webView.super();
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("hah", "加载的url=======" + url);
        // 支付宝、微信的链接交给外部应用处理
        if (url.startsWith("alipay") || url.startsWith("weixin")) {
            try {
                this.fragment.reloadFlag = true;
                this.fragment.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                this.fragment.reloadFlag = false;
                Toast.makeText(view.getContext(), url.startsWith("alipay") ? "请先安装支付宝" : "请先安装微信", Toast.LENGTH_SHORT).show();
            }
        } else if (url.startsWith("http") || url.startsWith("https")) {
            view.loadUrl(url);
        }
        return true;
    }
}
