/*
 * Sets up the process-wide state that the activities read. It stores the application context in a
 * static field, starts crash reporting, push and analytics, and points the shared ApiClient at the
 * server address. getApiService builds a new Retrofit service on every call. That service uses an
 * OkHttp client with five-second timeouts and a logging interceptor whose level comes from the
 * shared RequestOptions. serverUrl reads a system property on each call and falls back to the
 * fixed production address when the property is unset.
 */
package com.example.renovation;

import android.app.AlertDialog;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.WorkTypesBean;
import com.example.renovation.net.entity.RequestOptions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import api.ApiClient;

public class AppApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate, so it stays null until the application object is created;
     * BindingPhoneNumActivity uses it for toasts that need no activity.
     */
    public static Context appContext;
    public static MainActivity mainActivity;
    public static AlertDialog dialog;
    public static WorkTypesBean workTypes;
    /**
     * Default-constructed; every getApiService call reads its log flag and interceptor list again
     * through createHttpClient and createLogInterceptor.
     */
    private static RequestOptions requestOptions = new RequestOptions();

    /** 服务器地址：系统属性 renovation.server，默认为正式服务器 */
    public static String serverUrl() {
        return System.getProperty("renovation.server", "https://www.app-server.example/");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobclickAgent.openActivityDurationTrack(false);//关闭默认的页面统计
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        appContext = this;
        MultiDex.install(this);
        // Runs after appContext is assigned because initSdks passes appContext to the analytics
        // setup.
        initSdks();
    }

    private void initSdks() {
        ApiClient.getInstance()
                .setBaseUrl(serverUrl())
                .setDebug(true);
        //极光推送sdk初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static ApiService getApiService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl())
                .client(createHttpClient())
                .build();
        return retrofit.create(ApiService.class);
    }

    private static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().add(createLogInterceptor());
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        builder.readTimeout(5000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(5000, TimeUnit.MILLISECONDS);
        // Extra interceptors are added as network interceptors, which OkHttp runs after
        // application interceptors such as the logger added above.
        if (requestOptions.getInterceptors().size() > 0) {
            builder.networkInterceptors().addAll(requestOptions.getInterceptors());
        }
        return builder.build();
    }

    private static HttpLoggingInterceptor createLogInterceptor() {
        // BODY writes headers and full bodies to logcat under tag www; NONE keeps the interceptor
        // in the chain but logs nothing.
        HttpLoggingInterceptor.Level level = requestOptions.isLog() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("www", message);
            }
        })
                .setLevel(level);
    }
}
