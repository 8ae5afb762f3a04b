/*
 * Hosts the signed-in main screen: a bottom bar of four buttons that switches between fragments
 * kept in one container, plus background work driven by network, location, push and broadcast
 * events. switchTab hides every known fragment and shows or adds the chosen one, and almost every
 * caller then restyles the bar icons and label colours by hand, so the two must be kept in step.
 * The "usertype" preference decides whether worker or owner tabs and labels appear. On each
 * network connection the connectivity receiver checks for an app update, loads work types and
 * refreshes the user profile, sending the user to login when the session is rejected. Location
 * fixes are reverse-geocoded into preferences and uploaded at most every three minutes, push
 * intents can open a ring-and-grab order dialog, and an update download writes an APK to private
 * storage and hands it to the system installer.
 */
package com.example.renovation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiCallback;
import api.ApiClient;
import api.ApiRequests;

import bus.BusProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.JSData;
import com.example.renovation.entity.OttoEventDataEntity;
import com.example.renovation.entity.WorkTypesBean;
import com.example.renovation.entity.huodong.HuoDongBaseEntity;
import com.example.renovation.entity.response.BaseResponseEntity;
import com.example.renovation.entity.response.GeneralResponseEntity;
import com.example.renovation.entity.response.ReceiveOrderResponseEntity;
import com.example.renovation.entity.response.UserInfoResponseEntity;
import com.example.renovation.entity.response.WorkTypeEntity;
import com.example.renovation.modle.CheckVersionModle;
import com.example.renovation.ui.home.FragmentSwitcher;
import com.example.renovation.ui.home.HomeFragment;
import com.example.renovation.ui.my.fragment.UserCenterFragment;
import com.example.renovation.ui.myOrder.MyOrderFragment;
import com.example.renovation.ui.project.fragment.ProjectReleaseFragment;
import com.example.renovation.ui.project.fragment.ProjectSelectFragment;
import com.example.renovation.ui.share.ShareActivity;
import com.example.renovation.utils.DensityUtils;
import com.example.renovation.utils.Logger;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PhoneUtils;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.utils.ToastUtils;
import com.example.renovation.view.ReceiveOrderDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import app.location.AmapLocationHelper;

