/*
 * Walks a pushed order from the JPush message to the worker's answer, against the test server.
 * Each test signs in a worker and seeds order 7001, owned by a second user. Most tests then
 * deliver a custom-message broadcast to MyMessageReceiver. The process importance set by
 * inForeground decides which branch is tested. In the background a notification is posted and its
 * tap starts an activity; in the foreground MainActivity starts at once, shows an order dialog and
 * rings. The ring service is also driven directly, and its SoundPool playbacks are counted over a
 * fast-forwarded main looper.
 */
package com.example.renovation;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.renovation.receiver.MyMessageReceiver;
import com.example.renovation.service.NotificationPlayRingService;
import com.example.renovation.ui.project.activity.ProjectIngInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import appserver.Model;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W3: a pushed order, from the JPush message to the worker's answer; the tapped notifications, the ring service. */
public class PushOrderTest extends JobTest {
    /**
     * Rebuilt by openOrder before every test. The owner's name and phone travel in the push as the
     * client's details.
     */
    private Model.User worker, owner;
    private Model.Order order;

    @Before
    public void openOrder() {
        worker = signIn("13900000001", "工人");
        owner = server.addUser("13900000002", "业主");
        order = new Model.Order();
        // 7001 is the number later checked in the notification text and in the "orderid" extras.
        order.ID = 7001;
        order.OwnerID = owner.ID;
        order.WorkerID = worker.ID;
        order.Address = "成都市武侯区天府大道100号";
        server.orders.add(order);
    }

