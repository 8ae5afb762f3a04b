/*
 * Ties the account identified by the openid intent extra to a phone number. The user first
 * requests an SMS code through ApiClient, which starts a 60-second countdown in countdownHandler
 * that keeps the request button disabled. Submitting then sends phone, code, openid, type and the
 * encoded invite code to the BindPhone endpoint on a background AsyncTask. On success the task
 * reads the user id and new-user flag and fetches the full user record through Retrofit. It saves
 * that record with PrefsUtils, broadcasts an action for closing the login screen, opens the
 * work-type or main screen, registers a push alias and finishes.
 */
package com.example.renovation;

import api.ApiCallback;
import api.ApiClient;
import http.HttpUtil;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.JSData;
import com.example.renovation.entity.response.UserInfoResponseEntity;
import com.example.renovation.entity.response.YanzhengmaResponseEntity;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BindingPhoneNumActivity extends AppCompatActivity implements View.OnClickListener {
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
    @BindView(R.id.iv_right)
    ImageView ivNewMessage;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_mobileNO)
    EditText etMobileNO;
    @BindView(R.id.iv_changePhoneNum)
    ImageView ivChangePhoneNum;
    @BindView(R.id.et_yanzhengma)
    EditText etYanzhengma;
    @BindView(R.id.iv_changeYanzhengma)
    ImageView ivChangeYanzhengma;
    @BindView(R.id.tv_getYanzhengma)
    TextView tvGetYanzhengma;
    @BindView(R.id.btn_binding_phone)
    TextView btnBindingPhone;
    @BindView(R.id.et_InviteCode)
    EditText etInviteCode;
    /**
     * Set from the SMS response; here it is read only to prefill the code field for the fixed test
     * numbers.
     */
    private String verifyCode;
    /**
     * Filled from the BindPhone reply and sent to syncphoneinfo2; UserInfoTask also copies it into
     * the saved session.
     */
    private int userId;
    /**
     * Read from the type extra with default 0; 0 sends type=0 to BindPhone and any other value
     * sends type=1.
     */
    int type = 0;
    /**
     * 1 from BindPhone routes to WorkTypeChangeActivity after login; any other value routes to
     * MainActivity.
     */
    private int isNewUser ;
    /**
     * Replaced in onCreate by the openid extra and appended to the BindPhone URL as the opentoken
     * parameter.
     */
    String openId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_num);
        // Must run after setContentView and before the listener setup below, since the annotated
        // view fields stay null until the binding assigns them.
        ButterKnife.bind(this);
        tvTitle.setText("绑定手机号");
        ivBack.setOnClickListener(this);
        etMobileNO.setOnClickListener(this);
        etYanzhengma.setOnClickListener(this);
        tvGetYanzhengma.setOnClickListener(this);
        btnBindingPhone.setOnClickListener(this);
        ivChangePhoneNum.setOnClickListener(this);
        ivChangeYanzhengma.setOnClickListener(this);
        // Shows the clear icon only while the phone field has text; the code field below gets the
        // same treatment.
        etMobileNO.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    ivChangePhoneNum.setVisibility(View.GONE);
                } else {
                    ivChangePhoneNum.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etYanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    ivChangeYanzhengma.setVisibility(View.GONE);
                } else {
                    ivChangeYanzhengma.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        type = getIntent().getIntExtra("type", 0);
        openId = getIntent().getStringExtra("openid");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_changePhoneNum:
                etMobileNO.setText("");
                break;
            case R.id.iv_changeYanzhengma:
                etYanzhengma.setText("");
                break;
            case R.id.tv_getYanzhengma:
                // A clickable button means no countdown is running, so any old code is cleared
                // before a new one is requested.
                if (tvGetYanzhengma.isClickable()) {
                    etYanzhengma.setText("");
                }
                // Checks run in order: network, non-empty phone, valid phone. Each failure shows
                // its own toast and sends nothing.
                if (NetworkUtils.isNetworkAvailable(BindingPhoneNumActivity.this)) {
                    if (!TextUtils.isEmpty(etMobileNO.getText().toString())) {
                        if (isValidPhone(etMobileNO.getText().toString())) {
                            // Disabled before the request so repeated taps cannot send duplicates;
                            // onError and a Code of -1 enable it again, while success leaves it to
                            // the countdown.
                            tvGetYanzhengma.setClickable(false);
                            if (NetworkUtils.isNetworkAvailable(BindingPhoneNumActivity.this)) {
                                // The reply arrives in this callback as an Object that is cast to
                                // YanzhengmaResponseEntity; getMessageCode below is the call that
                                // sends the request.
                                ApiService apiService = ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                    @Override
                                    public void onStart(String reqId) {
                                    }

                                    @Override
                                    public void onSuccess(String reqId, Object responseAPI) {
                                        final YanzhengmaResponseEntity yanzhengmaResponseEntity = (YanzhengmaResponseEntity) responseAPI;
                                        // -1 means no code was sent, so the button is usable again
                                        // at once instead of waiting out the countdown.
                                        if (yanzhengmaResponseEntity.Code == -1) {
                                            Toast.makeText(AppApplication.appContext, "获取验证码失败，请重新获取", Toast.LENGTH_SHORT).show();
                                            tvGetYanzhengma.setClickable(true);

                                        } else {
                                            Toast.makeText(BindingPhoneNumActivity.this, "短信验证码已发送到您的手机", Toast.LENGTH_SHORT).show();

                                            etYanzhengma.requestFocus();//获取焦点
                                            InputMethodManager imm = (InputMethodManager) BindingPhoneNumActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.showSoftInput(etYanzhengma, 0);//显示键盘
                                            tvGetYanzhengma.setClickable(false);
                                            // Shows 60s now and schedules the first tick one
                                            // second later; countdownHandler takes over from
                                            // there.
                                            tvGetYanzhengma.setText(countdown + "s后获取");
                                            countdownHandler.sendEmptyMessageDelayed(tickWhat, 1000);

                                            verifyCode = yanzhengmaResponseEntity.Result;
                                            // For these three fixed numbers the returned code is
                                            // written straight into the code field.
                                            if (etMobileNO.getText().toString().equals("13800000001") ||
                                                    etMobileNO.getText().toString().equals("13800000002")
                                                    || etMobileNO.getText().toString().equals("13800000003")) {
                                                etYanzhengma.setText(verifyCode);
                                            }

                                        }
                                    }


                                    @Override
                                    public void onProgress(String reqId, int progress, Object extra) {

                                    }


                                    @Override
                                    public void onError(String reqId, Throwable throwable) {
                                        tvGetYanzhengma.setClickable(true);
                                    }

                                    @Override
                                    public void onCancel(String reqId) {

                                    }

                                    @Override
                                    public void onFinish(String reqId) {
                                    }
                                });

                                apiService.getMessageCode(etMobileNO.getText().toString());
                            } else {
                                Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                                tvGetYanzhengma.setClickable(true);
                            }
                        } else {
                            Toast.makeText(this, "手机号码有误，请重新输入", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AppApplication.appContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_binding_phone:
                if (NetworkUtils.isNetworkAvailable(BindingPhoneNumActivity.this)) {
                    if (!TextUtils.isEmpty(etMobileNO.getText().toString())) {
                        if (isValidPhone(etMobileNO.getText().toString())) {
                            if (!TextUtils.isEmpty(etYanzhengma.getText().toString())) {
                                BindPhoneTask bindPhoneTask = new BindPhoneTask();
                                // Both branches build the same URL except for type. Only the
                                // invite code is URL-encoded; phone and code are appended as
                                // typed, and an invite code of "a b" is sent as a+b.
                                if (type == 0) {
                                    bindPhoneTask.execute(new String[]{AppApplication.serverUrl() + "sysapi/BindPhone?opentoken=" + openId + "&mobileno=" + etMobileNO.getText().toString() + "&Code=" + etYanzhengma.getText().toString() + "&type=" + 0 + "&InviteCode=" + encodeParam(etInviteCode.getText().toString())});
                                } else {
                                    bindPhoneTask.execute(new String[]{AppApplication.serverUrl() + "sysapi/BindPhone?opentoken=" + openId + "&mobileno=" + etMobileNO.getText().toString() + "&Code=" + etYanzhengma.getText().toString() + "&type=" + 1 + "&InviteCode=" + encodeParam(etInviteCode.getText().toString())});
                                }

                            } else {
                                Toast.makeText(BindingPhoneNumActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(BindingPhoneNumActivity.this, "手机号码有误，请重新输入", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(BindingPhoneNumActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // URL-encodes a user-entered query parameter value
    private static String encodeParam(String value) {
        // UTF-8 is a charset every Java platform must support, so the catch that returns the raw
        // value is not reached in practice.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs the blocking HTTP GET off the main thread and returns the
     * body text or a marker string. onPostExecute runs on the main thread and passes that text to
     * handleBindResult.
     */
    private class BindPhoneTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchResponse((String[]) objects);
        }

        @Override
        protected void onPreExecute() {

            // Blocks a second submit while the request runs; handleBindResult enables the button
            // again whatever the outcome.
            btnBindingPhone.setClickable(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleBindResult((String) result);
        }

        protected String fetchResponse(String... args) {

            // Only the first URL is used. A null result is turned into the marker text that
            // handleBindResult recognises by prefix.
            byte[] res = HttpUtil.getBytes(args[0]);
            if (res != null) {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                return new String(res);
            } else {
                return "网络连接缓慢";
            }
        }

        protected void handleBindResult(String responseAPI) {
            super.onPostExecute(responseAPI);
            btnBindingPhone.setClickable(true);
            // Any text not starting with the marker prefix is parsed as JSON; a parse failure is
            // only logged, and the screen stays as it is.
            if (responseAPI.startsWith("网络连接")) {
                Toast.makeText(BindingPhoneNumActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT)
                        .show();
            } else {
                try {

                    JSONObject jsonObject = new JSONObject(responseAPI);
                    // Code 1 means the phone was bound; any other code shows the server's Msg text
                    // instead.
                    if (jsonObject.getInt("Code") == 1) {
                        userId = jsonObject.getJSONObject("Result").getInt("userid");
                        isNewUser = jsonObject.getJSONObject("Result").getInt("isNewUser");
                        // Built without a converter, so the call returns the raw ResponseBody,
                        // which is parsed with Gson below.
                        ApiService apiStores = new Retrofit.Builder().baseUrl(AppApplication.serverUrl()).build().create(ApiService.class);

                        // Sends the id with the saved city code, version as
                        // versionCode_versionName, the stored imei and the device info. Missing
                        // preference keys become empty strings, so with no version saved the
                        // version argument is just "_".
                        Call<ResponseBody> responseBodyCall = apiStores.syncphoneinfo2(userId,
                                PrefsUtils.getString(BindingPhoneNumActivity.this, "citycode", ""),
                                PrefsUtils.getString(BindingPhoneNumActivity.this, "versionCode", "") + "_" + PrefsUtils.getString(BindingPhoneNumActivity.this, "versionName", ""),
                                PrefsUtils.getString(BindingPhoneNumActivity.this, "imei", ""),
                                PrefsUtils.getString(BindingPhoneNumActivity.this, "mobileinfo", ""), 0);

                        // enqueue runs the request on a background thread. On Android, Retrofit
                        // delivers onResponse on the main thread, which the toasts and
                        // startActivity below rely on.
                        responseBodyCall.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                Log.e("sdfklajl", String.valueOf(call.request().url()));

                                try {
                                    // An empty or missing body makes Gson return null, which the
                                    // check below turns into the slow-network toast.
                                    String responseStr = response.body() == null ? "" : response.body().string();
                                    Gson gson = new Gson();

                                    UserInfoResponseEntity udata = gson.fromJson(responseStr, UserInfoResponseEntity.class);
                                    if (udata == null || udata.Result == null || udata.Result.isEmpty()) {
                                        Toast.makeText(BindingPhoneNumActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Only the first user record is used; its ID, phone and name,
                                    // together with the reply's Sign, become the saved session.
                                    final JSData jsData = new JSData();
                                    jsData.userId = udata.Result.get(0).getID();
                                    jsData.token = udata.Sign;
                                    jsData.phoneNum = udata.Result.get(0).getMobileNo();
                                    jsData.userName = udata.Result.get(0).getUserName();
                                    PrefsUtils.saveJSData(BindingPhoneNumActivity.this, jsData);
                                    Intent intent = new Intent();
                                    // Broadcasts the finish.LoginActivity action so that a
                                    // receiver registered for it can close the login screen.
                                    intent.setAction("finish.LoginActivity");
                                    sendBroadcast(intent);
                                    if (isNewUser == 1) {
                                        startActivity(new Intent(BindingPhoneNumActivity.this, WorkTypeChangeActivity.class));
                                    } else {
                                        startActivity(new Intent(BindingPhoneNumActivity.this, MainActivity.class));
                                    }
                                    Toast.makeText(BindingPhoneNumActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                    // A random sequence number from 0 to 99 goes with the alias to
                                    // JPush, and saveAlias stores the same number and user id.
                                    Random rand = new Random();
                                    int i = rand.nextInt(100);
                                    if ("https://www.app-server.example/".startsWith("http://uat")) {
                                        JPushInterface.setAlias(BindingPhoneNumActivity.this, i, String.valueOf("uat_" + udata.Result.get(0).getID()));
                                    } else {
                                        JPushInterface.setAlias(BindingPhoneNumActivity.this, i, String.valueOf(udata.Result.get(0).getID()));
                                    }

                                    PrefsUtils.saveAlias(AppApplication.appContext, i, String.valueOf(udata.Result.get(0).getID()));
                                    finish();


                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {

                            }
                        });

                    } else {
                        Toast.makeText(BindingPhoneNumActivity.this, jsonObject.getString("Msg") + "", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Parses a user-info JSON reply. It takes Sign from the top level and MobileNo and UserName
     * from the first Result element, and pairs them with the userId from BindPhone. It then saves
     * the session and navigates by isNewUser, as the Retrofit path in BindPhoneTask does.
     */
    private class UserInfoTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchResponse((String[]) objects);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleUserInfo((String) result);
        }

        protected String fetchResponse(String... args) {

            byte[] res = HttpUtil.getBytes(String.format(args[0]));
            if (res != null) {
                return new String(res);
            } else {
                return "网络连接缓慢";
            }
        }

        protected void handleUserInfo(String responseAPI) {
            super.onPostExecute(responseAPI);
            if (responseAPI.startsWith("网络连接")) {
                Toast.makeText(BindingPhoneNumActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT)
                        .show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(responseAPI);
                    JSONArray resultArray = jsonObject.getJSONArray("Result");
                    // An empty Result array makes getJSONObject(0) throw JSONException; the catch
                    // only logs it, so nothing is saved and the screen stays open.
                    JSONObject userObject = resultArray.getJSONObject(0);

                    final JSData jsData = new JSData();
                    jsData.userId = userId;
                    jsData.token = jsonObject.getString("Sign");
                    jsData.phoneNum = userObject.getString("MobileNo");
                    jsData.userName = userObject.getString("UserName");
                    PrefsUtils.saveJSData(BindingPhoneNumActivity.this, jsData);

                    if (isNewUser == 1) {
                        startActivity(new Intent(BindingPhoneNumActivity.this, WorkTypeChangeActivity.class));
                    } else {
                        startActivity(new Intent(BindingPhoneNumActivity.this, MainActivity.class));
                    }
                    Intent intent = new Intent();
                    intent.setAction("finish.LoginActivity");
                    sendBroadcast(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Requires exactly 11 digits: first 1, second 3 to 9. matches tests the whole string, so a +86
     * prefix or spaces fail. For example 13912345678 passes, 12912345678 fails on the second
     * digit, and 1391234567 fails on length.
     */
    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String regex = "[1][3456789]\\d{9}";
        return Pattern.matches(regex, phone);
    }

    /**
     * Seconds left before another code can be requested; reset to 60 at zero so the next request
     * starts a full countdown.
     */
    private int countdown = 60;
    private final int tickWhat = 1;
    /**
     * Created while the activity is built on the main thread, so its updates run on the UI thread.
     * Each tick decrements once and reposts itself after a second. Starting from 60, ticks show
     * 59s down to 1s, and the 60th tick restores the button and its label.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == tickWhat) {
                BindingPhoneNumActivity.this.countdown--;
                if (BindingPhoneNumActivity.this.countdown == 0) {
                    BindingPhoneNumActivity.this.countdown = 60;
                    BindingPhoneNumActivity.this.tvGetYanzhengma.setClickable(true);
                    BindingPhoneNumActivity.this.tvGetYanzhengma.setText("获取验证码");
                } else {
                    BindingPhoneNumActivity.this.tvGetYanzhengma.setText(BindingPhoneNumActivity.this.countdown + "s后获取");
                    countdownHandler.sendEmptyMessageDelayed(tickWhat, 1000);
                }
            }
        }
    };
}
