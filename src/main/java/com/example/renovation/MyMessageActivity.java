/*
 * Shows the signed-in user's messages in a pull-to-refresh list, fetched page by page from the
 * MessageApi/MessageList endpoint. A pull-down refresh requests page 1 and replaces the list; a
 * pull-up load raises pageIndex, requests that page and appends it. Each request runs in a
 * MessageLoadTask, whose background step returns the response text or a fixed failure string and
 * whose UI-thread step parses the "Result" array into MyMessageEntity objects in the messages list
 * the adapter displays. loadMode records which gesture started the request so the handler knows
 * whether to clear or append and which spinner to stop.
 */
package com.example.renovation;

import http.HttpUtil;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.adapter.MyMessageListViewAdapter;
import com.example.renovation.entity.myMessage.MyMessageEntity;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends AppCompatActivity implements View.OnClickListener {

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
    @BindView(R.id.lv_myMessage)
    ListView lvMyMessage;
    /**
     * messages is the same list instance handed to the adapter, so it is cleared and filled in
     * place before notifyDataSetChanged; replacing the list object would leave the adapter showing
     * the old one.
     */
    private List<MyMessageEntity> messages;
    private MyMessageListViewAdapter adapter;
    /**
     * 0 when the stored user type equals its default value, otherwise 1; sent as the identityType
     * query parameter.
     */
    private int identityType;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Number of the last requested page: starts at 1, goes up before each load-more request and
     * back down when that request fails, and is reset to 1 after a refresh that returns messages.
     */
    private int pageIndex = 1;
    /**
     * Holds either the refresh marker or the load-more marker; showMessages compares it to choose
     * between clear-and-replace and append.
     */
    private String loadMode = "下拉刷新";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        tvTitle.setText("我的信息");
        ivBack.setOnClickListener(this);
        messages = new ArrayList<>();
        adapter = new MyMessageListViewAdapter(messages, this, this);
        lvMyMessage.setAdapter(adapter);
        // An unset usertype preference reads as the default, so such a user is treated as type 0.
        if (PrefsUtils.getString(this, "usertype", "工人").equals("工人")) {
             identityType = 0;
        }else {
             identityType = 1;
        }
        // Starts the first refresh without waiting for a pull.
        pullToRefreshLayout.autoRefresh();
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Without a network the spinner is stopped right away, since no task will run to
                // stop it.
                if (NetworkUtils.isNetworkAvailable(MyMessageActivity.this)) {
                    loadMode = "下拉刷新";
                    MessageLoadTask task = new MessageLoadTask();
                    if ("https://www.renovation.example/".startsWith("http://uat")) {
                        // Refresh always asks for page 1 with 20 items per page, whatever
                        // pageIndex holds.
                        task.execute("http://uat.renovation.example/MessageApi/MessageList?userid=" +
                                PrefsUtils.getUserData(MyMessageActivity.this).userId + "&identityType=" + identityType + "&pageindex=1&pagesize=20");
                    } else {
                        task.execute(AppApplication.serverUrl() + "MessageApi/MessageList?userid="
                                + PrefsUtils.getUserData(MyMessageActivity.this).userId
                                + "&identityType=" + identityType + "&pageindex=1&pagesize=20");
                    }

                } else {
                    Toast.makeText(MyMessageActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void loadMore() {
                if (NetworkUtils.isNetworkAvailable(MyMessageActivity.this)) {
                    loadMode = "上拉加载";
                    MessageLoadTask task = new MessageLoadTask();
                    // pageIndex is raised before the URL is built, so after an initial page 1 the
                    // first load-more requests pageindex=2; a failure in showMessages lowers it
                    // back.
                    pageIndex++;
                    if ("https://www.renovation.example/".startsWith("http://uat")) {
                        task.execute("http://uat.renovation.example/MessageApi/MessageList?userid=" +
                                PrefsUtils.getUserData(MyMessageActivity.this).userId + "&identityType=" + identityType + "&pageindex="+pageIndex+"&pagesize=20");
                    } else {
                        task.execute(AppApplication.serverUrl() + "MessageApi/MessageList?userid="
                                + PrefsUtils.getUserData(MyMessageActivity.this).userId
                                + "&identityType=" + identityType + "&pageindex="+pageIndex+"&pagesize=20");
                    }

                } else {
                    Toast.makeText(MyMessageActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishLoadMore();
                    }
                }
            }
        });


    }

    //点击事件
    @Override
    public void onClick(View v) {
        // ivBack is registered with this listener in onCreate, so tapping it closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs one message request: doInBackground on a worker thread, then onPostExecute on the UI
     * thread, where views and messages may be touched.
     */
    private class MessageLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            showMessages(result);
        }

        @Override
        protected String doInBackground(String... params) {
            return requestMessages(params);
        }

        /**
         * A null result from HttpUtil.getBytes becomes the fixed failure string that showMessages
         * checks for; other bytes are decoded with the platform default charset.
         */
        protected String requestMessages(String... params) {
            String content = params[0];
            byte[] result = HttpUtil.getBytes(String.format(content));
            if (result != null) {
                return new String(result);
            } else {
                return "网络连接缓慢";
            }
        }

        protected void showMessages(String strContent) {
            super.onPostExecute(strContent);
            // On failure a load-more request undoes its pageIndex increment so the same page is
            // asked for next time; a refresh only stops its spinner and leaves the list as it was.
            if (strContent.equals("网络连接缓慢")) {
                Toast.makeText(MyMessageActivity.this, "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
                if (loadMode.equals("上拉加载")) {
                    pageIndex--;
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishLoadMore();
                    }
                }else {
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.finishRefresh();
                    }
                }
            } else {
                // Refresh clears the list before parsing, so if parsing then fails the list is
                // shown empty.
                if (loadMode.equals("下拉刷新")) {
                    messages.clear();
                    try {
                        JSONObject obj;
                        obj = new JSONObject(strContent);
                        // getJSONArray throws JSONException when "Result" is missing or not an
                        // array, which lands in the catch below rather than this else.
                        if (obj.getJSONArray("Result") != null && obj.getJSONArray("Result").length() > 0) {
                            //创建JSONArray对象
                            JSONArray array = obj.getJSONArray("Result");
                            for (int i = 0; i < obj.getJSONArray("Result").length(); i++) {
                                //取出JSONArray对象的某一个元素
                                JSONObject ob = array.getJSONObject(i);
                                //创建Bean
                                MyMessageEntity bean = new MyMessageEntity();
                                // Each of these getters throws JSONException for a missing key or
                                // wrong type, which ends the loop early; entries already added
                                // stay in the list.
                                bean.MessageType = ob.getInt("MessageType");
                                bean.MessageisStatus = ob.getInt("MessageisStatus");
                                bean.MessageisRead = ob.getInt("MessageisRead");
                                bean.App_MessageQueueID = ob.getInt("App_MessageQueueID");
                                bean.App_MessageQueueORuserID = ob.getInt("App_MessageQueueORuserID");
                                bean.MessageContent = ob.getString("MessageContent");
                                bean.MessageCreateTime = ob.getString("MessageCreateTime");
                                bean.MessageTitle = ob.getString("MessageTitle");
                                bean.Messagtableid = ob.getInt("Messagtableid");
                                messages.add(bean);
                            }
                            llEmpty.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishRefresh();
                            }
                            pageIndex = 1;
                        } else {
                            // An empty page on refresh shows the empty-state layout over the
                            // already cleared list.
                            Toast.makeText(MyMessageActivity.this, "当前没有消息", Toast.LENGTH_SHORT).show();
                            llEmpty.setVisibility(View.VISIBLE);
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
                }else {
                    // Load-more appends without clearing, so earlier pages stay in the list.
                    try {
                        JSONObject obj;
                        obj = new JSONObject(strContent);
                        if (obj.getJSONArray("Result") != null && obj.getJSONArray("Result").length() > 0) {
                            //创建JSONArray对象
                            JSONArray array = obj.getJSONArray("Result");

                            for (int i = 0; i < obj.getJSONArray("Result").length(); i++) {
                                //取出JSONArray对象的某一个元素
                                JSONObject ob = array.getJSONObject(i);
                                //创建Bean
                                MyMessageEntity bean = new MyMessageEntity();
                                bean.MessageType = ob.getInt("MessageType");
                                bean.MessageisStatus = ob.getInt("MessageisStatus");
                                bean.MessageisRead = ob.getInt("MessageisRead");
                                bean.App_MessageQueueID = ob.getInt("App_MessageQueueID");
                                bean.App_MessageQueueORuserID = ob.getInt("App_MessageQueueORuserID");
                                bean.MessageContent = ob.getString("MessageContent");
                                bean.MessageCreateTime = ob.getString("MessageCreateTime");
                                bean.MessageTitle = ob.getString("MessageTitle");
                                bean.Messagtableid = ob.getInt("Messagtableid");
                                messages.add(bean);
                            }
                            if (messages.size() > 0) {
                                llEmpty.setVisibility(View.GONE);
                            } else {
                                llEmpty.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            // Scrolls to the first appended row: with 20 rows shown and 20 new
                            // ones, size is 40 and the position is 40 - 20 = 20.
                            lvMyMessage.smoothScrollToPosition(messages.size() - obj.getJSONArray("Result").length());
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // An empty later page shows a notice and keeps the rows already
                            // loaded.
                            Toast.makeText(MyMessageActivity.this, "已加载完所有数据", Toast.LENGTH_SHORT).show();
                            if (messages.size() > 0) {
                                llEmpty.setVisibility(View.GONE);
                            } else {
                                llEmpty.setVisibility(View.VISIBLE);
                            }
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishLoadMore();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure undoes the page increment, as in the network failure
                        // case.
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
}
