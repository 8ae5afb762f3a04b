/*
 * Covers the settings screen's links, version label and logout, as well as a forced sign-out when
 * a reconnect finds the session token replaced. It also tests the delayed restart done by
 * killSelfService, including the case where the service gets no intent. Each test seeds the server
 * or the prefs, launches a screen, and checks the starts it records and the stored user data.
 */
package com.example.renovation;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.example.renovation.service.killSelfService;
import com.example.renovation.ui.my.activity.AboutUsActivity;
import com.example.renovation.ui.my.activity.ChangePhoneNumActivity;
import com.example.renovation.ui.my.activity.InstructionActivity;
import com.example.renovation.ui.my.activity.SuggestionsActivity;
import com.example.renovation.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import appserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1 settings and logout (J29), A5 session refresh on reconnect (J12), A6 restart (J34). */
public class SettingsTest extends JobTest {

    /**
     * Consumes one started intent per call, so the asserts must follow the order in which the
     * screen starts activities.
     */
    private void assertStarts(Class<?> cls) {
        assertEquals(cls.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsShowsVersionOpensPagesAndLogsOut() {
        Model.User user = signIn("13800000001", "业主");
        // The settings screen shows this stored versionName in tv_versionName.
        PrefsUtils.putString(app, "versionName", "1.0");
        SettingActivity settings = launch(SettingActivity.class, new Intent()).get();
        assertEquals("1.0", text(settings, R.id.tv_versionName));
        click(settings, R.id.rl_aboutus);
        assertStarts(AboutUsActivity.class);
        click(settings, R.id.rl_instruction);
        assertStarts(InstructionActivity.class);
        click(settings, R.id.change_phoneNum);
        assertStarts(ChangePhoneNumActivity.class);
        click(settings, R.id.rl_suggestion);
        Intent suggestion = nextStarted();
        assertEquals(SuggestionsActivity.class.getName(), suggestion.getComponent().getClassName());
        WebView web = launch(SuggestionsActivity.class, suggestion).get().findViewById(R.id.webview_base);
        // The suggestions page carries the signed-in user's ID and token as query parameters on a
        // fixed URL.
        assertEquals("https://www.renovation.example/Comm/Suggestion?userid=" + user.ID + "&token=" + user.token, shadowOf(web).getLastLoadedUrl());

        // Logout resets the stored userId to 0 and the token to "". It broadcasts
        // finish.MainActivity so a running main screen can close, opens login and finishes
        // settings.
        click(settings, R.id.tv_logout);
        assertEquals(0, PrefsUtils.getUserData(app).userId);
        assertEquals("", PrefsUtils.getUserData(app).token);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "finish.MainActivity".equals(i.getAction())));
        assertStarts(LoginActivity.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void reconnectRefreshesProfileThenSignsOutOnNewToken() {
        Model.User user = signIn("13800000002", "业主");
        // The name is changed only on the server. Launching the main screen copies it into the
        // prefs with the phone and a money of "0.00".
        user.UserName = "李业主";
        MainActivity main = launch(MainActivity.class, new Intent()).get();
        waitFor(() -> "李业主".equals(PrefsUtils.getString(app, "username", "")));
        assertEquals("13800000002", PrefsUtils.getString(app, "phonenum", ""));
        assertEquals("0.00", PrefsUtils.getString(app, "money", ""));

        server.addUser("13800000002", "业主"); // signed in elsewhere: the server now holds another token
        // The reconnect refresh is refused for the stale token. The app toasts, clears the stored
        // user, opens login and finishes the main screen.
        connectivityBroadcast();
        waitForToast("登录失效，请重新登录");
        assertEquals(0, PrefsUtils.getUserData(app).userId);
        assertStarts(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void killSelfServiceRestartsLaunchActivityAfterDelay() {
        // With a 3000 ms delay, nothing starts at 2900 ms, and SplashActivity starts once 3100 ms
        // have passed.
        Intent intent = new Intent(app, killSelfService.class).putExtra("Delayed", 3000L).putExtra("PackageName", app.getPackageName());
        Robolectric.buildService(killSelfService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertStarts(SplashActivity.class);
    }

    @Test
    public void killSelfServiceRestartedWithoutIntentStartsTheApp() {
        killSelfService service = Robolectric.buildService(killSelfService.class).create().get();
        service.onStartCommand(null, 0, 1); // the system restarts the sticky service after the process was killed
        // Without an intent there is no Delayed extra, yet SplashActivity still starts within 3
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertStarts(SplashActivity.class);
    }
}
