/*
 * Runs MainActivity's user centre tab and two screens it opens under Robolectric, against the test
 * server and helpers inherited from JobTest. openUserCenter launches the activity, switches to the
 * tab and waits until the server profile's name is on screen, so each later assertion sees loaded
 * data. View lookups go through userCenterFragment's own view, because other tabs reuse the same
 * ids. The tests check the shown profile and the preferences it writes, the work-status switch
 * against the server's stored Status, the screens each menu entry starts, the signed-out state,
 * the share intent and the material-dealer form's validation and submission.
 */
package com.example.renovation;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.renovation.customview.SwitchButton;
import com.example.renovation.ui.my.activity.CaiLiaoShangActivity;
import com.example.renovation.ui.my.activity.InstructionActivity;
import com.example.renovation.ui.my.activity.MyWalletActivity;
import com.example.renovation.ui.share.ShareActivity;
import com.example.renovation.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U1: the user centre tab of MainActivity (UserCenterFragment); U5: the share screen and the material-dealer form. */
public class UserCenterTest extends JobTest {
    /**
     * Set by openUserCenter and kept so a test can pause and resume the same activity; it is null
     * until openUserCenter has run.
     */
    private ActivityController<MainActivity> controller;

    /** A signed-in carpenter on the user centre tab, his profile loaded from the server. */
    private MainActivity openUserCenter(Model.User me) {
        controller = launch(MainActivity.class, new Intent(app, MainActivity.class));
        MainActivity main = controller.get();
        // JobTest.click is named in full because this class's own click searches only the
        // fragment's view, and the tab button lives in the activity.
        JobTest.click(main, R.id.ll_user_center);
        // The profile arrives from the server asynchronously, so this waits on the user name
        // rather than idling once; me.UserName must be non-null or equals throws.
        waitFor(() -> me.UserName.equals(text(main, R.id.tv_username)));
        return main;
    }

    /**
     * The fields are set on the object signIn returns; status 1 shows the work switch on and 2
     * shows it off, as the tests below assert.
     */
    private Model.User carpenter(int status) {
        Model.User me = signIn("13800000001", "工人");
        me.UserName = "张师傅";
        me.WorkTypeId = 1031;
        me.WorkType = "木工";
        me.CommentStarts = 4;
        me.Status = status;
        return me;
    }

    /** A view of the user centre (other tabs hold views with the same ids). */
    private static <V extends View> V view(MainActivity main, int id) {
        // Fails with a NullPointerException while the fragment has no view, for example after it
        // is detached.
        return main.userCenterFragment.getView().findViewById(id);
    }

    private static String text(MainActivity main, int id) {
        // Only for views that are TextViews; any other view throws ClassCastException.
        return ((TextView) view(main, id)).getText().toString();
    }

    private static boolean shown(MainActivity main, int id) {
        return view(main, id).getVisibility() == View.VISIBLE;
    }

    private static void click(MainActivity main, int id) {
        view(main, id).performClick();
        // Runs the work the click posted, so assertions made right after it see its result.
        idle();
    }

    @Test
    public void showsProfileAndNewVersionDot() {
        Model.User me = carpenter(2);
        // Avatar bytes are registered first so the image URL set on the next line can be served.
        server.avatars.put(me.ID, new byte[]{1, 2, 3});
        me.Photo = server.baseUrl() + "file/avatar/" + me.ID + ".jpg";
        // Storing the server's own version name makes the app see no update, so the red dot must
        // stay hidden until the version changes below.
        PrefsUtils.putString(app, "versionName", server.versionName);
        MainActivity main = openUserCenter(me);
        assertEquals("木工：", text(main, R.id.tv_worktype));
        assertEquals("4分", text(main, R.id.tv_workerinfo_starttips));
        assertEquals(4f, ((RatingBar) view(main, R.id.rb_workerinfo_stars)).getRating(), 0);
        // Status 2 set by carpenter(2) leaves the switch off.
        assertFalse(on(view(main, R.id.switchButton)));
        assertTrue(shown(main, R.id.rl_workState));
        assertEquals("木工", PrefsUtils.getString(app, "workertype", ""));
        assertEquals("1031", PrefsUtils.getString(app, "WorkTypeId", ""));
        // Proves the avatar is requested from the Photo URL, not only that a view exists.
        waitFor(() -> server.requests.contains("GET file/avatar/" + me.ID + ".jpg"));
        waitFor(() -> !shown(main, R.id.iv_hongdian));

        server.setCurrentVersion("2.0", 1, "新版本");
        // Only pausing and resuming follows the version change, so the dot appearing shows the
        // check runs again on resume without a relaunch.
        controller.pause().resume();
        waitFor(() -> shown(main, R.id.iv_hongdian));
    }

    /** Without its view (detached) the user centre takes no broadcast; with its view back it takes them again. */
    @Test
    public void userCentreTakesBroadcastsOnlyWithItsView() {
        Model.User me = carpenter(1);
        MainActivity main = openUserCenter(me);
        Fragment centre = main.userCenterFragment;
        // commitNow detaches at once, destroying the fragment's view before the broadcast is sent.
        main.getSupportFragmentManager().beginTransaction().detach(centre).commitNow();
        app.sendBroadcast(new Intent("change.worker")); // the profile screen made the user a worker
        idle();
        // Attaching builds a new view, and the profile must load into it again for the wait below
        // to end.
        main.getSupportFragmentManager().beginTransaction().attach(centre).commitNow();
        waitFor(() -> me.UserName.equals(text(main, R.id.tv_username)));
    }

