/*
 * Robolectric tests of MyMessageActivity against the test server: each seeds messages for a
 * signed-in user, launches the screen and drives its pull-to-refresh layout with synthetic drags.
 * An upward drag at the list's end loads the next page and a downward drag at the top reloads the
 * first, checked through adapter counts and item titles. Two tests point the renovation.server
 * system property at a closed local port to make requests fail, restoring it in a finally block so
 * later code reaches the test server again.
 */
package com.example.renovation;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.renovation.entity.myMessage.MyMessageEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import appserver.Model;

import static org.junit.Assert.assertEquals;

/** U2: my messages (MyMessageActivity), the server's messages for the user's role; the screen with the server down. */
public class MessagesTest extends JobTest {

    /** A finger drags the view from y0 to y1. */
    private static void drag(View view, float y0, float y1) {
        // Every event shares down time t and event times step by 50 ms, giving a 150 ms gesture at
        // x = 100 with one move at the midpoint. With y1 below y0 (300 to 50) the finger moves up,
        // which the tests use to load more; 50 to 300 pulls down to refresh.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y1, 0));
        idle();
    }

    private static String title(ListView list, int i) {
        // The adapter's items are MyMessageEntity objects; the cast fails if it holds anything
        // else.
        return ((MyMessageEntity) list.getAdapter().getItem(i)).MessageTitle;
    }

    @Test
    public void listsTheRolesMessagesPaged() {
        Model.User me = signIn("13800000002", "工人");
        // Twenty-one messages of kind 0 titled 消息1 to 消息21, plus one of kind 1 that a worker must
        // not see; the final count of 21 shows it is left out.
        for (int i = 1; i <= 21; i++) server.addMessage(me.ID, 0, "消息" + i, "内容" + i);
        server.addMessage(me.ID, 1, "业主消息", "内容");
        MyMessageActivity screen = launch(MyMessageActivity.class, new Intent(app, MyMessageActivity.class)).get();
        ListView list = screen.findViewById(R.id.lv_myMessage);
        // The first page holds 20 of the 21, newest first, so 消息21 is at index 0.
        waitFor(() -> list.getAdapter().getCount() == 20);
        assertEquals("消息21", title(list, 0));

        View pull = screen.findViewById(R.id.pullToRefreshLayout);
        // Selecting the last row and waiting until the list can't scroll further down puts it at
        // its end, where an upward drag asks for the next page instead of scrolling.
        list.setSelection(19);
        waitFor(() -> !list.canScrollVertically(1));
        drag(pull, 300, 50);
        // Page 2 brings the one remaining message, 消息1, at index 20.
        waitFor(() -> list.getAdapter().getCount() == 21);
        assertEquals("消息1", title(list, 20));
        waitFor(() -> !list.canScrollVertically(1));
        drag(pull, 300, 50);
        // A third page has nothing, so the screen toasts that all data is loaded and the count
        // stays 21.
        waitForToast("已加载完所有数据");
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void aFailedOrBadReplyEndsTheSpinnerAndKeepsThePage() throws Exception {
        Model.User me = signIn("13800000005", "工人");
        for (int i = 1; i <= 21; i++) server.addMessage(me.ID, 0, "消息" + i, "内容" + i);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // each reply is in when the looper next runs
        MyMessageActivity screen = launch(MyMessageActivity.class, new Intent(app, MyMessageActivity.class)).get();
        ListView list = screen.findViewById(R.id.lv_myMessage);
        View pull = screen.findViewById(R.id.pullToRefreshLayout);
        waitFor(() -> list.getCount() == 20);
        // Binding port 0 gets a free port; once the socket closes nothing listens there, so the
        // next request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("renovation.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        try {
            list.setSelection(19);
            waitFor(() -> !list.canScrollVertically(1));
            drag(pull, 300, 50);
            // With the executor inline the failed load-more has toasted by the time drag returns,
            // so no wait is needed.
            assertEquals("当前网络连接缓慢,请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("renovation.server", server.baseUrl());
        }
        server.pages.put("messageapi/messagelist", "{\"Code\":1}"); // answers without Result
        // A reply lacking Result fails the page 2 load as well.
        drag(pull, 300, 50);
        server.pages.clear();
        // With real replies back this drag still gets page 2: neither failure advanced the page,
        // and the screen accepts another load.
        drag(pull, 300, 50);
        assertEquals("消息1", title(list, 20)); // page 2

        server.pages.put("messageapi/messagelist", "{\"Code\":1}");
        // Back at the top, so the downward drag below refreshes instead of loading more.
        list.setSelection(0);
        idle();
        drag(pull, 50, 300);
        // A bad reply to a refresh leaves the list empty; the next good one fills the first page
        // of 20 again.
        assertEquals(0, list.getCount());
        server.pages.clear();
        drag(pull, 50, 300);
        assertEquals(20, list.getCount());
    }

    @Test
    public void noMessagesForTheRoleSaysSo() {
        Model.User me = signIn("13800000003", "业主");
        // The owner has only a kind-0 message, so nothing is left for the role: the screen toasts
        // that there are no messages, shows the empty view and binds no items.
        server.addMessage(me.ID, 0, "工人消息", "内容");
        MyMessageActivity screen = launch(MyMessageActivity.class, new Intent(app, MyMessageActivity.class)).get();
        waitForToast("当前没有消息");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_myMessage)).getAdapter().getCount());
    }

    @Test
    public void withTheServerDownItSaysTheNetworkIsSlow() throws Exception {
        signIn("13800000004", "工人");
        try (ServerSocket socket = new ServerSocket(0)) { // a port nothing listens on once closed
            System.setProperty("renovation.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        // Restored in finally so a failed wait doesn't leave later code pointed at the dead port.
        try {
            launch(MyMessageActivity.class, new Intent(app, MyMessageActivity.class));
            waitForToast("当前网络连接缓慢,请检查网络");
        } finally {
            System.setProperty("renovation.server", server.baseUrl());
        }
    }
}
