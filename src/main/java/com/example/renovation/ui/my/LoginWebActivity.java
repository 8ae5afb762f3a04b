/*
 * Hosts a web page for login or account recharge, picking the page from the launching intent and
 * appending the stored user id and token to its address. The page talks back through a JavaScript
 * bridge: logout messages wipe the saved user data, broadcast a finish action and open the native
 * login screen, while every message is also parsed into a JSEntity and handed to a main-thread
 * handler that may close the screen or post a recharge event. Bridge calls are answered only while
 * the current page shares scheme and host with the chosen address, a check fed by the companion
 * web view client through pageUrl. onResume reloads the page unless that client set skipReload.
 */
package com.example.renovation.ui.my;

import bus.BusProvider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.example.renovation.LoginActivity;
import com.example.renovation.R;
import com.example.renovation.entity.JSData;
import com.example.renovation.entity.JSEntity;
import com.example.renovation.entity.JavaScriptinterface;
import com.example.renovation.entity.OttoEventDataEntity;
import com.example.renovation.utils.Logger;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.view.BaseWebView;
import com.google.gson.Gson;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWebActivity extends AppCompatActivity {

    /**
     * Default target; onCreate overwrites it from openType before any load.
     */
    private String url = "https://www.portal.example/comm/login";

    Context context;
    /**
     * Set by the web view client after a link is handed to another app, so the next onResume skips
     * one reload; onResume then clears it.
     */
    boolean skipReload;
    /**
     * Written by the client's onPageStarted and read from bridge calls, which run on a different
     * thread, hence volatile; null until the first page starts.
     */
    volatile String pageUrl;

    private BaseWebView webView;

    /**
     * -1 when the intent lacks the extra; 1 picks the recharge page, anything else the login page.
     */
    private int openType = -1;
    private JSEntity jsEntity;
    private String cityCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_login_web);
        webView = findViewById(R.id.webview_login);
        if (getIntent() != null) {
            openType = getIntent().getIntExtra("openType", -1);
        }
        switch (openType) {
            case 1: {
                url = "https://www.portal.example/account/recharge";
            }
            break;
            // case 0 shares the default branch, so -1 or any unknown value also loads the login
            // page.
            case 0:default: {
                url = "https://www.portal.example/comm/login";
            }
            break;
        }
        // Read once here and returned by getData; the given default is used when nothing was
        // stored.
        cityCode = PrefsUtils.getString(this, "CITY_CODE", "101");
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setIsBackEnable(true);
        webView.setShowLoading(true);
        configureCache();
        // The load starts before the bridge and client are attached below; isPortalPage returns
        // false until the client's onPageStarted sets pageUrl.
        webView.loadUrl(buildUrl());
        webView.addJavascriptInterface(new JavaScriptinterface() {

            @Override
            @JavascriptInterface
            public void notifyOnAndroid(String data) {
                Logger.getInstance().error("js: message received");
                // Messages from pages on another scheme or host are ignored.
                if (!isPortalPage()) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    //登出
                    if (jsonObject.getString("type").equals("to_loginout")) {
                        // Both logout types clear the saved user by storing empty name, phone and
                        // token with id 0, broadcast the finish action, start the login screen and
                        // close this one.
                        JSData user = new JSData();
                        user.phoneNum = "";
                        user.token = "";
                        user.userId = 0;
                        user.userName = "";
                        PrefsUtils.saveJSData(LoginWebActivity.this, user);
                        Intent refresh=new Intent();
                        refresh.setAction("finish.MainActivity");
                        sendBroadcast(refresh);
                        startActivityForResult(new Intent(LoginWebActivity.this, LoginActivity.class),1200);
                        finish();
                    }
                    // Same steps as the branch above for the second logout type; a message
                    // matching neither just goes on to the Gson parse below.
                    if (jsonObject.getString("type").equals("login_out")){
                        JSData user = new JSData();
                        user.phoneNum = "";
                        user.token = "";
                        user.userId = 0;
                        user.userName = "";
                        PrefsUtils.saveJSData(LoginWebActivity.this, user);
                        Intent refresh=new Intent();
                        refresh.setAction("finish.MainActivity");
                        sendBroadcast(refresh);
                        startActivityForResult(new Intent(LoginWebActivity.this, LoginActivity.class),1200);
                        finish();
                    }


                } catch (JSONException e) {
                    // A message without a string type, or malformed JSON, is logged here and flow
                    // still continues to the Gson parse below.
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                final JSEntity jsEntity = gson.fromJson(data, JSEntity.class);
                if (jsEntity != null) {
                    LoginWebActivity.this.jsEntity = jsEntity;
                    // Bridge calls run off the main thread, so the entity is stored in the field
                    // and the handler acts on it on the main looper.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void useJsFunc() {

            }

            @Override
            public void go_usercenter() {

            }

            @Override
            @JavascriptInterface
            public String getData() {
                if (!isPortalPage()) {
                    // Pages outside the portal get an empty string.
                    return "";
                }
                // If package info can't be read, the reply carries version 0 and an empty version
                // name.
                int version = 0;
                String versionName = "";
                try {
                    PackageInfo packageInfo = context.getPackageManager().
                            getPackageInfo(context.getPackageName(),0);
                    version = packageInfo.versionCode;
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Example: city code 101, versionCode 12 and versionName 1.2 give 101,12,1.2.
                return cityCode +"," + version +","+versionName;
            }

            @Override
            public void loginout() {

            }

            @Override
            public void to_loginout() {

            }

            @Override
            public void to_downapk() {

            }

            @Override
            public void to_modifyinfo() {

            }

        }, "mingli_notify");


        webView.setWebViewClient(new LoginWebViewClient(this, Objects.requireNonNull(webView)));
    }

    private void configureCache() {
        WebSettings webSetting = webView.getSettings();
        // DOM storage lets the page's scripts use localStorage and sessionStorage.
        webSetting.setDomStorageEnabled(true);
    }

    @Override
    public void onResume() {
        // On first start this follows the load in setupWebView, so the address is requested again
        // with freshly read user data.
        if (webView != null && !skipReload) {
            webView.loadUrl(buildUrl());
        }
        skipReload = false;
        super.onResume();
    }


    private String buildUserQuery(){
        JSData user = PrefsUtils.getUserData(context);
        // Example: stored id 42 and token abc give ?userid=42&token=abc.
        return "?userid=" + user.userId + "&token=" + user.token;
    }


    private String buildUrl() {
        return url + buildUserQuery();
    }

    /**
     * Compares only scheme and host, case-insensitively, against the chosen target address; paths
     * and ports are not compared, so https on the same host matches while http on it or https on
     * another host does not.
     */
    private boolean isPortalPage() {
        String current = pageUrl;
        if (current == null) {
            return false;
        }
        Uri portal = Uri.parse(url);
        Uri page = Uri.parse(current);
        return portal.getHost() != null
                && portal.getHost().equalsIgnoreCase(page.getHost())
                && portal.getScheme() != null
                && portal.getScheme().equalsIgnoreCase(page.getScheme());
    }


    /**
     * Bound to the main looper, so finish and bus posts run on the UI thread whatever thread sent
     * the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Reads the latest stored entity, so if two messages arrive before it runs, both
            // handler calls act on the last one.
            if (jsEntity != null) {
                switch (jsEntity.type) {
                    case "to_mainpage": {
                        // to_mainpage closes the screen only when the message carries a non-empty
                        // token.
                        if (!TextUtils.isEmpty(jsEntity.data.token)){
                            finish();
                        }
                    }
                    break;
                    case "loginin": {
                        finish();
                    }
                    break;
                    case "recharge_success": {
                        // The event built with code 5 is posted on the bus before closing; types
                        // not listed here cause no action.
                        OttoEventDataEntity eventDataEntity = new OttoEventDataEntity(5);
                        BusProvider.getInstance().post(eventDataEntity);
                        finish();
                    }
                    break;
                }
            }

        }
    };
}
