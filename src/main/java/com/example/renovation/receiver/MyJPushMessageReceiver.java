/*
 * Receives the push SDK's result callbacks for setting tags, checking tags and alias operations.
 * Each override first passes the callback to the parent class and then logs the whole message
 * under the "JPush" tag, so the outcome of these operations can be followed in logcat. No state is
 * kept and nothing else is triggered.
 */
package com.example.renovation.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送的广播接收类
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * 设置标签相关操作的回调
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Calling super first keeps the parent's default handling; the two overrides below follow
        // the same call-then-log order.
        super.onTagOperatorResult(context, jPushMessage);
        Log.i("JPush", "MyJPushMessageReceiver---onTagOperatorResult===" + jPushMessage.toString());
    }

    /**
     * 检查标签相关操作的回调
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        Log.i("JPush", "MyJPushMessageReceiver---onCheckTagOperatorResult===" + jPushMessage.toString());
    }

    /**
     * 设置别名等操作相关的回调
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.i("JPush", "MyJPushMessageReceiver---onAliasOperatorResult===" + jPushMessage.toString());
    }
}
