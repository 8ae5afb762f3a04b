package com.example.renovation;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.renovation.entity.JSData;
import com.example.renovation.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import appserver.Model;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What every job test shares: the server stand-in, the setting pointed at it, and helpers to run the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static AppServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() {
        // An uncaught exception on any thread is printed; it does not fail the test by itself.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        System.setProperty("java.vm.name", "Dalvik"); // as on a phone: Retrofit hands its callbacks to the main thread
        server = AppServer.get();
        // Set once per class, before any of its tests runs.
        System.setProperty("renovation.server", server.baseUrl());
    }

    @Before
    public void setUpDevice() {
        // Each test starts with an empty server.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // This is a static field, so it would otherwise keep the previous test's work types.
        AppApplication.workTypes = null;
        connectivityBroadcast(); // the phone holds it before the app starts
    }

    /** Runs the main looper (and its clock) until the condition holds, while background requests finish. */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked first, so a condition that already holds returns at once.
        // Otherwise each round sleeps 20 ms of real time for background threads, then moves the
        // main looper 50 ms. After 30 s the test fails with "timed out".
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A signed-in user, as the app saves one after sign-in. */
    protected Model.User signIn(String phone, String role) {
        // This saves the user the way the app does, without any sign-in request.
        Model.User user = server.addUser(phone, role);
        JSData data = new JSData();
        data.userId = user.ID;
        data.token = user.token;
        data.phoneNum = phone;
        data.userName = user.UserName;
        PrefsUtils.saveJSData(app, data);
        PrefsUtils.putString(app, "usertype", role);
        PrefsUtils.putString(app, "isFirst", "No");
        return user;
    }

    protected void connectivityBroadcast() {
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        launched.add(screen);
        return screen;
    }

    /**
     * Static, so it outlives each test instance until closeScreens clears it.
     */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /** Closes the screens a test opened, as the phone does when the app goes: none of them hears the next test's broadcasts. */
    @After
    public void closeScreens() {
        launched.forEach(ActivityController::close);
        launched.clear();
    }

    /** The activity the app started last, and removes it from the queue. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A hidden view hides everything under it. Texts come depth first, in child order, and include
     * TextView subclasses.
     */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
