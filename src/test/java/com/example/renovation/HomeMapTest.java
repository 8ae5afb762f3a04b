/*
 * Runs the owner's home tab of MainActivity against the test server. A signed-in owner is handed a
 * location fix, the app asks for nearby workers, and the tests drive the map markers, the worker
 * pager, the trade pop-ups, the address search screen, the call flow and the worker detail screen.
 * openHomeAt sets the owner, main and home fields that most helpers read, and most tests start
 * with it. settle and waitFor pump the main looper while requests finish. Clock replaces RxJava's
 * computation scheduler so periodic refreshes can be stepped in virtual time, and closeHome resets
 * those plugin handlers after each test.
 */
package com.example.renovation;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.example.renovation.entity.NearbyWorkRequestEntity;
import com.example.renovation.entity.WorkInfoEntity;
import com.example.renovation.ui.address.ServicesAddressActivity;
import com.example.renovation.ui.home.HomeFragment;
import com.example.renovation.ui.home.MapMarkerHelper;
import com.example.renovation.ui.home.OrderRefreshScheduler;
import com.example.renovation.ui.my.activity.MyWalletActivity;
import com.example.renovation.ui.worker.WorkInfoActivity;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.view.ReceiveOrderDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import api.ApiCallback;
import api.ApiClient;
import appserver.Model;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the owner's home tab: O1 nearby workers (J17, J18, J25), O2 service address (J20), O3 calling a worker (J22), O4 worker details (J23). */
public class HomeMapTest extends JobTest {
    /**
     * Set by openHomeAt. owner keeps the controller so a test can destroy and relaunch the
     * activity; main is its activity and home the fragment tagged homeFragment.
     */
    ActivityController<MainActivity> owner;
    MainActivity main;
    HomeFragment home;

    /** Signs in an owner, opens MainActivity (tab 0 = HomeFragment), loads the work types and hands in a fix at (lat, lon). */
    void openHomeAt(double lat, double lon) {
        // The owner session is saved before launch, so MainActivity starts with the 业主 role.
        signIn("13800000001", "业主");
        owner = launch(MainActivity.class, new Intent(app, MainActivity.class));
        main = owner.get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        // The first trade label gets its text once the work types have loaded.
        waitFor(() -> !text(main, R.id.tv_itemworktype_name1).isEmpty());
        // A fix with error code 0, an address and a city, handed straight to the fragment's
        // location listener.
        AMapLocation fix = new AMapLocation("");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAddress("北京市朝阳区建国路88号");
        fix.setCity("北京市");
        fix.setErrorCode(0);
        home.locationListener.onLocationChanged(fix);
        // Lets the nearby-worker request that the fix causes finish before the test goes on.
        settle();
    }

    /** Runs the looper until the server has seen no new request for a while. */
    static void settle() {
        // Each round waits 300 ms of wall time with the looper running. Rounds repeat until the
        // request count stops growing across one, so requests started by earlier answers are
        // drained too. For example, a round where the count goes from 4 to 6 is followed by
        // another; a round that stays at 6 ends the loop.
        int seen;
        do {
            seen = server.requests.size();
            long end = System.currentTimeMillis() + 300;
            waitFor(() -> System.currentTimeMillis() > end);
        } while (seen != server.requests.size());
    }

    ViewPager pager() {
        return main.findViewById(R.id.viewpager_homefragment);
    }

