/*
 * Drives the worker's project screens in MainActivity under Robolectric, against the test server
 * that JobTest provides. Each test first creates owners and their projects by sending the owner
 * app's HTTP requests straight to that server. It then signs in as a worker, launches the activity
 * and waits until the list shows what the server should return. Interaction uses synthetic touch
 * events, popups and picker activities whose results are handed back with receiveResult; outcomes
 * are read from list items, view texts, toasts and started intents. The static helpers at the end
 * are also imported by ProjectMessageTest, and workerList must run before any use of the main
 * field or of tab.
 */
package com.example.renovation.project;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.renovation.JobTest;
import com.example.renovation.LoginActivity;
import com.example.renovation.MainActivity;
import com.example.renovation.OwnerProjectsTest;
import com.example.renovation.R;
import com.example.renovation.customview.CustomTextView;
import com.example.renovation.entity.projectList.ProjectInfo;
import com.example.renovation.ui.home.ServerCityListActivity;
import com.example.renovation.ui.project.activity.ProjectIngInfoActivity;
import com.example.renovation.ui.project.activity.WorkTypeSelectActivity;
import com.example.renovation.ui.project.adapter.ProjectIngListViewAdapter;
import com.example.renovation.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import appserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1–P4, P8: the worker's recruiting and finished project lists. */
public class ProjectListTest extends JobTest {

    /**
     * Assigned only by workerList and null until then, so tab and every click on main depend on
     * workerList having run first.
     */
    private MainActivity main;

    /** The worker's 招工列表 tab as MainActivity shows it, once it holds as many projects as given. */
    private ListView workerList(int shown) {
        // Signing in before the launch lets the activity start with the worker's stored session.
        // The wait then holds until exactly shown rows are present. With shown 0 it can pass at
        // once, before any reply has arrived, because the list starts empty.
        signIn("13900000002", "工人");
        main = launch(MainActivity.class, new Intent()).get();
        // Within the activity this id resolves to the recruiting tab's list. The finished tab's
        // list carries the same id, which is why finishedProjectsPaged looks it up inside that
        // fragment's view instead.
        ListView list = main.findViewById(R.id.lv_project_end);
        waitFor(() -> titles(list).size() == shown);
        return list;
    }

