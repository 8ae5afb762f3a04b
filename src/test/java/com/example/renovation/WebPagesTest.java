/*
 * Opens each web-backed screen and fragment of the app and checks the URL its WebView last loaded,
 * read from Robolectric's shadow WebView. Page-to-app calls are made by fetching the object
 * registered as the "mingli_notify" JavaScript interface and calling notifyOnAndroid with JSON.
 * Before that, loginPage and the order tests call onPageStarted to set which site the page is on,
 * since the bridge acts only for the screen's own host. Helpers find the WebView by walking the
 * view tree, host standalone fragments in a bare FragmentActivity, and launch whatever activity an
 * intent names. The my-orders tests cover the role-specific project list, the orders page, refresh
 * broadcasts and leaving while a request hangs.
 */
package com.example.renovation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.renovation.entity.JavaScriptinterface;
import com.example.renovation.ui.my.LoginWebActivity;
import com.example.renovation.ui.my.activity.MyEvaluateActivity;
import com.example.renovation.ui.my.activity.MyOrderActivity;
import com.example.renovation.ui.my.activity.MyWalletActivity;
import com.example.renovation.ui.my.activity.SingleOrderInfoActivity;
import com.example.renovation.ui.my.activity.SuggestionsActivity;
import com.example.renovation.ui.my.fragment.MultipleWorkTypeOrderFragment_Worker;
import com.example.renovation.ui.my.fragment.MultipleWorkTypeOrderFragment_Yezhu;
import com.example.renovation.ui.my.fragment.MyFragment;
import com.example.renovation.ui.my.fragment.SettingFragment;
import com.example.renovation.ui.order.OrderDetailsFragment;
import com.example.renovation.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import appserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U3 my orders, U4 the web pages: each loads its page with the user's parameters; the pages' calls into the app. */
public class WebPagesTest extends JobTest {

