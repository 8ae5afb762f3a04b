/*
 * Settings screen: it wires a list of rows to navigation, logout and an update check, and shows or
 * hides ivHongdian depending on whether the server's version result matches the locally stored
 * version name. onResume asks the server for that version string on every resume. A tap on the
 * version row calls checkVersion, whose confirm button starts downloadApk. downloadApk streams the
 * package into the app's files directory on a worker thread while a progress dialog tracks it,
 * then exitAndInstall returns to the main thread to launch the installer and end the process.
 * Views come partly from ButterKnife and partly from findViewById in initViews.
 */
package com.example.renovation;

import api.ApiCallback;
import api.ApiClient;
import api.ApiRequests;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.getVersion.GetVersionEntity;
import com.example.renovation.modle.CheckVersionModle;
import com.example.renovation.ui.my.activity.AboutUsActivity;
import com.example.renovation.ui.my.activity.ChangePhoneNumActivity;
import com.example.renovation.ui.my.activity.InstructionActivity;
import com.example.renovation.ui.my.activity.SuggestionsActivity;
import com.example.renovation.utils.Logger;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.view.ReceiveOrderDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
	private RelativeLayout checkVersionLayout;
	private RelativeLayout aboutUsLayout;
	private RelativeLayout instructionLayout;
	private RelativeLayout suggestionLayout;
	private TextView logoutText;
	private TextView titleText;
	private ImageView backButton;
	/**
	 * Filled by ButterKnife.bind in onCreate, not by initViews, yet initViews sets its click
	 * listener, so binding must happen first.
	 */
	@BindView(R.id.change_phoneNum)
	RelativeLayout changePhoneNum;
	private ProgressDialog progressDialog;
	/**
	 * Running total of bytes written by the current download; reset to 0 at each downloadApk call
	 * and used as the progress value.
	 */
	private int downloadedBytes = 0;
	@BindView(R.id.tv_checkVersion)
	TextView tvCheckVersion;

	/**
	 * Name of the package file inside getFilesDir(); downloadApk writes it and
	 * installDownloadedApk opens the same path, so both rely on this one field.
	 */
	String apkFileName = "chugong.apk";
	@BindView(R.id.iv_hongdian)
	ImageView ivHongdian;
	
	/**
	 * Holds the last result from checkVersion, assigned in its success callback.
	 */
	private CheckVersionModle versionModel;
    /**
     * Created along with the activity, so it is bound to the main thread's looper; exitAndInstall
     * uses it to get off the download thread.
     */
    private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must run before initViews, which touches changePhoneNum; in the other order that field
		// would still be null.
		ButterKnife.bind(SettingActivity.this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Page name paired with onPageEnd in onPause; both must use the same string.
		MobclickAgent.onPageStart("设置");
		// Runs on every resume, so the indicator is refreshed after returning from other screens.
		ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
			@Override
			public void onStart(String service) {

			}

			@Override
			public void onSuccess(String service, Object data) {
				GetVersionEntity entity = (GetVersionEntity) data;
				// Compares the server's Result with the versionName saved in preferences, falling
				// back to the literal "12" when none is stored; equal strings hide ivHongdian, any
				// difference shows it. For example, Result "1.2.0" with a stored "1.2.0" hides it.
				if (entity.Result.equals(PrefsUtils.getString(SettingActivity.this, "versionName", "12"))){
					ivHongdian.setVisibility(View.GONE);
				}else {
					ivHongdian.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onProgress(String service, int retryCount, Object data) {

			}

			// A failed request leaves ivHongdian in whatever visibility it already had.
			@Override
			public void onError(String service, Throwable ex) {

			}

			@Override
			public void onFinish(String service) {

			}

			@Override
			public void onCancel(String service) {

			}
		}).GetVersion(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("设置");
	}

	private void initViews() {
		checkVersionLayout = (RelativeLayout)findViewById(R.id.rl_checkversion);
		aboutUsLayout = (RelativeLayout)findViewById(R.id.rl_aboutus);
		instructionLayout = (RelativeLayout)findViewById(R.id.rl_instruction);
		suggestionLayout = (RelativeLayout)findViewById(R.id.rl_suggestion);
		logoutText = (TextView)findViewById(R.id.tv_logout);
		titleText = (TextView)findViewById(R.id.tv_title);
		backButton = (ImageView)findViewById(R.id.iv_back);

		checkVersionLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		instructionLayout.setOnClickListener(this);
		suggestionLayout.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		changePhoneNum.setOnClickListener(this);
		
		titleText.setText("设置");
		TextView tvVersionName = (TextView) findViewById(R.id.tv_versionName);
		// Shows the stored versionName, or an empty string when none has been saved.
		tvVersionName.setText(PrefsUtils.getString(this,"versionName",""));
	}
	private void checkVersion() {
		// If the package lookup fails, these keep their defaults of 0 and null.
		int versionCode = 0;
		String versionName = null;
		try {
			PackageManager packageManager = AppApplication.appContext.getPackageManager();
			PackageInfo packageInfo = packageManager.
					getPackageInfo(AppApplication.appContext.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Repeats the network check made in onClick, so a direct caller still gets the
		// no-connection toast.
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Sends only the version name; a failed lookup sends null.
			ApiRequests.checkVersion(versionName, new ApiCallback() {
				@Override
				public void onStart(String service) {

				}

				@Override
				public void onSuccess(String service, Object data) {
					versionModel = (CheckVersionModle) data;
					int code = versionModel.getCode();
					Logger.getInstance().error("code======" + code);
					// A code of 0 produces the latest-version toast; any other value opens the
					// update prompt carrying the server's message.
					if (code == 0) {
						Toast.makeText(SettingActivity.this, "当前版本为最新版本", Toast.LENGTH_SHORT).show();
					} else {
						final ReceiveOrderDialog dialog = new ReceiveOrderDialog(SettingActivity.this);
						dialog.setTitle("版本更新提示");
						dialog.setCancelText("取消");
						dialog.setConfirmText("确定");
						dialog.showMessage(versionModel.getMsg());
						dialog.setListener(new ReceiveOrderDialog.ButtonListener() {
							@Override
							public void onCancelClicked(AlertDialog ad) {
								ad.dismiss();
							}

							@Override
							public void onConfirmClicked(AlertDialog ad) {
								// The download path is fixed under serverUrl(); the server
								// response supplies only the prompt text.
								downloadApk(AppApplication.serverUrl() + "apps/call.apk");
								ad.dismiss();
							}
						});


					}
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
		} else {
			Toast.makeText(SettingActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		// Every row except logout and back is gated on network availability and shows the same
		// no-connection toast otherwise.
		switch (v.getId()){
			case R.id.rl_checkversion:
				if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
					checkVersion();
				}else {
					Toast.makeText(SettingActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.change_phoneNum:
				if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
					startActivity(new Intent(SettingActivity.this, ChangePhoneNumActivity.class));
				}else {
					Toast.makeText(SettingActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.rl_aboutus:
				if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
					startActivity(new Intent(SettingActivity.this,AboutUsActivity.class));
				}else {
					Toast.makeText(SettingActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.rl_instruction:
				if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
					startActivity(new Intent(SettingActivity.this,InstructionActivity.class));
				}else {
					Toast.makeText(SettingActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.rl_suggestion:
				if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
					startActivity(new Intent(SettingActivity.this,SuggestionsActivity.class));
				}else {
					Toast.makeText(SettingActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_logout:
				// Clears stored user data first, then broadcasts "finish.MainActivity" for any
				// listening screen, opens LoginActivity and finishes this screen.
				PrefsUtils.clearUserData(this);
				Intent intent = new Intent();
				intent.setAction("finish.MainActivity");
				sendBroadcast(intent);
				startActivity(new Intent(this,LoginActivity.class));
				finish();
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	/**
	 * A fresh horizontal, determinate dialog per download; the user cannot cancel it, so it stays
	 * up until the worker thread cancels it on failure or the process ends after install.
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage("更新下载中 请稍候...");
		progressDialog.setCancelable(false);
	}

	private void downloadApk(final String url) {
		initProgressDialog();
		progressDialog.show();
		downloadedBytes = 0;

		// Network and file I/O run on a new thread; the dialog is already showing when the thread
		// starts.
		new Thread() {
			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet request = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = httpClient.execute(request);
					HttpEntity entity = response.getEntity();
					// getContentLength is negative when the server sends no length; the guard in
					// the loop then skips progress updates.
					long totalLength = entity.getContentLength();
					progressDialog.setMax((int) totalLength);
					is = entity.getContent();
					if (is != null) {

						File file = new File(getFilesDir(), apkFileName);
						fileOutputStream = new FileOutputStream(file);
						// Copies in 1024-byte chunks; a 2500-byte body typically arrives as reads
						// of 1024, 1024 and 452, leaving downloadedBytes at 2500, equal to the
						// max.
						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							downloadedBytes += ch;
							if (totalLength > 0) {

								progressDialog.setProgress(downloadedBytes);
							}
						}

					}
					// Flushing and closing before the install step means the package is complete
					// on disk; the finally block closes again, which has no effect on a closed
					// stream, and also covers the error paths.
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					// Reached only when no exception was thrown; a failed download cancels the
					// dialog and skips installation.
					exitAndInstall();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.cancel();
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.cancel();
					}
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
		}.start();

	}

	private void exitAndInstall() {

		// Posting to mHandler runs the installer launch on the main thread; the process is killed
		// right after startActivity returns, leaving the installer running in its own task.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				installDownloadedApk();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

	}

	/**
	 * Builds the same package-install view intent as installDownloadedApk, but for any given file.
	 */
	private void openApkFile(File file) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	private void installDownloadedApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Points at the file downloadApk wrote, found through apkFileName under getFilesDir().
		intent.setDataAndType(Uri.fromFile(new File(getFilesDir(), apkFileName)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
}