    /** Taps a button of the dialog shown last, once it is drawn (as a finger would). */
    private static void tapDialog(int id) {
        View button = ShadowDialog.getLatestDialog().findViewById(id);
        // The dialog is drawn after the click that opened it; clicking before the button is
        // attached to a window would act on a dialog not yet shown.
        waitFor(button::isAttachedToWindow);
        button.performClick();
        idle();
    }

    @Test
    public void pausingWorkAsksFirstAndTheServerHoldsTheStatus() {
        Model.User me = carpenter(1);
        MainActivity main = openUserCenter(me);
        SwitchButton sw = view(main, R.id.switchButton);
        assertTrue(on(sw));

        sw.performClick();
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("确定选择不出工状态吗？一旦选择，您将不能被搜索以及被叫单！"));
        // Cancelling keeps the switch on and sends nothing, so the server still holds Status 1.
        tapDialog(R.id.tv_cancel);
        assertTrue(on(sw));
        assertEquals(1, server.user(me.ID).Status);

        sw.performClick();
        tapDialog(R.id.tv_confim);
        waitForToast("出工状态已变为“暂停出工”");
        assertFalse(on(sw));
        assertEquals(2, server.user(me.ID).Status);

        // Turning work back on asks nothing and goes straight to the server and its toast.
        sw.performClick();
        waitForToast("出工状态已变为“可接单”");
        assertTrue(on(sw));
        assertEquals(1, server.user(me.ID).Status);
    }

    @Test
    public void menuEntriesOpenTheirScreensAndServiceCallDials() {
        MainActivity main = openUserCenter(carpenter(1));
        // ids and screens are parallel arrays; entry i must start screens[i], and both the profile
        // row and the avatar open ChangeUserInfoActivity.
        int[] ids = {R.id.ll_myPurse, R.id.ll_myMessage, R.id.ll_personalProfile, R.id.iv_userPic, R.id.rl_share,
                R.id.rl_userGuide, R.id.rl_materialDealer, R.id.rl_setting};
        Class<?>[] screens = {MyWalletActivity.class, MyMessageActivity.class, ChangeUserInfoActivity.class,
                ChangeUserInfoActivity.class, ShareActivity.class, InstructionActivity.class, CaiLiaoShangActivity.class,
                SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            // nextStarted takes one started intent each time, so each click is checked against its
            // own screen in order.
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        click(main, R.id.tv_tel);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The service number comes from the app, not from this test's data.
        assertEquals("tel:01000000000", call.getDataString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void signedOutOffersLogin() {
        MainActivity main = openUserCenter(carpenter(1));
        click(main, R.id.ll_personalProfile);
        Intent profile = nextStarted();
        PrefsUtils.clearUserData(app); // signed out while the profile screen was open
        // Delivers request code 1021 with no data, as if the profile screen returned, so the tab
        // rereads the now-cleared sign-in state.
        shadowOf(main).receiveResult(profile, 1021, null);
        idle();
        assertEquals("点击登录", text(main, R.id.tv_username));
        assertFalse(shown(main, R.id.rl_workState));
        assertFalse(shown(main, R.id.tv_worktype));

        click(main, R.id.tv_username);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Tapping the name while signed out also finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareSendsTheDownloadLink() {
        signIn("13800000010", "业主");
        ShareActivity share = launch(ShareActivity.class, new Intent(app, ShareActivity.class)).get();
        // The link is built from the test server's base URL, so the app must take its download
        // address from the same base.
        String link = "叫人App下载地址：" + server.baseUrl() + "apps/call.apk";
        assertEquals(link, JobTest.text(share, R.id.tv_share_content));
        JobTest.click(share, R.id.tv_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void materialDealerApplicationIsHeldByTheServer() {
        Model.User me = signIn("13800000011", "业主");
        CaiLiaoShangActivity form = launch(CaiLiaoShangActivity.class, new Intent(app, CaiLiaoShangActivity.class)).get();
        int[] fields = {R.id.et_company, R.id.et_linkman, R.id.et_linkphone};
        String[] values = {"明利建材", "王经理", "13911112222"}, missing = {"请输入公司名称", "请输入联系人", "请输入联系电话"};
        // Each pass submits with field i still empty, expects its toast, then fills it; so fields
        // are checked in order company, contact, phone, and after the loop all three are set.
        for (int i = 0; i < fields.length; i++) {
            JobTest.click(form, R.id.tv_submit);
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        // None of the three failed submissions reached the server.
        assertTrue(server.merchants.isEmpty());
        JobTest.click(form, R.id.tv_submit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());
        Model.Merchant held = server.merchants.get(0);
        assertEquals(List.of(me.ID, "明利建材", "王经理", "13911112222"), List.of(held.UserID, held.Company, held.LinkMan, held.LinkPhone));
    }

    /** Whether the work-status switch is on. */
    private static boolean on(View switchButton) {
        // Reads the switch's toggleOn field by reflection, unboxed to boolean; it throws if the
        // field is missing or is not a boolean.
        return ReflectionHelpers.getField(switchButton, "toggleOn");
    }
}
