/*
 * Handles broadcasts from the push SDK and branches on the intent action: registration, custom
 * message, notification received, notification opened and connection change. Most branches only
 * read extras and log them; a custom message is the one case that leads on to showNotification.
 * There, the JSON extras choose the route: pushtype "1" is a new order, shown as a notification
 * with its own sound when the app is in the background or opened straight into MainActivity when
 * it is in front, and every other type becomes a plain notification. Taps on both kinds go to
 * NotificationClickReceiver through a broadcast PendingIntent, and the static counter gives each
 * notification its own id.
 */
package com.example.renovation.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.renovation.AppApplication;
import com.example.renovation.MainActivity;
import com.example.renovation.R;
import com.example.renovation.utils.PhoneUtils;
import com.example.renovation.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义极光推送消息receiver
 */
public class MyMessageReceiver extends BroadcastReceiver {

    //自增的通知ID，使每次显示的通知都不一样
    public static int notificationId = 1;

    private String pendingText;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action matches none of the branches below, so it returns early.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Bundle bundle = intent.getExtras();
        StringBuilder sb = new StringBuilder();
        // The action checks are separate ifs rather than else-ifs, but an intent carries one
        // action, so at most one branch runs.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {//1.用户注册SDK的intent
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.i("JPush", "用户注册SDK的intent===" + regId);
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {//2.用户接收SDK消息的intent（自定义消息）
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String file = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            Log.i("JPush", "用户接收SDK消息的intent\ntitle===" + title + "---message===" + message + "---extras===" + extras + "---file===" + file);
            if (!TextUtils.isEmpty(title)) {
                sb.append("title===");
                sb.append(title);
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(message)) {
                sb.append("message===");
                sb.append(message);
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(extras)) {
                sb.append("extras===");
                sb.append(extras);
                sb.append("\n");
                // Nested inside the extras check, so the message id is appended only when extras
                // are present too.
                if (!TextUtils.isEmpty(file)) {
                    sb.append("file===");
                    sb.append(file);
                    sb.append("\n");
                }
            }
            // Called whether or not title and message are empty; showNotification itself stops
            // when extras is empty.
            showNotification(context, title, message, extras);
        }
        // For notification broadcasts the receiver only reads and logs fields; nothing is posted
        // or opened here.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {//3.用户接收SDK通知栏信息的intent
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String path = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_PATH);
            String resList = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_RES);
            String[] resArray;
            if (!TextUtils.isEmpty(resList)) {
                // The resource list is a comma-separated string; for example "a.png,b.css" splits
                // into two entries.
                resArray = resList.split(",");
            }
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            String text = bundle.getString(JPushInterface.EXTRA_BIG_TEXT);
            String imgPath = bundle.getString(JPushInterface.EXTRA_BIG_PIC_PATH);
            String inbox = bundle.getString(JPushInterface.EXTRA_INBOX);
            String pri = bundle.getString(JPushInterface.EXTRA_NOTI_PRIORITY);
            Log.i("JPush", "用户接收SDK通知栏信息的intent\ntitle===" + title + "\ncontent===" + content + "\nextras===" + extras);
            if (!TextUtils.isEmpty(title)) {
                sb.append("title===");
                sb.append(title);
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(content)) {
                sb.append("content===");
                sb.append(content);
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(extras)) {
                sb.append("extras===").append(extras).append("\n");
            }
        }
        // Opening is only logged here; taps on the notifications this class posts itself go to
        // NotificationClickReceiver instead.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {//4.用户打开自定义通知栏的intent
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            Log.i("JPush", "用户打开自定义通知栏的intent");
        }
        if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {//8.连接状态的intent
            // Defaults to false when the extra is missing.
            boolean connected = bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.i("JPush", "接收网络变化 连接/断开 since 1.6.3");
        }
    }

    /**
     * 根据extras中的pushtype处理自定义消息：新订单走订单提醒，其他类型弹出普通通知
     */
    private void showNotification(Context context, String title, String message, String extras) {
        // Without extras there is no pushtype to route on, so nothing is shown.
        if (TextUtils.isEmpty(extras)) {//extras是自定义参数
            Logger.getInstance().info("extras参数为空");
            return;
        }
        try {
            // A malformed extras string throws JSONException here, which is caught below, so no
            // notification appears for that message.
            JSONObject jsonObject = new JSONObject(extras);
            // optString returns an empty string for a missing key, so absent fields arrive as ""
            // rather than null; for example {"pushtype":"1","orderid":"88"} leaves address,
            // username, phone and projectid empty.
            String pushtype = jsonObject.optString("pushtype");
            String orderid = jsonObject.optString("orderid");
            String address = jsonObject.optString("address");
            String username = jsonObject.optString("username");
            String phone = jsonObject.optString("phone");
            String projectid = jsonObject.optString("projectid");
            // Compared as a string; a JSON number 1 also matches, because optString turns it into
            // "1".
            if ("1".equals(pushtype)) {//表示新订单提醒
                // In the foreground the order is shown at once in MainActivity rather than as a
                // notification.
                if (PhoneUtils.isBackground(context)) {//处于后台，发送通知
                    showOrderNotification(pushtype, orderid, address, username, phone);
                } else {//否则直接打开主页
                    openMainActivity(pushtype, orderid, address, username, phone);
                }
            } else {
                // Every other pushtype, including an empty one, gets a plain notification that
                // uses the pushed title and message.
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.drawable.ic_launcher);
                // Uses the system default sound, vibration and lights, unlike the order
                // notification, which sets its own sound.
                builder.setDefaults(Notification.DEFAULT_ALL);

                // Only pushtype and projectid travel with the tap; NotificationClickReceiver opens
                // a project page when pushtype is "22" and projectid is non-empty.
                Intent intent = new Intent(context, NotificationClickReceiver.class);
                intent.putExtra("pushtype", pushtype);
                intent.putExtra("projectid", projectid);
                // The request code is the current time in seconds, so notifications built in
                // different seconds get distinct PendingIntents; two built in the same second
                // share one, and FLAG_UPDATE_CURRENT replaces the earlier one's extras.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() / 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
                // Post-increment: the first notification uses id 1 and leaves the counter at 2.
                manager.notify(notificationId++, builder.build());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开主页
     */
    private void openMainActivity(String pushtype, String orderid, String address, String username, String phone) {
        // Passes the same five order fields as the order notification, so MainActivity receives
        // them whether the app was in front or the user tapped.
        Intent intent = new Intent(AppApplication.appContext, MainActivity.class);
        intent.putExtra("pushtype", pushtype);
        intent.putExtra("orderid", orderid);
        intent.putExtra("address", address);
        intent.putExtra("username", username);
        intent.putExtra("phone", phone);
        // The application context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.appContext.startActivity(intent);
    }

    /**
     * 发送新订单通知
     *
     * @param pushtype：1.表示新订单
     */
    private void showOrderNotification(String pushtype, String orderid, String address, String username, String phone) {
        // Both stay empty for any pushtype other than "1"; the only caller passes "1".
        String title = "";
        String message = "";
        if ("1".equals(pushtype)) {
            title = "新订单提醒";
            // The order id is inserted into the text; for example orderid "88" reads as order
            // number 88, and an empty orderid leaves the number blank.
            message = "【示例服务】您好，有客户预约了您的服务，订单编号为：" + orderid + "，请您尽快处理，订单会在3分钟之后自动取消。\"";
        }
        NotificationManager manager = (NotificationManager) AppApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppApplication.appContext);
        builder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_launcher);
        // Builds an android.resource URI from the package name and the raw resource id, so this
        // notification plays the bundled new-order sound instead of the default.
        Uri uri = Uri.parse("android.resource://" + AppApplication.appContext.getPackageName() + "/" + R.raw.new_order);//来自应用程序资源的提示音
        builder.setSound(uri);

        // Carries all five order fields so NotificationClickReceiver can rebuild the MainActivity
        // intent when the notification is tapped.
        Intent intent = new Intent(AppApplication.appContext, NotificationClickReceiver.class);
        intent.putExtra("pushtype", pushtype);
        intent.putExtra("orderid", orderid);
        intent.putExtra("address", address);
        intent.putExtra("username", username);
        intent.putExtra("phone", phone);
        // Same seconds-based request code as in showNotification.
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppApplication.appContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // Draws from the same counter as showNotification, so order and plain notifications share
        // one id sequence.
        manager.notify(notificationId++, builder.build());
    }
}
