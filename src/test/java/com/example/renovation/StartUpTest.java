package com.example.renovation;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S1: the launcher start of SplashActivity. */
public class StartUpTest extends JobTest {

    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
    }

    @Test
    public void firstRunShowsWelcomeThenLogin() {
        SplashActivity splash = launch(SplashActivity.class, launcher()).get();
        waitFor(splash::isFinishing);
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeActivity screen = launch(WelcomeActivity.class, welcome).get();
        click(screen, R.id.tv_start);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returningSignedOutUserGoesToLogin() {
        com.example.renovation.utils.PrefsUtils.putString(app, "isFirst", "No");
        SplashActivity splash = launch(SplashActivity.class, launcher()).get();
        waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
