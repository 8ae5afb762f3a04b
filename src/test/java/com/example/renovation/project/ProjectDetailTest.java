/*
 * Drives the project screens against the test server, posting projects with ProjectListTest's
 * postProject and calling the API with its request helper. In the first test a worker opens a
 * recruiting project, joins its first work-type row and calls the owner, with view and join counts
 * checked on the server. openJoined joins through the API and then reaches the detail screen the
 * way a user would, through the single row of the 我的订单 tab, returning the launched screen. The
 * other tests use it to check the countdown, message board, call, quitting, and an address with
 * only a city.
 */
package com.example.renovation.project;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.renovation.JobTest;
import com.example.renovation.MainActivity;
import com.example.renovation.R;
import com.example.renovation.ui.my.activity.MultipleWorkTypeOrderInfoActivity_Release_Worker;
import com.example.renovation.ui.my.activity.ProjectMessageActivity;
import com.example.renovation.ui.project.activity.ProjectIngInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import appserver.Model;

import static com.example.renovation.project.ProjectListTest.postProject;
import static com.example.renovation.project.ProjectListTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P5, P6: a recruiting project's detail and joining it; the worker's joined projects, quitting and calling. */
public class ProjectDetailTest extends JobTest {

    @Test
    public void workerOpensJoinsAndCallsProject() throws Exception {
        Model.User owner = server.addUser("13800000001", "业主");
        // Returns the new project's id, which the detail screen receives as its projectID extra.
        int id = postProject(owner, "客厅刷墙", "010", 1082, 0);
        Model.User worker = signIn("13900000002", "工人");
        ProjectIngInfoActivity info = launch(ProjectIngInfoActivity.class, new Intent(app, ProjectIngInfoActivity.class)
                .putExtra("projectID", id).putExtra("type", "worker")).get();
        waitFor(() -> text(info, R.id.tv_project_title).equals("客厅刷墙"));
        assertEquals("1人浏览", text(info, R.id.tv_liulan_num));
        // Opening the detail counts one view on the server as well as on screen.
        assertEquals(1, server.project(id).ViewNumber);
        View row = ((ViewGroup) info.findViewById(R.id.ll_project_ing_info)).getChildAt(0);
        assertEquals("油漆工", ((TextView) row.findViewById(R.id.tv_worktype)).getText().toString());

        row.findViewById(R.id.tv_join).performClick();
        waitForToast("报名成功");
        assertEquals(worker.ID, server.joins.get(0).WorkerID);
        assertEquals(id, server.joins.get(0).ProjectID);
        // The contact count reaches 1 only after the screen reloads following the join.
        waitFor(() -> text(info, R.id.tv_lianxi_num).equals("1人联系"));
        // The first row is fetched again after the reload instead of reusing the reference taken
        // before the join.
        row = ((ViewGroup) info.findViewById(R.id.ll_project_ing_info)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_already_join).getVisibility());

        click(info, R.id.tv_tel);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call dials the owner's mobile number.
        assertEquals(Uri.parse("tel:13800000001"), call.getData());
    }

    /** The worker joins the project, and opens it from the one row of the 我的订单 tab. */
    static MultipleWorkTypeOrderInfoActivity_Release_Worker openJoined(Model.User worker, int id) throws Exception {
        // Joins directly through the API with the worker's token; the project's id is sent as
        // projectworkid.
        request("projectv2api/JoinProject?userid=" + worker.ID + "&token=" + worker.token + "&projectworkid=" + id);
        // The intent names no component; launch takes the activity class from its first argument.
        MainActivity main = launch(MainActivity.class, new Intent()).get();
        click(main, R.id.ll_myOrder);
        ListView list = main.findViewById(R.id.lv_multiple_worktype);
        // Waits for the list to finish loading with exactly one row, the joined project.
        waitFor(() -> list.getCount() == 1);
        assertTrue(visibleTexts(list).containsAll(List.of(server.project(id).ProjectCode, "招工中", "王先生")));
        ProjectListTest.clickText(list, "王先生");
        // The row's click starts the detail screen on the application, so the started intent is
        // read from the application's shadow and launched by hand.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultipleWorkTypeOrderInfoActivity_Release_Worker.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("projectID", 0));
        return launch(MultipleWorkTypeOrderInfoActivity_Release_Worker.class, open).get();
    }

    @Test
    public void joinedProjectListDetailQuitAndCall() throws Exception {
        Model.User owner = server.addUser("13800000001", "业主");
        int id = postProject(owner, "厨房改造", "010", 1031, 0);
        // Begin time is now plus (72*60+30)*60000 ms, that is 4,350 minutes or 72.5 hours,
        // formatted to the minute, so seconds are dropped.
        server.project(id).BeginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + (72 * 60 + 30) * 60000L));
        MultipleWorkTypeOrderInfoActivity_Release_Worker detail = openJoined(signIn("13900000002", "工人"), id);
        // The countdown built from that time is expected to start with "2天0小时".
        waitFor(() -> text(detail, R.id.tv_time).startsWith("2天0小时"));
        assertEquals("招工中", text(detail, R.id.tv_project_status_str));
        assertEquals("木工", text(detail, R.id.tv_worktype));

        click(detail, R.id.tv_info); // its message board
        Intent board = nextStarted();
        assertEquals(ProjectMessageActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(id, board.getIntExtra("projectID", 0));

        click(detail, R.id.iv_tel);
        assertEquals(Uri.parse("tel:13800000001"), nextStarted().getData());

        click(detail, R.id.tv_quit);
        // Quitting asks first; the confirm button of the latest alert dialog goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confim).performClick();
        waitForToast("已退出项目");
        // After quitting, the server's join entry holds Status 6, the status text changes and the
        // countdown row is hidden.
        assertEquals(6, server.joins.get(0).Status);
        assertEquals("已退出", text(detail, R.id.tv_project_status_str));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_time).getVisibility());
    }

    @Test
    public void joinedProjectWithOnlyACityShowsIt() throws Exception {
        int id = postProject(server.addUser("13800000001", "业主"), "厨房改造", "010", 1031, 0);
        // An address with an empty part after the dash must be shown as the city alone, without
        // the dash.
        server.project(id).Address = "北京市-";
        MultipleWorkTypeOrderInfoActivity_Release_Worker detail = openJoined(signIn("13900000002", "工人"), id);
        waitFor(() -> text(detail, R.id.tv_project_address).equals("服务地址：北京市"));
    }
}
