/*
 * Drives the user centre screen. It binds its layout with ButterKnife, routes each registered tap
 * through one onClick switch, and shows or hides the worker-only widgets (star bar, score text,
 * work-type label, work-state row) from the "usertype" and "workertype" strings kept through
 * PrefsUtils. The work-state SwitchButton sends changeStatus requests carrying the workStatus
 * field and rolls the toggle back when a request fails or no network is found. onResume compares
 * the server version with the stored "versionName" to drive a red-dot view, while onActivityResult
 * and the connectivity receiver reload user info through getUserInfo and rewrite both prefs and
 * views. Both receivers are registered in onCreateView and unregistered in onDestroyView, so their
 * lifetime matches the bound views.
 */
package com.example.renovation.ui.my.fragment;

import api.ApiCallback;
import api.ApiClient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.example.renovation.AppApplication;
import com.example.renovation.ChangeUserInfoActivity;
import com.example.renovation.LoginActivity;
import com.example.renovation.MyMessageActivity;
import com.example.renovation.R;
import com.example.renovation.SettingActivity;
import com.example.renovation.constants.ApiService;
import com.example.renovation.customview.SwitchButton;
import com.example.renovation.customview.XCRoundImageView;
import com.example.renovation.entity.getVersion.GetVersionEntity;
import com.example.renovation.entity.response.BaseResponseEntity;
import com.example.renovation.entity.response.UserInfoResponseEntity;
import com.example.renovation.ui.my.activity.CaiLiaoShangActivity;
import com.example.renovation.ui.my.activity.FuwuxieyiActivity;
import com.example.renovation.ui.my.activity.InstructionActivity;
import com.example.renovation.ui.my.activity.MyEvaluateActivity;
import com.example.renovation.ui.my.activity.MyOrderActivity;
import com.example.renovation.ui.my.activity.MyWalletActivity;
import com.example.renovation.ui.share.ShareActivity;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PhoneUtils;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.view.ReceiveOrderDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.iv_userPic)
    XCRoundImageView ivUserPic;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.ll_myPurse)
    LinearLayout llMyPurse;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.ll_myMessage)
    LinearLayout llMyMessage;
    @BindView(R.id.ll_personalProfile)
    LinearLayout llPersonalProfile;
    @BindView(R.id.rl_userGuide)
    RelativeLayout rlUserGuide;
    @BindView(R.id.rl_materialDealer)
    RelativeLayout rlMaterialDealer;
    /**
     * Work-state toggle whose listener is installed in initview; its visible state is also forced
     * from the server's status value whenever user info is reloaded.
     */
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.rl_workState)
    RelativeLayout rlWorkState;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    /**
     * Red-dot view that onResume hides when the server version equals the stored "versionName" and
     * shows otherwise.
     */
    @BindView(R.id.iv_hongdian)
    ImageView ivHongdian;
    @BindView(R.id.tv_usertype)
    TextView tvUsertype;
    @BindView(R.id.tv_worktype)
    TextView tvWorktype;
    /**
     * Both its star count and its rating are set to the same comment score after each user-info
     * load, so the bar always appears completely filled.
     */
    @BindView(R.id.rb_workerinfo_stars)
    RatingBar rbWorkerinfoStars;
    @BindView(R.id.tv_workerinfo_starttips)
    TextView tvWorkerinfoStarttips;
    @BindView(R.id.tv_chugong)
    TextView tvChugong;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    /**
     * Opens the identity dialog that switches the stored "usertype" between "工人" and "业主".
     */
    @BindView(R.id.tv_jiaoren)
    TextView tvJiaoRen;
    /**
     * These four are not bound by ButterKnife; they are looked up from a freshly inflated dialog
     * layout each time tvJiaoRen is tapped, so they always point at the most recently opened
     * dialog.
     */
    LinearLayout workerLayout;
    LinearLayout yezhuLayout;
    TextView workerText;
    TextView yezhuText;
    /**
     * Status code sent to changeStatus: 1 when the switch is turned on, 2 when it is turned off.
     * It is set before a request is made and reset to the opposite value on failure; for example,
     * turning the switch on with no network leaves it at 2 and the toggle off.
     */
    private int workStatus = 1;

    /**
     * Defers to the superclass only; nothing is restored from savedInstanceState, since all screen
     * state is rebuilt from prefs and server replies.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_usercenter1, container, false);
        // Binding must come before initview, which dereferences the bound fields to attach
        // listeners.
        unbinder = ButterKnife.bind(this, view);
        initview();
        // Listens for the "change.worker" action; workerChangeReceiver re-applies the
        // worker-widget visibility rule when it arrives.
        IntentFilter intentFilter = new IntentFilter("change.worker");
        getContext().registerReceiver(workerChangeReceiver, intentFilter);
        // Three actions share one receiver, but connectivityReceiver acts only on
        // CONNECTIVITY_ACTION, so the two Wi-Fi actions arrive and are ignored by its action
        // check.
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter2.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter2.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current network
        // state right away; when connected, that first delivery already runs the user-info load in
        // connectivityReceiver.
        getContext().registerReceiver(connectivityReceiver, intentFilter2);
        return view;
    }

    /**
     * Attaches this fragment as click listener to twelve bound views and installs the work-state
     * toggle logic; ids handled in onClick but not registered here never reach it from this class.
     */
    private void initview() {
        ivUserPic.setOnClickListener(this);
        tvUsername.setOnClickListener(this);
        llMyPurse.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        llMyMessage.setOnClickListener(this);
        llPersonalProfile.setOnClickListener(this);
        rlUserGuide.setOnClickListener(this);
        rlMaterialDealer.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        tvJiaoRen.setOnClickListener(this);
        tvChugong.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        // Starts in the off-looking state shown by setToggleOn; the real status is applied later
        // from the getUserInfo reply.
        switchButton.setToggleOn(false);
        // b is the new toggle state. The three outcomes are: no user logged in, switching on (sent
        // at once), and switching off (sent only after the user confirms in a dialog).
        switchButton.setOnToggleChanged(new SwitchButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean b) {
                // userId 0 means no logged-in user: the login screen opens, the host activity
                // finishes, and the toggle is flipped back opposite to b so the visible state does
                // not change.
                if (PrefsUtils.getUserData(getContext()).userId == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                    if (b) {
                        switchButton.setToggleOff(false);
                    } else {
                        switchButton.setToggleOn(false);
                    }
                } else if (b) {
                    // Must be assigned before changeStatus is called, because the request reads
                    // the field at call time.
                    workStatus = 1;
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                            @Override
                            public void onSuccess(String key, Object obj) {
                                // The reply may arrive after the fragment has detached; a null
                                // context skips all UI work.
                                if (getContext() != null) {
                                    BaseResponseEntity baseResponseEntity = (BaseResponseEntity) obj;
                                    // Code 1 means the change was accepted, -1 means the session
                                    // expired, and any other code shows the server's Msg as a
                                    // toast.
                                    if (baseResponseEntity.Code == 1) {
                                        Toast.makeText(getContext(), "出工状态已变为“可接单”", Toast.LENGTH_SHORT).show();
                                        // Even with Code 1 the toggle follows the Msg text: on
                                        // only when Msg equals "成功", otherwise forced off.
                                        if (baseResponseEntity.Msg.equals("成功")) {
                                            switchButton.setToggleOn(false);
                                        } else {
                                            switchButton.setToggleOff(false);
                                        }
                                    } else if (baseResponseEntity.Code == -1) {
                                        // Stored user data is cleared before the login screen
                                        // opens, so the next launch of this screen sees userId 0
                                        // and an empty token.
                                        PrefsUtils.clearUserData(getContext());
                                        Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(getContext(), LoginActivity.class));
                                        getActivity().finish();
                                    } else {
                                        // Appending an empty string turns a null Msg into the text
                                        // "null" instead of passing null to makeText.
                                        Toast.makeText(getContext(), baseResponseEntity.Msg + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onStart(String key) {

                            }

                            @Override
                            public void onFinish(String key) {

                            }

                            @Override
                            public void onFailure(String key, int code, Object obj) {
                                // Each of the three failure callbacks undoes the switch-on in the
                                // same way: the code goes back to 2 and the toggle is shown off.
                                workStatus = 2;
                                switchButton.setToggleOff(false);
                            }

                            @Override
                            public void onError(String key, Throwable throwable) {
                                workStatus = 2;
                                switchButton.setToggleOff(false);
                            }

                            @Override
                            public void onRequestError(String key) {
                                workStatus = 2;
                                switchButton.setToggleOff(false);
                            }
                        }).changeStatus(PrefsUtils.getUserData(getContext()).userId, workStatus);
                    } else {
                        // Offline: no request is sent, the code returns to 2 and the toggle is put
                        // back to off.
                        workStatus = 2;
                        Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                        switchButton.setToggleOff(false);
                    }
                } else {
                    // Set before the dialog is shown so that the confirm handler sends 2 with
                    // changeStatus.
                    workStatus = 2;
                    final ReceiveOrderDialog receiveOrderDialog = new ReceiveOrderDialog(getContext());
                    receiveOrderDialog.setTitle("提示");
                    receiveOrderDialog.setCancelText("取消");
                    receiveOrderDialog.setConfirmText("确定");
                    receiveOrderDialog.showMessage("确定选择不出工状态吗？一旦选择，您将不能被搜索以及被叫单！");
                    receiveOrderDialog.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    receiveOrderDialog.setListener(new ReceiveOrderDialog.ButtonListener() {
                        @Override
                        public void onCancelClicked(AlertDialog v) {
                            switchButton.setToggleOn(false);
                            v.dismiss();
                        }

                        @Override
                        public void onConfirmClicked(AlertDialog v) {
                            // Confirming repeats the network check at click time, since
                            // connectivity may have changed while the dialog was open.
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                    @Override
                                    public void onSuccess(String key, Object obj) {
                                        // Unlike the switch-on path, Code is not inspected here:
                                        // any parsed reply shows the toast, and the toggle follows
                                        // only the comparison of Msg with "成功".
                                        if (getContext() != null) {
                                            BaseResponseEntity baseResponseEntity = (BaseResponseEntity) obj;
                                            Toast.makeText(getContext(), "出工状态已变为“暂停出工”", Toast.LENGTH_SHORT).show();
                                            if (baseResponseEntity.Msg.equals("成功")) {
                                                switchButton.setToggleOff(false);
                                            } else {
                                                switchButton.setToggleOn(false);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onStart(String key) {

                                    }

                                    @Override
                                    public void onFinish(String key) {

                                    }

                                    @Override
                                    public void onFailure(String key, int code, Object obj) {
                                        // Failure rolls back to the working state: code 1 and
                                        // toggle on, mirroring the switch-on failure handling.
                                        workStatus = 1;
                                        switchButton.setToggleOn(false);
                                    }

                                    @Override
                                    public void onError(String key, Throwable throwable) {
                                        workStatus = 1;
                                        switchButton.setToggleOn(false);
                                    }

                                    @Override
                                    public void onRequestError(String key) {
                                        workStatus = 1;
                                        switchButton.setToggleOn(false);
                                    }
                                }).changeStatus(PrefsUtils.getUserData(getContext()).userId, workStatus);
                            } else {
                                // Offline at confirm time: nothing is sent and the previous
                                // working state is restored.
                                workStatus = 1;
                                switchButton.setToggleOn(false);
                                Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                            }
                            // The dialog closes on confirm in both branches, after the request has
                            // been dispatched or skipped.
                            v.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs each time the screen becomes visible: starts analytics page tracking, checks the server
     * version, and re-applies worker-widget visibility from prefs without any network call.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("个人中心");
        // Version lookup; its failure callbacks are empty, so on any error the red dot keeps
        // whatever visibility it had.
        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
            @Override
            public void onSuccess(String key, Object obj) {
                // getView() is null once the view is destroyed; returning avoids touching unbound
                // fields after onDestroyView.
                if (getView() == null) {
                    return;
                }
                GetVersionEntity getVersionEntity = (GetVersionEntity) obj;
                // Result is compared with the stored "versionName", which defaults to the literal
                // "12" when nothing is stored. Equal strings hide the red dot; any difference,
                // including an absent stored value, shows it.
                if (getVersionEntity.Result.equals(PrefsUtils.getString(getContext(), "versionName", "12"))) {
                    ivHongdian.setVisibility(View.GONE);
                } else {
                    ivHongdian.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart(String key) {

            }

            @Override
            public void onFinish(String key) {

            }

            @Override
            public void onFailure(String key, int code, Object obj) {

            }

            @Override
            public void onError(String key, Throwable throwable) {

            }

            @Override
            public void onRequestError(String key) {

            }
        }).GetVersion(0);
        // Visibility rule repeated in onActivityResult, the identity dialog and both receivers:
        // for usertype "工人", tvUsertype is hidden and the four worker widgets show only when
        // "workertype" is non-empty; any other usertype, including the empty default, shows
        // tvUsertype and hides all four. Keep the copies in step when editing.
        if (PrefsUtils.getString(getContext(), "usertype", "").equals("工人")) {
            tvUsertype.setVisibility(View.GONE);
            if (PrefsUtils.getString(getContext(), "workertype", "").equals("")) {
                rbWorkerinfoStars.setVisibility(View.GONE);
                tvWorkerinfoStarttips.setVisibility(View.GONE);
                rlWorkState.setVisibility(View.GONE);
                tvWorktype.setVisibility(View.GONE);
            } else {
                rlWorkState.setVisibility(View.VISIBLE);
                tvWorktype.setVisibility(View.VISIBLE);
                rbWorkerinfoStars.setVisibility(View.VISIBLE);
                tvWorkerinfoStarttips.setVisibility(View.VISIBLE);
            }
        } else {
            tvUsertype.setVisibility(View.VISIBLE);
            rbWorkerinfoStars.setVisibility(View.GONE);
            tvWorkerinfoStarttips.setVisibility(View.GONE);
            rlWorkState.setVisibility(View.GONE);
            tvWorktype.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the analytics page session opened in onResume; the page name must match exactly for
     * the two calls to pair.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
        MobclickAgent.onPageEnd("个人中心");
    }

    /**
     * Dispatches by view id. Most branches follow one pattern: an empty stored token sends the
     * user to login and finishes the host activity, otherwise a network check either opens the
     * target screen or shows a no-network toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_userPic:
                // An empty token is treated as logged out here, whereas the toggle and tv_jiaoren
                // check userId == 0 instead.
                if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        // Request code 1056 is the one onActivityResult watches; only a result
                        // code of 1021 then triggers the user-info reload.
                        startActivityForResult(new Intent(getContext(), ChangeUserInfoActivity.class), 1056);
                    } else {
                        Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_username:
                // Acts only while the label still shows the "点击登录" text set for a logged-out user;
                // once a name is shown, tapping the label does nothing.
                if (tvUsername.getText().toString().equals("点击登录")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                }
                break;
            case R.id.rl_myorder:
                if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        startActivity(new Intent(getContext(), MyOrderActivity.class));
                    } else {
                        Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_pingjia:
                if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        startActivity(new Intent(getContext(), MyEvaluateActivity.class));
                    } else {
                        Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_share:
                if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        startActivity(new Intent(getContext(), ShareActivity.class));
                    } else {
                        Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_fuwuxieyi:
                if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        startActivity(new Intent(getContext(), FuwuxieyiActivity.class));
                    } else {
                        Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Settings needs a login but no network check, unlike the neighbouring entries.
            case R.id.rl_setting:
                if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getContext(), SettingActivity.class));
                }
                break;
            case R.id.ll_myPurse:
                if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        startActivity(new Intent(getContext(), MyWalletActivity.class));
                    } else {
                        Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ll_myMessage:
                if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        startActivity(new Intent(getContext(), MyMessageActivity.class));
                    } else {
                        Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The checks run in reverse order here: network first, then token, so an offline
            // logged-out user gets the no-network toast rather than the login screen.
            case R.id.ll_personalProfile:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (PrefsUtils.getUserData(getContext()).token.equals("")) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        getActivity().finish();
                    } else {
                        startActivityForResult(new Intent(getContext(), ChangeUserInfoActivity.class), 1056);
                    }
                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            // The user guide and material dealer entries need no login, only a network connection.
            case R.id.rl_userGuide:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    startActivity(new Intent(getContext(), InstructionActivity.class));
                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_materialDealer:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    startActivity(new Intent(getContext(), CaiLiaoShangActivity.class));
                } else {
                    Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            // Builds the identity switch dialog. The two branches below differ only in which
            // option gets the gray background, and that option marks the identity currently
            // stored.
            case R.id.tv_jiaoren:
                if (PrefsUtils.getUserData(getContext()).userId == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    if (PrefsUtils.getString(getContext(), "usertype", "").equals("工人")) {
                        // A titleless Dialog using the time_dialog style; the title feature must
                        // be requested before any content is set.
                        final Dialog dialog = new Dialog(getContext(), R.style.time_dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // This layout is replaced by the identity layout set a few lines below,
                        // after the window has been sized.
                        dialog.setContentView(R.layout.diaglog_diqu);
                        Window window = dialog.getWindow();           //获得窗体对象
                        window.setGravity(Gravity.CENTER);             //设置窗口的显示位置
                        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);        //获取屏幕宽
                        DisplayMetrics display = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(display);
                        WindowManager.LayoutParams params = window.getAttributes();     //获取对话框尺寸属性
                        // Integer division runs before the multiply, so the width rounds down to a
                        // multiple of 4: 1080 px gives 1080 / 5 = 216, times 4 = 864; 1078 px
                        // gives 215 × 4 = 860.
                        params.width = display.widthPixels / 5 * 4;
                        window.setAttributes(params);              //设置属性
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_corners));
                        // Inflated with no parent, so the root's layout params are dropped and the
                        // window width set above governs the size.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.diaglog_change_identity, null);
                        workerLayout = (LinearLayout) view.findViewById(R.id.ll_worker);
                        yezhuLayout = (LinearLayout) view.findViewById(R.id.ll_yezhu);
                        workerText = (TextView) view.findViewById(R.id.tv_worker);
                        yezhuText = (TextView) view.findViewById(R.id.tv_yezhu);
                        dialog.setContentView(view);
                        dialog.show();
                        // The worker option is grayed because the stored identity is already "工人".
                        workerText.setBackground(getContext().getResources().getDrawable(R.drawable.text_gray));
                        // Choosing the other identity broadcasts "change.work.type" with the new
                        // userType, stores it, and hides the worker-only widgets directly rather
                        // than waiting for a receiver.
                        yezhuLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent();
                                intent1.setAction("change.work.type");
                                intent1.putExtra("userType", "业主");
                                getContext().sendBroadcast(intent1);
                                PrefsUtils.putString(getContext(), "usertype", "业主");
                                rlWorkState.setVisibility(View.GONE);
                                tvWorktype.setVisibility(View.GONE);
                                rbWorkerinfoStars.setVisibility(View.GONE);
                                tvWorkerinfoStarttips.setVisibility(View.GONE);
                                tvUsertype.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                        // Picking the worker option stores "工人" and then applies the
                        // workertype-dependent visibility rule, so a worker without a stored work
                        // type still sees no rating or work-state row.
                        workerLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent();
                                intent1.setAction("change.work.type");
                                intent1.putExtra("userType", "工人");
                                getContext().sendBroadcast(intent1);
                                PrefsUtils.putString(getContext(), "usertype", "工人");
                                tvUsertype.setVisibility(View.GONE);
                                if (PrefsUtils.getString(getContext(), "workertype", "").equals("")) {
                                    rbWorkerinfoStars.setVisibility(View.GONE);
                                    tvWorkerinfoStarttips.setVisibility(View.GONE);
                                    rlWorkState.setVisibility(View.GONE);
                                    tvWorktype.setVisibility(View.GONE);
                                } else {
                                    rlWorkState.setVisibility(View.VISIBLE);
                                    tvWorktype.setVisibility(View.VISIBLE);
                                    rbWorkerinfoStars.setVisibility(View.VISIBLE);
                                    tvWorkerinfoStarttips.setVisibility(View.VISIBLE);
                                }
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Reached for any usertype other than "工人", including the empty default,
                        // so such users are offered the worker option with the owner option
                        // grayed.
                        final Dialog dialog = new Dialog(getContext(), R.style.time_dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.diaglog_diqu);
                        Window window = dialog.getWindow();           //获得窗体对象
                        window.setGravity(Gravity.CENTER);             //设置窗口的显示位置
                        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);        //获取屏幕宽
                        DisplayMetrics display = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(display);
                        WindowManager.LayoutParams params = window.getAttributes();     //获取对话框尺寸属性
                        params.width = display.widthPixels / 5 * 4;
                        window.setAttributes(params);              //设置属性
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_corners));
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.diaglog_change_identity, null);
                        workerLayout = (LinearLayout) view.findViewById(R.id.ll_worker);
                        yezhuLayout = (LinearLayout) view.findViewById(R.id.ll_yezhu);
                        workerText = (TextView) view.findViewById(R.id.tv_worker);
                        yezhuText = (TextView) view.findViewById(R.id.tv_yezhu);
                        dialog.setContentView(view);
                        dialog.show();
                        // The owner option is grayed as the current identity.
                        yezhuText.setBackground(getContext().getResources().getDrawable(R.drawable.text_gray));
                        yezhuLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent();
                                intent1.setAction("change.work.type");
                                intent1.putExtra("userType", "业主");
                                getContext().sendBroadcast(intent1);
                                PrefsUtils.putString(getContext(), "usertype", "业主");
                                rlWorkState.setVisibility(View.GONE);
                                tvWorktype.setVisibility(View.GONE);
                                rbWorkerinfoStars.setVisibility(View.GONE);
                                tvWorkerinfoStarttips.setVisibility(View.GONE);
                                tvUsertype.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                        // Same handling as the worker option in the first branch; it writes the
                        // pref before reading "workertype" for visibility.
                        workerLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent();
                                intent1.setAction("change.work.type");
                                intent1.putExtra("userType", "工人");
                                getContext().sendBroadcast(intent1);
                                PrefsUtils.putString(getContext(), "usertype", "工人");
                                tvUsertype.setVisibility(View.GONE);
                                if (PrefsUtils.getString(getContext(), "workertype", "").equals("")) {
                                    rbWorkerinfoStars.setVisibility(View.GONE);
                                    tvWorkerinfoStarttips.setVisibility(View.GONE);
                                    rlWorkState.setVisibility(View.GONE);
                                    tvWorktype.setVisibility(View.GONE);
                                } else {
                                    rlWorkState.setVisibility(View.VISIBLE);
                                    tvWorktype.setVisibility(View.VISIBLE);
                                    rbWorkerinfoStars.setVisibility(View.VISIBLE);
                                    tvWorkerinfoStarttips.setVisibility(View.VISIBLE);
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.tv_tel:
                // Dials the fixed number string through PhoneUtils; no login or network check
                // guards this entry.
                PhoneUtils.call(getContext(), "01000000000");
                break;
            default:
                break;
        }
    }

    /**
     * Each receiver registered in onCreateView is unregistered here before unbinding, so no
     * broadcast can reach views that no longer exist; a later onCreateView registers them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(workerChangeReceiver);
        getContext().unregisterReceiver(connectivityReceiver);
        unbinder.unbind();
    }

    /**
     * Refreshes the header after ChangeUserInfoActivity returns; any other request or result code
     * leaves the screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1056 && resultCode == 1021) {
            // A zero userId shows the logged-out header: the "点击登录" prompt, the default avatar,
            // and hidden worker widgets. tvUsertype is not touched in this branch.
            if (PrefsUtils.getUserData(getContext()).userId == 0) {
                tvUsername.setText("点击登录");
                rbWorkerinfoStars.setVisibility(View.GONE);
                tvWorkerinfoStarttips.setVisibility(View.GONE);
                tvWorktype.setVisibility(View.GONE);
                ivUserPic.setImageDrawable(getResources().getDrawable(R.drawable.icon_defaulticon));
                rlWorkState.setVisibility(View.GONE);
            } else {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // Loads the user record; its failure callbacks are empty, so a network error
                    // leaves the header as it was.
                    ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onSuccess(String key, Object obj) {
                            // Skips everything if the fragment detached while the request was in
                            // flight.
                            if (getContext() != null) {
                                UserInfoResponseEntity entity = (UserInfoResponseEntity) obj;
                                if (entity.Code == 1) {
                                    // The reply counts only when Sign is non-null and equals the
                                    // stored token; a mismatch is handled like an expired session.
                                    // Result.get(0) below requires at least one element in the
                                    // list.
                                    if (entity.Sign != null && entity.Sign.equals(PrefsUtils.getUserData(getContext()).token)) {
                                        // Stored before the visibility check further down, which
                                        // reads "workertype" back; an empty work type is stored
                                        // too and so hides the worker widgets.
                                        PrefsUtils.putString(getContext(), "workertype", entity.Result.get(0).getWorkType());
                                        PrefsUtils.putString(getContext(), "WorkTypeId", entity.Result.get(0).getWorkTypeId() + "");
                                        tvUsername.setText(entity.Result.get(0).getUserName());
                                        // Only a non-empty work type updates the label, which gets
                                        // a full-width colon suffix; the prefs are rewritten with
                                        // the same values written just above.
                                        if (entity.Result.get(0).getWorkType().equals("")) {
                                        } else {
                                            tvWorktype.setText(entity.Result.get(0).getWorkType() + "：");
                                            PrefsUtils.putString(getContext(), "workertype", entity.Result.get(0).getWorkType());
                                            PrefsUtils.putString(getContext(), "WorkTypeId", entity.Result.get(0).getWorkTypeId() + "");
                                        }
                                        if ((entity.Result.get(0).getWorkPrice() + "").equals("0")) {
                                        }
                                        // The avatar is loaded as a bitmap only for a non-empty
                                        // photo URL; otherwise the current image stays.
                                        if (!entity.Result.get(0).getPhoto().equals("")) {
                                            Glide.with(getContext()).load(entity.Result.get(0).getPhoto()).asBitmap().into(ivUserPic);
                                        }
                                        // Status 1 shows the toggle on and any other value shows
                                        // it off, matching the 1/2 coding of workStatus.
                                        if (entity.Result.get(0).getStatus() == 1) {
                                            switchButton.setToggleOn(false);
                                        } else {
                                            switchButton.setToggleOff(false);
                                        }
                                        // Star count and rating take the same value, e.g. a score
                                        // of 4 gives four filled stars and the text "4分".
                                        rbWorkerinfoStars.setNumStars(entity.Result.get(0).getCommentStarts());
                                        rbWorkerinfoStars.setRating(entity.Result.get(0).getCommentStarts());
                                        tvWorkerinfoStarttips.setText(entity.Result.get(0).getCommentStarts() + "分");
                                        // Re-applies the shared visibility rule with the freshly
                                        // stored "workertype", so the label text is set again in
                                        // the visible case.
                                        if (PrefsUtils.getString(getContext(), "usertype", "").equals("工人")) {
                                            tvUsertype.setVisibility(View.GONE);
                                            if (PrefsUtils.getString(getContext(), "workertype", "").equals("")) {
                                                rbWorkerinfoStars.setVisibility(View.GONE);
                                                tvWorkerinfoStarttips.setVisibility(View.GONE);
                                                rlWorkState.setVisibility(View.GONE);
                                                tvWorktype.setVisibility(View.GONE);
                                            } else {
                                                tvWorktype.setText(entity.Result.get(0).getWorkType() + "：");
                                                rlWorkState.setVisibility(View.VISIBLE);
                                                tvWorktype.setVisibility(View.VISIBLE);
                                                rbWorkerinfoStars.setVisibility(View.VISIBLE);
                                                tvWorkerinfoStarttips.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            rbWorkerinfoStars.setVisibility(View.GONE);
                                            tvWorkerinfoStarttips.setVisibility(View.GONE);
                                            rlWorkState.setVisibility(View.GONE);
                                            tvWorktype.setVisibility(View.GONE);
                                            tvUsertype.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // A token mismatch clears stored user data and forces a
                                        // new login, the same as Code -1.
                                        PrefsUtils.clearUserData(getContext());
                                        Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(getContext(), LoginActivity.class));
                                        getActivity().finish();
                                    }
                                } else if (entity.Code == -1) {
                                    PrefsUtils.clearUserData(getContext());
                                    Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getContext(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getContext(), entity.Msg + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onStart(String key) {
                        }

                        @Override
                        public void onFinish(String key) {
                        }

                        @Override
                        public void onFailure(String key, int code, Object obj) {
                        }

                        @Override
                        public void onError(String key, Throwable throwable) {
                        }

                        @Override
                        public void onRequestError(String key) {
                        }

                    }).getUserInfo(PrefsUtils.getUserData(getContext()).userId);
                } else {
                    // Uses the application context for the toast, so it can still be shown if the
                    // fragment's context is gone; the offline branch only re-applies visibility
                    // from cached prefs.
                    Toast.makeText(AppApplication.appContext, "当前无网络连接", Toast.LENGTH_SHORT).show();
                    if (PrefsUtils.getString(getContext(), "usertype", "").equals("工人")) {
                        tvUsertype.setVisibility(View.GONE);
                        if (PrefsUtils.getString(getContext(), "workertype", "").equals("")) {
                            rbWorkerinfoStars.setVisibility(View.GONE);
                            tvWorkerinfoStarttips.setVisibility(View.GONE);
                            rlWorkState.setVisibility(View.GONE);
                            tvWorktype.setVisibility(View.GONE);
                        } else {
                            rlWorkState.setVisibility(View.VISIBLE);
                            tvWorktype.setVisibility(View.VISIBLE);
                            rbWorkerinfoStars.setVisibility(View.VISIBLE);
                            tvWorkerinfoStarttips.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvUsertype.setVisibility(View.VISIBLE);
                        rbWorkerinfoStars.setVisibility(View.GONE);
                        tvWorkerinfoStarttips.setVisibility(View.GONE);
                        rlWorkState.setVisibility(View.GONE);
                        tvWorktype.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Handles the "change.worker" broadcast. It ignores the intent's extras and always hides
     * tvUsertype, as if the user were a worker, then shows the four worker widgets only when
     * "workertype" is non-empty.
     */
    private BroadcastReceiver workerChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tvUsertype.setVisibility(View.GONE);
            if (PrefsUtils.getString(getContext(), "workertype", "").equals("")) {
                rbWorkerinfoStars.setVisibility(View.GONE);
                tvWorkerinfoStarttips.setVisibility(View.GONE);
                rlWorkState.setVisibility(View.GONE);
                tvWorktype.setVisibility(View.GONE);
            } else {
                rlWorkState.setVisibility(View.VISIBLE);
                tvWorktype.setVisibility(View.VISIBLE);
                rbWorkerinfoStars.setVisibility(View.VISIBLE);
                tvWorkerinfoStarttips.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Reloads the header when connectivity returns. Only the connected case does anything; a lost
     * connection leaves the screen as it is.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Filters out the two Wi-Fi actions registered alongside, so only connectivity changes
            // reach the logic below.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active; both that case and
                // a network that is not yet connected are skipped.
                if (networkInfo != null && networkInfo.isConnected()) {
                    int type = networkInfo.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    }
                    // With no logged-in user, the logged-out header is shown and no request is
                    // made.
                    if (PrefsUtils.getUserData(getContext()).userId == 0) {
                        tvUsername.setText("点击登录");
                        rbWorkerinfoStars.setVisibility(View.GONE);
                        tvWorkerinfoStarttips.setVisibility(View.GONE);
                        tvWorktype.setVisibility(View.GONE);
                        ivUserPic.setImageDrawable(getResources().getDrawable(R.drawable.icon_defaulticon));
                        rlWorkState.setVisibility(View.GONE);
                    } else {
                        // A second availability check through NetworkUtils; if it disagrees with
                        // the broadcast, the offline fallback below is used.
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            // Same request and reply handling as in onActivityResult, so both
                            // paths store "workertype" and "WorkTypeId" and set the header from
                            // the first Result entry.
                            ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                                @Override
                                public void onSuccess(String key, Object obj) {
                                    if (getContext() != null) {
                                        UserInfoResponseEntity entity = (UserInfoResponseEntity) obj;
                                        if (entity.Code == 1) {
                                            // The Sign must match the stored token exactly;
                                            // otherwise stored data is cleared and login is
                                            // forced.
                                            if (entity.Sign != null && entity.Sign.equals(PrefsUtils.getUserData(getContext()).token)) {
                                                PrefsUtils.putString(getContext(), "workertype", entity.Result.get(0).getWorkType());
                                                PrefsUtils.putString(getContext(), "WorkTypeId", entity.Result.get(0).getWorkTypeId() + "");
                                                tvUsername.setText(entity.Result.get(0).getUserName());
                                                if (entity.Result.get(0).getWorkType().equals("")) {
                                                } else {
                                                    tvWorktype.setText(entity.Result.get(0).getWorkType() + "：");
                                                    PrefsUtils.putString(getContext(), "workertype", entity.Result.get(0).getWorkType());
                                                    PrefsUtils.putString(getContext(), "WorkTypeId", entity.Result.get(0).getWorkTypeId() + "");
                                                }
                                                if ((entity.Result.get(0).getWorkPrice() + "").equals("0")) {
                                                }
                                                if (!entity.Result.get(0).getPhoto().equals("")) {
                                                    Glide.with(getContext()).load(entity.Result.get(0).getPhoto()).asBitmap().into(ivUserPic);
                                                }
                                                // Brings the toggle in line with the server status;
                                                // 1 is working, anything else is off.
                                                if (entity.Result.get(0).getStatus() == 1) {
                                                    switchButton.setToggleOn(false);
                                                } else {
                                                    switchButton.setToggleOff(false);
                                                }
                                                // The score sets both the star count and the rating,
                                                // so the bar shows exactly as many filled stars as
                                                // the score.
                                                rbWorkerinfoStars.setNumStars(entity.Result.get(0).getCommentStarts());
                                                rbWorkerinfoStars.setRating(entity.Result.get(0).getCommentStarts());
                                                tvWorkerinfoStarttips.setText(entity.Result.get(0).getCommentStarts() + "分");
                                                if (PrefsUtils.getString(getContext(), "usertype", "").equals("工人")) {
                                                    tvUsertype.setVisibility(View.GONE);
                                                    if (PrefsUtils.getString(getContext(), "workertype", "").equals("")) {
                                                        rbWorkerinfoStars.setVisibility(View.GONE);
                                                        tvWorkerinfoStarttips.setVisibility(View.GONE);
                                                        rlWorkState.setVisibility(View.GONE);
                                                        tvWorktype.setVisibility(View.GONE);
                                                    } else {
                                                        tvWorktype.setText(entity.Result.get(0).getWorkType() + "：");
                                                        rlWorkState.setVisibility(View.VISIBLE);
                                                        tvWorktype.setVisibility(View.VISIBLE);
                                                        rbWorkerinfoStars.setVisibility(View.VISIBLE);
                                                        tvWorkerinfoStarttips.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    rbWorkerinfoStars.setVisibility(View.GONE);
                                                    tvWorkerinfoStarttips.setVisibility(View.GONE);
                                                    rlWorkState.setVisibility(View.GONE);
                                                    tvWorktype.setVisibility(View.GONE);
                                                    tvUsertype.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                // Same forced re-login as for Code -1: clear prefs,
                                                // toast, open login, finish the host activity.
                                                PrefsUtils.clearUserData(getContext());
                                                Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                                startActivity(new Intent(getContext(), LoginActivity.class));
                                                getActivity().finish();
                                            }
                                        } else if (entity.Code == -1) {
                                            PrefsUtils.clearUserData(getContext());
                                            Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                            startActivity(new Intent(getContext(), LoginActivity.class));
                                            getActivity().finish();
                                        } else {
                                            Toast.makeText(getContext(), entity.Msg + "", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onStart(String key) {
                                }

                                @Override
                                public void onFinish(String key) {
                                }

                                @Override
                                public void onFailure(String key, int code, Object obj) {
                                }

                                @Override
                                public void onError(String key, Throwable throwable) {
                                }

                                @Override
                                public void onRequestError(String key) {
                                }

                            }).getUserInfo(PrefsUtils.getUserData(getContext()).userId);
                        } else {
                            // Offline fallback: re-applies the cached usertype and workertype
                            // visibility rule without contacting the server.
                            Toast.makeText(AppApplication.appContext, "当前无网络连接", Toast.LENGTH_SHORT).show();
                            if (PrefsUtils.getString(getContext(), "usertype", "").equals("工人")) {
                                tvUsertype.setVisibility(View.GONE);
                                if (PrefsUtils.getString(getContext(), "workertype", "").equals("")) {
                                    rbWorkerinfoStars.setVisibility(View.GONE);
                                    tvWorkerinfoStarttips.setVisibility(View.GONE);
                                    rlWorkState.setVisibility(View.GONE);
                                    tvWorktype.setVisibility(View.GONE);
                                } else {
                                    rlWorkState.setVisibility(View.VISIBLE);
                                    tvWorktype.setVisibility(View.VISIBLE);
                                    rbWorkerinfoStars.setVisibility(View.VISIBLE);
                                    tvWorkerinfoStarttips.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvUsertype.setVisibility(View.VISIBLE);
                                rbWorkerinfoStars.setVisibility(View.GONE);
                                tvWorkerinfoStarttips.setVisibility(View.GONE);
                                rlWorkState.setVisibility(View.GONE);
                                tvWorktype.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    };
}
