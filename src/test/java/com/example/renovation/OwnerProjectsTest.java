/*
 * Tests the owner side of projects in Robolectric: posting one through the release form on
 * MainActivity, listing the owner's projects in MyOrderActivity, and binding a work type row of a
 * posted project. The posting test fills the form, picks dates and a work type through their
 * dialog and activity, checks field by field the project the test server stored, then follows the
 * success screen to the order list. It then posts again with the form's fragment detached and with
 * the activity destroyed mid-request, waiting each time for the progress dialog to close. The
 * static helpers type, pickDate, project and pullDown set up form text, server data and gestures
 * for the tests.
 */
package com.example.renovation;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.renovation.entity.projectList.WorkOrders;
import com.example.renovation.entity.projectList.WorkerInfo;
import com.example.renovation.ui.my.activity.MyOrderActivity;
import com.example.renovation.ui.my.adapter.MultipleWorkTypeOrderInfoListViewAdapter_release;
import com.example.renovation.ui.project.activity.ProjectIngInfoActivity;
import com.example.renovation.ui.project.activity.ProjectReleaseSuccessActivity;
import com.example.renovation.ui.project.activity.WorkTypeSelectActivity;
import com.example.renovation.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import api.ApiClient;
import appserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R1 posting a project (ProjectReleaseFragment) and R2 the owner's posted projects (MultipleWorkTypeOrderFragment_Yezhu). */
public class OwnerProjectsTest extends JobTest {

    /**
     * Replaces the text of the EditText with the given id; the cast fails if the view is of
     * another kind.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks today in the date wheel the field opens. */
    static void pickDate(MainActivity main, int id) {
        // Opens the field's date dialog and confirms the wheel as it opens, so both dates end up
        // as today.
        click(main, id);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void aPostedProjectIsHeldByTheServerAndLeadsToMyOrders() throws Exception {
        Model.User owner = signIn("13800000001", "业主");
        PrefsUtils.putString(app, "citycode", "010"); // the city the location step saved
        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent(app, MainActivity.class));
        MainActivity main = controller.get();
        // The form is used only once the work types the app loads into AppApplication.workTypes
        // have arrived.
        waitFor(() -> AppApplication.workTypes != null);
        click(main, R.id.ll_project_release);
        assertEquals("信息发布", text(main, R.id.tv_title));
        type(main, R.id.et_title, "厨房翻新");
        type(main, R.id.et_project_address, "北京市朝阳区建国路88号");
        type(main, R.id.et_contactperson, "王先生");
        type(main, R.id.et_phone, "13800000001");
        type(main, R.id.et_beizhu, "周末施工");
        pickDate(main, R.id.tv_start_time);
        pickDate(main, R.id.tv_end_time);
        click(main, R.id.tv_workertype);
        // The work type field starts WorkTypeSelectActivity; the test launches that intent itself,
        // taps the 瓦工 tile and hands the picker's result back to main as the system would.
        Intent pick = nextStarted();
        WorkTypeSelectActivity types = launch(WorkTypeSelectActivity.class, pick).get();
        ((View) HomeMapTest.withText(types.findViewById(R.id.recycleview), "瓦工").getParent()).performClick(); // its tile
        shadowOf(main).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("瓦工", text(main, R.id.tv_workertype));

        click(main, R.id.tv_release);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null); // the app has the server's answer
        // BeginTime and EndTime are stored as year-month-day with no zero padding in month or day,
        // the pattern built here.
        String today = new SimpleDateFormat("yyyy-M-d").format(new Date());
        Model.Project p = server.projects.get(0);
        // Only the first stored project is checked; after these choices IsTerm must be 0 and
        // WorksType 1081.
        assertEquals(List.of(owner.ID, "厨房翻新", "北京市朝阳区建国路88号", "010", "王先生", "13800000001", "周末施工", 0, 1081, today, today),
                List.of(p.UserID, p.Title, p.Address, p.CityCode, p.LinkMan, p.LinkPhone, p.Remark, p.IsTerm, p.WorksType, p.BeginTime, p.EndTime));
        Intent success = nextStarted();
        assertEquals(ProjectReleaseSuccessActivity.class.getName(), success.getComponent().getClassName());
        // A successful post clears the form.
        assertEquals("", text(main, R.id.et_title));