    /** The screen's web view. */
    private static WebView webView(Activity screen) {
        // Starts from the decor view, so a WebView anywhere in the window is found.
        return findWebView(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first, parent before children, returning the first WebView met or null; a view that is
     * not a ViewGroup never enters the loop.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String page(Activity screen) {
        // Throws a NullPointerException if the screen holds no WebView.
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    /** A fragment no screen of the app hosts, hosted as a host activity would: added to its content. */
    private static <F extends Fragment> F host(FragmentActivity activity, F fragment) {
        // commitNow builds the fragment's view before returning, so pageOf can read its URL at
        // once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String pageOf(Fragment fragment) {
        // Assumes the fragment's root view is the WebView itself; any other root throws
        // ClassCastException.
        return shadowOf((WebView) fragment.getView()).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A open(Intent intent) {
        try {
            // The activity class is resolved from the intent's component name; the unchecked cast
            // trusts the caller's type argument.
            return launch((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).get();
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so a bad class name fails the test without each caller declaring
            // the checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachPageLoadsWithTheUsersParameters() {
        Model.User me = signIn("13800000004", "业主");
        // Most pages get userid and token appended after their own path or query, built here once.
        String user = "?userid=" + me.ID + "&token=" + me.token, web = "https://www.renovation.example/";
        // intents and pages are parallel arrays, one expected URL per intent.
        Intent[] intents = {new Intent(app, MyWalletActivity.class), new Intent(app, MyEvaluateActivity.class),
                new Intent(app, SuggestionsActivity.class), new Intent(app, LoginWebActivity.class),
                new Intent(app, LoginWebActivity.class).putExtra("openType", 1),
                new Intent(app, SingleOrderInfoActivity.class).putExtra("orderIDs", "11,12"),
                new Intent(app, SingleOrderInfoActivity.class).putExtra("orderID", "11").putExtra("isWorker", 1)};
        // openType 1 turns the login page into the recharge page; orderIDs selects the pay page,
        // while orderID with isWorker 1 selects the order page with isWorker=true; both of these
        // put their own query first and the user parameters after.
        String[] pages = {web + "Account/Wallet" + user, web + "orderweb/evaluateList" + user, web + "Comm/Suggestion" + user,
                "https://www.portal.example/comm/login" + user, "https://www.portal.example/account/recharge" + user,
                "https://www.homebuild.example/account/pays?orderids=11,12&userid=" + me.ID + "&token=" + me.token,
                "https://www.homebuild.example/OrderWeb/OrderInfo?orderId=11&isWorker=true&userid=" + me.ID + "&token=" + me.token};
        // Each intent launches a new activity, so one page never sees another's extras.
        for (int i = 0; i < intents.length; i++) assertEquals(pages[i], page(open(intents[i])));
        Bundle args = new Bundle();
        args.putString("orderid", "11");
        OrderDetailsFragment details = new OrderDetailsFragment();
        details.setArguments(args);
        // A plain FragmentActivity hosts the three fragments, each added on top of the last; every
        // fragment keeps its own WebView, so each URL is read separately.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(web + "comm/setting" + user, pageOf(host(host, new SettingFragment())));
        assertEquals(web + "comm/usercenter" + user, pageOf(host(host, new MyFragment())));
        // The order-details URL carries the orderid argument and fixed flags but no userid or
        // token.
        assertEquals(web + "/orderweb/OrderInfo?orderid=11&isWorker=true&isMobile=true", pageOf(host(host, details)));
    }

    @Test
    public void userCentrePageGetsThePickedPhoto() {
        signIn("13800000005", "工人");
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class)).get();
        MyFragment page = new MyFragment();
        // The page fragment is added to the activity's own content area so the activity receives
        // the picker's result.
        main.getSupportFragmentManager().beginTransaction().add(R.id.maincontent, page).commitNow();
        WebView web = (WebView) page.getView();
        List<Uri> got = new ArrayList<>();
        // Records the first chosen URI, which is how a page's file input gets its answer.
        ValueCallback<Uri[]> callback = uris -> got.add(uris[0]);
        // Calls the WebView's chrome client directly with null file-chooser parameters, as the web
        // view would when a page opens a file input; the app must answer by starting a picker for
        // result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returns a picked image as the result data; the fragment must pass its URI to the stored
        // callback, which idle lets run.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
        assertEquals(List.of(photo), got);
    }

    private LoginWebActivity loginPage(String pageUrl) {
        LoginWebActivity screen = launch(LoginWebActivity.class, new Intent(app, LoginWebActivity.class)).get();
        WebView web = webView(screen);
        // A null pageUrl reports the URL the screen itself loaded, making the page its own; any
        // other URL sets a foreign page.
        shadowOf(web).getWebViewClient().onPageStarted(web, pageUrl == null ? shadowOf(web).getLastLoadedUrl() : pageUrl, null);
        return screen;
    }

    private static void pageSays(Activity screen, String json) {
        ((JavaScriptinterface) shadowOf(webView(screen)).getJavascriptInterface("mingli_notify"))
                .notifyOnAndroid(json);
        // Lets the screen's reaction, finishing or starting an activity, happen before the caller
        // asserts.
        idle();
    }

    @Test
    public void loginPageBridgeSignsOutOrCloses() {
        Model.User me = signIn("13800000006", "业主");
        LoginWebActivity screen = loginPage("https://www.other.example/comm/login");
        pageSays(screen, "{\"type\":\"to_loginout\"}"); // only the portal's own pages may call
        assertFalse(screen.isFinishing());
        // The foreign page's sign-out left the stored user untouched.
        assertEquals(me.ID, PrefsUtils.getUserData(app).userId);

        // Each call opens a fresh screen, since a message that finishes one screen leaves nothing
        // to test on it.
        pageSays(screen = loginPage(null), "{\"type\":\"loginin\"}");
        assertTrue(screen.isFinishing());
        pageSays(screen = loginPage(null), "{\"type\":\"to_mainpage\",\"data\":{\"token\":\"" + me.token + "\"}}");
        assertTrue(screen.isFinishing());

        pageSays(screen = loginPage(null), "{\"type\":\"to_loginout\"}");
        assertTrue(screen.isFinishing());
        // Sign-out clears the stored user to userId 0 and an empty token.
        assertEquals(0, PrefsUtils.getUserData(app).userId);
        assertEquals("", PrefsUtils.getUserData(app).token);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The finish.MainActivity broadcast lets the main screen close behind the login screen.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "finish.MainActivity".equals(i.getAction())));
    }

    @Test
    public void orderPageCallsAndCloses() {
        signIn("13800000007", "业主");
        Activity screen = open(new Intent(app, SingleOrderInfoActivity.class).putExtra("orderID", "11"));
        // A phone_call message must turn data.phoneNum into an ACTION_CALL intent with a tel: URI.
        pageSays(screen, "{\"type\":\"phone_call\",\"data\":{\"phoneNum\":\"13900000000\"}}");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());
        pageSays(screen, "{\"type\":\"orderback\"}");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orderPageTakesCallsOnlyFromItsOwnSite() {
        signIn("13800000007", "业主");
        // orderIDs opens the pay page on the homebuild host, which the bridge treats as the
        // screen's own site.
        Activity screen = open(new Intent(app, SingleOrderInfoActivity.class).putExtra("orderIDs", "11"));
        WebView web = webView(screen);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.other.example/pay", null); // a link led away
        pageSays(screen, "{\"type\":\"orderback\"}");
        assertFalse(screen.isFinishing());
        // Back on the screen's own host, the same message is obeyed.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.homebuild.example/account/paid", null);
        pageSays(screen, "{\"type\":\"orderback\"}");
        assertTrue(screen.isFinishing());
    }

    /** The owner's project XM2001, which the worker joined. */
    private void projectJoined(Model.User owner, Model.User worker) {
        // Adds a project and a join entry to the server's lists, which the my-orders requests then
        // return for both users.
        Model.Project project = new Model.Project();
        project.ID = 2001; project.UserID = owner.ID; project.ProjectCode = "XM2001"; project.Address = "北京-朝阳区";
        server.projects.add(project);
        Model.Join join = new Model.Join();
        join.ProjectID = project.ID; join.WorkerID = worker.ID;
        server.joins.add(join);
    }

    @Test
    public void myOrdersTabShowsTheRolesProjectsAndTheOrdersPage() {
        // Both users are created first so the project can link them; each is signed in inside the
        // loop.
        Model.User owner = server.addUser("13800000008", "业主"), worker = server.addUser("13800000009", "工人");
        projectJoined(owner, worker);
        // The worker goes first, then the owner; each pass launches a new MainActivity for the
        // user just signed in.
        for (Model.User me : new Model.User[]{worker, owner}) {
            boolean isOwner = me == owner;
            signIn(me.MobileNo, isOwner ? "业主" : "工人");
            MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class)).get();
            click(main, R.id.ll_myOrder);
            // The list fragment inside fl_my_order depends on the signed-in role.
            Fragment list = main.myOrderFragment.getChildFragmentManager().findFragmentById(R.id.fl_my_order);
            assertEquals(isOwner ? MultipleWorkTypeOrderFragment_Yezhu.class : MultipleWorkTypeOrderFragment_Worker.class, list.getClass());
            waitFor(() -> visibleTexts(list.getView()).contains("XM2001"));
            assertEquals(isOwner ? "叫人订单" : "出工订单", text(main, R.id.tv_single));

            // Setting ORDER_TYPE before the tap checks that switching to the orders page clears it
            // to an empty string.
            PrefsUtils.putString(app, "ORDER_TYPE", "ORDER_TYPE");
            click(main, R.id.tv_single);
            // The orders page is found by its tag; showing it hides the project list rather than
            // removing it.
            Fragment orders = main.myOrderFragment.getChildFragmentManager().findFragmentByTag("orderFragment");
            assertTrue(orders.isVisible() && list.isHidden());
            assertEquals("https://www.renovation.example/orderweb/orderlist?userid=" + me.ID + "&token=" + me.token, pageOf(orders));
            assertEquals("", PrefsUtils.getString(app, "ORDER_TYPE", null));
            click(main, R.id.tv_multi);
            assertTrue(list.isVisible() && orders.isHidden());
        }
    }

