/*
 * Shows an order page in a WebView. The URL is built either for paying a comma-separated set of
 * orders or for viewing one order, always with the stored user id and token appended, and then
 * loaded with JavaScript enabled. Pages talk back through a JavaScript interface registered as
 * "mingli_notify". Its calls are acted on only while the current page's host equals the starting
 * URL's host, and they can start a phone call or close the screen. When the CALL_PHONE runtime
 * permission must first be requested, the parsed request is kept in jsEntity so
 * onRequestPermissionsResult can place the call once it is granted.
 */
package com.example.renovation.ui.my.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.R;
import com.example.renovation.entity.JSEntity;
import com.example.renovation.entity.JavaScriptinterface;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.view.BaseWebView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleOrderInfoActivity extends AppCompatActivity {

    @BindView(R.id.webview_my)
    BaseWebView webview;
    /**
     * The starting URL. If both extras are present, the single-order URL wins because it is
     * assigned later.
     */
    private String url;
    /**
     * Written in onPageStarted on the UI thread and read by the JavaScript bridge on the WebView's
     * own background thread; volatile makes the latest value visible there.
     */
    private volatile String pageUrl;
    String orderIds = "";
    private String orderId;
    /**
     * Holds the last phone_call request so the call can be placed after a permission grant.
     */
    private JSEntity jsEntity;
    private boolean workerMode;
    private int isWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_order_info);

        ButterKnife.bind(this);

        // The comma-separated ids are passed as they are; for example, "12,15" yields
        // "orderids=12,15" in the payment URL.
        if (getIntent().getStringExtra("orderIDs") != null) {
            orderIds = getIntent().getStringExtra("orderIDs");
            String[] temp = orderIds.split(",");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < temp.length; i++) {
                if (i == temp.length - 1) {
                    builder.append("orderids=" + temp[i]);
                } else {
                    builder.append("orderids=" + temp[i] + "&");
                }
            }
            if ("https://www.homebuild.example/".startsWith("http://uat")){
                url = "http://uat.homebuild.example/account/pays?orderids=" + orderIds + "&userid=" + PrefsUtils.getUserData(this).userId + "&token=" + PrefsUtils.getUserData(this).token;

            }else {
                url = "https://www.homebuild.example/account/pays?orderids=" + orderIds + "&userid=" + PrefsUtils.getUserData(this).userId + "&token=" + PrefsUtils.getUserData(this).token;

            }
        }

        // Any nonzero value turns on worker mode, which is appended to the URL as "true" or
        // "false".
        isWorker = getIntent().getIntExtra("isWorker", 0);
        if (isWorker == 0) {
            workerMode = false;
        } else {
            workerMode = true;
        }

        if (getIntent().getStringExtra("orderID") != null) {
            orderId = getIntent().getStringExtra("orderID");
            if ("https://www.homebuild.example/".startsWith("http://uat")){
                url = "http://uat.homebuild.example/OrderWeb/OrderInfo?orderId=" + orderId + "&isWorker=" + workerMode + "&userid=" + PrefsUtils.getUserData(this).userId + "&token=" + PrefsUtils.getUserData(this).token;

            }else {
                url = "https://www.homebuild.example/OrderWeb/OrderInfo?orderId=" + orderId + "&isWorker=" + workerMode + "&userid=" + PrefsUtils.getUserData(this).userId + "&token=" + PrefsUtils.getUserData(this).token;
            }
        }

        // JavaScript must be on for pages to reach the bridge registered below.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setIsBackEnable(true);
        webview.setShowLoading(true);
        configureWebView();

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // 设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true); // 将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webview.addJavascriptInterface(new JavaScriptinterface() {
            @JavascriptInterface
            @Override
            public void notifyOnAndroid(String stringStr) {
                // Compares the host of the starting URL with the host of the page now loaded, so
                // calls coming from pages on another host are ignored.
                if (!Uri.parse(url).getHost().equals(Uri.parse(pageUrl).getHost())) {
                    return; // 只接受本站页面的调用
                }
                try {
                    JSONObject jsonObject = new JSONObject(stringStr);
                    // Expects JSON with a "type" field; a missing field throws JSONException,
                    // which is caught below. A "phone_call" message carries its number in
                    // data.phoneNum.
                    if (jsonObject.getString("type").equals("phone_call")) {
                        JSEntity entity = new Gson().fromJson(stringStr, JSEntity.class);
                        if (entity != null) {
                            jsEntity = entity;
                            String[] CALL_PHONE = new String[]{Manifest.permission.CALL_PHONE};
                            // Below Android M, permissions are granted at install time, so the
                            // call can start at once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(SingleOrderInfoActivity.this, CALL_PHONE[0]) != PackageManager.PERMISSION_GRANTED) {
                                    // Request code 101 is the one onRequestPermissionsResult
                                    // checks.
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + jsonObject.getJSONObject("data").getString("phoneNum")));
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + jsonObject.getJSONObject("data").getString("phoneNum")));
                                startActivity(intent);
                            }
                        }
                    }

                    // Checked separately from phone_call, so an "orderback" message closes the
                    // screen.
                    if (jsonObject.getString("type").equals("orderback")) {
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void to_loginout() {

            }

            @Override
            public void loginout() {

            }

            @Override
            public void to_modifyinfo() {

            }

            @Override
            public void useJsFunc() {

            }

            @Override
            public void to_downapk() {

            }

            @Override
            public void go_usercenter() {

            }

            @Override
            public String getData() {
                return null;
            }
        }, "mingli_notify");

        // Set before loading so the bridge's host check has a value even before the first
        // onPageStarted.
        pageUrl = url;
        webview.loadUrl(url);
        //重写WebViewClient方法，否则打开网页时会跳转系统自带的游览器。
        webview.setWebViewClient(webview.new BaseWebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated on every page start so the bridge checks against the page currently
                // shown.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation is loaded in this same WebView, and returning true tells the
                // WebView it has been handled.
                webview.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls only when this is request 101, the first permission was granted and a phone_call
        // request has been stored. The number comes from jsEntity rather than from the raw JSON.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && jsEntity != null) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + jsEntity.data.phoneNum)));
        }
    }

    private void configureWebView() {
        // Pages that use localStorage or sessionStorage need DOM storage enabled.
        webview.getSettings().setDomStorageEnabled(true);
    }
}
