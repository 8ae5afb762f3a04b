/*
 * Collects every permission in PERMISSIONS that the activity does not yet hold, and then either
 * reports success at once or passes only the missing ones to the system request. The activity must
 * match REQUEST_CODE in its result handler to tell this request apart from others.
 */
package com.example.renovation.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * App所需的运行时权限：全部已授权时回调 onGranted，否则以 requestCode 1 申请，结果交给 Activity 的 onRequestPermissionsResult
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionCallback {
        void onGranted();

        void onDenied(int errorCode, List<String> deniedPermissions);
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Location, phone, camera and storage are checked one by one, and anything not granted
            // counts as missing. An empty list therefore means all four are held.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            // The system asks the user and answers later, outside this method.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