    /** A refresh that finds nothing left empties the list, for both roles. */
    @Test
    public void myOrdersListEmptiesWhenNothingIsLeft() {
        Model.User owner = server.addUser("13800000008", "业主"), worker = server.addUser("13800000009", "工人");
        for (Model.User me : new Model.User[]{worker, owner}) {
            // The join is added again each pass, because the previous pass cleared the server's
            // lists.
            projectJoined(owner, worker);
            signIn(me.MobileNo, me == owner ? "业主" : "工人");
            MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class)).get();
            click(main, R.id.ll_myOrder);
            View list = main.myOrderFragment.getChildFragmentManager().findFragmentById(R.id.fl_my_order).getView();
            waitFor(() -> visibleTexts(list).contains("XM2001"));
            server.projects.clear();
            server.joins.clear();
            // With the server emptied, the refresh broadcast must reload and find nothing.
            app.sendBroadcast(new Intent("myorder.shuaxin"));
            waitFor(() -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
            // The adapter count must be zero, so old rows are not left behind the empty view.
            assertEquals(0, ((ListView) list.findViewById(R.id.lv_multiple_worktype)).getAdapter().getCount());
        }
    }

    /** The user leaves 我的订单 while its list loads: the loading dialog goes with it, the late failure finds no screen. */
    @Test
    public void leavingMyOrdersWhileTheListLoads() throws Exception {
        String[] roles = {"业主", "工人"};
        for (int i = 0; i < roles.length; i++) {
            // Numbers 13800000020 and 13800000021, one new user per role.
            signIn("1380000002" + i, roles[i]);
            // Port 0 binds any free local port; the socket accepts the connection and never
            // replies, so the list request hangs.
            try (ServerSocket silent = new ServerSocket(0)) { // takes the request and never answers
                // The app takes its server base URL from this system property, so every request
                // now goes to the silent socket.
                System.setProperty("renovation.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
                ActivityController<MyOrderActivity> screen = launch(MyOrderActivity.class, new Intent(app, MyOrderActivity.class));
                waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
                Dialog loading = ShadowDialog.getLatestDialog();
                // Destroying the screen while the request hangs must also dismiss its loading
                // dialog.
                screen.pause().stop().destroy();
                assertFalse(loading.isShowing());
            } finally {
                // Restored in finally so later tests reach the test server even if an assertion
                // fails.
                System.setProperty("renovation.server", server.baseUrl());
            }
            // Closing the socket makes the hanging request fail; waiting about 500 ms lets that
            // failure reach the app after its screen is gone.
            long end = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > end); // the request fails now
        }
    }

    /** Without its view (detached) 我的订单 takes no broadcast; with its view back it takes them again. */
    @Test
    public void myOrdersTabTakesBroadcastsOnlyWithItsView() {
        signIn("13800000008", "业主");
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class)).get();
        click(main, R.id.ll_myOrder);
        // Detached, the tab has no view, and the broadcast below must be ignored without a crash.
        main.getSupportFragmentManager().beginTransaction().detach(main.myOrderFragment).commitNow();
        app.sendBroadcast(new Intent("show.jiaoren.dingdan"));
        idle();
        main.getSupportFragmentManager().beginTransaction().attach(main.myOrderFragment).commitNow();
        // createOrder set to "yes" before the second broadcast lets the test see that the attached
        // tab handled it and cleared the value.
        PrefsUtils.putString(app, "createOrder", "yes");
        app.sendBroadcast(new Intent("show.jiaoren.dingdan"));
        idle();
        assertEquals("", PrefsUtils.getString(app, "createOrder", null));
        assertTrue(main.myOrderFragment.getChildFragmentManager().findFragmentByTag("orderFragment").isVisible());
    }
}