    @Test
    public void recruitingListPagesByTermAndOpens() throws Exception {
        Model.User owner = server.addUser("13800000001", "业主");
        // There are 23 projects in all, so the first page holds 20 and loading more adds the last
        // 3. Projects are listed newest first, so 石家庄瓦工, posted last, heads the list, and 项目1,
        // posted first, ends it at index 22.
        for (int i = 1; i <= 21; i++) postProject(owner, "项目" + i, "010", 1021, 0);
        postProject(owner, "长期吊顶", "010", 1032, 1);
        int sjz = postProject(owner, "石家庄瓦工", "0311", 1081, 1);
        ListView list = workerList(20);
        assertEquals("石家庄瓦工", titles(list).get(0));

        // The list is scrolled to its last row, and the selection settles in idle, before the
        // upward drag, so that the drag counts as a pull at the bottom of the list, which loads
        // the next page.
        list.setSelection(list.getCount() - 1);
        idle();
        pullUp(main.findViewById(R.id.pullToRefreshLayout));
        waitFor(() -> titles(list).size() == 23);
        assertEquals("项目1", titles(list).get(22));

        click(main, R.id.ll_date); // term: 长期
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((ListView) find(popup.getContentView(), ListView.class)).performItemClick(null, 1, 0);
        waitFor(() -> titles(list).equals(List.of("石家庄瓦工", "长期吊顶")));
        assertEquals("长期", text(main, R.id.tv_date));

        clickText(list, "石家庄瓦工"); // opening one
        Intent open = nextStarted();
        assertEquals(ProjectIngInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(sjz, open.getIntExtra("projectID", 0));
        assertEquals("worker", open.getStringExtra("type"));
    }

    @Test
    public void workTypePickerFiltersAndAllClears() throws Exception {
        Model.User owner = server.addUser("13800000001", "业主");
        postProject(owner, "卫生间水电", "010", 1021, 0);
        postProject(owner, "客厅吊顶", "010", 1032, 0);
        ListView list = workerList(2);

        click(main, R.id.ll_worktype); // 吊顶工 (607)
        // The picker is started for a result, so the test launches it from that intent. It then
        // hands the picker's result code and intent back to main, as the system would once the
        // picker finishes.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        WorkTypeSelectActivity picker = launch(WorkTypeSelectActivity.class, pick).get();
        clickText(picker.getWindow().getDecorView(), "吊顶工");
        // The result code itself tells main which kind of choice came back, 607 here for a single
        // work type and 608 below for all of them.
        assertEquals(607, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(pick, 607, shadowOf(picker).getResultIntent());
        waitFor(() -> titles(list).equals(List.of("客厅吊顶")));
        assertEquals("吊顶工", text(main, R.id.tv_worktype));

        click(main, R.id.ll_worktype); // 全部 (608)
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        picker = launch(WorkTypeSelectActivity.class, pick).get();
        // tv_right is the picker's all-types choice. It clears the filter, so both projects come
        // back and the label reads 所有工种.
        click(picker, R.id.tv_right);
        assertEquals(608, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(pick, 608, shadowOf(picker).getResultIntent());
        waitFor(() -> titles(list).size() == 2);
        assertEquals("所有工种", text(main, R.id.tv_worktype));
    }

    @Test
    public void cityPickReloadsForThatCity() throws Exception {
        Model.User owner = server.addUser("13800000001", "业主");
        postProject(owner, "北京刷墙", "010", 1082, 0);
        postProject(owner, "石家庄瓦工", "0311", 1081, 0);
        ListView list = workerList(2);

        click(main, R.id.ll_cityAddress);
        ServerCityListActivity cities = launch(ServerCityListActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).get();
        // The city list is filled from the server, so its count is awaited before the tap.
        ListView cityList = cities.findViewById(R.id.lv_city);
        waitFor(() -> cityList.getCount() == 4); // 北京市, 石家庄市, 保定市, 海外
        clickText(cityList, "石家庄市");
        // Picking a city finishes the picker by itself, and main then reloads the list for that
        // city alone.
        assertTrue(cities.isFinishing());
        waitFor(() -> titles(list).equals(List.of("石家庄瓦工")));
        assertEquals("石家庄市", text(main, R.id.tv_cityAddress));
    }

    @Test
    public void emptyListThenRefusedTokenSignsOut() throws Exception {
        Model.User owner = server.addUser("13800000001", "业主");
        int id = postProject(owner, "北京刷墙", "010", 1082, 0);
        ListView list = workerList(1);
        // ll_empty is the empty-state view; it stays hidden while one project is listed.
        assertEquals(View.GONE, main.findViewById(R.id.ll_empty).getVisibility());
        server.project(id).Status = 8; // the owner cancelled it
        click(main, R.id.ll_project_release); // the tab reloads the list
        waitFor(() -> main.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // The empty reply both shows the empty state and clears the row that was shown before.
        assertEquals(0, titles(list).size());

        server.addUser("13900000002", "工人"); // signed in on another phone: the app's token is refused
        click(main, R.id.ll_project_release);
        waitForToast("登录失效，请重新登录");
        // Signing out clears the stored token to an empty string, starts LoginActivity and
        // finishes main.
        assertEquals("", PrefsUtils.getUserData(app).token);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void finishedProjectsPaged() throws Exception {
        Model.User owner = server.addUser("13800000001", "业主");
        // There are 21 ended projects: a full first page of 20 and one more on page two. The
        // single project that is still recruiting is the only one the recruiting tab shows, hence
        // workerList(1).
        for (int i = 1; i <= 21; i++) server.project(postProject(owner, "项目" + i, "010", 1081, 0)).Status = 9; // the owner ended it
        postProject(owner, "招工中", "010", 1081, 0);
        workerList(1);
        click(main, R.id.tv_project_end);
        // The finished list is a child fragment of projectSelectFragment, reached by tags, because
        // its ListView shares the id of the recruiting list.
        View end = main.getSupportFragmentManager().findFragmentByTag("projectSelectFragment")
                .getChildFragmentManager().findFragmentByTag("projectEndFragment").getView();
        ListView list = end.findViewById(R.id.lv_project_end);
        waitFor(() -> list.getCount() == 20);
        // Each row shows the address that postProject built from 北京-朝阳区 and the title, displayed
        // without the hyphen, together with the work type name. The top row is the newest project,
        // 项目21.
        assertTrue(visibleTexts(list).containsAll(List.of("北京朝阳区项目21", "瓦工")));

        // Row 19 is the last row of the first page.
        list.setSelection(19);
        idle();
        pullUp(end.findViewById(R.id.pullToRefreshLayout));
        waitFor(() -> list.getCount() == 21);
        // 项目1 was posted first, so it arrives alone on page two, at index 20.
        assertEquals("项目1", titles(list).get(20));
    }

    /** The worker's list fragment with the given tag. */
    private Fragment tab(String tag) {
        // Both list fragments sit in projectSelectFragment's child manager, so main must already
        // be launched by workerList; an unknown tag gives null.
        return main.getSupportFragmentManager().findFragmentByTag("projectSelectFragment").getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void finishedListSurvivesAReplyWithoutResultAndLeavingDuringLoadMore() throws Exception {
        Model.User owner = server.addUser("13800000001", "业主");
        for (int i = 1; i <= 21; i++) server.project(postProject(owner, "项目" + i, "010", 1081, 0)).Status = 9;
        workerList(0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // each reply is in when the looper next runs
        server.pages.put("projectapi/getcityprojects", "{\"Code\":1}"); // answers without Result
        click(main, R.id.tv_project_end);
        // A reply without Result counts as no finished projects: the user gets a toast and no
        // rows.
        assertEquals("当前没有已结束的项目", ShadowToast.getTextOfLatestToast());
        Fragment end = tab("projectEndFragment");
        ListView list = end.getView().findViewById(R.id.lv_project_end);
        server.pages.put("projectapi/getcityprojects", "<html>502 Bad Gateway</html>"); // an error page in place of the list
        OwnerProjectsTest.pullDown(end.getView().findViewById(R.id.pullToRefreshLayout));
        idle();
        // A body that is not JSON is reported to the user as a slow connection.
        assertEquals("当前网络连接缓慢,请检查网络", ShadowToast.getTextOfLatestToast());
        // With its fixed bodies removed, the server answers from its own data again.
        server.pages.clear();
        OwnerProjectsTest.pullDown(end.getView().findViewById(R.id.pullToRefreshLayout)); // the spinner had ended
        idle();
        // Once real data is back, the first page of 20 ended projects loads.
        assertEquals(20, list.getCount());

        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add); // page 2 answers after the user left
        list.setSelection(19);
        idle();
        pullUp(end.getView().findViewById(R.id.pullToRefreshLayout));
        // Detaching the fragment destroys its view while the page-2 request is still held.
        end.getFragmentManager().beginTransaction().detach(end).commitNow();
        // Running the held task delivers that reply. The test makes no assertion after this point,
        // so it fails only if handling the reply throws.
        held.get(0).run();
        idle(); // the reply reaches a fragment without its view
    }

    @Test
    public void recruitingListReceiversFollowItsView() throws Exception {
        workerList(0);
        Fragment ing = tab("projectIngFragment");
        ing.getFragmentManager().beginTransaction().detach(ing).commitNow(); // its view goes, the fragment stays
        // This broadcast arrives while the fragment has no view; the test checks only that nothing
        // throws here.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The project is posted while the view is detached, so only the load that the new view
        // starts can show it.
        postProject(server.addUser("13800000001", "业主"), "北京刷墙", "010", 1082, 0);
        ing.getFragmentManager().beginTransaction().attach(ing).commitNow(); // a new view, which loads the list
        waitFor(() -> titles(ing.getView().findViewById(R.id.lv_project_end)).equals(List.of("北京刷墙")));
        ing.getFragmentManager().beginTransaction().detach(ing).commitNow();
    }

    @Test
    public void recruitingRowShowsItsWorkType() {
        ProjectInfo p = new ProjectInfo();
        p.Address = "北京-朝阳区";
        p.WorkTypes = "瓦工";
        p.UserImage = "";
        // Asking for position 1 with a null convertView makes the adapter inflate a fresh row for
        // an item that is not the first; both entries are the same object.
        View row = new ProjectIngListViewAdapter(List.of(p, p), app).getView(1, null, new ListView(app));
        assertEquals("瓦工", ((TextView) row.findViewById(R.id.tv_worktype)).getText().toString());
    }

    @Test
    public void noticeScrollsOnProjectListAndHomeAndPausesOnTap() {
        server.setNotice("春节期间平台照常服务", "");
        signIn("13900000002", "工人");
        MainActivity main = launch(MainActivity.class, new Intent()).get();
        // The notice loads on a connectivity broadcast, which the test sends by hand after the
        // screen has registered for it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        CustomTextView notice = main.findViewById(R.id.tv_gonggao);
        waitFor(() -> notice.isScrolling);
        assertEquals("春节期间平台照常服务", notice.getText().toString());
        notice.performClick();
        assertFalse(notice.isScrolling);

        // Switching the stored user type to 业主 makes the next MainActivity show the home fragment,
        // which carries its own notice view.
        PrefsUtils.putString(app, "usertype", "业主");
        MainActivity home = launch(MainActivity.class, new Intent()).get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // not sticky: the second screen registers later
        CustomTextView homeNotice = home.getSupportFragmentManager().findFragmentByTag("homeFragment").getView().findViewById(R.id.tv_gonggao);
        waitFor(() -> homeNotice.isScrolling);
        assertEquals("春节期间平台照常服务", homeNotice.getText().toString());
        homeNotice.performClick();
        assertFalse(homeNotice.isScrolling);
    }

    /** The titles the list holds. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Counting starts past the header views, so index 0 is the first project; every other item
        // must be a ProjectInfo or the cast fails.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            titles.add(((com.example.renovation.entity.projectList.ProjectInfo) list.getItemAtPosition(i)).Title);
        }
        return titles;
    }

    /** The owner's CreateProjectOrder request, as the owner's app sends it. */
    static int postProject(Model.User owner, String title, String city, int type, int longTerm) throws Exception {
        // Every project gets the same fixed contact, remark, start time and end time. Address is
        // 北京-朝阳区 followed by the title, so each project's address differs.
        String q = "userid=" + owner.ID + "&token=" + owner.token + "&Title=" + enc(title) + "&Address=" + enc("北京-朝阳区" + title)
                + "&CityCode=" + city + "&LinkMan=" + enc("王先生") + "&LinkPhone=13800000001&Remark=" + enc("刷墙")
                + "&isLongTerm=" + longTerm + "&WorksType=" + type + "&BeginTime=" + enc("2099-01-01 08:00") + "&EndTime=" + enc("2099-01-10 18:00");
        request("projectv2api/CreateProjectOrder?" + q);
        // The new project's id is taken from the last entry of server.projects. That holds only if
        // no other project is added between the request and this read.
        return server.projects.get(server.projects.size() - 1).ID;
    }

    /** A request another user's app sends to the server. */
    static void request(String pathAndQuery) throws Exception {
        // Opening and closing the stream sends the GET without reading the body. A reply with an
        // error status makes openStream throw an IOException.
        new URL(server.baseUrl() + pathAndQuery).openStream().close();
    }

    static String enc(String s) {
        // Form encoding in UTF-8 lets Chinese titles reach the server intact; spaces become plus
        // signs.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A finger dragging the list up by 200px inside the pull-to-refresh layout. */
    static void pullUp(View layout) {
        // All four events share one downTime. The moves go from y 400 to y 200 over 150 ms, a drag
        // of 200px upward, and idle afterwards lets the layout act on it.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 200, 0));
        idle();
    }

    static View find(View view, Class<?> cls) {
        // Searches depth first and returns the first match in child order, or null when nothing
        // matches.
        if (cls.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text: the nearest view around it that answers a tap (a list row answers through its list). */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) v.performClick();
        else ((ListView) v.getParent()).performItemClick(v, ((ListView) v.getParent()).getPositionForView(v), 0);
        idle();
    }

    static View findText(View view, String text) {
        // A view that is not VISIBLE is skipped together with all its children, so text in a
        // hidden branch is never matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
