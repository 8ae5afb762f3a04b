/*
 * Waits a delay, then launches the main activity of a package and stops itself. The delay comes
 * from the "Delayed" extra (2000 ms when absent) and the package from "PackageName". With a null
 * intent, the service's own package and the last delay are used. delayMillis is static, so its
 * last value is kept across instances.
 */
package com.example.renovation.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 杀掉进线程服务
 */
public class killSelfService extends Service{

    private String packageName;
    private static long delayMillis = 2000;
    private Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        delayMillis = intent == null ? delayMillis : intent.getLongExtra("Delayed",2000);
        packageName = intent == null ? getPackageName() : intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent newIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(newIntent);
                stopSelf();
            }
        }, delayMillis);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
