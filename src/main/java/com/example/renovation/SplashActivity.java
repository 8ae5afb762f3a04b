/*
 * Launch screen that either opens a project screen straight from a deep link or, once permissions
 * are granted, runs a message counter before choosing the next screen. A connectivity receiver
 * registered in onCreate loads the shared work-type list into AppApplication when a network
 * connects and the list is missing or empty. delayHandler counts messages coded 1 or 2 and reposts
 * a code-1 message each second until the count reaches 3, then routes to WelcomeActivity on first
 * run, LoginActivity when no user id is stored, or MainActivity otherwise. A denied permission
 * shows a dialog that exits or opens system settings, and onRestart re-requests permissions and
 * restarts the counter.
 */
package com.example.renovation;

import api.ApiCallback;
import api.ApiRequests;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.renovation.entity.WorkTypesBean;
import com.example.renovation.ui.project.activity.ProjectIngInfoActivity;
import com.example.renovation.utils.LoginUtils;
import com.example.renovation.utils.PermissionUtils;
import com.example.renovation.utils.PrefsUtils;

import java.util.List;

/**
 * Description:
 * 启动页
 */

public class SplashActivity extends AppCompatActivity {
    private final int secondMessageCode = 2;
    private final int firstMessageCode = 1;
    private boolean isNavigated = false;
    /**
     * Number of timer messages handled so far; navigation fires when it equals exactly 3.
     */
    private int readyCount = 0;
    /**
     * Replaced by Message.obtain in each grant callback before it is sent.
     */
    Message startMessage = new Message();
  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
        // 获取手机的连接服务管理器，这里是连接管理器类
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork != null && activeNetwork.isConnected()) {
          if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI){
          } else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE){
          }
          // Fetches only when nothing is loaded or the loaded result list is empty, so repeated
          // connectivity broadcasts do not refetch a populated list.
          if (AppApplication.workTypes==null || AppApplication.workTypes.getResult().size() == 0) {
            ApiRequests.getWorkTypes(new ApiCallback() {
              @Override
              public void onStart(String service) {
              }

              @Override
              public void onSuccess(String service, Object data) {
                // Stores the result globally; a failed request leaves the previous value in place.
                AppApplication.workTypes = (WorkTypesBean)data;
              }

              @Override
              public void onProgress(String service, int retryCount, Object data) {

              }

              @Override
              public void onError(String service, Throwable ex) {

              }

              @Override
              public void onFinish(String service) {

              }

              @Override
              public void onCancel(String service) {

              }
            });
          }
        }
      }
    }
  };

  Handler delayHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Messages with other codes are ignored and do not advance the count.
      if (msg.what == firstMessageCode || msg.what == secondMessageCode) {
        readyCount++;
        // From one starting message: at about 1 s the count is 1 and a new message is posted, at 2
        // s it is 2, at 3 s it reaches 3 and navigation runs, so the splash lasts roughly three
        // seconds.
        if (readyCount == 3) {
          isNavigated = true;
          // isFirst defaults to "Yes", so a fresh install opens WelcomeActivity and then stores
          // "No", sending later launches down the login check.
          String isFirst = PrefsUtils.getString(SplashActivity.this, "isFirst", "Yes");
          if (isFirst.equals("Yes")) {
            if (projectId.equals("")) {
              startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
            } else {
              startActivity(new Intent(SplashActivity.this, WelcomeActivity.class).putExtra("projectID", Integer.parseInt(projectId)));
            }
            PrefsUtils.putString(SplashActivity.this, "isFirst", "No");
            finish();
          } else {
            // A stored userId of 0 is treated as no logged-in user.
            if (PrefsUtils.getUserData(SplashActivity.this).userId == 0) {
              if (projectId.equals("")) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
              } else {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class).putExtra("projectID",Integer.parseInt(projectId)));
              }
              finish();
            } else {
              if (projectId.equals("")) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
              } else {
                startActivity(new Intent(SplashActivity.this, ProjectIngInfoActivity.class).putExtra("projectID",Integer.parseInt(projectId)));
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
              }
              finish();
            }

          }
        } else {
          // Below the threshold, one more code-1 message is scheduled a second later; this
          // reposting is what advances the count.
          Message msg2 = new Message();
          msg2.what = firstMessageCode;
          delayHandler.sendMessageDelayed(msg2, 1000);
        }
      }
    }
  };
  /**
   * Empty unless a deep link supplied a numeric projectid.
   */
  String projectId = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    IntentFilter netFilter = new IntentFilter();
    netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    netFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    netFilter.addAction("android.net.wifi.STATE_CHANGE");
    // 注册广播接收器
    this.registerReceiver(networkReceiver, netFilter);
    if (getIntent().getData() != null){
      Uri mUri = getIntent().getData();
      // The pattern accepts 1 to 9 digits, so Integer.parseInt cannot overflow: the largest
      // accepted value, 999999999, is below 2147483647. A missing or non-numeric parameter falls
      // through to the normal startup.
      if (mUri.getQueryParameter("projectid") != null && mUri.getQueryParameter("projectid").matches("\\d{1,9}")) {
        projectId = mUri.getQueryParameter("projectid");
        // Deep links skip permissions and the timer and go straight to the project screen; the
        // receiver is already registered, so onDestroy's unregister still has a match.
        startActivity(new Intent(SplashActivity.this, ProjectIngInfoActivity.class).putExtra("projectID",Integer.parseInt(projectId)));
        finish();
        return;
      }
    }

    // The timer starts only when PermissionUtils calls onGranted; denial does nothing here,
    // leaving the outcome to onRequestPermissionsResult.
    PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
      @Override
      public void onGranted() {
        startMessage = Message.obtain(delayHandler, firstMessageCode);
        delayHandler.sendMessageDelayed(startMessage, 1000);
      }

      @Override
      public void onDenied(int errorCode, List<String> deniedPermissions) {

      }
    });

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty result array arrives when the request was interrupted; nothing is decided then.
    if (grantResults.length == 0) {
      return;
    }
    switch (requestCode) {
      case PermissionUtils.REQUEST_CODE:
        // Only the first permission in the result selects a branch: a denial shows the dialog
        // naming that permission, a grant asks PermissionUtils again, whose onGranted starts the
        // timer.
        if (permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
          if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog("为了保证您正常的使用App，请您在“权限”一栏选项中开启“您的位置”权限，点击取消将退出App");
          } else {
            PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
              @Override
              public void onGranted() {
                startMessage = Message.obtain(delayHandler, firstMessageCode);
                delayHandler.sendMessageDelayed(startMessage, 1000);
              }

              @Override
              public void onDenied(int errorCode, List<String> deniedPermissions) {

              }
            });
          }
        }
        if (permissions[0].equals(Manifest.permission.CALL_PHONE)) {
          if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog("为了保证您正常的使用App，请您在“权限”一栏选项中开启“电话”权限，点击取消将退出App");
          } else {
            PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
              @Override
              public void onGranted() {
                startMessage = Message.obtain(delayHandler, firstMessageCode);
                delayHandler.sendMessageDelayed(startMessage, 1000);
              }

              @Override
              public void onDenied(int errorCode, List<String> deniedPermissions) {

              }
            });
          }
        }
        if (permissions[0].equals(Manifest.permission.CAMERA)) {
          if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog("为了保证您正常的使用App，请您在“权限”一栏选项中开启“相机”权限，点击取消将退出App");
          } else {
            PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
              @Override
              public void onGranted() {
                startMessage = Message.obtain(delayHandler, firstMessageCode);
                delayHandler.sendMessageDelayed(startMessage, 1000);
              }

              @Override
              public void onDenied(int errorCode, List<String> deniedPermissions) {

              }
            });
          }
        }
        if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog("为了保证您正常的使用App，请您在“权限”一栏选项中开启“存储”权限，点击取消将退出App");
          } else {
            PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
              @Override
              public void onGranted() {
                startMessage = Message.obtain(delayHandler, firstMessageCode);
                delayHandler.sendMessageDelayed(startMessage, 1000);
              }

              @Override
              public void onDenied(int errorCode, List<String> deniedPermissions) {

              }
            });
          }
        }
    }
  }


  public void showPermissionDialog(String text) {
    final AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this).create();
    // Neither back nor an outside touch dismisses it, so the user must choose exit or settings.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    if (!dialog.isShowing()) {
      // The dialog is shown before the custom layout is set on its window, so setContentView
      // replaces the default AlertDialog content.
      dialog.show();
    }
    Window window = dialog.getWindow();

    // 设置窗口的内容页面
    window.setContentView(R.layout.dialog_quanxianhuoqu);
    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    TextView tv_title = (TextView) window.findViewById(R.id.title_tv);
    TextView tv_title_notice = (TextView) window.findViewById(R.id.title_notice_tv);
    tv_title_notice.setText("权限申请");
    tv_title.setText(text);
    TextView tv_cancel = (TextView) window.findViewById(R.id.cancel_tv);
    TextView tv_ok = (TextView) window.findViewById(R.id.ok_tv);
    tv_cancel.setText("取消");
    tv_ok.setText("去设置");

    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
        // Choosing cancel closes the splash screen.
        finish();
      }
    });
    tv_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package",getPackageName(),null));
        // Opens this app's details page in system settings; returning restarts the activity, and
        // onRestart asks for permissions again.
        SplashActivity.this.startActivityForResult(localIntent,2);
        dialog.cancel();
      }
    });
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
      @Override
      public void onGranted() {
        // On first run both an empty code-1 message and startMessage are sent, so two messages
        // feed the counter at once; otherwise a single code-2 message is sent.
        startMessage = Message.obtain(delayHandler, firstMessageCode);


        String isFirst = PrefsUtils.getString(SplashActivity.this, "isFirst", "Yes");
        if (isFirst.equals("Yes")) {
          delayHandler.sendEmptyMessageDelayed(firstMessageCode, 1000);
          delayHandler.sendMessageDelayed(startMessage, 1000);
        } else {
          delayHandler.sendEmptyMessageDelayed(secondMessageCode, 1000);
          // On a later launch with a saved login, autoLogin runs while the timer counts.
          if (LoginUtils.isLoggedIn()) {
            LoginUtils.autoLogin(SplashActivity.this);
          }

        }
      }

      @Override
      public void onDenied(int errorCode, List<String> deniedPermissions) {

      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registerReceiver call in onCreate, which runs before the deep-link early
    // return.
    this.unregisterReceiver(networkReceiver);
    if (delayHandler != null) {
      // Removing all pending messages stops delayHandler's reposting chain once the activity is
      // destroyed.
      delayHandler.removeCallbacksAndMessages(null);
    }
  }
}