        ProjectReleaseSuccessActivity done = launch(ProjectReleaseSuccessActivity.class, success).get();
        assertEquals("订单发布成功", text(done, R.id.tv_title));
        click(done, R.id.btn_myorder);
        assertEquals(MyOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Going on to my orders also finishes the success screen.
        assertTrue(done.isFinishing());

        // The release form's fragment is found by its tag so it can be detached and reattached
        // below.
        Fragment release = main.getSupportFragmentManager().findFragmentByTag("projectReleaseFragment");
        type(main, R.id.et_title, "卫生间翻新");
        type(main, R.id.et_project_address, "北京市朝阳区建国路89号");
        main.findViewById(R.id.tv_release).performClick();
        release.getFragmentManager().beginTransaction().detach(release).commitNow(); // its view goes before the reply
        // The post still completes with the form's view gone: the dialog closes, the server holds
        // a second project and no network-failure toast appears.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, server.projects.size());
        assertFalse(ShadowToast.showedToast("当前网络连接缓慢，请检查网络")); // a success is not shown as a failure
        // Reattached, the form is filled a third time.
        release.getFragmentManager().beginTransaction().attach(release).commitNow();
        click(main, R.id.rb_longtime); // no dates to pick again
        type(main, R.id.et_title, "阳台翻新");
        type(main, R.id.et_project_address, "北京市朝阳区建国路88号");
        try (ServerSocket socket = new ServerSocket(0)) { // the request fails after the user left
            // This sets the base URL on the ApiClient instance directly rather than through the
            // renovation.server property.
            ApiClient.getInstance().setBaseUrl("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        main.findViewById(R.id.tv_release).performClick();
        controller.pause().stop().destroy(); // its home map stops with it
        // The failed reply arrives after the activity is destroyed; the wait passes once the
        // progress dialog no longer shows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Adds a project straight to the test server and returns it. ID is 5000 plus the number
     * already stored, ProjectCode is XM plus the ID, and CreateTime's day is that number plus one:
     * the first call gives 5000, XM5000 and day 01, the third 5002, XM5002 and day 03.
     */
    static Model.Project project(int owner, String title, String address) {
        Model.Project p = new Model.Project();
        p.ID = server.projects.size() + 5000;
        p.UserID = owner;
        p.Title = title;
        p.Address = address;
        p.LinkMan = "王先生";
        p.ProjectCode = "XM" + p.ID;
        p.CreateTime = "2024-05-0" + (server.projects.size() + 1) + " 10:00:00";
        server.projects.add(p);
        return p;
    }

    /** A finger drags the list down from its top. */
    public static void pullDown(View layout) {
        // DOWN at y = 20, one MOVE to y = 200 and UP there, 100 ms in all; unlike the drag in
        // MessagesTest it doesn't idle, so callers wait for the result.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void myPostedProjectsListRefreshOpenHideAndStatusChange() {
        Model.User owner = signIn("13800000001", "业主");
        // One project for this owner and one for another owner; only the first must be listed.
        project(owner.ID, "旧房翻新", "北京市-东城区东华门大街1号");
        project(server.addUser("13800000009", "业主").ID, "别人的项目", "河北省-保定市");
        MyOrderActivity screen = launch(MyOrderActivity.class, new Intent(app, MyOrderActivity.class)).get();
        ListView list = screen.findViewById(R.id.lv_multiple_worktype);
        waitFor(() -> visibleTexts(list).contains("XM5000"));
        // A row shows code, status, address with its hyphen removed, contact and creation time;
        // the other owner's project adds no row.
        assertEquals(List.of("XM5000", "招工中", "北京市东城区东华门大街1号", "王先生", "2024-05-01 10:00:00"), visibleTexts(list));

        // The third stored project, so its ID is 5002.
        Model.Project added = project(owner.ID, "厨房改造", "北京市-朝阳区建国路88号");
        // A pull from the top reloads the list, and the newest project comes first.
        pullDown(screen.findViewById(R.id.pullToRefreshLayout));
        waitFor(() -> visibleTexts(list).contains("XM5002"));
        assertEquals("XM5002", visibleTexts(list).get(0));

        // Tapping the first row opens the project detail with its ID, type user and the row's
        // position 0.
        list.getChildAt(0).findViewById(R.id.rl_item_multiple_worktype).performClick();
        Intent open = nextStarted();
        assertEquals(List.of(ProjectIngInfoActivity.class.getName(), added.ID, "user", 0),
                List.of(open.getComponent().getClassName(), open.getIntExtra("projectID", 0), open.getStringExtra("type"),
                        open.getIntExtra("position", -1)));
        ProjectIngInfoActivity detail = launch(ProjectIngInfoActivity.class, open).get();
        waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).containsAll(List.of("厨房改造", "已报名0人")));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_join).getVisibility()); // an owner does not join

        // The broadcast updates the status of row 0, which is XM5002, in place.
        app.sendBroadcast(new Intent("statusStr.change").putExtra("position", 0).putExtra("statusStr", "已结束"));
        waitFor(() -> visibleTexts(list).contains("已结束"));
        // Deleting row 1, XM5000, removes it from the list.
        list.getChildAt(1).findViewById(R.id.iv_del).performClick();
        waitFor(() -> !visibleTexts(list).contains("XM5000"));
        assertEquals(List.of("XM5002", "已结束", "北京市朝阳区建国路88号", "王先生", "2024-05-03 10:00:00"), visibleTexts(list));
        // The server list keeps all three projects, so the delete only takes the row off this
        // list.
        assertEquals(3, server.projects.size());
    }

    /**
     * Builds a WorkerInfo with only ID, name and status set.
     */
    private static WorkerInfo worker(int id, String name, int status) {
        WorkerInfo w = new WorkerInfo();
        w.WorkerID = id; w.WorkerName = name; w.Status = status;
        return w;
    }

    /** A work type's row of a posted project names the workers who joined, fresh and reused alike. */
    @Test
    public void workTypeRowNamesTheJoinedWorkers() {
        PrefsUtils.putString(app, "with", "1080");
        WorkOrders order = new WorkOrders();
        // One joined worker with status 1 and one with status 0; the row is expected to show the
        // first name and an empty text.
        order.JoinNums = 1;
        order.WorkerList = List.of(worker(7, "李师傅", 1), worker(8, "赵师傅", 0));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Both positions hold the same order, so position 1 must render like position 0.
        MultipleWorkTypeOrderInfoListViewAdapter_release adapter = new MultipleWorkTypeOrderInfoListViewAdapter_release(List.of(order, order), screen, 0, 0);
        ListView list = new ListView(screen);
        View row = adapter.getView(0, null, list);
        // The first pass checks a row built fresh for position 0; the loop's update then binds
        // position 1 into that row as a recycled view, so names left from the first binding would
        // appear as extra entries.
        for (int i = 0; i < 2; i++, row = adapter.getView(1, row, list)) {
            ViewGroup names = row.findViewById(R.id.fl);
            assertEquals(List.of("李师傅", ""), visibleTexts(names));
            names.getChildAt(0).performClick();
            // Tapping the joined worker's name starts an activity with isJoin true.
            assertTrue(nextStarted().getBooleanExtra("isJoin", false));
        }
    }
}
