/*
 * Thin wrappers that build an explicit Intent for a target activity class, attach the Bundle if
 * one is given, and start it through launchActivity.
 */
package com.example.renovation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {
    // 不带参数的跳转
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        launchActivity((Activity) context, cls, intent);
    }

    // 带参数的跳转
    public static void startActivityWithExtras(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        launchActivity((Activity) context, cls, intent);
    }

    public static void launchActivity(Activity activity, Class<?> cls, Intent intent) {
        activity.startActivity(intent);
    }
}
