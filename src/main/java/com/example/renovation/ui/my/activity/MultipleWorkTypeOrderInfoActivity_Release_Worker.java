/*
 * Shows one project's details to a worker, lets the worker quit the project, and counts down to
 * the project's start time. onCreate starts a ProjectInfoTask that fetches the project JSON off
 * the main thread. bindProjectInfo then fills the views and stores projectWorkId, linkPhone and
 * projectId, which the click handlers read later. Until that load succeeds, those three fields
 * keep their defaults, so quitting, calling or opening messages uses 0 or null. The Status value
 * in the response decides whether the quit button stays active and whether one or two chained
 * CountDownTimers run; onDestroy cancels whichever timer is current.
 */
package com.example.renovation.ui.my.activity;

import api.ApiCallback;
import api.ApiClient;

import http.HttpUtil;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.AppApplication;
import com.example.renovation.LoginActivity;
import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.response.BaseResponseEntity;
import com.example.renovation.utils.DateUtils;
import com.example.renovation.utils.DensityUtils;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PhoneUtils;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.view.ReceiveOrderDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife in onCreate. The activity itself is the click listener for the
 * back, phone, info and quit views.
 */
public class MultipleWorkTypeOrderInfoActivity_Release_Worker extends AppCompatActivity implements View.OnClickListener {
    private static final String HTTP_URL = "https://www.renovation-app.example/";
    /**
     * Relative path with two %s slots, filled with the stored user id and the projectID extra,
     * then appended to AppApplication.serverUrl().
     */
    private static final String ORDER_INFO_URL = "projectapi/GetworkerProjectInfo?userid=%s&projectid=%s";
    private static final String ORDER_INFO_URL_TEST = "http://uat.renovation-app.example/projectapi/GetworkerProjectInfo?userid=%s&projectid=%s";

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_project_status_str)
    TextView tvProjectStatusStr;
    @BindView(R.id.tv_project_code)
    TextView tvProjectCode;
    @BindView(R.id.tv_project_address)
    TextView tvProjectAddress;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_join_time)
    TextView tvJoinTime;
    @BindView(R.id.tv_worker_price)
    TextView tvWorkerPrice;
    @BindView(R.id.tv_worktype)
    TextView tvWorktype;
    @BindView(R.id.tv_linkman)
    TextView tvLinkman;
    @BindView(R.id.tv_linkphone)
    TextView tvLinkphone;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv_quit)
    TextView tvQuit;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_back_icon)
    RelativeLayout rlBackIcon;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_time0)
    TextView tvTime0;
    @BindView(R.id.tv_time1)
    TextView tvTime1;

    /**
     * Filled from Result.LinkPhone by bindProjectInfo and dialed by the phone icon; it stays null
     * until the project loads.
     */
    private String linkPhone;
    /**
     * Length of the first countdown phase, which is the time until 24 hours before BeginTime; it
     * is set only on the Status 1 path.
     */
    private long countdownMillis;
    /**
     * Result.ProjectID from the loaded project, passed on by the info button; it is 0, the int
     * default, before loading.
     */
    private int projectId;
    /**
     * Result.ProjectWorkId, sent to quitProject; it is still 0 if the user confirms quitting
     * before the load finishes or if parsing failed before this key was read.
     */
    private int projectWorkId = 0;
    /**
     * Holds the running timer; the first-phase timer replaces it with the 24-hour timer in its
     * onFinish, so onDestroy cancels the latest one.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.iv_tel)
    ImageView ivTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_work_type_order_info_release_woker);
        ButterKnife.bind(this);
        tvTitle.setText("项目详情");
        ivBack.setOnClickListener(this);
        ivTel.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
        tvQuit.setOnClickListener(this);

        // With no network nothing is requested and no message is shown, so the screen keeps its
        // inflated defaults.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // With HTTP_URL as declared the prefix check is false, so the else branch runs. The
            // project id comes from the projectID extra and defaults to 0 when it is absent.
            ProjectInfoTask task = new ProjectInfoTask();
            //判断此时是正式环境还是测试环境，true则为测试环境
            if (HTTP_URL.startsWith("http://uat")) {
                // execute takes Object varargs, so this String[] becomes the params array itself,
                // which is what lets doInBackground cast it back to String[].
                task.execute(new String[]{String.format(ORDER_INFO_URL_TEST, PrefsUtils.getUserData(this).userId, getIntent().getIntExtra("projectID", 0))});

            } else {
                task.execute(new String[]{String.format(AppApplication.serverUrl() + ORDER_INFO_URL, PrefsUtils.getUserData(this).userId, getIntent().getIntExtra("projectID", 0))});
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_info:
                // projectId is 0 here until bindProjectInfo has run.
                startActivity(new Intent(this, ProjectMessageActivity.class).putExtra("projectID", projectId));
                break;
            case R.id.tv_quit:
                // Quitting always goes through this confirmation dialog; only its confirm button
                // sends the request.
                ReceiveOrderDialog dialog = new ReceiveOrderDialog(this);
                dialog.setTitle("提示");
                dialog.setCancelText("取消");
                dialog.setConfirmText("确定");
                dialog.showMessage("您确定要退出项目吗？");
                dialog.setListener(new ReceiveOrderDialog.ButtonListener() {
                    @Override
                    public void onCancelClicked(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onConfirmClicked(AlertDialog alertDialog) {
                        // Connectivity is checked again at confirm time, separately from the check
                        // in onCreate.
                        if (NetworkUtils.isNetworkAvailable(MultipleWorkTypeOrderInfoActivity_Release_Worker.this)) {
                            // Calls quitProject with the stored user id and token plus
                            // projectWorkId, and the Code of the returned BaseResponseEntity picks
                            // the branch below. The other callbacks, onError included, are empty,
                            // so a failed call leaves the screen unchanged.
                            ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                @Override
                                public void onSuccess(String method, Object data) {
                                    BaseResponseEntity bre = (BaseResponseEntity) data;
                                    switch (bre.Code) {
                                        // Code 1 means the quit succeeded. The view is put into
                                        // the same state that bindProjectInfo uses for Status 6,
                                        // and the quit button is made unclickable so the request
                                        // cannot be sent twice.
                                        case 1:
                                            ll.setVisibility(View.GONE);
                                            tvQuit.setText("已退出");
                                            tvQuit.setClickable(false);
                                            tvProjectStatusStr.setText("已退出");
                                            // 10dp of padding on the left, right and bottom and 0
                                            // on top; every state that hides ll applies this same
                                            // padding.
                                            ll.setPadding(DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 0)
                                                    , DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10));
                                            llTime.setVisibility(View.GONE);
                                            Toast.makeText(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, "已退出项目", Toast.LENGTH_SHORT).show();
                                            //退出项目成功，发送广播
                                            Intent intent = new Intent();
                                            intent.setAction("quit.project");
                                            // Broadcast with action quit.project so that any
                                            // registered receiver can react to the quit.
                                            sendBroadcast(intent);
                                            break;
                                        // Codes 2, 3, 4 and 0 only show the server's Msg;
                                        // appending "" turns a null Msg into the text "null".
                                        case 2:
                                            Toast.makeText(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, bre.Msg + "", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 3:
                                            Toast.makeText(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, bre.Msg + "", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 4:
                                            Toast.makeText(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, bre.Msg + "", Toast.LENGTH_SHORT).show();
                                            break;
                                        // Code -1 is handled as an expired login. The
                                        // finish.MainActivity broadcast, clearing the saved user
                                        // data and opening LoginActivity all run before this
                                        // screen finishes.
                                        case -1:
                                            Intent intent1 = new Intent();
                                            intent1.setAction("finish.MainActivity");
                                            sendBroadcast(intent1);
                                            Toast.makeText(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                            PrefsUtils.clearUserData(MultipleWorkTypeOrderInfoActivity_Release_Worker.this);
                                            Intent mIntent = new Intent(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, LoginActivity.class);
                                            startActivity(mIntent);
                                            finish();
                                            break;
                                        case 0:
                                            Toast.makeText(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, bre.Msg + "", Toast.LENGTH_SHORT).show();
                                            break;
                                        // Any other code is ignored.
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void onCode(String method, int state, Object data) {

                                }

                                @Override
                                public void onFinish(String errorMsg) {

                                }

                                @Override
                                public void onStart(String errorMsg) {

                                }

                                @Override
                                public void onCancel(String errorMsg) {

                                }

                                @Override
                                public void onError(String method, Throwable t) {
                                }
                            }).quitProject(PrefsUtils.getUserData(MultipleWorkTypeOrderInfoActivity_Release_Worker.this).userId, PrefsUtils.getUserData(MultipleWorkTypeOrderInfoActivity_Release_Worker.this).token, projectWorkId);

                        } else {
                            Toast.makeText(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both the network and no-network paths, right after the request
                        // has been issued.
                        alertDialog.dismiss();
                    }
                });
                break;
            case R.id.iv_tel:
                // linkPhone is null until the project has loaded.
                PhoneUtils.call(this, linkPhone);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from updating views after the activity is
        // destroyed. The null check covers statuses that never start a timer.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Raw AsyncTask: the URL is fetched in doInBackground and the reply text is bound in
     * onPostExecute, and both delegate to the helpers below.
     */
    private class ProjectInfoTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchProjectInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs on the main thread, so bindProjectInfo may update views directly.
            bindProjectInfo((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns the response body, or a fixed sentinel text when HttpUtil.getBytes returns null;
         * bindProjectInfo compares against that exact text.
         */
        protected String fetchProjectInfo(String... params) {
            byte[] result = HttpUtil.getBytes(String.format(params[0]));
            if (result != null) {
                // The bytes are decoded with the platform default charset.
                return new String(result);
            } else {
                return "网络连接缓慢";
            }

        }

        protected void bindProjectInfo(String s) {
            super.onPostExecute(s);
            // A reply whose body is exactly the sentinel text is also treated as a network
            // failure.
            if (s.equals("网络连接缓慢")) {
                Toast.makeText(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Every field below is read from the Result object. A missing key or wrong
                    // type throws JSONException and stops binding at that point, leaving the
                    // earlier views filled and the later ones untouched.
                    JSONObject object = new JSONObject(s);
                    tvProjectCode.setText(object.getJSONObject("Result").getString("ProjectCode"));
                    tvProjectStatusStr.setText(object.getJSONObject("Result").getString("StatusStr"));
                    // When the address contains a dash, only the first two pieces are shown,
                    // joined without it: "A-B-C" becomes "AB". The dash guarantees at least two
                    // pieces, so index 1 exists.
                    if (object.getJSONObject("Result").getString("Address").contains("-")) {
                        String[] localAddress = object.getJSONObject("Result").getString("Address").split("-", -1);
                        tvProjectAddress.setText("服务地址：" + localAddress[0] + localAddress[1]);
                    } else {
                        tvProjectAddress.setText("服务地址：" + object.getJSONObject("Result").getString("Address"));
                    }
                    tvStartTime.setText(object.getJSONObject("Result").getString("BeginTime"));
                    tvEndTime.setText(object.getJSONObject("Result").getString("EndTime"));
                    tvJoinTime.setText(object.getJSONObject("Result").getString("JoinTime"));
                    tvWorkerPrice.setText(object.getJSONObject("Result").getString("WorkPrice"));
                    tvWorktype.setText(object.getJSONObject("Result").getString("WorkType"));
                    tvLinkman.setText(object.getJSONObject("Result").getString("LinkMan"));
                    tvLinkphone.setText(object.getJSONObject("Result").getString("LinkPhone"));
                    tvRemark.setText(object.getJSONObject("Result").getString("Remark"));
                    // These three fields are what the click handlers read, and they are set only
                    // after every text view above binds without error.
                    projectWorkId = object.getJSONObject("Result").getInt("ProjectWorkId");
                    linkPhone = object.getJSONObject("Result").getString("LinkPhone");
                    projectId = object.getJSONObject("Result").getInt("ProjectID");

                    // Status picks the footer state: 6 and 5 show the same label as a successful
                    // quit, 4 and 0 share another label, and 1 runs the countdown. Any other value
                    // leaves the layout as inflated.
                    if (object.getJSONObject("Result").getInt("Status") == 6) {
                        tvQuit.setText("已退出");
                        ll.setVisibility(View.GONE);
                        ll.setPadding(DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 0)
                                , DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10));
                        llTime.setVisibility(View.GONE);
                        tvQuit.setClickable(false);

                    } else if (object.getJSONObject("Result").getInt("Status") == 1) {
                        // BeginTime is expected without seconds, so ":00" is appended before it is
                        // parsed with this pattern.
                        String ymdhms = "yyyy-MM-dd HH:mm:ss";      //时间格式

                        SimpleDateFormat sdf = new SimpleDateFormat(ymdhms, Locale.CHINA);

                        Date curDate = new Date(System.currentTimeMillis());
                        // Formatting the current time and parsing it back drops the milliseconds,
                        // so the difference below is a whole number of seconds.
                        String nowTime = sdf.format(curDate);
                        try {
                            java.util.Date begin = sdf.parse(object.getJSONObject("Result").getString("BeginTime") + ":00");
                            java.util.Date nowTimeDate = sdf.parse(nowTime);
                            // The difference is begin minus now. More than 24 hours gives two
                            // phases: a wait until 24 hours before the start, then the final 24
                            // hours. For a BeginTime 30 hours ahead the difference is 108,000,000
                            // ms, and the first phase lasts 108,000,000 - 86,400,000 = 21,600,000
                            // ms (6 hours).
                            if ((begin.getTime() - nowTimeDate.getTime()) > (24 * 60 * 60 * 1000)) {
                                countdownMillis = (begin.getTime() - nowTimeDate.getTime()) - (24 * 60 * 60 * 1000);
                                //待开工，还没到开工时间
                                countDownTimer = new CountDownTimer(countdownMillis, 1000) {

                                    // During the first phase the quit button stays visible, so the
                                    // worker can still quit until 24 hours before the start.
                                    public void onTick(long millisUntilFinished) {
                                        tvTime.setText(DateUtils.formatDuration(millisUntilFinished));
                                    }

                                    // The second timer lasts a fixed 24 hours from this moment
                                    // rather than being recomputed from BeginTime. It is stored
                                    // back into countDownTimer for onDestroy.
                                    public void onFinish() {

                                        ll.setPadding(DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 0)
                                                , DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10));
                                        llTime.setVisibility(View.GONE);
                                        //当前时间距离开工时间24小时
                                        countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {

                                            // Each tick sets the label again and hides tvTime1 and
                                            // tvQuit, which removes the option to quit.
                                            public void onTick(long millisUntilFinished) {
                                                tvTime0.setText("距离开工时间还剩：");
                                                tvTime1.setVisibility(View.GONE);
                                                tvQuit.setVisibility(View.GONE);
                                                tvTime.setText(DateUtils.formatDuration(millisUntilFinished));


                                            }

                                            // At the start time the whole footer ll is hidden.
                                            public void onFinish() {
                                                ll.setVisibility(View.GONE);
                                            }
                                        }.start();
                                    }
                                }.start();
                            } else if ((begin.getTime() - nowTimeDate.getTime()) > 0) {
                                //时间差在24小时以内
                                countDownTimer = new CountDownTimer(begin.getTime() - nowTimeDate.getTime(), 1000) {

                                    // Within 24 hours of the start only the final countdown runs,
                                    // and the quit button is hidden from the first tick. Unlike
                                    // the two-phase branch, llTime stays visible.
                                    public void onTick(long millisUntilFinished) {
                                        tvTime0.setText("距离开工时间还剩：");
                                        tvQuit.setVisibility(View.GONE);
                                        tvTime1.setVisibility(View.GONE);
                                        tvTime.setText(DateUtils.formatDuration(millisUntilFinished));


                                    }

                                    public void onFinish() {
                                        ll.setVisibility(View.GONE);
                                    }
                                }.start();
                            } else {
                                //不可退出
                                ll.setVisibility(View.GONE);
                                // BeginTime is now or already past, so the footer is hidden and
                                // the quit button is made unclickable.
                                tvQuit.setText("不可退出");
                                ll.setPadding(DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 0)
                                        , DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10));
                                llTime.setVisibility(View.GONE);
                                tvQuit.setClickable(false);
                            }
                        } catch (ParseException e) {
                            // An unparseable BeginTime is only logged; no timer starts and the
                            // footer keeps its inflated state.
                            e.printStackTrace();
                        }


                    } else if (object.getJSONObject("Result").getInt("Status") == 4) {
                        // Status 4 also makes the quit button unclickable.
                        ll.setVisibility(View.GONE);
                        tvQuit.setText("进行中");
                        ll.setPadding(DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 0)
                                , DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10));
                        llTime.setVisibility(View.GONE);
                        tvQuit.setClickable(false);
                    } else if (object.getJSONObject("Result").getInt("Status") == 0) {
                        // Status 0 shows the same label as status 4 but leaves tvQuit clickable.
                        ll.setVisibility(View.GONE);
                        tvQuit.setText("进行中");
                        ll.setPadding(DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 0)
                                , DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10));
                        llTime.setVisibility(View.GONE);

                    } else if (object.getJSONObject("Result").getInt("Status") == 5) {
                        // Status 5 shows the quit label without making tvQuit unclickable, unlike
                        // status 6.
                        ll.setVisibility(View.GONE);
                        tvQuit.setText("已退出");
                        ll.setPadding(DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 0)
                                , DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10), DensityUtils.dp2px(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, 10));
                        llTime.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A parse failure shows the same slow-network message as a failed fetch.
                    e.printStackTrace();
                    Toast.makeText(MultipleWorkTypeOrderInfoActivity_Release_Worker.this, "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
