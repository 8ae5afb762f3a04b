/*
 * Checks where a launch of SplashActivity leads. A first run, with isFirst unset, goes through the
 * welcome screen to login. A returning user who is signed out goes straight to login. A signed-in
 * user with a project deep link is taken to that project. A deep link without a numeric id falls
 * back to the main screen. Leaving and returning during the first start does not stop the
 * hand-off.
 */
package com.example.renovation;

import android.content.Intent;
import android.os.Looper;

import com.example.renovation.ui.project.activity.ProjectIngInfoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1: the launcher start of SplashActivity (a signed-in user's start to MainActivity: MainScreenTest). */
public class StartUpTest extends JobTest {

    @Test
    public void firstRunShowsWelcomeThenLogin() {
        SplashActivity splash = launch(SplashActivity.class, launcher()).get();
        waitFor(splash::isFinishing);
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeActivity screen = launch(WelcomeActivity.class, welcome).get();
        // The welcome screen's start button opens login and finishes itself.
        click(screen, R.id.tv_start);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returningSignedOutUserGoesToLogin() {
        // isFirst "No" skips the welcome screen.
        com.example.renovation.utils.PrefsUtils.putString(app, "isFirst", "No");
        SplashActivity splash = launch(SplashActivity.class, launcher()).get();
        waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensTheProject() {
        signIn("13912345678", "业主");
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("renovation://project?projectid=42"));
        SplashActivity splash = launch(SplashActivity.class, link.setClass(app, SplashActivity.class)).get();
        // A valid deep link finishes the splash at once, with no wait, and opens the project with
        // the int 42.
        assertTrue(splash.isFinishing());
        Intent project = nextStarted();
        assertEquals(ProjectIngInfoActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(42, project.getIntExtra("projectID", 0));
        // Running ten seconds of timers starts nothing more, so the normal hand-off to the main
        // screen does not also fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the start-up timers
        assertNull(nextStarted());
    }

    @Test
    public void deepLinkWithoutANumberStartsAsUsual() {
        signIn("13912345678", "业主");
        // An empty id and a non-numeric one each fall back to the usual start, which for a
        // signed-in user is the main screen.
        for (String id : new String[] {"", "abc"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("renovation://project?projectid=" + id));
            SplashActivity splash = launch(SplashActivity.class, link.setClass(app, SplashActivity.class)).get();
            waitFor(splash::isFinishing);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void comingBackDuringTheFirstStartStillGoesOn() {
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, launcher());
        // Running through pause, stop, restart and resume must not cancel the start-up timer that
        // leads to the welcome screen.
        splash.pause().stop().restart().resume(); // back from the settings page within the first second
        waitFor(splash.get()::isFinishing);
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
