// The README's start command (not part of the app): starts the app's server stand-in, points the setting at it, launches
// SplashActivity under Robolectric with the launcher intent as a phone would, lets its timers run, and prints which
// activity shows and its visible texts. Run with: mvn -B -q test -Dtest=StartApp
package appserver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.renovation.AppApplication;
import com.example.renovation.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        System.setProperty("java.vm.name", "Dalvik"); // as on a phone: Retrofit hands its callbacks to the main thread
        System.setProperty("renovation.server", AppServer.get().baseUrl());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("server stand-in: " + AppServer.get().baseUrl());
        // as on a phone: the user allows the permissions the app asks for, and the system's sticky connectivity broadcast is there
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("showing: " + splash.getClass().getSimpleName());
        for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        System.out.println("work types from the server: "
                + (AppApplication.workTypes == null ? "none" : AppApplication.workTypes.getResult().size()));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            System.out.println("SplashActivity started nothing");
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("showing: " + cls.getSimpleName());
        printTexts(shown.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