import http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    public static List<WorkTypeEntity> workTypeList;

    FragmentTransaction transaction;

    /**
     * Written by the work-type and worker-change receivers; the tab logic elsewhere in the class
     * reads the "usertype" preference instead.
     */
    private String userType = "工人";
    /**
     * Captured at construction and used by showTab and onKeyDown when calling FragmentSwitcher;
     * switchTab and replaceFragment fetch their own manager each time.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Filled from PackageInfo in checkAppVersion and sent with the version check; it keeps its
     * previous value, empty at first, if the package lookup fails.
     */
    private String versionName = ""; //当前版本的版本号


    /**
     * Handed to the release and user-center fragments; set from the launch intent or the
     * "projectID" broadcast, and reset to 0 once onRestart has shown the release tab for it.
     */
    private int projectId = 0; //项目id

    /**
     * Built once, on the first successful image load in ActivityDialogTask; the dim-and-show code
     * in popupHandler needs it to be non-null.
     */
    private PopupWindow activityPopupWindow;    //活动弹窗

    /**
     * Main-thread handler that can show the activity popup again on request.
     */
    @SuppressLint("HandlerLeak")
    final Handler popupHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // Message 1 dims the whole window to 40% opacity and shows the popup centred over rl,
            // with a vertical offset converted from 0 dp; any other message only reaches the base
            // Handler.
            if (msg.what == 1) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                activityPopupWindow.showAtLocation(rl, Gravity.CENTER,
                        0,
                        DensityUtils.dp2px(MainActivity.this, 0));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 注册监听
     */
    private void initLocation() {
        // Creates the client on the application context; onDestroy stops and destroys it, so
        // initLocation must run once per activity instance.
        locationClient = new AMapLocationClient(AppApplication.appContext);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // High-accuracy mode with a 10000 ms interval asks for a fix about every 10 seconds; each
        // one reaches locationListener, which throttles uploads on its own.
        locationOption.setInterval(10000);
        locationClient.setLocationOption(locationOption);
        // Runs before the token check in onCreate, so location starts even when the activity then
        // finishes for a signed-out user; onDestroy still stops it.
        locationClient.startLocation();
    }

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;


    /**
     * Registers six receivers and starts location before deciding anything, then either finishes
     * at once when no token is stored or builds the screen: view binding, first tab by user type,
     * any push payload, and the activity-popup request when online. onDestroy unregisters all six
     * on either path, so registration here and unregistration there must stay paired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The network receiver listens for three actions but only acts on the connectivity one.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(connectivityReceiver,intentFilter);

        IntentFilter intentFilter1 = new IntentFilter("change.work.type");
        registerReceiver(workerTypeReceiver, intentFilter1);//注册广播接收工种信息的改变

        // The "projectID" and "projectList" receivers only record state; onRestart applies it when
        // the user comes back to this screen.
        IntentFilter intentFilter2 = new IntentFilter("projectID");
        registerReceiver(projectIdReceiver, intentFilter2);

        IntentFilter intentFilter3 = new IntentFilter("projectList");
        registerReceiver(projectListReceiver, intentFilter3);

        // Lets other screens close this one by broadcasting "finish.MainActivity".
        IntentFilter intentFilter4 = new IntentFilter("finish.MainActivity");
        registerReceiver(finishReceiver, intentFilter4);

        // Switches the screen into worker mode on the user-center tab.
        IntentFilter intentFilter5 = new IntentFilter("change.worker");
        registerReceiver(workerChangeReceiver, intentFilter5);
        initLocation();
        // Registers on the Otto bus so onOttoEvent receives events; onDestroy unregisters it.
        BusProvider.getInstance().register(this);
        // A non-zero projectID extra makes onRestart open the release tab later; 0 means none.
        projectId = getIntent().getIntExtra("projectID", 0);
        // An empty token means signed out: the activity finishes without a layout, so the bound
        // views stay null and only the non-view setup above has run.
        if (PrefsUtils.getUserData(this).token.equals("")) {
            finish();
        } else {
            setContentView(R.layout.activity_main);
            // ButterKnife.bind fills the @BindView fields; it must follow setContentView and come
            // before initViews, which uses them.
            ButterKnife.bind(this);
            // Publishes this instance through the application object for other screens.
            AppApplication.mainActivity = this;
            // Stores the screen width in pixels, as a string, under the "with" key.
            PrefsUtils.putString(this, "with", PhoneUtils.getDisplayMetrics(this).widthPixels + "");
            //判断用户类型为工人或者业主
            initViews();
            // A missing "usertype" preference counts as worker and is written back. The pageNum
            // default is 4 for workers and 0 for owners when the intent gives none; only a pageNum
            // of 2 changes back-key behaviour in onKeyDown.
            if (PrefsUtils.getString(this, "usertype", "工人").equals("工人")) {
                PrefsUtils.putString(this, "usertype", "工人");
                pageNum = getIntent().getIntExtra("pageNum", 4);
                llCallPeople.setVisibility(View.GONE);
            } else {
                pageNum = getIntent().getIntExtra("pageNum", 0);
                PrefsUtils.getString(this, "usertype", "业主");
                llCallPeople.setVisibility(View.VISIBLE);
            }
            // Workers start on the job-list tab with that button highlighted; owners start on the
            // home tab with the home button highlighted. The icon and colour calls must match the
            // fragment switchTab shows, since switchTab does not touch the bar.
            if (PrefsUtils.getString(this, "usertype", "工人").equals("工人")) {
                switchTab(TAB_PROJECT_SELECT);
                // MobclickAgent counts each opening of the job list under "projectListNum".
                MobclickAgent.onEvent(MainActivity.this, "projectListNum");
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order_select));
                tvProjectRelease.setTextColor(Color.rgb(18, 150, 219));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                tvProjectRelease.setText("招工列表");
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order_select));
            } else {
                switchTab(TAB_HOME);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home_select));
                tvCallPeople.setTextColor(Color.rgb(18, 150, 219));
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                tvProjectRelease.setText("信息发布");
            }
            // Handles a push payload carried by the launching intent; later payloads arrive
            // through onNewIntent.
            handlePushIntent(getIntent());

            // The activity popup is fetched only if the network is up at creation; the task shows
            // a toast itself when the request returns no data.
            if (NetworkUtils.isNetworkAvailable(this)) {
                //获取活动信息
                ActivityDialogTask task = new ActivityDialogTask();
                if ("https://www.renovation-app.example/".startsWith("http://uat")) {
                    task.execute("http://uat.renovation-app.example/Sysapi/GetActivity");
                } else {
                    task.execute(AppApplication.serverUrl() + "Sysapi/GetActivity");
                }
            }
        }
    }

    // 声明定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Each fix with error code 0 starts a reverse geocode and may trigger an upload; other
            // error codes are only logged with their code and message, and a null location is
            // ignored.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    int locationType = amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    // Time of this fix, compared with lastLocationUpdateTime to throttle uploads.
                    long now = System.currentTimeMillis();
                    // Requests a reverse geocode for every fix, not only uploaded ones, so the
                    // stored address preferences follow the device at the 10-second rate.
                    AmapLocationHelper.getInstance().reverseGeocode(AppApplication.appContext, new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // Only result code 1000 is handled; any other code leaves the previous
                            // address preferences in place.
                            if (i != 1000) return;
                            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                            PrefsUtils.putString(MainActivity.this, "citycode", regeocodeAddress.getCityCode());
                            PrefsUtils.putString(MainActivity.this, "address0", regeocodeAddress.getFormatAddress());
                            PrefsUtils.putString(MainActivity.this, "cityName", regeocodeAddress.getCity());
                            // The "address" value is province, city and district joined with no
                            // separator.
                            PrefsUtils.putString(MainActivity.this, "address", regeocodeAddress.getProvince() + regeocodeAddress.getCity() + regeocodeAddress.getDistrict());
                            String address = regeocodeAddress.getProvince() + regeocodeAddress.getCity() + regeocodeAddress.getDistrict();
                            // Keeps the formatted address from three characters before the end of
                            // that prefix. Example: a 9-character prefix gives substring(6), so
                            // addressInfo starts with the prefix's last three characters followed
                            // by the rest. A prefix shorter than 3 characters gives a negative
                            // index and substring throws.
                            String substring = regeocodeAddress.getFormatAddress().substring(address.length() - 3);
                            PrefsUtils.putString(MainActivity.this, "addressInfo", substring);
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                            Logger.getInstance().debug("onGeocodeSearched===" + geocodeResult.getGeocodeAddressList());
                        }
                    }, new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()));
                    // 每三分钟上传一次位置
                    if (now - lastLocationUpdateTime > 60 * 1000 * 3) {
                        // The timestamp is advanced before the request is sent, so a failed upload
                        // still waits three minutes before the next try.
                        lastLocationUpdateTime = now;
                        ApiRequests.uploadLocation(amapLocation.getLatitude(), amapLocation.getLongitude(), new ApiCallback() {
                            @Override
                            public void onSuccess(String method, Object obj) {
                                BaseResponseEntity resp = (BaseResponseEntity) obj;
                                int code = resp.Code;
                            }

                            @Override
                            public void onStart(String method) {
                            }

                            @Override
                            public void onProgress(String method, int precent, Object obj) {
                            }

                            @Override
                            public void onError(String method, Throwable t) {
                            }

                            @Override
                            public void onComplete(String method) {
                            }

                            @Override
                            public void onCancel(String method) {
                            }
                        });
                    }

                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    /**
     * Millisecond time of the last location upload; 0 until the first one.
     */
    private long lastLocationUpdateTime = 0l;


    /**
     * Wires the four bottom buttons to onClick and sets the middle button's label from the stored
     * user type, treating a missing type as worker. It runs before onCreate's own user-type
     * branch, which sets the same label again.
     */
    private void initViews() {
        llCallPeople.setOnClickListener(this);
        llMyOrder.setOnClickListener(this);
        llProjectRelease.setOnClickListener(this);
        llUserCenter.setOnClickListener(this);
        String falg = getIntent().getStringExtra("falg");
        if (PrefsUtils.getString(this, "usertype", "").equals("工人") || PrefsUtils.getString(this, "usertype", "").equals("")) {
            tvProjectRelease.setText("招工列表");
            ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order_select));
        } else {
            tvProjectRelease.setText("信息发布");
        }
    }

    /**
     * Runs on every connectivity broadcast that reports a connection, so the update prompt can
     * appear again after each reconnect. Reads the installed version, stores it in preferences,
     * then asks the server whether an update is needed.
     */
    private void checkAppVersion() {
        try {
            PackageInfo packageInfo = AppApplication.appContext.getPackageManager()
                    .getPackageInfo(AppApplication.appContext.getPackageName(), 0);
            final int versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            // Version name and version code are both saved as strings, under "versionName" and
            // "versionCode".
            PrefsUtils.putString(MainActivity.this, "versionName", packageInfo.versionName);
            PrefsUtils.putString(MainActivity.this, "versionCode", packageInfo.versionCode + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //检查app版本更新
        ApiRequests.checkVersion(versionName, new ApiCallback() {
            @Override
            public void onSuccess(String method, Object obj) {
                // Kept in checkVersionModel, which the update variant of createConfirmDialog also
                // reads for its message.
                checkVersionModel = (CheckVersionModle) obj;
                final int code = checkVersionModel.getCode();
                Logger.getInstance().error("code======" + code);
                // Code 0 means no prompt; any other code shows the update dialog, and code 2 makes
                // cancelling quit the app.
                if (code == 0) {
                    return;
                }
                // The dialog is built only once; later non-zero responses just call show() on it,
                // so its message and cancel behaviour stay those of the response that built it.
                if (updateDialog == null) {
                    updateDialog = new ReceiveOrderDialog(MainActivity.this);
                    updateDialog.setTitle("版本更新提示");
                    updateDialog.setCancelText("取消");
                    updateDialog.setConfirmText("更新");
                    updateDialog.showMessage(checkVersionModel.getMsg());
                    updateDialog.setListener(new ReceiveOrderDialog.ButtonListener() {
                        @Override
                        public void onCancelClicked(AlertDialog dialog) {
                            dialog.dismiss();
                            if (code == 2) {
                                // Cancelling a code-2 prompt kills the process, so the app cannot
                                // be used without updating.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }

                        }

                        @Override
                        public void onConfirmClicked(AlertDialog dialog) {
                            // The download URL is fixed relative to the server base URL, not taken
                            // from the response.
                            downloadApk(AppApplication.serverUrl() + "apps/call.apk");   //新版本的下载地址
                            dialog.dismiss();
                        }
                    });
                } else {
                    updateDialog.show();
                }

            }

            @Override
            public void onStart(String method) {
            }

            @Override
            public void onProgress(String method, int precent, Object obj) {
            }

            @Override
            public void onError(String method, Throwable t) {
            }

            @Override
            public void onComplete(String method) {
            }

            @Override
            public void onCancel(String method) {
            }
        });
    }

    /**
     * Update prompt, created on the first non-zero version response and reused afterwards.
     */
    ReceiveOrderDialog updateDialog;
    private CheckVersionModle checkVersionModel;

    /**
     * Two shapes: with a non-empty orderId and title "提示" it is a refusal form whose confirm sends
     * status 6 and the typed reason for the order; with an empty orderId it is an update prompt
     * using the last version-check message. A non-empty orderId with any other title returns a
     * dialog with nothing set. The empty-orderId form needs checkVersionModel to be set already.
     */
    private ReceiveOrderDialog createConfirmDialog(final String orderId, Context context, final String title, final String content, final int code) {
        final ReceiveOrderDialog confirmDialog = new ReceiveOrderDialog(context);
        if (!orderId.equals("")) {
            if (title.equals("提示")) {
                confirmDialog.showRefuseReason();
                confirmDialog.setTitle(title);
                confirmDialog.setCancelText("取消");
                // content becomes the confirm button text; the cancel button always reads "取消".
                confirmDialog.setConfirmText(content);
                // 允许输入框弹出软键盘
                confirmDialog.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                confirmDialog.setListener(new ReceiveOrderDialog.ButtonListener() {
                    @Override
                    public void onCancelClicked(AlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClicked(AlertDialog dialog) {
                        // orderDialog is the grab dialog saved in showReceiveOrderDialog's cancel
                        // handler; it is closed together with this form.
                        orderDialog.dismiss();
                        JSData data = PrefsUtils.getUserData(MainActivity.this);
                        // Status 6 with the typed reason is sent with the stored token and user
                        // id; the result is not checked and this form closes as soon as the
                        // request starts.
                        ApiRequests.updateOrderStatus(orderId, 6, confirmDialog.getRefuseReason(), data.token, data.userId, new ApiCallback() {
                            @Override
                            public void onStart(String method) {
                            }

                            @Override
                            public void onProgress(String method, int precent, Object obj) {
                            }

                            @Override
                            public void onSuccess(String method, Object obj) {
                            }

                            @Override
                            public void onError(String method, Throwable t) {
                            }

                            @Override
                            public void onComplete(String method) {
                            }

                            @Override
                            public void onCancel(String method) {
                            }
                        });
                        dialog.dismiss();
                    }
                });
            }
        } else {
            confirmDialog.setTitle(title);
            confirmDialog.setCancelText("取消");
            confirmDialog.setConfirmText(content);
            // Reads checkVersionModel, so this branch is only usable after checkAppVersion has
            // received a response.
            confirmDialog.showMessage(checkVersionModel.getMsg());
            confirmDialog.setListener(new ReceiveOrderDialog.ButtonListener() {
                @Override
                public void onCancelClicked(AlertDialog dialog) {
                    dialog.dismiss();
                    // Same rule as the update dialog: cancelling with code 2 ends the process.
                    if (code == 2) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }

                @Override
                public void onConfirmClicked(AlertDialog dialog) {
                    // A title ending in "当前版本更新内容" makes confirm a plain close instead of a
                    // download.
                    if (title.endsWith("当前版本更新内容")) {
                        dialog.dismiss();
                    } else {
                        downloadApk(AppApplication.serverUrl() + "apps/call.apk");   //新版本的下载地址
                        dialog.dismiss();
                    }
                }
            });
        }
        return confirmDialog;
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means the next press only warns.
     */
    private long lastBackPressTime = 0l;

    /**
     * Ignored while the activity is finishing; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (isFinishing()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a fragment in the main container through replaceFragment, tagged by its simple class
     * name and added to the back stack.
     */
    public void startFragment(Fragment fragment) {
        Logger.getInstance().debug("startFragment.....");
        replaceFragment(fragment, fragment.getClass().getSimpleName(), R.id.maincontent);
    }

    /**
     * Takes over the back key: on pageNum 2 it returns to FragmentSwitcher tab 1 and restyles the
     * bar, otherwise it runs the double-press exit. Both paths return false without calling the
     * base class for the back key; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // pageNum is 2 only when the launching intent passed it; after one back press it
            // becomes 1, so the next back press goes to handleBackPress.
            if (pageNum == 2) {
                pageNum = 1;
                FragmentSwitcher.showTab(this, 1, fragmentManager, projectId);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release_select));
                tvProjectRelease.setTextColor(Color.rgb(18, 150, 219));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.icon_order));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                return false;
            } else {
                handleBackPress();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two presses within 2000 ms kill the process. Example: a press at t=0 shows the toast and
     * records that time; a press at t=1500 ms kills; a press at t=2500 ms would instead show the
     * toast again and record 2500.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The process is killed rather than the activity finished, so onDestroy and its
            // cleanup do not run.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    /**
     * Always places the passed fragment, replacing what the container holds, under the given tag.
     * An existing fragment with the same tag only decides the back-stack entry name, its class
     * name, so a back press pops this replace.
     */
    protected void replaceFragment(Fragment fragment, String tag, int res) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment curFragment = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment f = curFragment != null ? curFragment : fragment;
        fragmentTransaction.replace(res, fragment, tag);
        fragmentTransaction.addToBackStack(f.getClass().toString());
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of the change not being restored with that state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Releases everything onCreate set up: the bus registration, the shared application dialog,
     * the location client and all six receivers. Unregistering a receiver that was never
     * registered throws, so onCreate must keep registering all six before its token check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (AppApplication.dialog != null) {
            AppApplication.dialog.dismiss();
        }
        // Location updates are stopped first, then the client is destroyed, so locationListener
        // receives no more fixes.
        locationClient.stopLocation();
        locationClient.onDestroy();
        unregisterReceiver(workerTypeReceiver);
        unregisterReceiver(projectIdReceiver);
        unregisterReceiver(projectListReceiver);
        unregisterReceiver(finishReceiver);
        unregisterReceiver(workerChangeReceiver);
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Handles "change.work.type": the "userType" extra picks worker or owner mode and the matching
     * tab. An intent without that extra makes equals throw, so senders must always include it.
     */
    private BroadcastReceiver workerTypeReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("userType").equals("工人")) {
                // Workers with no stored work type are asked to complete their profile, but only
                // while online; the prompt is built once and shown again on later broadcasts.
                if (PrefsUtils.getString(MainActivity.this, "workertype", "").equals("") && NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                    if (workerInfoDialog == null) {
                        workerInfoDialog = new ReceiveOrderDialog(MainActivity.this);
                        workerInfoDialog.setTitle("提示");
                        workerInfoDialog.setCancelText("取消");
                        workerInfoDialog.setConfirmText("确定");
                        workerInfoDialog.showMessage("您的工种信息不全，请您完善信息，以便更好的接单和参与项目！");
                        workerInfoDialog.setListener(new ReceiveOrderDialog.ButtonListener() {
                            @Override
                            public void onCancelClicked(AlertDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirmClicked(AlertDialog dialog) {
                                startActivity(new Intent(MainActivity.this, ChangeUserInfoActivity.class));
                                dialog.dismiss();
                            }
                        });
                    } else {
                        workerInfoDialog.show();
                    }

                }
                userType = "工人";
                tvProjectRelease.setText("招工列表");
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order_select));
                // Workers do not get the home button; the owner branch makes it visible again.
                llCallPeople.setVisibility(View.GONE);
                switchTab(TAB_PROJECT_SELECT);
                MobclickAgent.onEvent(MainActivity.this, "projectListNum");
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order_select));
                tvProjectRelease.setTextColor(Color.rgb(18, 150, 219));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
            } else {
                userType = "业主";
                tvProjectRelease.setText("信息发布");
                llCallPeople.setVisibility(View.VISIBLE);
                switchTab(TAB_HOME);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home_select));
                tvCallPeople.setTextColor(Color.rgb(18, 150, 219));
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
            }
        }
    };

    /**
     * Stores the project id for onRestart; a missing extra gives 0, which cancels any pending
     * switch.
     */
    private BroadcastReceiver projectIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            projectId = intent.getIntExtra("projectID", 0);
        }
    };
    /**
     * Set by the "projectList" broadcast and cleared by onRestart after it shows the job list.
     */
    private boolean needRefreshProjectList;

    private BroadcastReceiver projectListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            needRefreshProjectList = true;
        }
    };

    /**
     * Closes this screen when another part of the app broadcasts "finish.MainActivity"; onDestroy
     * then releases receivers and location.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.finish();
        }
    };

    /**
     * Handles "change.worker": moves to worker mode on the user-center tab with the home button
     * hidden.
     */
    private BroadcastReceiver workerChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            userType = "工人";
            tvProjectRelease.setText("招工列表");
            switchTab(TAB_USER_CENTER);
            llCallPeople.setVisibility(View.GONE);
            ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order));
            tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
            ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
            tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
            ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_personal_select));
            tvUserCenter.setTextColor(Color.rgb(18, 150, 219));
        }
    };

    @Subscribe
    public void onOttoEvent(OttoEventDataEntity response) {
        // Type 1 opens home; type 3 writes an order-type marker to preferences and opens the
        // release tab. Other types, including the 6 posted from onActivityResult, do nothing here.
        switch (response.type) {
            case 1:
                switchTab(TAB_HOME);
                break;
            case 3:
                PrefsUtils.putString(this, "ORDER_TYPE", "ORDER_TYPE");
                switchTab(TAB_PROJECT_RELEASE);
                MobclickAgent.onEvent(MainActivity.this, "projectReleaseNum");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever the request code, is posted on the bus as a type-6 event
        // carrying the returned Uri.
        if (resultCode == RESULT_OK) {
            OttoEventDataEntity ent = new OttoEventDataEntity(6);
            ent.data = data.getData();
            BusProvider.getInstance().post(ent);
        }
    }

    /**
     * Launch page hint: read from the "pageNum" extra in onCreate, default 4 for workers and 0 for
     * owners, and checked only by onKeyDown.
     */
    private int pageNum;

    /**
     * Fetches a count with a GET and rebroadcasts the JSON "Result" integer as
     * "call_people_message_num" with extra "messageNum"; a null body becomes a slow-network toast.
     */
    private class CallPeopleMessageTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * params is cast to String[], so execute must be given a String array itself; a plain
         * String argument arrives inside an Object[] and the cast fails.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchUrl((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected String fetchUrl(String... params) {
            String url = String.format(params[0]);
            // A null body from HttpUtil is replaced by the sentinel text that handleResult checks
            // for, so a real body equal to that text would also read as a failure.
            byte[] data = HttpUtil.getBytes(url);
            if (null != data) {
                // Decodes the bytes with the platform default charset.
                return new String(data);
            } else {
                return "网络连接缓慢";
            }
        }

        /**
         * Runs on the main thread through onPostExecute. Malformed JSON or a missing integer
         * "Result" is only logged, and no broadcast is sent.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            if (result.equals("网络连接缓慢")) {
                Toast.makeText(MainActivity.this, "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject("" + result);
                    int messageNum = jsonObject.getInt("Result");
                    Intent intent = new Intent();
                    intent.setAction("call_people_message_num");
                    intent.putExtra("messageNum", messageNum);
                    sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as CallPeopleMessageTask, but the count goes out as "project_list_message_num",
     * with the same String[] requirement on execute.
     */
    private class ProjectListMessageTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchUrl((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected String fetchUrl(String... params) {
            String url = String.format(params[0]);
            byte[] data = HttpUtil.getBytes(url);
            if (null != data) {
                return new String(data);
            } else {
                return "网络连接缓慢";
            }
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            if (result.equals("网络连接缓慢")) {
                Toast.makeText(MainActivity.this, "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject("" + result);
                    int messageNum = jsonObject.getInt("Result");
                    Intent intent = new Intent();
                    intent.setAction("project_list_message_num");
                    intent.putExtra("messageNum", messageNum);
                    sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies state the broadcasts recorded while the user was away. A pending project id opens
     * the release tab once and is reset to 0; a pending list refresh then opens the job list.
     * Example: with projectId 5 and the flag set, the release tab is shown, then the job list
     * replaces it, and both are cleared.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (projectId != 0) {
            switchTab(TAB_PROJECT_RELEASE);
            MobclickAgent.onEvent(MainActivity.this, "projectReleaseNum");
            ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
            tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
            ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release_select));
            tvProjectRelease.setTextColor(Color.rgb(18, 150, 219));
            ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
            tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
            ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
            tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
            projectId = 0;
        }
        if (needRefreshProjectList) {
            switchTab(TAB_PROJECT_SELECT);
            MobclickAgent.onEvent(MainActivity.this, "projectListNum");
            ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
            tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
            ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order_select));
            tvProjectRelease.setTextColor(Color.rgb(18, 150, 219));
            ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
            tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
            ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
            tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
            tvProjectRelease.setText("招工列表");
            needRefreshProjectList = false;
        }
    }

    /**
     * Same fetch flow as the message tasks; a "Result" of 0 broadcasts "show.jiaoren.dingdan", and
     * other values send nothing.
     */
    private class CreateOrderTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchUrl((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected String fetchUrl(String... params) {
            String url = String.format(params[0]);
            byte[] data = HttpUtil.getBytes(url);
            if (null != data) {
                return new String(data);
            } else {
                return "网络连接缓慢";
            }
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            if (result.equals("网络连接缓慢")) {
                Toast.makeText(MainActivity.this, "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject("" + result);
                    int code = jsonObject.getInt("Result");
                    if (code == 0) {
                        PrefsUtils.getString(MainActivity.this, "createOrder", "yes");
                        Intent intent = new Intent();
                        intent.setAction("show.jiaoren.dingdan");
                        sendBroadcast(intent);
                    } else {
                        PrefsUtils.getString(MainActivity.this, "createOrder", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Intents delivered to an already running instance arrive here instead of onCreate and go
     * through the same push handling.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushIntent(intent);
    }

    /**
     * Reads the push extras and, for push type "1", asks the server whether the order is still
     * open; only a Result of "1" shows the grab dialog. A missing or empty push type returns at
     * once, and other types are ignored.
     */
    private void handlePushIntent(Intent intent) {
        final String pushType = intent.getStringExtra("pushtype");
        final String orderId = intent.getStringExtra("orderid");
        final String address = intent.getStringExtra("address");
        final String username = intent.getStringExtra("username");
        final String phone = intent.getStringExtra("phone");
        Logger.getInstance().debug("pushtype===" + pushType + "---orderid===" + orderId
                + "---address==" + address + "---username==" + username
                + "---phone===" + phone);
        if (TextUtils.isEmpty(pushType)) {
            return;
        }
        if ("1".equals(pushType)) {
            //判断订单是否有效，有效时弹出抢单窗口
            ApiRequests.checkOrderAvailable(orderId, new ApiCallback() {
                @Override
                public void onSuccess(String method, Object obj) {
                    if (obj instanceof GeneralResponseEntity) {
                        GeneralResponseEntity response = (GeneralResponseEntity) obj;
                        Logger.getInstance().debug("response===" + response.Result);
                        if ("1".equals(response.Result)) {
                            showReceiveOrderDialog(orderId, address, username, phone);
                        }
                    }
                }

                @Override
                public void onStart(String method) {
                }

                @Override
                public void onProgress(String method, int precent, Object obj) {
                }

                @Override
                public void onError(String method, Throwable t) {
                }

                @Override
                public void onComplete(String method) {
                }

                @Override
                public void onCancel(String method) {
                }
            });
        }

    }

    /**
     * Phone and order id of the last grab dialog; assigned in showReceiveOrderDialog.
     */
    String pushPhone;
    String pushOrderId;

    // 显示抢单对话窗口
    private void showReceiveOrderDialog(final String orderId, String address, String username, final String phone) {
        // The ringtone starts before the dialog is built and is stopped by either button.
        playRingtone();
        pushPhone = phone;
        pushOrderId = orderId;
        final ReceiveOrderDialog receiveOrderDialog = new ReceiveOrderDialog(this);
        receiveOrderDialog.showAddressAndName(address, username);
        receiveOrderDialog.setListener(new ReceiveOrderDialog.ButtonListener() {
            @Override
            public void onCancelClicked(AlertDialog dialog) {
                stopRingtone();
                // The grab dialog is kept in orderDialog so the refusal form's confirm can close
                // it.
                orderDialog = dialog;
                // Builds the refusal-reason variant, selected by title "提示" with a non-empty order
                // id; the code 0 argument matters only to the update variant.
                createConfirmDialog(orderId, MainActivity.this, "提示", "确定", 0);
            }

            @Override
            public void onConfirmClicked(AlertDialog dialog) {
                final JSData data = PrefsUtils.getUserData(MainActivity.this);
                // Status 1 accepts the order with the stored token and user id; the grab dialog is
                // closed right after the request starts, not after its answer.
                ApiRequests.receiveOrder(orderId, 1, data.token, data.userId, new ApiCallback() {

                    @Override
                    public void onSuccess(String method, Object obj) {
                        if (obj != null && obj instanceof ReceiveOrderResponseEntity) {
                            ReceiveOrderResponseEntity response = (ReceiveOrderResponseEntity) obj;
                            // Code 1 is success, 2 means the order timed out, and any other code,
                            // or a response of another type, tells the user to check the order
                            // list.
                            if (response.Code == 1) {
                                // A worker stays a worker; an owner who accepts is switched to
                                // worker mode, with the home button hidden, "qiehuan" marked and
                                // "usertype" rewritten as worker. Both paths then broadcast the
                                // order refresh, open the my-order tab and dial the customer's
                                // phone.
                                if (PrefsUtils.getString(MainActivity.this, "usertype", "").equals("工人")) {
                                    PrefsUtils.putString(MainActivity.this, "createOrder", "yes");
                                    Intent intent = new Intent();
                                    intent.setAction("show.jiaoren.dingdan");
                                    sendBroadcast(intent);
                                    switchTab(TAB_MY_ORDER);
                                    ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                                    tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                                    if (PrefsUtils.getString(MainActivity.this, "usertype", "工人").equals("工人")) {
                                        ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order));
                                    } else {
                                        ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                                    }
                                    tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                                    ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder_select));
                                    tvMyOrder.setTextColor(Color.rgb(18, 150, 219));
                                    ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                                    tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                                    PhoneUtils.call(MainActivity.this, phone);
                                } else {
                                    PrefsUtils.putString(MainActivity.this, "createOrder", "yes");
                                    Intent intent = new Intent();
                                    intent.setAction("show.jiaoren.dingdan");
                                    sendBroadcast(intent);
                                    PrefsUtils.putString(MainActivity.this, "qiehuan", "yes");
                                    llCallPeople.setVisibility(View.GONE);
                                    switchTab(TAB_MY_ORDER);
                                    ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                                    tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                                    if (PrefsUtils.getString(MainActivity.this, "usertype", "工人").equals("工人")) {
                                        ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order));
                                    } else {
                                        ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                                    }
                                    tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                                    ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder_select));
                                    tvMyOrder.setTextColor(Color.rgb(18, 150, 219));
                                    ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                                    tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                                    tvProjectRelease.setText("招工列表");
                                    // Of the three background assignments on ivProjectRelease in
                                    // this branch, the last one wins, leaving icon_order.
                                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order_select));
                                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order));
                                    PrefsUtils.putString(MainActivity.this, "usertype", "工人");
                                    PhoneUtils.call(MainActivity.this, phone);
                                }
                            } else if (response.Code == 2) {
                                ToastUtils.show(MainActivity.this, "订单已经超时,自动关闭！");
                            } else {
                                ToastUtils.show(MainActivity.this, "接单出现问题，请查看订单界面是否成功接单！");
                            }
                        } else {
                            ToastUtils.show(MainActivity.this, "接单出现问题，请查看订单界面是否成功接单！");
                        }
                    }

                    @Override
                    public void onStart(String method) {
                    }

                    @Override
                    public void onProgress(String method, int precent, Object obj) {
                    }

                    @Override
                    public void onError(String method, Throwable t) {
                    }

                    @Override
                    public void onComplete(String method) {
                    }

                    @Override
                    public void onCancel(String method) {
                    }
                });
                stopRingtone();
                dialog.dismiss();
            }
        });
    }

    /**
     * Created lazily by playRingtone and kept for the life of the activity.
     */
    private SoundPool soundPool;

    /**
     * Stream id returned by the last play call, used by stopRingtone.
     */
    int soundStreamId;

    /**
     * 播放铃声
     */
    public void playRingtone() {
        // One stream at a time on the system stream type; the pool is reused across pushes.
        if (null == soundPool) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        // Loads push_ring again on every call; the completion listener set right after starts
        // playback.
        soundPool.load(this, R.raw.push_ring, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // Plays sample id 1 at full left and right volume, priority 0, no loop and normal
                // rate.
                soundStreamId = soundPool.play(1, 1, 1, 0, 0, 1);
            }

        });
    }

    /**
     * Does nothing before the pool exists; otherwise stops the stream id saved by the last play,
     * which is 0 if playback has not started yet.
     */
    public void stopRingtone() {
        if (null == soundPool) {
            return;
        }
        soundPool.stop(soundStreamId);
    }

    // 切换tab并更新底部导航状态
    private void showTab(int tab) {
        // Cases 0, 1, 3, 4, 5 and 6 hand the index to FragmentSwitcher and then style the bar;
        // index 2 and unknown values do nothing. For 3, 5 and 6 the middle icon follows the stored
        // user type.
        switch (tab) {
            case 0:
                FragmentSwitcher.showTab(this, 0, fragmentManager, projectId);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home_select));
                tvCallPeople.setTextColor(Color.rgb(18, 150, 219));
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                break;
            case 1:
                FragmentSwitcher.showTab(this, 1, fragmentManager, projectId);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release_select));
                tvProjectRelease.setTextColor(Color.rgb(18, 150, 219));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                break;
            case 3:
                FragmentSwitcher.showTab(this, 3, fragmentManager, projectId);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                if (PrefsUtils.getString(this, "usertype", "工人").equals("工人")) {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order));
                } else {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                }
                tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_personal_select));
                tvUserCenter.setTextColor(Color.rgb(18, 150, 219));
                break;
            case 4:
                FragmentSwitcher.showTab(this, 4, fragmentManager, projectId);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order_select));
                tvProjectRelease.setTextColor(Color.rgb(18, 150, 219));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                break;
            case 5:
                FragmentSwitcher.showTab(this, 5, fragmentManager, projectId);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                if (PrefsUtils.getString(this, "usertype", "工人").equals("工人")) {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order));
                } else {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                }
                tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder_select));
                tvMyOrder.setTextColor(Color.rgb(18, 150, 219));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                break;
            case 6:
                FragmentSwitcher.showTab(this, 6, fragmentManager, projectId);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                if (PrefsUtils.getString(this, "usertype", "工人").equals("工人")) {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order));
                } else {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                }
                tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder_select));
                tvMyOrder.setTextColor(Color.rgb(18, 150, 219));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                break;
            default:
                break;
        }
    }

    //首页
    public HomeFragment homeFragment;
    //    新建工单
    public ProjectReleaseFragment projectReleaseFragment;
    //    招工列表
    public ProjectSelectFragment projectSelectFragment;
    //    我的订单
    public MyOrderFragment myOrderFragment;
    //    个人中心
    public UserCenterFragment userCenterFragment;


    /**
     * Tab indices for switchTab, matching the numbers used by showTab. TAB_HOME_DETAIL and
     * TAB_MY_ORDER_DETAIL add no fragment in switchTab, so choosing them leaves the container with
     * all five fragments hidden.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_PROJECT_RELEASE = 1;
    public static final int TAB_HOME_DETAIL = 2;
    public static final int TAB_USER_CENTER = 3;
    public static final int TAB_PROJECT_SELECT = 4;
    public static final int TAB_MY_ORDER = 5;
    public static final int TAB_MY_ORDER_DETAIL = 6;


    /**
     * 切换tab
     *
     * @param tab
     */
    private void switchTab(int tab) {
        // Hides every known fragment, then shows or adds the chosen one in a single transaction. A
        // fragment is created only when neither the field nor the fragment manager holds one under
        // its tag, so instances restored by the system are reused instead of stacked. The bottom
        // bar is not changed here; callers style it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding first leaves only the chosen fragment among the five visible after the commit.
        hideAllFragments(fragmentTransaction, fragmentManager);
        switch (tab) {
            case TAB_HOME_DETAIL:
                break;
            case TAB_HOME: //首页
                if (null == homeFragment) {
                    // 先检查下是否存在，预防
                    if (fragmentManager.findFragmentByTag("homeFragment") != null) {
                        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("homeFragment");
                        fragmentTransaction.show(homeFragment);
                    } else {
                        homeFragment = new HomeFragment();
                        fragmentTransaction.add(R.id.maincontent, homeFragment, "homeFragment");
                    }
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case TAB_PROJECT_RELEASE: //新建工单
                if (null == projectReleaseFragment) {
                    // 先检查下是否存在，预防
                    if (fragmentManager.findFragmentByTag("projectReleaseFragment") != null) {
                        projectReleaseFragment = (ProjectReleaseFragment) fragmentManager.findFragmentByTag("projectReleaseFragment");
                        fragmentTransaction.show(projectReleaseFragment);
                    } else {
                        projectReleaseFragment = new ProjectReleaseFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("projectID", projectId);
                        projectReleaseFragment.setArguments(bundle);
                        fragmentTransaction.add(R.id.maincontent, projectReleaseFragment, "projectReleaseFragment");
                    }
                } else {
                    fragmentTransaction.show(projectReleaseFragment);
                }
                // The release fragment's arguments get the current projectId on every switch, even
                // when the fragment already exists.
                projectReleaseFragment.getArguments().putInt("projectID", projectId);
                break;
            case TAB_PROJECT_SELECT:    //招工列表
                if (null == projectSelectFragment) {
                    // 先检查下是否存在，预防
                    if (fragmentManager.findFragmentByTag("projectSelectFragment") != null) {
                        projectSelectFragment = (ProjectSelectFragment) fragmentManager.findFragmentByTag("projectSelectFragment");
                        fragmentTransaction.show(projectSelectFragment);
                    } else {
                        projectSelectFragment = new ProjectSelectFragment();
                        fragmentTransaction.add(R.id.maincontent, projectSelectFragment, "projectSelectFragment");
                    }
                } else {
                    fragmentTransaction.show(projectSelectFragment);
                }

                break;
            case TAB_MY_ORDER:    //我的订单

                if (null == myOrderFragment) {
                    // 先检查下是否存在，预防
                    if (fragmentManager.findFragmentByTag("myOrderFragment") != null) {
                        myOrderFragment = (MyOrderFragment) fragmentManager.findFragmentByTag("myOrderFragment");
                        fragmentTransaction.show(myOrderFragment);
                    } else {
                        myOrderFragment = new MyOrderFragment();
                        fragmentTransaction.add(R.id.maincontent, myOrderFragment, "myOrderFragment");
                    }
                } else {
                    fragmentTransaction.show(myOrderFragment);
                }

                break;
            case TAB_MY_ORDER_DETAIL:
                break;
            case TAB_USER_CENTER: //我的
                if (null == userCenterFragment) {
                    // 先检查下是否存在，预防
                    if (fragmentManager.findFragmentByTag("userCenterFragment") != null) {
                        userCenterFragment = (UserCenterFragment) fragmentManager.findFragmentByTag("userCenterFragment");
                        fragmentTransaction.show(userCenterFragment);
                    } else {
                        userCenterFragment = new UserCenterFragment();
                        // The user-center fragment gets projectId only when it is first created;
                        // later switches do not update it.
                        Bundle bundle = new Bundle();
                        bundle.putInt("projectID", projectId);
                        userCenterFragment.setArguments(bundle);
                        fragmentTransaction.add(R.id.maincontent, userCenterFragment, "userCenterFragment");
                    }
                } else {
                    fragmentTransaction.show(userCenterFragment);
                }
                break;
            default:
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏掉所有的Fragment
     *
     * @param fragmentTransaction
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction, FragmentManager fragmentManager) {
        // For each of the five tags, adopts any instance the manager already holds into its field
        // and hides it, then hides whatever the field holds; this keeps the fields in step with
        // restored fragments. Fragments not yet created are skipped.
        if (fragmentManager.findFragmentByTag("homeFragment") != null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("homeFragment");
            fragmentTransaction.hide(homeFragment);
        }
        if (null != homeFragment) {
            fragmentTransaction.hide(homeFragment);
        }
        if (fragmentManager.findFragmentByTag("projectReleaseFragment") != null) {
            projectReleaseFragment = (ProjectReleaseFragment) fragmentManager.findFragmentByTag("projectReleaseFragment");
            fragmentTransaction.hide(projectReleaseFragment);
        }
        if (null != projectReleaseFragment) {
            fragmentTransaction.hide(projectReleaseFragment);
        }
        if (fragmentManager.findFragmentByTag("projectSelectFragment") != null) {
            projectSelectFragment = (ProjectSelectFragment) fragmentManager.findFragmentByTag("projectSelectFragment");
            fragmentTransaction.hide(projectSelectFragment);
        }
        if (null != projectSelectFragment) {
            fragmentTransaction.hide(projectSelectFragment);
        }
        if (fragmentManager.findFragmentByTag("myOrderFragment") != null) {
            myOrderFragment = (MyOrderFragment) fragmentManager.findFragmentByTag("myOrderFragment");
            fragmentTransaction.hide(myOrderFragment);
        }
        if (null != myOrderFragment) {
            fragmentTransaction.hide(myOrderFragment);
        }
        if (fragmentManager.findFragmentByTag("userCenterFragment") != null) {
            userCenterFragment = (UserCenterFragment) fragmentManager.findFragmentByTag("userCenterFragment");
            fragmentTransaction.hide(userCenterFragment);
        }
        if (null != userCenterFragment) {
            fragmentTransaction.hide(userCenterFragment);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Root layout, used as the anchor when the activity popup is shown.
     */
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv_call_people)
    ImageView ivCallPeople;
    @BindView(R.id.tv_call_people)
    TextView tvCallPeople;
    /**
     * Home button container; hidden in worker mode and shown in owner mode.
     */
    @BindView(R.id.ll_call_people)
    LinearLayout llCallPeople;
    @BindView(R.id.iv_project_release)
    ImageView ivProjectRelease;
    @BindView(R.id.tv_project_release)
    TextView tvProjectRelease;
    @BindView(R.id.ll_project_release)
    LinearLayout llProjectRelease;
    @BindView(R.id.iv_myOrder)
    ImageView ivMyOrder;
    @BindView(R.id.tv_myOrder)
    TextView tvMyOrder;
    @BindView(R.id.ll_myOrder)
    LinearLayout llMyOrder;
    @BindView(R.id.iv_user_center)
    ImageView ivUserCenter;
    @BindView(R.id.tv_user_center)
    TextView tvUserCenter;
    @BindView(R.id.ll_user_center)
    LinearLayout llUserCenter;

    /**
     * The grab dialog whose cancel opened the refusal form; closed by that form's confirm.
     */
    private AlertDialog orderDialog;
    /**
     * Work-type reminder shared by the work-type receiver and the profile refresh, so only one
     * instance is ever built.
     */
    private ReceiveOrderDialog workerInfoDialog;

    /**
     * Each bottom button switches its tab and restyles all four icons and labels to match.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call_people:
                switchTab(TAB_HOME);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home_select));
                tvCallPeople.setTextColor(Color.rgb(18, 150, 219));
                ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                break;
            case R.id.ll_project_release:
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                tvProjectRelease.setTextColor(Color.rgb(18, 150, 219));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                // The label set by the user-type logic decides the mode: "招工列表" opens the job list
                // and, when online, broadcasts "project.shuaxin" so it refreshes; any other label
                // opens the release tab.
                if (tvProjectRelease.getText().toString().equals("招工列表")) {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order_select));
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        Intent intent = new Intent();
                        intent.setAction("project.shuaxin");
                        sendBroadcast(intent);
                    } else {
                        Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                    }
                    switchTab(TAB_PROJECT_SELECT);
                    MobclickAgent.onEvent(MainActivity.this, "projectListNum");
                } else {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release_select));
                    switchTab(TAB_PROJECT_RELEASE);
                    MobclickAgent.onEvent(MainActivity.this, "projectReleaseNum");
                }
                break;
            case R.id.ll_myOrder:
                switchTab(TAB_MY_ORDER);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                if (PrefsUtils.getString(this, "usertype", "工人").equals("工人")) {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order));
                } else {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                }
                tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder_select));
                tvMyOrder.setTextColor(Color.rgb(18, 150, 219));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_person));
                tvUserCenter.setTextColor(Color.rgb(102, 102, 102));
                // When online, broadcasts "myorder.shuaxin" so the order list refreshes; offline
                // it only shows a toast, but the tab is still switched.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    Intent intent = new Intent();
                    intent.setAction("myorder.shuaxin");
                    sendBroadcast(intent);
                    PrefsUtils.getString(MainActivity.this, "usertype", "工人").equals("工人");
                } else {
                    Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_user_center:
                switchTab(TAB_USER_CENTER);
                ivCallPeople.setBackground(getResources().getDrawable(R.drawable.icon_home));
                tvCallPeople.setTextColor(Color.rgb(102, 102, 102));
                if (PrefsUtils.getString(this, "usertype", "工人").equals("工人")) {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.icon_order));
                } else {
                    ivProjectRelease.setBackground(getResources().getDrawable(R.drawable.project_release));
                }
                tvProjectRelease.setTextColor(Color.rgb(102, 102, 102));
                ivMyOrder.setBackground(getResources().getDrawable(R.drawable.myorder));
                tvMyOrder.setTextColor(Color.rgb(102, 102, 102));
                ivUserCenter.setBackground(getResources().getDrawable(R.drawable.icon_personal_select));
                tvUserCenter.setTextColor(Color.rgb(18, 150, 219));
                break;
            default:
                break;
        }

    }

    /**
     * Bytes written so far by the download thread; reset to 0 at the start of each download.
     */
    private int downloadedBytes = 0;
    /**
     * Created during construction on the main thread, so runnables posted from the download thread
     * run there.
     */
    private Handler mainHandler = new Handler();

    private ProgressDialog downloadDialog;

    /**
     * Horizontal, non-cancelable progress dialog, so back cannot close it while the download runs.
     */
    private void initDownloadDialog() {
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置形式为水平进度条
        downloadDialog.setIndeterminate(false);
        downloadDialog.setMessage("更新下载中 请稍候...");
        downloadDialog.setCancelable(false);
    }

    /**
     * Name of the downloaded APK inside the app's private files directory; downloadApk and
     * launchInstaller must use the same name.
     */
    String apkFileName = "chugong.apk";

    /**
     * 下载最新的app
     */
    private void downloadApk(final String apkUrl) {
        // Builds a fresh dialog per download, shows it, then streams the APK on a new thread into
        // the files directory and hands it to the installer when done.
        initDownloadDialog();
        downloadDialog.show();
        downloadedBytes = 0;
        Thread t = new Thread() {
            public void run() {

                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(apkUrl);
                HttpResponse response;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // The content length is negative when the server does not send it; the bar
                    // then stays at 0 but the file still downloads.
                    long length = entity.getContentLength();
                    final BigDecimal totalLength = new BigDecimal(length);
                    // The bar runs from 0 to 100 as a percentage.
                    downloadDialog.setMax(100);
                    is = entity.getContent();
                    if (is != null) {
                        File file = new File(getFilesDir(), apkFileName);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            downloadedBytes += ch;
                            if (length > 0) {
                                BigDecimal downloadedLength = new BigDecimal(downloadedBytes);
                                // Fraction rounded half-up to two places, then scaled to a
                                // percentage. Example: 1536 of 4096 bytes gives 0.375, rounded to
                                // 0.38, so the bar shows 38.
                                BigDecimal progress = downloadedLength.divide(totalLength, 2, BigDecimal.ROUND_HALF_UP);
                                downloadDialog.setProgress(progress.multiply(new BigDecimal(100)).intValue());//设置进度条的主要进度
                            }
                        }
                    }
                    if (fileOutputStream != null) {
                        // Flushed and closed here so the file is complete before
                        // onDownloadFinished starts the installer; the finally block closes it
                        // again.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }

                    onDownloadFinished();
                } catch (ClientProtocolException e) {
                    // On a protocol or I/O failure the progress dialog is cancelled and the
                    // installer is not started.
                    e.printStackTrace();
                    if (downloadDialog != null && downloadDialog.isShowing())
                        downloadDialog.cancel();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (downloadDialog != null && downloadDialog.isShowing())
                        downloadDialog.cancel();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        t.start();


    }

    /**
     * Switches to the main thread to start the installer, then kills the process right after
     * starting it.
     */
    private void onDownloadFinished() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                launchInstaller();
                // 关闭当前应用
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

    }

    /**
     * 启动系统安装程序
     */
    private void installApk(File updateFile) {
        // Opens the given file with the system package-archive viewer in a new task;
        // launchInstaller does the same for the downloaded file.
        Uri uri = Uri.fromFile(updateFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Points the installer at apkFileName in getFilesDir(), the same file downloadApk wrote.
     */
    private void launchInstaller() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(
                Uri.fromFile(new File(getFilesDir(), apkFileName)),
                "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * Fetches the current promotion, parses it with Gson, and for Code 1 loads its image; the
     * popup is built and shown only once the image is ready.
     */
    private class ActivityDialogTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Casts the first element, not the array, so execute can be given a plain String.
            return fetchUrl((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            showActivityDialog((String) result);
        }

        protected String fetchUrl(String... params) {
            String url = String.format(params[0]);
            byte[] data = HttpUtil.getBytes(url);
            if (null != data) {
                return new String(data);
            } else {
                return "网络连接缓慢";
            }
        }

        protected void showActivityDialog(String result) {
            super.onPostExecute(result);
            // Same null-body sentinel as the other tasks; unparsable JSON also ends in the
            // slow-network toast.
            if (result.equals("网络连接缓慢")) {
                Toast.makeText(MainActivity.this, "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                HuoDongBaseEntity huoDongBaseEntity = null;
                try {
                    huoDongBaseEntity = gson.fromJson(result, HuoDongBaseEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (huoDongBaseEntity == null) {
                    Toast.makeText(MainActivity.this, "当前网络连接缓慢,请检查网络", Toast.LENGTH_SHORT).show();
                } else if (huoDongBaseEntity.Code == 1) {
                    if (MainActivity.this == null) {
                        return;
                    }
                    final View contentView = LayoutInflater.from(MainActivity.this).inflate(
                            R.layout.huodong_diaglog, null);
                    ImageView ivPic = (ImageView) contentView.findViewById(R.id.iv_pic);
                    ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activityPopupWindow != null && activityPopupWindow.isShowing()) {
                                activityPopupWindow.dismiss();
                            }
                        }
                    });
                    ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the picture sends a signed-out user to login and closes this
                            // screen; a signed-in user opens the share screen. Either way the
                            // popup closes.
                            if (PrefsUtils.getUserData(MainActivity.this).token.equals("")) {
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            } else {
                                Intent intent = new Intent(AppApplication.appContext, ShareActivity.class);
                                startActivity(intent);
                            }
                            activityPopupWindow.dismiss();
                        }
                    });
                    Glide
                            .with(MainActivity.this)
                            .load(huoDongBaseEntity.Result.ActivityImage)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide handle the failure itself; the
                                    // popup is not built.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // The popup is built and shown only for the first image that
                                    // becomes ready; if it already exists nothing new is shown.
                                    if (activityPopupWindow == null) {
                                        activityPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        activityPopupWindow.setAnimationStyle(R.style.take_photo_anim);
                                        activityPopupWindow.setTouchable(true);
                                        activityPopupWindow.setFocusable(true);
                                        activityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                                        activityPopupWindow.setOutsideTouchable(false);
                                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                                        // The dismiss listener set below undoes this 40% dimming
                                        // by setting alpha back to 1.
                                        lp.alpha = 0.4f;
                                        getWindow().setAttributes(lp);
                                        if (MainActivity.this != null) {
                                            activityPopupWindow.showAtLocation(rl, Gravity.CENTER,
                                                    0,
                                                    DensityUtils.dp2px(MainActivity.this, 0));
                                        }
                                        activityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @SuppressLint("NewApi")
                                            @Override
                                            public void onDismiss() {
                                                WindowManager.LayoutParams lp = getWindow()
                                                        .getAttributes();
                                                lp.alpha = 1f;
                                                getWindow().setAttributes(lp);
                                            }
                                        });
                                    }
                                    // Returning false lets Glide put the image into ivPic as
                                    // usual.
                                    return false;
                                }
                            })
                            .into(ivPic);
                }
            }
        }
    }

    /**
     * On each connectivity broadcast with an active, connected network: checks for an update,
     * loads the work-type list if the application holds none, and reloads the user profile.
     * Disconnections and the two Wi-Fi actions do nothing.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo gives null when there is no network, which counts as
                // disconnected.
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    //检查app版本更新
                    checkAppVersion();
                    //初始化所有工种信息
                    if (AppApplication.workTypes == null) {
                        // The list is cached on the application object, so it is requested only
                        // while that cache is null.
                        ApiRequests.getWorkTypes(new ApiCallback() {
                            @Override
                            public void onCancel(String method) {

                            }

                            @Override
                            public void onComplete(String method) {

                            }

                            @Override
                            public void onError(String method, Throwable t) {

                            }

                            @Override
                            public void onProgress(String method, int precent, Object obj) {

                            }

                            @Override
                            public void onStart(String method) {

                            }

                            @Override
                            public void onSuccess(String method, Object obj) {
                                AppApplication.workTypes = (WorkTypesBean) obj;
                            }
                        });
                    }

                    ApiClient apiClient = ApiClient.getInstance();
                    // The callback given to create receives the getUserInfo response requested
                    // below.
                    ApiService apiService = apiClient.create(ApiService.class, new ApiCallback() {
                        @Override
                        public void onSuccess(String method, final Object obj) {
                            UserInfoResponseEntity resp = (UserInfoResponseEntity) obj;
                            // Code 1 with a Sign equal to the stored token refreshes the profile
                            // preferences from the first user record; Code 1 with a missing or
                            // different Sign clears stored user data and returns to login. Code -1
                            // returns to login without clearing; other codes show the server
                            // message.
                            if (resp.Code == 1) {
                                if (resp.Sign != null && resp.Sign.equals(PrefsUtils.getUserData(MainActivity.this).token)) {
                                    // Name, phone, balance, work type and its id are stored as
                                    // strings; the stored work type then drives the reminder
                                    // below.
                                    PrefsUtils.putString(MainActivity.this, "username", resp.Result.get(0).getUserName());//用户名
                                    PrefsUtils.putString(MainActivity.this, "phonenum", resp.Result.get(0).getMobileNo());//手机号
                                    PrefsUtils.putString(MainActivity.this, "money", resp.Result.get(0).getMoney() + "");        //钱包
                                    PrefsUtils.putString(MainActivity.this, "workertype", resp.Result.get(0).getWorkType()); //工种
                                    PrefsUtils.putString(MainActivity.this, "WorkTypeId", resp.Result.get(0).getWorkTypeId() + "");   //工种id
                                    if (PrefsUtils.getString(MainActivity.this, "usertype", "工人").equals("工人")) {
                                        // Same reminder as the work-type receiver: a worker with
                                        // an empty work type is asked to complete the profile,
                                        // only while online.
                                        if (PrefsUtils.getString(MainActivity.this, "workertype", "").equals("") && NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                            if (workerInfoDialog == null) {
                                                workerInfoDialog = new ReceiveOrderDialog(MainActivity.this);
                                                workerInfoDialog.setTitle("提示");
                                                workerInfoDialog.setCancelText("取消");
                                                workerInfoDialog.setConfirmText("确定");
                                                workerInfoDialog.showMessage("您的工种信息不全，请您完善信息，以便更好的接单和参与项目！");
                                                workerInfoDialog.setListener(new ReceiveOrderDialog.ButtonListener() {
                                                    @Override
                                                    public void onCancelClicked(AlertDialog dialog) {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onConfirmClicked(AlertDialog dialog) {
                                                        startActivity(new Intent(MainActivity.this, ChangeUserInfoActivity.class));
                                                        dialog.dismiss();
                                                    }
                                                });
                                            } else {
                                                workerInfoDialog.show();
                                            }

                                        }
                                    }
                                } else {
                                    //登录过期,需要退出登陆
                                    PrefsUtils.clearUserData(MainActivity.this);
                                    Toast.makeText(MainActivity.this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    finish();
                                }
                            } else if (resp.Code == -1) {
                                //登录过期,需要退出登陆
                                Toast.makeText(MainActivity.this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            } else {
                                Toast.makeText(MainActivity.this, "" + resp.Msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onStart(String method) {
                        }

                        @Override
                        public void onProgress(String method, int precent, Object obj) {
                        }

                        @Override
                        public void onError(String method, Throwable t) {
                        }

                        @Override
                        public void onComplete(String method) {
                        }

                        @Override
                        public void onCancel(String method) {
                        }
                    });
                    // The request uses the stored user id; its result arrives in the callback
                    // above.
                    apiService.getUserInfo(PrefsUtils.getUserData(MainActivity.this).userId);
                }
            }
        }
    };
}
