/*
 * Lets WebView JavaScript read the stored CITY_CODE preference, with "101" passed to PrefsUtils as
 * the default.
 */
package com.example.renovation.utils;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

public class JsCityBridge {
    private FragmentActivity activity;
    public JsCityBridge(FragmentActivity activity){
        this.activity    = activity;
    }
    @JavascriptInterface
    public String summitCityCode(){
        return PrefsUtils.getString(activity,"CITY_CODE","101");
    }
}
