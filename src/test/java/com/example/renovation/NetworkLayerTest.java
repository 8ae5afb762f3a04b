package com.example.renovation;

import android.os.Looper;

import com.example.renovation.entity.WorkTypesBean;
import com.example.renovation.entity.response.BaseResponseEntity;

import org.junit.Test;

import java.net.ServerSocket;

import api.ApiCallback;
import api.ApiClient;
import api.ApiRequests;
import appserver.Model;
import http.HttpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** What the jobs rest on: ApiRequests/ApiClient and http.HttpUtil against the server stand-in, and with it down. */
public class NetworkLayerTest extends JobTest {
    private final Object[] answer = new Object[3]; // path, data or error, thread

    private final ApiCallback callback = new ApiCallback() {
        @Override
        public void onSuccess(String url, Object data) {
            answer[0] = url;
            answer[1] = data;
            answer[2] = Thread.currentThread();
        }

        @Override
        public void onError(String url, Throwable throwable) {
            answer[0] = url;
            answer[1] = throwable;
            answer[2] = Thread.currentThread();
        }
    };

    @Test
    public void aSuccessBodyIsParsedIntoItsEntity() {
        ApiRequests.getWorkTypes(callback);
        waitFor(() -> answer[0] != null);
        assertEquals("sysapi/getworktypes", answer[0]);
        WorkTypesBean types = (WorkTypesBean) answer[1];
        assertEquals(1, types.Code);
        assertEquals(server.data.workTypes.size(), types.getResult().size());
        assertEquals(server.data.workTypes.get(0).WorkName, types.getResult().get(0).WorkName);
        assertSame(Looper.getMainLooper().getThread(), answer[2]);
    }

    @Test
    public void aStaleTokenAnswersCodeMinusOneToOnSuccess() {
        Model.User u = signIn("13912345678", "工人");
        server.addUser("13912345678", "工人"); // signed in elsewhere: the saved token is stale
        ApiRequests.uploadLocation(30.5, 114.3, callback);
        waitFor(() -> answer[0] != null);
        assertEquals("sysapi/synclocation", answer[0]);
        assertEquals(-1, ((BaseResponseEntity) answer[1]).Code);
        assertFalse(u.located);
    }

    @Test
    public void withTheServerDownOnErrorArrivesOnTheMainThread() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("renovation.server", "http://127.0.0.1:" + closedPort + "/");
        try {
            ApiClient.getInstance().setBaseUrl(AppApplication.serverUrl());
            ApiRequests.getWorkTypes(callback);
            waitFor(() -> answer[0] != null);
            assertEquals("sysapi/getworktypes", answer[0]);
            assertEquals(java.net.ConnectException.class, answer[1].getClass());
            assertSame(Looper.getMainLooper().getThread(), answer[2]);
            assertNull(HttpUtil.getBytes(AppApplication.serverUrl() + "sysapi/getworktypes"));
        } finally {
            System.setProperty("renovation.server", server.baseUrl());
            ApiClient.getInstance().setBaseUrl(AppApplication.serverUrl());
        }
    }
}
