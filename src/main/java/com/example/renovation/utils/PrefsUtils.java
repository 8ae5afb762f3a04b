/*
 * Reads and writes one private SharedPreferences file. The logged-in user's JSData is stored there
 * as Gson JSON under a single key, and callers keep plain strings, longs and the push alias beside
 * it. Every write uses apply, so the value is saved in the background, but a read in the same
 * process sees it at once.
 */
package com.example.renovation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.renovation.entity.JSData;
import com.google.gson.Gson;

/**
 * 本地存储：登录用户信息和各项设置
 */
public class PrefsUtils {
    private static final String PREFS_NAME = "renovation";
    private static final String KEY_USER = "JSData";
    /**
     * Every member is static, so this instance carries no state.
     */
    private static final PrefsUtils instance = new PrefsUtils();

    public static PrefsUtils getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** 当前登录用户，未登录时 userId 为 0、token 为空 */
    public static JSData getUserData(Context context) {
        // With nothing saved, "{}" parses to a JSData with default field values. The null branch
        // covers a stored JSON null.
        JSData data = new Gson().fromJson(prefs(context).getString(KEY_USER, "{}"), JSData.class);
        return data == null ? new JSData() : data;
    }

    public static void saveJSData(Context context, JSData data) {
        prefs(context).edit().putString(KEY_USER, new Gson().toJson(data)).apply();
    }

    /** 极光推送别名 */
    public static void saveAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putInt("aliasSequence", sequence).putString("alias", alias).apply();
    }

    public static void clearUserData(Context context) {
        // Only the user entry is removed; the alias and any other keys stay.
        prefs(context).edit().remove(KEY_USER).apply();
    }
}
