/*
 * Starts a signed-in user from the launcher, through SplashActivity, into MainActivity, then
 * checks which tab fragments show for each role. It also covers how broadcasts reopen the release
 * tab and switch the role, and how back from page two behaves across a reopened screen. The last
 * case follows a location fix as it is reverse-geocoded, split into saved preferences and uploaded
 * to the server. Fragments are found by tag and count as shown only when visible. The geocode
 * answer is taken from the main looper's queue, and the app's listener is then called with a built
 * result.
 */
package com.example.renovation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.renovation.ui.home.FragmentSwitcher;
import com.example.renovation.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import appserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1 main screen by role, W2 location. */
public class MainScreenTest extends JobTest {

    /** A signed-in user's start from the launcher, through SplashActivity. */
    private MainActivity main(String role) {
        // The session is saved before launch, so the splash starts with a signed-in user of the
        // given role.
        signIn("13800000001", role);
        SplashActivity splash = launch(SplashActivity.class, launcher()).get();
        // The splash finishes and leaves a MainActivity intent, which is then launched to get the
        // screen.
        waitFor(splash::isFinishing);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return launch(MainActivity.class, main).get();
    }

    private static boolean shows(MainActivity main, String tag) {
        // The fragment is null if it was never added; isVisible is also false while it is hidden
        // or detached.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible();
    }

    @Test
    public void workerStartsOnTheProjectList() {
        MainActivity main = main("工人");
        assertEquals("招工列表", text(main, R.id.tv_project_release));
        assertEquals(View.GONE, main.findViewById(R.id.ll_call_people).getVisibility());
        assertTrue(shows(main, "projectSelectFragment"));
    }

    @Test
    public void ownerTabsAndTheRoleChange() {
        MainActivity main = main("业主");
        assertEquals("信息发布", text(main, R.id.tv_project_release));
        assertTrue(shows(main, "homeFragment"));
        click(main, R.id.ll_project_release);
        assertTrue(shows(main, "projectReleaseFragment"));
        click(main, R.id.ll_myOrder);
        assertTrue(shows(main, "myOrderFragment"));
        click(main, R.id.ll_user_center);
        assertTrue(shows(main, "userCenterFragment"));
        click(main, R.id.ll_call_people);
        assertTrue(shows(main, "homeFragment"));
        app.sendBroadcast(new Intent("projectID").putExtra("projectID", 7)); // the release tab opened again, for project 7
        idle();
        click(main, R.id.ll_project_release);
        // The projectID 7 from the broadcast reaches the release fragment as its argument once the
        // tab is opened again.
        assertEquals(7, main.projectReleaseFragment.getArguments().getInt("projectID"));
        click(main, R.id.ll_call_people);

        // Switching to 工人 by broadcast swaps the tab label and the fragment, and also raises a
        // dialog about incomplete trade info whose confirm opens ChangeUserInfoActivity.
        app.sendBroadcast(new Intent("change.work.type").putExtra("userType", "工人"));
        idle();
        assertEquals("招工列表", text(main, R.id.tv_project_release));
        assertEquals(View.GONE, main.findViewById(R.id.ll_call_people).getVisibility());
        assertTrue(shows(main, "projectSelectFragment"));
        // The dialog is found by its message among all shown dialogs rather than taken as the
        // latest one.
        Dialog info = ShadowDialog.getShownDialogs().stream().filter(d -> visibleTexts(d.getWindow().getDecorView())
                .contains("您的工种信息不全，请您完善信息，以便更好的接单和参与项目！")).findFirst().get();
        info.findViewById(R.id.tv_confim).performClick();
        assertEquals(ChangeUserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Switching back to 业主 restores the owner label and the home fragment.
        app.sendBroadcast(new Intent("change.work.type").putExtra("userType", "业主"));
        idle();
        assertEquals("信息发布", text(main, R.id.tv_project_release));
        assertTrue(shows(main, "homeFragment"));
    }

    @Test
    public void backFromPageTwoOpensTheReleaseTabAlsoInAReopenedMainScreen() {
        signIn("13800000001", "业主");
        // Two rounds. The second MainActivity is created after the first is destroyed, and back
        // from page two must still show the release fragment.
        for (int i = 0; i < 2; i++) {
            ActivityController<MainActivity> main = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("pageNum", 2));
            main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
            // The fragment is read through FragmentSwitcher's static field, which both rounds
            // share.
            assertTrue(FragmentSwitcher.projectReleaseFragment.isVisible());
            main.pause().stop().destroy();
        }
    }

    /** AMap's answer to the app's reverse geocode, waiting on the main looper: the app's listener it goes to. */
    private static GeocodeSearch.OnGeocodeSearchListener geocodeListener() throws InterruptedException {
        // Polls up to 500 times, 20 ms apart, for about 10 s in all. Each poll walks the main
        // looper's message list by reflection while holding the queue's lock, and the first
        // message whose object is of that AMap class gives its b field.
        for (int i = 0; i < 500; i++, Thread.sleep(20)) {
            synchronized (Looper.getMainLooper().getQueue()) {
                for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    if (m.obj instanceof com.amap.api.col.s.s.i) return ((com.amap.api.col.s.s.i) m.obj).b;
                }
            }
        }
        // No such message within the polls fails the test.
        throw new AssertionError("no reverse geocode");
    }

    /**
     * A successful fix (error code 0) at the given point, always with the same address text.
     */
    private static AMapLocation fix(double lat, double lon) {
        AMapLocation fix = new AMapLocation("");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAddress("四川省成都市武侯区天府大道100号");
        fix.setErrorCode(0);
        return fix;
    }

    @Test
    public void locationIsGeocodedAndUploaded() throws Exception {
        MainActivity main = main("工人");
        Model.User me = server.userByPhone("13800000001");
        // The fix goes straight to the activity's listener; the app then posts a reverse geocode,
        // which is answered below with a built address and result code 1000.
        main.locationListener.onLocationChanged(fix(30.55, 104.07));
        RegeocodeAddress address = new RegeocodeAddress();
        address.setProvince("四川省");
        address.setCity("成都市");
        address.setDistrict("武侯区");
        address.setCityCode("028");
        address.setFormatAddress("四川省成都市武侯区天府大道100号");
        geocodeListener().onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(30.55, 104.07), 200, GeocodeSearch.AMAP), address), 1000);
        // The answer is split into preferences. For example, "address" is province, city and
        // district, 四川省成都市武侯区, while "addressInfo" is the formatted address without province and
        // city, 武侯区天府大道100号.
        assertEquals("028", PrefsUtils.getString(app, "citycode", ""));
        assertEquals("四川省成都市武侯区天府大道100号", PrefsUtils.getString(app, "address0", ""));
        assertEquals("成都市", PrefsUtils.getString(app, "cityName", ""));
        assertEquals("四川省成都市武侯区", PrefsUtils.getString(app, "address", ""));
        assertEquals("武侯区天府大道100号", PrefsUtils.getString(app, "addressInfo", ""));
        // The upload is asynchronous, so the test waits for the server to mark the user located;
        // LocationY holds the latitude and LocationX the longitude.
        waitFor(() -> me.located);
        assertEquals(30.55, me.LocationY, 1e-9);
        assertEquals(104.07, me.LocationX, 1e-9);

        main.locationListener.onLocationChanged(fix(30.60, 104.10)); // within 3 minutes: not sent
        geocodeListener(); // AMap has answered this fix
        idle();
        // Only one synclocation GET reached the server, and the stored latitude is still the first
        // fix's.
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("GET sysapi/synclocation")).count());
        assertEquals(30.55, me.LocationY, 1e-9);
    }
}
