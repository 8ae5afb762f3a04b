/*
 * Robolectric tests of ChangeUserInfoActivity's profile form and avatar upload, and of switching
 * identity in MainActivity's user centre, run against the test server. Each test signs in a user,
 * opens the form with openProfile, which waits until the user's name is shown, and drives it with
 * clicks, typed text and the two-wheel picker dialog. Saves are checked by their toasts, by values
 * in PrefsUtils and by the test server's copy of the user. Avatar tests write a file to the cache
 * directory and feed it back through activity results, or point renovation.server at a local
 * server with no paths to get a failed upload.
 */
package com.example.renovation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.example.renovation.imageUtils.MyPhotoActivity;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.widget.WheelView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import appserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3 edit the profile, become a worker, switch identity (J30, U4); A4 change the avatar (J31). */
public class ProfileTest extends JobTest {

    private ChangeUserInfoActivity openProfile(Model.User user) {
        ChangeUserInfoActivity screen = launch(ChangeUserInfoActivity.class, new Intent()).get();
        // Until the name field matches the user's name the form isn't loaded yet.
        waitFor(() -> user.UserName.equals(text(screen, R.id.et_username)));
        return screen;
    }

    /** Turns the two wheels of the dialog the last click opened, then confirms. */
    private static void pick(int first, int second) {
        // The picker is whatever dialog opened last; it must be showing now and must close once
        // confirmed. Wheel indexes count from 0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((WheelView) dialog.findViewById(R.id.id_worktype)).setCurrentItem(first);
        ((WheelView) dialog.findViewById(R.id.id_workSontype)).setCurrentItem(second);
        dialog.findViewById(R.id.btn_pop_confirm).performClick();
        assertTrue(!dialog.isShowing());
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void save(Activity screen, String toast) {
        // tv_confirm saves; the helper then waits for the given toast, so a test can walk the
        // form's checks one by one.
        click(screen, R.id.tv_confirm);
        waitForToast(toast);
    }

    @Test
    public void ownerBecomesWorkerSavesAndReadsItBack() {
        Model.User user = signIn("13800000001", "业主");
        ChangeUserInfoActivity screen = openProfile(user);
        // The worker-only section is hidden for an owner.
        assertEquals(View.GONE, screen.findViewById(R.id.ll).getVisibility());
        // tv_wanshan turns the owner into a worker: the usertype pref, a change.worker broadcast
        // and the shown section all change.
        click(screen, R.id.tv_wanshan);
        assertEquals("工人", PrefsUtils.getString(app, "usertype", ""));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "change.worker".equals(i.getAction())));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll).getVisibility());
        // The city and work type lists come from these two requests; idling after they are seen
        // lets their replies reach the pickers before pick turns the wheels.
        waitFor(() -> server.requests.contains("GET sysapi/getallcitys") && server.requests.contains("GET sysapi/getworktypes"));
        idle();

        type(screen, R.id.et_username, "王师傅");
        // Choosing the woman icon makes Sex 1 on the server.
        click(screen, R.id.iv_woman);
        click(screen, R.id.tv_hujixuanze);
        // Index 1 in both wheels yields 河北-保定市 for the household place and 吊顶工 for the work type
        // with the test server's lists.
        pick(1, 1);
        assertEquals("河北-保定市", text(screen, R.id.tv_hujixuanze));
        click(screen, R.id.tv_gongzhongxuanze);
        pick(1, 1);
        assertEquals("吊顶工", text(screen, R.id.tv_gongzhongxuanze));
        type(screen, R.id.et_age, "35");
        type(screen, R.id.et_price, "300");
        // The ampersand and apostrophe are stripped before saving, so the server stores 吊顶石膏板.
        type(screen, R.id.et_jineng, "吊顶&石膏板'");
        save(screen, "个人信息保存成功");
        // A successful save sets result code 1021 and stores the work type name and its ID 1032 in
        // prefs.
        assertEquals(1021, shadowOf(screen).getResultCode());
        assertEquals("吊顶工", PrefsUtils.getString(app, "workertype", ""));
        assertEquals("1032", PrefsUtils.getString(app, "WorkTypeId", ""));
        // The server's user now has every field, with the place split into AreaName 河北 and
        // CityName 保定市.
        assertEquals("王师傅 1 吊顶工 1032 35 300 河北 保定市 吊顶石膏板", user.UserName + " " + user.Sex + " " + user.WorkType + " "
                + user.WorkTypeId + " " + user.Age + " " + user.WorkPrice + " " + user.AreaName + " " + user.CityName + " " + user.DescriptionInfo);

        // Reopening the form reads the saved values back into it.
        ChangeUserInfoActivity again = openProfile(user);
        assertEquals("河北-保定市 吊顶工 35 300 吊顶石膏板", text(again, R.id.tv_hujixuanze) + " " + text(again, R.id.tv_gongzhongxuanze) + " "
                + text(again, R.id.et_age) + " " + text(again, R.id.et_price) + " " + text(again, R.id.et_jineng));
    }

    @Test
    public void workerFormChecksStopTheSave() {
        Model.User user = signIn("13800000002", "工人");
        ChangeUserInfoActivity screen = openProfile(user);
        waitFor(() -> server.requests.contains("GET sysapi/getallcitys") && server.requests.contains("GET sysapi/getworktypes"));
        idle();
        // Each save fails on the first unfilled field in this order: name, household place, work
        // type, age, price.
        type(screen, R.id.et_username, "");
        save(screen, "请输入真实姓名");
        type(screen, R.id.et_username, "赵师傅");
        save(screen, "请选择户籍信息");
        // pick takes the latest dialog and asserts it is showing, so the failed check opens the
        // place picker itself; indexes 0, 0 take each wheel's first entry.
        pick(0, 0);
        save(screen, "请选择工人类型");
        // Likewise the failed work type check opens its picker.
        pick(0, 1);
        save(screen, "请填写年龄信息");
        type(screen, R.id.et_age, "40");
        save(screen, "请填写工价信息");
        // None of the refused saves reached the server, and the user keeps the name it had.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("updateuserinfo")));
        assertEquals("用户0002", user.UserName);
    }

    /** Clicks 我是… in the user centre and picks an identity in the dialog it shows. */
    private static void switchIdentity(View centre, String identity) {
        // tv_jiaoren opens a dialog listing 工人 then 业主; the matching row is clicked and the dialog
        // must close.
        centre.findViewById(R.id.tv_jiaoren).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("工人", "业主"), visibleTexts(dialog.getWindow().getDecorView()));
        dialog.findViewById(identity.equals("工人") ? R.id.ll_worker : R.id.ll_yezhu).performClick();
        idle();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void userCentreSwitchesIdentity() {
        signIn("13800000003", "工人");
        MainActivity main = launch(MainActivity.class, new Intent()).get();
        click(main, R.id.ll_user_center);
        // The user centre fragment's view is looked up by tag once; both switches act on it.
        View centre = main.getSupportFragmentManager().findFragmentByTag("userCenterFragment").getView();
        switchIdentity(centre, "业主");
        assertEquals("业主", PrefsUtils.getString(app, "usertype", ""));
        // As owner tv_usertype shows and the main tab reads 信息发布; as worker it hides and the tab
        // reads 招工列表.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_usertype).getVisibility());
        assertEquals("信息发布", text(main, R.id.tv_project_release));

        switchIdentity(centre, "工人");
        assertEquals("工人", PrefsUtils.getString(app, "usertype", ""));
        assertEquals(View.GONE, centre.findViewById(R.id.tv_usertype).getVisibility());
        assertEquals("招工列表", text(main, R.id.tv_project_release));
    }

    /** Chooses 选择本地照片 or 拍照 in the avatar menu. */
    private Intent chooseAvatar(ChangeUserInfoActivity screen, int item) {
        // The avatar opens an item dialog where item 0 is the local photo and item 1 the camera;
        // the intent the screen then starts for a result is returned so the test can answer it.
        click(screen, R.id.iv_userPic);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void pickedPhotoAndCameraShotAreUploaded() throws Exception {
        Model.User user = signIn("13800000004", "工人");
        ChangeUserInfoActivity screen = openProfile(user);
        // A 40×30 PNG in the cache directory is the photo handed back from the picker.
        File photo = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = chooseAvatar(screen, 0);
        // The local choice opens MyPhotoActivity, which asks with ACTION_PICK; answered with the
        // file's Uri it finishes with result code 104.
        MyPhotoActivity gallery = launch(MyPhotoActivity.class, open).get();
        Intent asked = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        shadowOf(gallery).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(104, shadowOf(gallery).getResultCode());
        // That result goes back to the profile screen, which uploads the image.
        shadowOf(screen).receiveResult(open, 104, shadowOf(gallery).getResultIntent());
        waitForToast("头像上传成功");
        assertTrue(server.avatars.get(user.ID).length > 0);

        // Cleared so the wait below can only pass on the camera upload.
        server.avatars.clear();
        Intent camera = chooseAvatar(screen, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera reply carries no data; the screen then asks for a crop, whose reply holds the
        // bitmap under data.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // No toast is asserted for this upload, so the test waits until the server holds the
        // avatar.
        waitFor(() -> server.avatars.containsKey(user.ID));
    }

    @Test
    public void avatarUploadAnsweredWithAnErrorStatusSaysItFailed() throws Exception {
        ChangeUserInfoActivity screen = openProfile(signIn("13800000006", "工人"));
        File photo = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // answers 404 to every path
        other.start();
        // The app's requests now go to that server.
        System.setProperty("renovation.server", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
        try {
            // The 104 result is built directly with the file path under image, without going
            // through MyPhotoActivity.
            shadowOf(screen).receiveResult(chooseAvatar(screen, 0), 104, new Intent().putExtra("image", photo.getPath()));
            waitForToast("头像上传失败");
        } finally {
            // Restoring the address and stopping the server in finally keeps later code on the
            // test server.
            System.setProperty("renovation.server", server.baseUrl());
            other.stop(0);
        }
    }

    @Test
    public void unreadablePickSaysSelectionFailed() throws Exception {
        Model.User user = signIn("13800000005", "工人");
        ChangeUserInfoActivity screen = openProfile(user);
        // A text file comes back as the pick.
        File notImage = new File(app.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write("not a photo".getBytes());
        }
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: a file that is no image decodes to null
        Intent open = chooseAvatar(screen, 0);
        shadowOf(screen).receiveResult(open, 104, new Intent().putExtra("image", notImage.getPath()));
        // Decoding gives no image, so the screen toasts that the pick failed and uploads nothing.
        waitForToast("图片选择失败，请重新选择！");
        assertTrue(server.avatars.isEmpty());
    }
}