    /** A finger tap on the map where a marker at (lat, lon) is drawn (the icon stands above its point). */
    void tapMap(double lat, double lon) {
        // Projects the marker's coordinates to screen pixels; the touch then lands 20 px higher,
        // on the icon rather than on its anchor point.
        Point p = home.mapView.getMap().getProjection().toScreenLocation(new LatLng(lat, lon));
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms later at the same pixel form a tap, not a drag.
        home.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 20, 0));
        home.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 20, 0));
        // The tap counts as handled once the worker pager is visible and has pages.
        waitFor(() -> pager().getVisibility() == View.VISIBLE && pager().getChildCount() > 0);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string; returns null
     * when no view in the tree matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Opens the pop-up list of a trade label, picks the trade named and returns the list's trades. */
    List<String> chooseTrade(int labelId, String trade) {
        click(main, labelId);
        // The trade list lives in a pop-up window, so it is reached through the application shadow
        // rather than the activity's views.
        View list = shadowOf(app).getLatestPopupWindow().getContentView();
        waitFor(() -> withText(list, trade) != null);
        // The listed trades are read before the pick is clicked.
        List<String> trades = visibleTexts(list);
        withText(list, trade).performClick();
        // The pick starts a new nearby query; settle lets it finish.
        settle();
        return trades;
    }

    @Test
    public void nearbyWorkersOfTheChosenTradeShowAsMarkersAndPages() {
        server.addWorker("13900000001", "张水电", 1021, 39.91, 116.46);
        server.addWorker("13900000002", "李木工", 1031, 39.92, 116.47);
        openHomeAt(39.90, 116.45);
        assertEquals("水电木工泥瓦油漆", text(main, R.id.tv_itemworktype_name1) + text(main, R.id.tv_itemworktype_name2)
                + text(main, R.id.tv_itemworktype_name3));
        assertEquals("北京市朝阳区建国路88号", text(main, R.id.tv_home_address));
        // Before any trade is chosen, both workers appear as pages.
        assertEquals(2, pager().getAdapter().getCount());

        // Tapping the second worker's marker moves the pager to page 1, showing that worker's
        // name, trade and distance.
        tapMap(39.92, 116.47);
        assertEquals(1, pager().getCurrentItem());
        assertTrue(visibleTexts(pager()).containsAll(List.of("李木工", "木工", "2.8公里")));

        // The first label's list offers two trades; picking 水电工 leaves only the worker with the
        // matching trade.
        assertEquals(List.of("水电工", "电工"), chooseTrade(R.id.ll_homeworkertype_lay1, "水电工"));
        assertEquals(1, pager().getAdapter().getCount());
        assertTrue(visibleTexts(pager()).containsAll(List.of("张水电", "水电工", "1.4公里")));

        // A trade no worker has gives an empty pager and a toast.
        chooseTrade(R.id.ll_homeworkertype_lay2, "吊顶工");
        waitForToast("周围暂无响应技工信息");
        assertEquals(0, pager().getAdapter().getCount());
    }

    /** A computation scheduler whose clock the test moves: each periodic task runs once per period passed. */
    static class Clock extends Scheduler {
        /**
         * Each task maps to its next due time and its period, both in ms of virtual time. The
         * returned disposable removes the entry, so an empty map means every periodic task was
         * disposed.
         */
        final Map<Runnable, long[]> tasks = new ConcurrentHashMap<>();
        /**
         * Virtual time in ms, starting at 0 for each new Clock.
         */
        long now;

        @Override
        public Worker createWorker() {
            // Non-periodic work runs at once on the calling thread through the trampoline worker.
            return Schedulers.trampoline().createWorker();
        }

        @Override
        public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
            // The first run falls due initialDelay after the current virtual time; for example, at
            // now = 0 with a 24 h delay it is due at 86400000.
            tasks.put(run, new long[]{now + unit.toMillis(initialDelay), unit.toMillis(period)});
            return Disposables.fromAction(() -> tasks.remove(run));
        }

        /** Moves the clock by ms an hour at a time, letting the main looper take what was emitted. */
        void advance(long ms) {
            // Steps are at most an hour long. After each step, every task runs for as long as its
            // due time is not past now, moving one period per run. For example, advance(86399999)
            // takes 24 steps, the last one 3599999 ms long, and stops 1 ms short of a 24 h due
            // time; advance(1) then reaches it and runs the task once.
            for (long left = ms; left > 0; left -= 3600000) {
                now += Math.min(left, 3600000);
                for (Map.Entry<Runnable, long[]> task : tasks.entrySet())
                    for (long[] due = task.getValue(); due[0] <= now; due[0] += due[1]) task.getKey().run();
                // The main looper is idled between steps, so results posted to it are handled
                // before the clock moves on.
                idle();
            }
        }
    }

    /**
     * RxJavaPlugins.reset also removes the scheduler handlers some tests install, so a Clock never
     * carries over into the next test.
     */
    @After
    public void closeHome() {
        RxJavaPlugins.reset(); // JobTest closes the home screen, and its map stops with it
    }

    @Test
    public void nearbyWorkersAreAskedForAgainADayLater() {
        Clock clock = new Clock();
        // Every computation scheduler RxJava hands out becomes this Clock, so periodic tasks
        // register in its map.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        server.addWorker("13900000001", "张水电", 1021, 39.91, 116.46);
        openHomeAt(39.90, 116.45);
        server.addWorker("13900000002", "李木工", 1031, 39.92, 116.47); // comes after the query
        // One ms short of 24 h, the pager still shows one page: no second query has run.
        clock.advance(24 * 3600000L - 1);
        settle();
        assertEquals(1, pager().getAdapter().getCount());
        // The last ms reaches the due time, and the repeated query then finds the second worker.
        clock.advance(1);
        waitFor(() -> pager().getAdapter().getCount() == 2);
    }

    /**
     * Builds an AMap input tip with the district, name and position that the address list shows
     * and uses.
     */
    static Tip tip(String district, String name, double lat, double lon) {
        Tip tip = new Tip();
        tip.setDistrict(district);
        tip.setName(name);
        tip.setPostion(new LatLonPoint(lat, lon));
        return tip;
    }

    /** Types a keyword; once the 400 ms pause has passed, AMap's tips for it are handed in. */
    static RecyclerView typeAndGetTips(ServicesAddressActivity screen, String keyword, Tip... tips) {
        ((EditText) screen.findViewById(R.id.add_address_text)).setText(keyword);
        // Moves the main looper's clock 400 ms ahead so the pause after typing has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The tips go to the screen's callback directly with result code 1000, as if the search
        // had answered.
        screen.onGetInputtips(new ArrayList<>(Arrays.asList(tips)), 1000);
        RecyclerView list = screen.findViewById(R.id.rv_serviceaddress_addresstips);
        // Waits until one row is laid out for each tip.
        waitFor(() -> list.getChildCount() == tips.length);
        return list;
    }

    @Test
    public void aPickedAddressTipRecentresTheHomeMap() {
        server.addWorker("13900000003", "王瓦工", 1081, 39.95, 116.30);
        openHomeAt(39.90, 116.45);
        // Tapping the address only records the started intent, so the test launches the search
        // screen from that intent itself.
        click(main, R.id.tv_home_address);
        Intent started = nextStarted();
        assertEquals(ServicesAddressActivity.class.getName(), started.getComponent().getClassName());
        ServicesAddressActivity screen = launch(ServicesAddressActivity.class, started).get();
        RecyclerView list = typeAndGetTips(screen, "中关村", tip("北京市海淀区", "中关村大街", 39.95, 116.31),
                tip("北京市海淀区", "中关村南路", 39.94, 116.32));
        assertEquals(List.of("中关村大街", "中关村南路"), visibleTexts(list));

        // Picking the first tip closes the search screen and moves the home map's camera to that
        // tip's point, 39.95, 116.31.
        list.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        waitFor(() -> Math.abs(home.mapView.getMap().getCameraPosition().target.longitude - 116.31) < 0.001);
        assertEquals(39.95, home.mapView.getMap().getCameraPosition().target.latitude, 0.001);
    }

    @Test
    public void clearEmptiesTheAddressAndAVanishedTipIsASystemFault() {
        signIn("13800000001", "业主");
        ServicesAddressActivity screen = launch(ServicesAddressActivity.class, new Intent(app, ServicesAddressActivity.class)).get();
        RecyclerView list = typeAndGetTips(screen, "国贸", tip("北京市朝阳区", "国贸大厦", 39.91, 116.46));
        // Clear empties the field and hides both the tip list and the clear button itself.
        click(screen, R.id.ib_serviceadress_clear);
        assertEquals("", text(screen, R.id.add_address_text));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ib_serviceadress_clear).getVisibility());

        list = typeAndGetTips(screen, "国贸", tip("北京市朝阳区", "国贸大厦", 39.91, 116.46));
        View row = list.getChildAt(0);
        screen.onGetInputtips(new ArrayList<>(), 1000); // the next answer is empty; the row is tapped before it goes
        // The tapped row's tip is no longer in the answer, which gives the system-fault toast and
        // keeps the screen open.
        row.performClick();
        assertEquals("系统故障，请重新操作", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Reset so the next check sees only a toast raised after this point.
        ShadowToast.reset();
        Tip keyword = new Tip(); // a tip with no place on the map
        keyword.setName("国贸商城");
        // A tip without a position also gives the fault toast instead of closing the screen.
        typeAndGetTips(screen, "国贸商", keyword).getChildAt(0).performClick();
        assertEquals("系统故障，请重新操作", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theHomePageOffScreenNoLongerHearsNetworkChanges() {
        openHomeAt(39.90, 116.45);
        main.startFragment(new Fragment()); // the home page goes to the back stack
        idle();
        // A null view shows the home fragment's view has been destroyed.
        assertNull(home.getView());
        // Only requests made after this count are checked for getpublicnotice.
        int asked = server.requests.size();
        connectivityBroadcast();
        settle();
        assertTrue(server.requests.subList(asked, server.requests.size()).stream().noneMatch(r -> r.contains("getpublicnotice")));
    }

    @Test
    public void aRestartedRefreshLeavesNoTimerBehind() {
        Clock clock = new Clock();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // IO work also runs at once on the calling thread, so nothing is left on a background
        // pool.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        OrderRefreshScheduler refresh = OrderRefreshScheduler.getInstance();
        refresh.startTimer();
        refresh.startRefresh(new NearbyWorkRequestEntity(), new ApiCallback() {});
        refresh.startRefresh(new NearbyWorkRequestEntity(), new ApiCallback() {}); // the screen entered again
        refresh.stopTimer();
        // After two starts and one stop, any entry left in clock.tasks would be a periodic task
        // that was never disposed.
        assertTrue(clock.tasks.isEmpty());
    }

    /** The first started activity whose intent has the action or the class named (the queue is used up to it). */
    Intent started(String actionOrClass) {
        // Intents ahead of the match are dropped; null means the queue emptied without one.
        // Implicit intents such as the dial intent have no component, hence the null check before
        // the class name is compared.
        for (Intent i = nextStarted(); i != null; i = nextStarted())
            if (actionOrClass.equals(i.getAction()) || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) return i;
        return null;
    }

    /** Taps the worker's marker, then 呼叫 on the page it brings up, and confirms "是否呼叫联系人"; returns the next dialog, if any. */
    Dialog callFromMarker(double lat, double lon) {
        tapMap(lat, lon);
        pager().findViewById(R.id.btn_callper).performClick();
        // The confirm dialog must be attached before its buttons are clicked.
        Dialog confirm = shown(ShadowDialog.getLatestDialog());
        assertEquals("是否呼叫联系人", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        // Confirming sends a request. Waiting for the count to rise and then settling lets the
        // answer put up the next dialog.
        int asked = server.requests.size();
        confirm.findViewById(R.id.tv_confim).performClick();
        waitFor(() -> server.requests.size() > asked);
        settle();
        Dialog next = ShadowDialog.getLatestDialog();
        // If no new dialog appeared, the latest is still the confirm, and null is returned.
        return next == confirm ? null : shown(next);
    }

    /** Waits until the dialog is on screen, as a finger can only tap it then. */
    static Dialog shown(Dialog dialog) {
        waitFor(() -> dialog.getWindow().getDecorView().isAttachedToWindow());
        return dialog;
    }

    @Test
    public void callingAWorkerNeedsABalanceThenDialsThemAndTheServerHoldsTheStatus() {
        Model.User worker = server.addWorker("13900000001", "张水电", 1021, 39.91, 116.46);
        openHomeAt(39.90, 116.45);
        Model.User owner = server.userByPhone("13800000001");
        // With no balance, the next dialog offers a top-up and the server records no order.
        Dialog recharge = callFromMarker(39.91, 116.46);
        assertTrue(server.orders.isEmpty());
        recharge.findViewById(R.id.tv_confim).performClick();
        assertEquals(MyWalletActivity.class.getName(), started(MyWalletActivity.class.getName()).getComponent().getClassName());

        // After the credit, the same call dials the worker's number and the server records an
        // order with owner, worker and the home address.
        server.credit(owner.ID, 5);
        Dialog status = callFromMarker(39.91, 116.46);
        assertEquals("tel:13900000001", started(Intent.ACTION_CALL).getData().toString());
        Model.Order order = server.orders.get(0);
        assertEquals(List.of(owner.ID, worker.ID, "北京市朝阳区建国路88号"), List.of(order.OwnerID, order.WorkerID, order.Address));
        // Choosing btn_weijietong and confirming sets the order's OwnerType to 3 on the server.
        status.findViewById(R.id.btn_weijietong).performClick();
        status.findViewById(R.id.tv_confirm).performClick();
        waitForToast("订单已经生成，请等待工人上工，详细信息，请查看我的订单！");
        assertEquals(3, order.OwnerType);
    }

    @Test
    public void aCallNeedsAChosenStatusAndARefusedTokenSignsOut() {
        server.addWorker("13900000001", "张水电", 1021, 39.91, 116.46);
        openHomeAt(39.90, 116.45);
        server.credit(server.userByPhone("13800000001").ID, 5);
        Dialog status = callFromMarker(39.91, 116.46);
        ((RadioButton) status.findViewById(R.id.btn_lianxi)).setChecked(false); // nothing chosen
        status.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择一项", ShadowToast.getTextOfLatestToast());
        // The refused confirm leaves OwnerType at 0 on the server.
        assertEquals(0, server.orders.get(0).OwnerType);

        server.addUser("13800000001", "业主"); // signed in elsewhere: the token the app holds is refused
        status.dismiss();
        callFromMarker(39.91, 116.46);
        waitForToast("登录失效，请重新登录");
        // Signing out clears the saved user id, opens LoginActivity and finishes the main screen.
        assertEquals(0, PrefsUtils.getUserData(app).userId);
        assertEquals(LoginActivity.class.getName(), started(LoginActivity.class.getName()).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** MapMarkerHelper's 叫人, confirmed on the screen given; returns the progress dialog it shows. */
    static Dialog callThroughHelper(MainActivity screen, WorkInfoEntity worker, Marker marker) {
        // The dialog is built on the screen passed in; after its confirm, the latest dialog is the
        // progress dialog the request shows.
        ReceiveOrderDialog confirm = MapMarkerHelper.getInstance().createReceiveOrderDialog(screen, worker, "", marker);
        confirm.show();
        shown(confirm).findViewById(R.id.tv_confim).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theHelpersCallEndsItsProgressOnEachAnswerAndShowsItOnTheLiveScreen() throws Exception {
        WorkInfoEntity worker = new WorkInfoEntity();
        worker.setID(server.addWorker("13900000001", "张水电", 1021, 39.91, 116.46).ID);
        openHomeAt(39.90, 116.45);
        // A plain marker on the map, passed to the helper together with the worker.
        Marker marker = home.mapView.getMap().addMarker(new MarkerOptions());
        Dialog progress = callThroughHelper(main, worker, marker);
        assertTrue(progress.isShowing());
        settle(); // 余额不足
        assertFalse(progress.isShowing());

        try (ServerSocket socket = new ServerSocket(0)) { // a port nothing listens on once closed
            // With the client pointed at the closed port, the next call fails to connect, and that
            // failure must also end the progress.
            ApiClient.getInstance().setBaseUrl("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        callThroughHelper(main, worker, marker);
        waitForToast("网络连接失败，请检查网络设置");
        assertFalse(progress.isShowing());
        // Restores the client's address for the rest of the test.
        ApiClient.getInstance().setBaseUrl(server.baseUrl());

        // The first main screen is destroyed and a new one launched; the helper's next dialog must
        // be built on the live screen, which is its base context.
        owner.pause().stop().destroy();
        owner = launch(MainActivity.class, new Intent(app, MainActivity.class));
        Dialog next = callThroughHelper(owner.get(), worker, marker);
        assertSame(owner.get(), ((ContextWrapper) next.getContext()).getBaseContext());
        // Lets the last request finish before the test ends.
        settle();
    }

    @Test
    public void aWorkersMarkerLeadsToTheirDetailsAndComments() {
        Model.User worker = server.addWorker("13900000001", "张水电", 1021, 39.91, 116.46);
        server.addComment(worker.ID, "刘先生", "活干得细", 5);
        server.addComment(worker.ID, "陈女士", "准时", 4);
        openHomeAt(39.90, 116.45);
        tapMap(39.91, 116.46);
        pager().findViewById(R.id.btn_detail).performClick();
        // The detail screen is launched from the recorded intent.
        WorkInfoActivity details = launch(WorkInfoActivity.class, started(WorkInfoActivity.class.getName())).get();
        ListView list = details.findViewById(R.id.lv_workinfo);
        // At first the list shows the worker's header and the first comment; the second comment
        // appears only after scrolling to the end.
        waitFor(() -> visibleTexts(list).containsAll(List.of("张水电", "水电工", "0.0元/天", "0.0分", "用户评价（2）", "刘先生", "活干得细")));
        list.setSelection(list.getCount() - 1); // scrolled down
        waitFor(() -> visibleTexts(list).containsAll(List.of("陈女士", "准时")));
    }
}