    /**
     * Replaces the shadowed ActivityManager's process list with one entry for this package, marked
     * foreground or cached. Call it before push so the receiver sees the wanted state.
     */
    private void inForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The push service's broadcast of a custom message to the app's receiver. */
    private void push(String pushtype, String projectid) throws Exception {
        // The order fields go as a JSON string in EXTRA_EXTRA; the ID is sent as a string, for
        // example "7001", and projectid is left empty for plain orders.
        JSONObject extras = new JSONObject().put("pushtype", pushtype).put("orderid", "" + order.ID).put("address", order.Address)
                .put("username", owner.UserName).put("phone", owner.MobileNo).put("projectid", projectid);
        // The explicit class sends the broadcast to MyMessageReceiver; idle then runs the main
        // looper so onReceive and whatever it posts finish before push returns.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setClass(app, MyMessageReceiver.class)
                .putExtra(JPushInterface.EXTRA_TITLE, "标题").putExtra(JPushInterface.EXTRA_MESSAGE, "内容")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString()));
        idle();
    }

    private Notification lastNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Indexes the shadow's list at size() - 1, so it returns the newest notification; it fails
        // if nothing was posted.
        return shadowOf(manager).getAllNotifications().get(shadowOf(manager).size() - 1);
    }

    /** The last showing dialog other than the given one that shows the view (other dialogs of the main screen may show too). */
    private static Dialog shown(int viewId, Dialog other) {
        // A one-element array lets the lambda hand its match out, since captured locals must be
        // effectively final.
        Dialog[] shown = new Dialog[1];
        // reduce((a, b) -> b) keeps the last match in show order, and waitFor repeats the scan
        // until one exists. Excluding other keeps an earlier dialog from being returned for a
        // later push.
        waitFor(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d != other && d.isShowing()
                && d.findViewById(viewId) != null && d.findViewById(viewId).isShown()).reduce((a, b) -> b).orElse(null)) != null);
        return shown[0];
    }

    private static Dialog orderDialog(Dialog after) {
        // The address view marks the order dialog.
        return shown(R.id.tv_address, after);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void inBackgroundAPushNotifiesAndItsTapOpensTheApp() throws Exception {
        inForeground(false);
        push("1", "");
        Notification notification = lastNotification();
        assertEquals("新订单提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).contains("订单编号为：7001"));
        // Firing the PendingIntent and idling records the start, which nextStarted then reads.
        notification.contentIntent.send();
        idle();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("7001", main.getStringExtra("orderid"));
        assertEquals(owner.MobileNo, main.getStringExtra("phone"));

        // A push of type "22" with projectid "42" leads to a notification whose tap opens the
        // project screen. The string "42" arrives there as the int extra projectID.
        push("22", "42");
        lastNotification().contentIntent.send();
        idle();
        Intent project = nextStarted();
        assertEquals(ProjectIngInfoActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(42, project.getIntExtra("projectID", 0));
    }

    @Test
    public void inForegroundTheOrderRingsAndAcceptingCallsTheClient() throws Exception {
        // In the foreground no notification tap is needed: the push itself starts MainActivity
        // with the order extras. The test launches it with that intent.
        inForeground(true);
        push("1", "");
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, started).get();
        Dialog dialog = orderDialog(null);
        assertEquals(order.Address, ((TextView) dialog.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(owner.UserName, ((TextView) dialog.findViewById(R.id.tv_client_name)).getText().toString());
        // The pool is read by reflection from the activity. notifyResourceLoaded fires its
        // load-complete callback, and the check shows the ring plays from there.
        SoundPool pool = ReflectionHelpers.getField(main, "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.push_ring, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.push_ring));

        click(dialog, R.id.tv_confim);
        // The order's Status becomes 1 only after the app's accept request reaches the server, so
        // the test polls rather than asserting at once.
        waitFor(() -> order.Status == 1);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("myOrderFragment") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("myOrderFragment").isVisible());
        assertTrue(visibleTexts(main.getSupportFragmentManager().findFragmentByTag("myOrderFragment").getView()).contains("我的订单"));
        // Accepting also dials the client: an ACTION_CALL to "tel:" plus the owner's phone.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + owner.MobileNo, call.getDataString());
    }

    /**
     * The same extras the receiver puts on MainActivity's intent, so tests can reach the order
     * dialog without a broadcast.
     */
    private Intent pushed() {
        return new Intent(app, MainActivity.class).putExtra("pushtype", "1").putExtra("orderid", "" + order.ID)
                .putExtra("address", order.Address).putExtra("username", owner.UserName).putExtra("phone", owner.MobileNo);
    }

    @Test
    public void acceptingTooLateAndRefusingWithAReason() {
        ActivityController<MainActivity> main = launch(MainActivity.class, pushed());
        Dialog late = orderDialog(null);
        // The timeout is set to 0 after the dialog shows, so the accept is answered as expired.
        // The app toasts, and Status stays 0.
        server.orderTimeoutMillis = 0;
        click(late, R.id.tv_confim);
        waitForToast("订单已经超时,自动关闭！");
        assertEquals(0, order.Status);

        server.orderTimeoutMillis = 60000;
        // With a 60 s timeout, a second push goes to the running activity. orderDialog(late) skips
        // the first dialog so the new one is used.
        main.newIntent(pushed());
        click(orderDialog(late), R.id.tv_cancel);
        // Cancelling opens a second dialog with a reason field. Confirming it sets Status to 6 and
        // stores the typed reason as WorkerMsg.
        Dialog refuse = shown(R.id.et_refuse_reson, null);
        assertEquals("提示", ((TextView) refuse.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) refuse.findViewById(R.id.et_refuse_reson)).setText("距离太远");
        click(refuse, R.id.tv_confim);
        waitFor(() -> order.Status == 6);
        assertEquals("距离太远", order.WorkerMsg);
    }

    @Test
    public void ringServiceRingsNineTimesInThreeMinutes() {
        ServiceController<NotificationPlayRingService> ring = Robolectric.buildService(NotificationPlayRingService.class,
                new Intent(app, NotificationPlayRingService.class).putExtra("type_play", 2)).create().startCommand(0, 1);
        SoundPool pool = ReflectionHelpers.getField(ring.get(), "soundPool");
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.push_ring).size());
        // idleFor advances the paused main looper's clock and runs every delayed message due
        // within the span. Three minutes bring nine playbacks in all, after which the service has
        // stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(9, shadowOf(pool).getResourcePlaybacks(R.raw.push_ring).size());
        assertTrue(shadowOf(ring.get()).isStoppedBySelf());
    }

    @Test
    public void ringServiceRestartedWithoutIntentRingsOn() {
        NotificationPlayRingService ring = Robolectric.buildService(NotificationPlayRingService.class).create().get();
        ring.onStartCommand(null, 0, 1); // the system restarts the sticky service after killing its process
        SoundPool pool = ReflectionHelpers.getField(ring, "soundPool");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        // Even with no intent, and so no type_play extra, the service keeps ringing: three
        // playbacks by 70 seconds.
        assertEquals(3, shadowOf(pool).getResourcePlaybacks(R.raw.push_ring).size());
    }
}
