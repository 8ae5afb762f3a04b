/*
 * Web view client for the login screen that reports each page start back to the activity and
 * decides how links open. Links with the two app-payment schemes are handed to another app through
 * an ACTION_VIEW intent, marking the activity to skip its next reload; http and https links are
 * loaded in the same view, one payment host with an added referer header.
 */
package com.example.renovation.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.renovation.view.BaseWebView;

import java.util.HashMap;
import java.util.Map;

class LoginWebViewClient extends BaseWebView.BaseWebViewClient {

    final LoginWebActivity activity;

    LoginWebViewClient(LoginWebActivity activity, BaseWebView webView) {
        // Qualified super call: the base client is an inner class of BaseWebView, so it needs the
        // enclosing web view instance.
        webView.super();
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Recorded before the page loads, which is what isPortalPage in the activity later checks
        // bridge calls against.
        activity.pageUrl = url;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("alipay") || url.startsWith("weixin")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.context.startActivity(intent);
                activity.skipReload = true;
            } catch (Exception e) {
                activity.skipReload = false;
                Toast.makeText(view.getContext(), url.startsWith("alipay") ? "请先安装支付宝" : "请先安装微信", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if(url.startsWith("http") || url.startsWith("https")) {
            if(url.startsWith("https://wx.tenpay.com")) {
                Map<String, String> header = new HashMap<>();
                header.put("referer", "http://www.portal.example");
                view.loadUrl(url, header);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
        // Returning true for every URL keeps the system from loading anything itself, so links of
        // any other scheme are not opened.
        return true;
    }
}
