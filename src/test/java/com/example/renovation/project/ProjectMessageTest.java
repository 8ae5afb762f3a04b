/*
 * Drives ProjectMessageActivity, a project's message board, against the test server. board() seeds
 * an owner's project with n messages through the owner app's requests, then opens the board as a
 * worker and returns it. The tests check paging, posting, malformed and empty replies, and the
 * check on empty input. They read the shown rows as model.ProjectMessage and the stored side from
 * server.projectMessages, and they borrow the project and request helpers from ProjectListTest.
 */
package com.example.renovation.project;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.renovation.JobTest;
import com.example.renovation.OwnerProjectsTest;
import com.example.renovation.R;
import com.example.renovation.ui.my.activity.ProjectMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import appserver.Model;

import static com.example.renovation.project.ProjectListTest.enc;
import static com.example.renovation.project.ProjectListTest.postProject;
import static com.example.renovation.project.ProjectListTest.pullUp;
import static com.example.renovation.project.ProjectListTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P7: a project's message board. */
public class ProjectMessageTest extends JobTest {

    /** An owner's project with the owner's messages 留言1..留言n, and its board as a worker opens it: 我的订单 → the joined project → 项目留言. */
    private ProjectMessageActivity board(int messages) throws Exception {
        Model.User owner = server.addUser("13800000001", "业主");
        int id = postProject(owner, "卫生间防水", "010", 1081, 0);
        for (int i = 1; i <= messages; i++)
            request("projectapi/CreateProjectMessage?userid=" + owner.ID + "&token=" + owner.token + "&projectid=" + id + "&Content=" + enc("留言" + i));
        click(ProjectDetailTest.openJoined(signIn("13900000002", "工人"), id), R.id.tv_info);
        // The board is launched from the intent that the tv_info tap started, so it receives
        // whatever project data that tap put in.
        return launch(ProjectMessageActivity.class, nextStarted()).get();
    }

    private static model.ProjectMessage row(ListView list, int i) {
        return (model.ProjectMessage) list.getItemAtPosition(i);
    }

    @Test
    public void boardPagesAndPostingRefreshesIt() throws Exception {
        ProjectMessageActivity board = board(20);
        Model.User worker = server.userByPhone("13900000002");
        ListView list = board.findViewById(R.id.lv_message);
        waitFor(() -> list.getCount() == 20);
        // Twenty messages fill exactly one page, and the newest, 留言20, is visible at the top.
        assertTrue(visibleTexts(list).contains("留言20"));

        ((EditText) board.findViewById(R.id.et_message)).setText("明天几点开工？");
        click(board, R.id.tv_send);
        waitForToast("留言发布成功");
        // Index 20 is the 21st stored message, the one posted just after the 20 seeded ones.
        Model.ProjectMessage posted = server.projectMessages.get(20);
        assertEquals("明天几点开工？", posted.Content);
        assertEquals(worker.ID, posted.userId);
        // The board reloads after a post, so the worker's newest message moves to row 0 and the
        // input is emptied.
        waitFor(() -> "明天几点开工？".equals(row(list, 0).content));
        assertEquals("", text(board, R.id.et_message));

        list.setSelection(19);
        idle();
        pullUp(board.findViewById(R.id.pullToRefreshLayout));
        waitFor(() -> list.getCount() == 21);
        // With 21 messages now stored, page two brings only the oldest one, 留言1.
        assertEquals("留言1", row(list, 20).content);
    }

    @Test
    public void aBadReplyEndsTheSpinnerAndAnEmptiedBoardIsEmpty() throws Exception {
        ProjectMessageActivity board = board(2);
        ListView list = board.findViewById(R.id.lv_message);
        View pull = board.findViewById(R.id.pullToRefreshLayout);
        waitFor(() -> list.getCount() == 2);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // each reply is in when the looper next runs
        server.pages.put("projectapi/getprojectmessage", "[]"); // a list, not the reply object
        OwnerProjectsTest.pullDown(pull);
        idle();
        // A JSON array in place of the reply object leaves the board empty instead of keeping its
        // 2 earlier rows.
        assertEquals(0, list.getCount());
        server.pages.clear();
        OwnerProjectsTest.pullDown(pull);
        idle();
        assertEquals(2, list.getCount());
        server.projectMessages.clear();
        OwnerProjectsTest.pullDown(pull);
        idle();
        // With no messages left on the server, a refresh also empties the list.
        assertEquals(0, list.getCount());
    }

    @Test
    public void emptyBoardAndEmptyMessage() throws Exception {
        ProjectMessageActivity board = board(0);
        waitForToast("当前没有留言信息");
        click(board, R.id.tv_send);
        waitForToast("留言不能为空");
        // An empty message is refused with a toast, and the server stores nothing.
        assertTrue(server.projectMessages.isEmpty());
    }
}
