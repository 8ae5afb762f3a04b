/*
 * Shows a project's message board: a pull-to-refresh list of messages fetched page by page over
 * HTTP, plus an input box for posting a new message. The pull-down and pull-up handlers each start
 * a MessageFetchTask with a page URL, along with a watcher thread that waits up to 5 seconds for
 * it. The task's result is parsed on the UI thread and either replaces or extends the shared
 * messages list that the adapter displays. Each handler sets refreshMode and pageIndex before
 * executing, and handleResult reads them back to choose between clearing and appending, finishing
 * the right indicator, and rolling back the page counter. A successful post triggers an auto
 * refresh that reloads the first page.
 */
package com.example.renovation.ui.my.activity;

import api.ApiCallback;
import api.ApiClient;

import model.MessageListResponse;
import model.ProjectMessage;

import http.HttpUtil;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.AppApplication;
import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.response.BaseResponseEntity;
import com.example.renovation.ui.my.adapter.ProjectMessageListViewAdapter;
import com.example.renovation.utils.DensityUtils;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both the back icon and the send button, so onClick dispatches on
 * the clicked view's id.
 */
public class ProjectMessageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay non-null until the
     * binding's unbind clears them.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_back_icon)
    RelativeLayout rlBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.lv_message)
    ListView lvMessage;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;


    /**
     * The adapter keeps this same list instance. It is therefore cleared and appended in place,
     * followed by notifyDataSetChanged, and never replaced with a new list.
     */
    private List<ProjectMessage> messages;//所有留言内容集合
    private ProjectMessageListViewAdapter adapter;
    /**
     * Read from the "projectID" intent extra, defaulting to 0 when it is absent. It is used in
     * every fetch URL and in the post call.
     */
    private int projectId;//项目id
    /**
     * Holds the last page requested. loadMore increments it before the request, a slow or
     * unparsable load-more result decrements it, and a successful refresh resets it to 1. For
     * example, starting at 1, a successful pull-up makes it 2; a failed pull-up then goes to 3 and
     * back to 2.
     */
    private int pageIndex = 1;//页码，默认为1
    /**
     * Records which gesture sent the latest request. handleResult compares it against these exact
     * literals, so the values set in the handlers must match them character for character.
     */
    private String refreshMode = "下拉刷新";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_message);

        // Binding must happen before any view field below is touched; until then the fields are
        // null.
        ButterKnife.bind(this);

        tvTitle.setText("留言面板");

        ivBack.setOnClickListener(this);
        tvSend.setOnClickListener(this);

        projectId = getIntent().getIntExtra("projectID", 0);

        //初始化listView
        messages = new ArrayList<>();
        // Wiring the adapter to the still-empty list lets later fetches fill it in place.
        adapter = new ProjectMessageListViewAdapter(messages, this);
        lvMessage.setAdapter(adapter);

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With one line of text the box keeps a fixed 40dp height; with more lines it
                // switches to wrap_content so it can grow. A new LayoutParams object replaces the
                // old one on every change, so the 70dp right margin has to be set again in both
                // branches.
                if (etMessage.getLineCount() == 1) {
                    etMessage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(ProjectMessageActivity.this, 40)));
                    ((LinearLayout.LayoutParams) etMessage.getLayoutParams()).setMargins(0, 0, DensityUtils.dp2px(ProjectMessageActivity.this, 70), 0);
                } else {
                    etMessage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ((LinearLayout.LayoutParams) etMessage.getLayoutParams()).setMargins(0, 0, DensityUtils.dp2px(ProjectMessageActivity.this, 70), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pullToRefreshLayout.autoRefresh();
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Without a network connection, the indicator is finished right away so the
                // spinner does not keep spinning.
                if (NetworkUtils.isNetworkAvailable(ProjectMessageActivity.this)) {
                    // Set before the task starts, so handleResult sees the mode of this request.
                    refreshMode = "下拉刷新";

                    final MessageFetchTask task = new MessageFetchTask();
                    if ("https://www.homebuild.example/".startsWith("http://uat")){
                        task.execute(new String[]{"http://uat.homebuild.example/projectapi/GetProjectMessage?projectid=" + projectId + "&pageindex=1&pagesize=20"});
                    }else {
                        // A refresh always asks for page 1 with 20 items. pageIndex itself is
                        // reset to 1 only once that result parses successfully.
                        task.execute(new String[]{AppApplication.serverUrl() + "projectapi/GetProjectMessage?projectid=" + projectId + "&pageindex=1&pagesize=20"});
                    }

                    // task.get blocks, so the wait runs on its own thread rather than the UI
                    // thread. The task is not cancelled on timeout, so its onPostExecute may still
                    // run once the download returns.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                task.get(5000, TimeUnit.MILLISECONDS); //取得结果，同时设置超时执行时间为5秒。
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {

                                // Toasts and view calls must run on the UI thread, so the timeout
                                // handling is posted back to the layout.
                                pullToRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pullToRefreshLayout != null) {
                                            pullToRefreshLayout.finishRefresh();
                                        }
                                        Toast.makeText(ProjectMessageActivity.this, "当前网络较差，请检查网络", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(ProjectMessageActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void loadMore() {
                if (NetworkUtils.isNetworkAvailable(ProjectMessageActivity.this)) {
                    refreshMode = "上拉加载";
                    final MessageFetchTask task = new MessageFetchTask();
                    // Incremented before the URL is built, so the request asks for the next page;
                    // from 1 it becomes 2.
                    pageIndex++;
                    if ("https://www.homebuild.example/".startsWith("http://uat")){
                        task.execute(new String[]{"http://uat.homebuild.example/projectapi/GetProjectMessage?projectid=" + projectId + "&pageindex=" + pageIndex + "&pagesize=20"});
                    }else {
                        task.execute(new String[]{AppApplication.serverUrl() + "projectapi/GetProjectMessage?projectid=" + projectId + "&pageindex=" + pageIndex + "&pagesize=20"});
                    }
                    // Same 5-second watch as in refresh, but a timeout finishes the load-more
                    // indicator instead.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                task.get(5000, TimeUnit.MILLISECONDS); //取得结果，同时设置超时执行时间为5秒。
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {

                                pullToRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pullToRefreshLayout != null) {
                                            pullToRefreshLayout.finishLoadMore();
                                        }
                                        Toast.makeText(ProjectMessageActivity.this, "当前网络较差，请检查网络", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(ProjectMessageActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * 异步任务获取留言列表
     */
    private class MessageFetchTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on a worker thread. Only single-element String arrays are passed to execute here,
         * so the cast to String[] holds.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        /**
         * Fetches url[0] and decodes the bytes with the platform default charset. A null byte
         * array becomes the sentinel text "网络连接缓慢", which handleResult detects by equality.
         */
        protected String download(String... url) {
            byte[] by = HttpUtil.getBytes(String.format(url[0]));
            if (by != null) {
                return new String(by);
            } else {
                return "网络连接缓慢";
            }
        }

        /**
         * Runs on the UI thread, so handleResult may touch the list, adapter and layout directly.
         */
        @Override
        protected void onPostExecute(Object object) {
            handleResult((String) object);
        }

        /**
         * Branches three ways: the download-failure sentinel, a pull-down result that replaces the
         * list, or a pull-up result that appends to it.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            if (result.equals("网络连接缓慢")) {
                Toast.makeText(ProjectMessageActivity.this, "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
                // A failed pull-up rolls the page counter back, so the next pull-up asks for the
                // same page again. For example, 3 goes back to 2, and the next loadMore requests
                // 3.
                if (refreshMode.equals("上拉加载")) {
                    pageIndex--;
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishLoadMore();
                    }
                } else {
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishRefresh();
                    }
                }
            } else {
                if (refreshMode.equals("下拉刷新")) {
                    // The list is cleared before parsing. An empty result or a parse error
                    // therefore shows an empty list once the adapter is notified.
                    messages.clear();
                    try {
                        JSONObject object = new JSONObject(result);
                        MessageListResponse messageListResponse = new Gson().fromJson(result, MessageListResponse.class);
                        // If "Result" is missing, getJSONArray throws JSONException, which is
                        // handled by the catch below.
                        if (object.getJSONArray("Result").length() > 0 && object.getJSONArray("Result") != null) {
                            for (int i = 0; i < object.getJSONArray("Result").length(); i++) {
                                JSONObject tempObject = object.getJSONArray("Result").getJSONObject(i);
                                ProjectMessage pm = new ProjectMessage();
                                // Each key is read with a throwing getter. A missing key aborts
                                // the loop with JSONException, and the rows already added are
                                // still shown because the catch notifies the adapter.
                                pm.createUserName = tempObject.getString("CreateUserName");
                                pm.id = tempObject.getInt("ID");
                                pm.createTime = tempObject.getString("CreateTime");
                                pm.content = tempObject.getString("Content");
                                pm.userImage = tempObject.getString("UserImage");
                                pm.projectId = tempObject.getInt("ProjectID");

                                messages.add(pm);
                            }
                            adapter.notifyDataSetChanged();
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishRefresh();
                            }
                            lvMessage.smoothScrollToPosition(0);
                            // After a successful refresh the counter restarts at 1, so the next
                            // pull-up requests page 2.
                            pageIndex = 1;
                        } else {
                            Toast.makeText(ProjectMessageActivity.this, "当前没有留言信息", Toast.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishRefresh();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.finishRefresh();
                        }
                    }
                } else {
                    // Load-more appends to the existing list without clearing it.
                    try {
                        JSONObject object = new JSONObject(result);
                        // This Gson parse of the same text supplies the count of new rows used for
                        // scrolling below.
                        MessageListResponse messageListResponse = new Gson().fromJson(result, MessageListResponse.class);
                        if (object.getJSONArray("Result").length() > 0 && object.getJSONArray("Result") != null) {
                            for (int i = 0; i < object.getJSONArray("Result").length(); i++) {
                                JSONObject tempObject = object.getJSONArray("Result").getJSONObject(i);
                                ProjectMessage pm = new ProjectMessage();
                                pm.createUserName = tempObject.getString("CreateUserName");
                                pm.id = tempObject.getInt("ID");
                                pm.createTime = tempObject.getString("CreateTime");
                                pm.content = tempObject.getString("Content");
                                pm.userImage = tempObject.getString("UserImage");
                                pm.projectId = tempObject.getInt("ProjectID");

                                messages.add(pm);
                            }
                            adapter.notifyDataSetChanged();
                            // Scrolls to the first newly appended row. For example, with 20 rows
                            // already shown and 20 received, the size is 40 and the target
                            // position is 40 − 20 = 20.
                            lvMessage.smoothScrollToPosition(messages.size() - messageListResponse.result.size());
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // On an empty page pageIndex is left as is, so the next pull-up
                            // requests the following page number. For example, if page 3 comes
                            // back empty, the next pull-up asks for page 4.
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishLoadMore();
                            }
                            Toast.makeText(ProjectMessageActivity.this, "已加载完所有数据", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure rolls the counter back, in the same way as the
                        // slow-network case.
                        pageIndex--;
                        adapter.notifyDataSetChanged();
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.finishLoadMore();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                // Only an exactly empty string is rejected; text made only of spaces is still
                // sent.
                if (etMessage.getText().toString().equals("")) {

                    Toast.makeText(this, "留言不能为空", Toast.LENGTH_SHORT).show();

                } else if (NetworkUtils.isNetworkAvailable(this)) {
                    // Posts the message with the stored user id and token, the current input text
                    // and projectId. The outcome arrives through the callback below.
                    ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                        @Override
                        public void onStart(String apiString) {

                        }

                        @Override
                        public void onFinish(String apiString) {

                        }

                        @Override
                        public void onSuccess(String apiString, Object response) {
                            // Only Code 1 counts as success. Any other code, or an error, leaves
                            // the input text in place and shows no message.
                            if (((BaseResponseEntity) response).Code == 1) {
                                Toast.makeText(ProjectMessageActivity.this, "留言发布成功", Toast.LENGTH_SHORT).show();
                                // Clearing the input and then auto-refreshing reloads the list
                                // from page 1.
                                etMessage.setText("");
                                pullToRefreshLayout.autoRefresh();
                            }
                        }

                        @Override
                        public void onRetry(String apiString, int currentRetry, Object response) {

                        }

                        @Override
                        public void onError(String apiString, Throwable e) {
                        }

                        @Override
                        public void onCancel(String apiString) {

                        }
                    }).createProjectMessage(PrefsUtils.getUserData(ProjectMessageActivity.this).userId, PrefsUtils.getUserData(ProjectMessageActivity.this).token, etMessage.getText().toString(), projectId);
                } else {
                    Toast.makeText(ProjectMessageActivity.this, "当前无网络", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
