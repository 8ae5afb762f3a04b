/*
 * Builds and shows a progress dialog with a fixed loading message, then returns it so the caller
 * can dismiss it later.
 */
package com.example.renovation.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
    public static ProgressDialog showProgressDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
