/*
 * Shows a web page inside a fragment. The page is loaded again on every resume, and by default the
 * stored user id and token are added to its address as query parameters. The two nested clients
 * share state with the fragment through its package-private flags. The URL client sets reloadFlag
 * before it hands an alipay or weixin link to an outside app. The chrome client stores the page's
 * upload callback and opens the image picker; two of its three entry points also set loadingFlag.
 * Either flag makes the next onResume skip the reload. The fragment stays registered on the event
 * bus from onCreate to onDestroy.
 */
package com.example.renovation.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.renovation.R;
import com.example.renovation.entity.JSData;
import com.example.renovation.utils.JsCityBridge;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.view.BaseWebView;

import bus.BusProvider;

/** 网页Fragment：加载setUrl的页面（默认带上userid和token） */
public class BaseWebFragment extends Fragment {
    /**
     * Base address. Call setUrl before the fragment first resumes. buildUrl returns it unchanged
     * when appendUserParams is false.
     */
    private String url;
    /**
     * True by default. While true, buildUrl reads the stored user data on every load, so a changed
     * login shows up on the next resume.
     */
    private boolean appendUserParams = true;
    private BaseWebView webView;
    /**
     * Set just before an external payment app is opened, so resuming from that app keeps the
     * current page.
     */
    boolean reloadFlag;
    /**
     * Set when a file chooser opens, so returning from the picker does not replace the page that
     * asked for the file.
     */
    boolean loadingFlag;
    /**
     * Filled by the single-Uri openFileChooser variants. The array form below is filled by
     * onShowFileChooser. Neither callback is answered in this class.
     */
    protected ValueCallback<Uri> uploadCallback;
    protected ValueCallback<Uri[]> uploadCallbackMulti;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppendUserParams(boolean appendUserParams) {
        this.appendUserParams = appendUserParams;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered only in onDestroy, not in onDestroyView. The fragment can therefore get bus
        // events while it has no view.
        BusProvider.getInstance().register(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_web, container, false);
        webView = view.findViewById(R.id.webview_base);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for page scripts to call the JsCityBridge object added below under
        // that same name. DOM storage lets the page use localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setIsBackEnable(true);
        webView.setShowLoading(true);
        // Both clients get this fragment so they can set its flags and launch the picker from web
        // callbacks.
        webView.setWebViewClient(new PaymentLinkWebViewClient(this, webView));
        webView.setWebChromeClient(new FileChooserWebChromeClient(this, webView));
        webView.addJavascriptInterface(new JsCityBridge(getActivity()), "JsCityBridge");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //从支付应用或选图片回来时不刷新页面
        if (webView != null && !reloadFlag && !loadingFlag) {
            // buildUrl runs on each load, so a page that is not skipped is always fetched with the
            // current token.
            webView.loadUrl(buildUrl());
        }
        // Both flags are cleared after every resume, so each one skips exactly one reload. If an
        // app or picker is opened again, the flag must be set again.
        reloadFlag = false;
        loadingFlag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Example: url "/p", user id 12, token "ab" gives "/p?userid=12&token=ab". A "?" is always
     * added, so url is expected to carry no query string of its own.
     */
    private String buildUrl() {
        if (!appendUserParams) {
            return url;
        }
        JSData user = PrefsUtils.getUserData(getContext());
        return url + "?userid=" + user.userId + "&token=" + user.token;
    }

    /**
     * 选择图片，结果由MainActivity.onActivityResult通过事件总线发出（OttoEventDataEntity type 6）
     */
    void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Started through the activity, not the fragment. Result code 6 therefore reaches the host
        // activity's onActivityResult and never this fragment's.
        getActivity().startActivityForResult(intent, 6);
    }

    /**
     * Returns true for every URL, so the WebView never navigates on its own. http links are loaded
     * again through loadUrl, payment links go to an outside app, and any other scheme is ignored.
     */
    static class PaymentLinkWebViewClient extends BaseWebView.BaseWebViewClient {
        final BaseWebFragment fragment;

        PaymentLinkWebViewClient(BaseWebFragment fragment, BaseWebView webView) {
            // BaseWebViewClient is an inner class of BaseWebView. This call supplies the enclosing
            // BaseWebView instance that its constructor needs.
            webView.super();
            this.fragment = fragment;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("hah", "加载的url=======" + url);
            // 支付宝、微信的链接交给外部应用处理
            if (url.startsWith("alipay") || url.startsWith("weixin")) {
                try {
                    // The flag is set before startActivity, so it is already true when this
                    // fragment later resumes. The catch clears it when no app can take the Intent,
                    // so the next resume reloads as usual.
                    this.fragment.reloadFlag = true;
                    this.fragment.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    this.fragment.reloadFlag = false;
                    // The message is picked by the same prefix test that chose this branch.
                    Toast.makeText(view.getContext(), url.startsWith("alipay") ? "请先安装支付宝" : "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    static class FileChooserWebChromeClient extends BaseWebView.BaseWebChromeClient {
        final BaseWebFragment fragment;

        FileChooserWebChromeClient(BaseWebFragment fragment, BaseWebView webView) {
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

        /**
         * Returning true tells the WebView that the request is taken. The stored filePathCallback
         * is then expected to get its answer later.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            this.fragment.loadingFlag = true;
            this.fragment.uploadCallbackMulti = filePathCallback;
            this.fragment.openImagePicker();
            return true;
        }
    }
}
