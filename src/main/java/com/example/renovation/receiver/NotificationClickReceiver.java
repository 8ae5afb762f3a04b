/*
 * Handles taps on the notifications MyMessageReceiver posts, routing on the pushtype extra. A new
 * order ("1") always opens MainActivity with the order fields. Types "2" and "3", and every other
 * type, bring MainActivity forward only when the app is in the background. "22" with a project id
 * opens ProjectIngInfoActivity for that project. Each launch sets FLAG_ACTIVITY_NEW_TASK because
 * the receiver's context is not an activity.
 */
package com.example.renovation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.renovation.MainActivity;
import com.example.renovation.ui.project.activity.ProjectIngInfoActivity;
import com.example.renovation.utils.PhoneUtils;
import com.example.renovation.utils.Logger;

/**
 * 监听通知的点击事件
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.getInstance().info("点击推送......");
        //接受extras值
        String pushtype = intent.getStringExtra("pushtype");
        // Opens MainActivity even when the app is already in front, unlike the other branches.
        if ("1".equals(pushtype)) {
            String orderid = intent.getStringExtra("orderid");
            String address = intent.getStringExtra("address");
            String username = intent.getStringExtra("username");
            String phone = intent.getStringExtra("phone");

            Intent intent_Main = new Intent(context, MainActivity.class);
            intent_Main.putExtra("pushtype", pushtype);
            intent_Main.putExtra("orderid", orderid);
            intent_Main.putExtra("address", address);
            intent_Main.putExtra("username", username);
            intent_Main.putExtra("phone", phone);
            intent_Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_Main);
        } else if ("2".equals(pushtype) || "3".equals(pushtype)) {
            // Behaves like the final else branch: when the app is already in front nothing
            // happens.
            if (PhoneUtils.isBackground(context)) {//当前处于后台，那么需要打开App
                Intent intent_Main = new Intent(context, MainActivity.class);
                intent_Main.putExtra("pushtype", pushtype);
                intent_Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_Main);
            }
        } else if ("22".equals(pushtype) && !TextUtils.isEmpty(intent.getStringExtra("projectid"))) {
            String projectid = intent.getStringExtra("projectid");
            Log.e("sdaklfjadklfjasdklf", projectid);
            Intent intent2 = new Intent(context, ProjectIngInfoActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // projectid arrives as a string but is passed as an int under "projectID"; for example
            // "42" becomes 42.
            intent2.putExtra("projectID", Integer.parseInt(projectid));
            context.startActivity(intent2);
        } else {//其他提醒，如果处于后台，拉到前台
            // Also reached by a null pushtype and by "22" with an empty projectid.
            if (PhoneUtils.isBackground(context)) {
                Intent intent_Main = new Intent(context, MainActivity.class);
                intent_Main.putExtra("pushtype", pushtype);
                intent_Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_Main);
            }
        }
    }
}
