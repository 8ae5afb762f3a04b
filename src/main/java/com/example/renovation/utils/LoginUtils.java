package com.example.renovation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.example.renovation.AppApplication;
import com.example.renovation.entity.JSData;

public class LoginUtils {
    public static boolean isLoggedIn(){
        JSData userData = LoginUtils.getUserData(AppApplication.appContext);
        return !TextUtils.isEmpty(userData.token) && !userData.token.equals("");
    }


    public static JSData getUserData(Context context){
        JSData data = PrefUtils.getJsData(context);
        return data;
    }
}
