/*
 * Login helpers that read stored user data through PrefsUtils. A user counts as logged in when the
 * stored token is non-empty; auto login opens MainActivity and closes the current screen.
 */
package com.example.renovation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.renovation.AppApplication;
import com.example.renovation.MainActivity;
import com.example.renovation.entity.JSData;

public class LoginUtils {
    public static boolean isLoggedIn(){
        JSData userData = LoginUtils.getUserData(AppApplication.appContext);
        // Reading token requires getUserData to return a non-null JSData; TextUtils.isEmpty
        // already covers "".
        return !TextUtils.isEmpty(userData.token) && !userData.token.equals("");
    }

    /** 已登录用户自动登录：直接进入首页 */
    public static void autoLogin(Activity activity){
        activity.startActivity(new Intent(activity, MainActivity.class));
        // finish() removes the calling activity, so pressing back from MainActivity does not
        // return to it.
        activity.finish();
    }


    public static JSData getUserData(Context context){
        return PrefsUtils.getUserData(context);
    }
}
