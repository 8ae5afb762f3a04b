/*
 * Tests the update check, which the server answers through setCurrentVersion with a version name,
 * a number and a message the app shows in its dialog. From the login screen, with 2, cancelling
 * kills the process. From the main screen and settings, with 1, confirming downloads the apk and
 * starts the installer. Installs are checked by the ACTION_VIEW apk intent and the bytes of the
 * saved file. DownLoadService is also started directly, with and without a content length.
 */
package com.example.renovation;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.example.renovation.service.DownLoadService;
import com.example.renovation.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2: update check from the login screen, the main screen and settings; the apk download and the installer (J9, J10). */
public class UpdateTest extends JobTest {

    /** The update dialog the app shows, once its text is the server's message. */
    private Dialog updateDialog(String msg) {
        // Scans the shown dialogs on each poll and keeps the last showing one whose tv_msg equals
        // the message, so the dialog counts only once its text is set.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(R.id.tv_msg);
                if (d.isShowing() && text != null && msg.equals(text.getText().toString())) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks a dialog button (ButterKnife lets the next click through once the main looper has run). */
    static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Waits for the installer intent and checks it opens the downloaded file in the app's own storage, which holds the server's apk. */
    private void assertInstalls(String name) throws Exception {
        Intent[] install = new Intent[1];
        // The installer intent comes only after the download ends, so the test polls until a start
        // is recorded.
        waitFor(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        // The file must sit in the app's files directory under the given name and hold exactly the
        // server's apk bytes.
        assertEquals(new File(app.getFilesDir(), name), apk);
        assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void loginScreenForcedUpdateCancelledEndsApp() {
        server.setCurrentVersion("2.0", 2, "必须更新");
        launch(LoginActivity.class, new Intent());
        Dialog dialog = updateDialog("必须更新");
        // The process is still alive before the cancel, so the kill comes from the cancel and not
        // from the launch.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        press(dialog, R.id.tv_cancel);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void mainScreenOffersUpdateAndInstallsIt() throws Exception {
        signIn("13800000001", "业主");
        server.setCurrentVersion("2.0", 1, "新版本：修复若干问题");
        launch(MainActivity.class, new Intent());
        press(updateDialog("新版本：修复若干问题"), R.id.tv_confim);
        assertInstalls("chugong.apk");
        // After starting the installer, the main-screen path also kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void settingsSaysLatestThenDownloadsNewer() throws Exception {
        signIn("13800000001", "业主");
        PrefsUtils.putString(app, "versionName", "1.0");
        ActivityController<SettingActivity> controller = launch(SettingActivity.class, new Intent());
        SettingActivity settings = controller.get();
        // With versionName 1.0 stored, the check toasts that this is the latest version.
        click(settings, R.id.rl_checkversion);
        waitForToast("当前版本为最新版本");
        waitFor(() -> settings.findViewById(R.id.iv_hongdian).getVisibility() == View.GONE); // the server holds this version

        server.setCurrentVersion("2.0", 1, "2.0 上线");
        // Pausing and resuming makes settings check again, now against version 2.0.
        controller.pause().resume(); // back on the screen: the red dot shows the newer version
        waitFor(() -> settings.findViewById(R.id.iv_hongdian).getVisibility() == View.VISIBLE);
        click(settings, R.id.rl_checkversion);
        press(updateDialog("2.0 上线"), R.id.tv_confim);
        assertInstalls("chugong.apk");
    }

    @Test
    public void downLoadServiceShowsProgressThenInstalls() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is started with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(app, DownLoadService.class).putExtra("url", server.baseUrl() + "apps/call.apk");
        synchronized (server) { // the server answers once the notification has been seen
            Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
            // Notification 997 is read while the server is still held, so the progress
            // notification is seen before the download can finish.
            waitFor(() -> shadowOf(nm).getNotification(997) != null);
            assertEquals("叫人更新", shadowOf(shadowOf(nm).getNotification(997)).getContentTitle());
        }
        assertInstalls("call.apk");
        // After the install starts, the progress notification is gone.
        assertEquals(null, shadowOf(nm).getNotification(997));
    }

    @Test
    public void downLoadServiceInstallsAnApkSentWithoutLength() throws Exception {
        // In chunked mode the server sends no Content-Length, and the service must still save the
        // whole file and start the installer.
        server.chunked = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(app, DownLoadService.class).putExtra("url", server.baseUrl() + "apps/call.apk");
        Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
        assertInstalls("call.apk");
    }
}
