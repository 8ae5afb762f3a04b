/*
 * Runs the sign-in screen: a phone number plus SMS code login, with QQ and WeChat authorization as
 * alternatives. onCreate checks the app version, wires the views and starts periodic location
 * updates. Listener and network callbacks fill shared fields (cityCode, latitude, longitude, imei,
 * smsCode) and mirror them into PrefsUtils. The login request and its follow-up sync read those
 * fields when they are sent. A successful login stores the user's id, token and name, sets a push
 * alias, and either opens the next screen or returns result 200 to the caller.
 */
package com.example.renovation;

import api.ApiCallback;
import api.ApiClient;
import api.ApiRequests;

import http.HttpUtil;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.location.AmapLocationHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.JSData;
import com.example.renovation.entity.UserMobileInfo;
import com.example.renovation.entity.response.LoginResponseEntity;
import com.example.renovation.entity.response.UserInfoResponseEntity;
import com.example.renovation.entity.response.YanzhengmaResponseEntity;
import com.example.renovation.modle.CheckVersionModle;
import com.example.renovation.ui.my.activity.FuwuxieyiActivity;
import com.example.renovation.ui.my.activity.YinSiZhengCeActivity;
import com.example.renovation.utils.Logger;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.utils.ToastUtils;
import com.example.renovation.view.ReceiveOrderDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginActivity extends AppCompatActivity implements ApiCallback,View.OnClickListener {

    @BindView(R.id.iv_changePhoneNum)
    ImageView ivChangePhoneNum;
    @BindView(R.id.iv_changeYanzhengma)
    ImageView ivChangeYanzhengma;
    @BindView(R.id.et_InviteCode)
    EditText etInviteCode;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.ll_qq)
    LinearLayout llQQ;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView loginButton;
    private TextView agreementButton;
    private TextView privacyButton;
    private ImageView backButton;
    private TextView titleText;
    private String cityCode;
    private int versionCode;
    private String versionName;
    private String mobileInfo;
    private String smsCode;
    private String imei;
    private TelephonyManager telephonyManager;
    private CheckBox agreeCheckBox;
    private final int defaultLoginType = 1;
    /**
     * Seconds left before another SMS code can be requested. countdownHandler counts it down and
     * puts it back to 60 when it reaches zero.
     */
    private int countdownSeconds = 60;
    /**
     * Both coordinates stay 0.0 until the first successful fix arrives; the post-login syncLocal
     * call sends whatever values are here at that moment.
     */
    private double latitude;
    private double longitude;
    private String deviceModel = Build.MODEL;
    private String deviceBrand = Build.BRAND;
    private String androidVersion = Build.VERSION.RELEASE;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; exitApp compares
     * against it.
     */
    private long lastBackPressTime = 0;
    private IWXAPI wxApi;
    /**
     * One request object reused for every WeChat click; its scope and state are set again before
     * each send.
     */
    SendAuth.Req sendAuthReq = new SendAuth.Req() ;
    private String openId;
    private int userId;
    public AMapLocationClient locationClient = null;
    /**
     * Called by the location client on every fix, every 5000 ms per the option set in onCreate.
     * Each successful fix overwrites the coordinates and starts a new reverse-geocode lookup.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 is the success case; anything else is only logged, and
                // earlier coordinates stay as they were.
                if (amapLocation.getErrorCode() == 0) {
                    //解析定位结果
                    amapLocation.getLocationType();
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    // Coordinates are saved as strings, for example 31.2 becomes "31.2", so
                    // readers must parse them back into numbers.
                    PrefsUtils.putString(LoginActivity.this, "latitude", latitude +"");
                    PrefsUtils.putString(LoginActivity.this, "longitude", longitude +"");

                    // The lookup result arrives later in onRegeocodeSearched. cityCode therefore
                    // stays null until the first lookup succeeds, and a login sent before that
                    // passes null as its city code.
                    AmapLocationHelper.getInstance().reverseGeocode(AppApplication.appContext, new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // Only result code 1000 is handled; any other code leaves cityCode and
                            // the saved address keys unchanged.
                            if (i != 1000) return;
                            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                            cityCode=regeocodeAddress.getCityCode();
                            PrefsUtils.putString(LoginActivity.this, "citycode", cityCode);
                            PrefsUtils.putString(LoginActivity.this, "address0", regeocodeAddress.getFormatAddress());
                            PrefsUtils.putString(LoginActivity.this, "cityName", regeocodeAddress.getCity());
                            // Province, city and district are joined with no separator; the same
                            // string is built again below to measure its length.
                            PrefsUtils.putString(LoginActivity.this, "address", regeocodeAddress.getProvince()+regeocodeAddress.getCity()+regeocodeAddress.getDistrict());
                            String address = regeocodeAddress.getProvince()+regeocodeAddress.getCity()+regeocodeAddress.getDistrict();
                            // Keeps the formatted address starting three characters before the end
                            // of the joined prefix. Example: a 9-character prefix gives
                            // substring(6), so the last three prefix characters plus the street
                            // part are saved.
                            String addressInfo = regeocodeAddress.getFormatAddress().substring(address.length()-3);
                            PrefsUtils.putString(LoginActivity.this, "addressInfo",addressInfo );

                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                            // Forward geocoding is never requested here, so this only logs if the
                            // helper reports such a result.
                            Logger.getInstance().debug("onGeocodeSearched===" + geocodeResult.getGeocodeAddressList());
                        }
                    }, new LatLonPoint(latitude, longitude));



                } else {
                    //定位失败
                    Log.e("AmapError","location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    //定位参数
    public AMapLocationClientOption locationOption = null;

    /**
     * Order matters here. ButterKnife.bind must run before initView, which uses the bound views.
     * The finish receiver is registered before any flow that can broadcast it. Location starts
     * last and feeds the shared fields asynchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Version code and name are kept in fields for the login request, and saved as strings in
        // preferences for other screens.
        PackageManager packageManager=getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode= packageInfo.versionCode;
        versionName=packageInfo.versionName;
        PrefsUtils.putString(LoginActivity.this, "versionName", packageInfo.versionName);
        PrefsUtils.putString(LoginActivity.this, "versionCode", packageInfo.versionCode+"");
        // Asks the server about the current version name. Only onSuccess acts: code 0 means
        // nothing to do, and any other code builds the update dialog with that code.
        ApiRequests.checkVersion(versionName, new ApiCallback() {

            @Override
            public void onFinish(String tag) {

            }

            @Override
            public void onCancel(String tag) {

            }

            @Override
            public void onError(String url, int errorCode, Object response) {

            }

            @Override
            public void onSuccess(String url, Object response) {
                versionModel = (CheckVersionModle) response;
                int code = versionModel.getCode();
                Logger.getInstance().error("code======" + code);
                // Zero means no update; the code is also passed on to showUpdateDialog, where 2
                // makes cancelling end the process.
                if (code == 0) {
                    return;
                }
                showUpdateDialog("", LoginActivity.this, "版本更新提示", "更新", code);

            }

            @Override
            public void onStart(String tag) {

            }

            @Override
            public void onFailure(String tag, Throwable e) {

            }
        });



        // Any broadcast with this action finishes the screen; the QQ flow below sends it itself.
        // It is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("finish.LoginActivity");
        registerReceiver(finishReceiver,intentFilter);

        initView();

        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // High-accuracy mode with a 5000 ms interval, so the listener keeps firing and
        // re-geocoding until onDestroy stops the client.
        locationOption.setInterval(5000);

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();


    }

    /**
     * Looks up the unbound views, routes every click to onClick, reads the device id when the
     * permission allows, and saves device details. It also links the clear icons to whether each
     * field is empty.
     */
    private void initView() {
        phoneInput = (EditText) findViewById(R.id.et_mobileNO);
        codeInput = (EditText) findViewById(R.id.et_yanzhengma);
        getCodeButton = (TextView) findViewById(R.id.tv_getYanzhengma);
        loginButton = (TextView) findViewById(R.id.tv_login);
        agreementButton = (TextView) findViewById(R.id.tv_fuwuxieyi);
        privacyButton = (TextView) findViewById(R.id.tv_yinsizhengce);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_fuwuxieyi);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);

        // The back arrow is hidden, so leaving this screen goes through the back key and exitApp.
        backButton.setVisibility(View.GONE);

        ivChangePhoneNum.setOnClickListener(this);
        ivChangeYanzhengma.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreementButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        llWeixin.setOnClickListener(this);



        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        titleText.setText("快速登录/注册");

        // On API 23 and above the device id is read only if READ_PHONE_STATE is already granted.
        // Otherwise the permission is requested with code 1, and imei stays null until
        // onRequestPermissionsResult.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,
                     Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},1);
            } else {
                imei = telephonyManager.getDeviceId();

            }
        } else {
            imei = telephonyManager.getDeviceId();

        }
        // When the permission is still pending, imei is null when it is stored here; the grant
        // callback stores it again.
        PrefsUtils.putString(this, "mtype", deviceModel);
        PrefsUtils.putString(this, "imei", imei);
        PrefsUtils.putString(this, "androdiType", androidVersion);
        PrefsUtils.putString(this, "mobileinfo", deviceBrand + "," + deviceModel);

        // Brand, model and Android release joined by commas, for example "Acme,X1,9". The copy
        // saved in preferences above leaves out the release.
        mobileInfo=deviceBrand + "," + deviceModel + "," + androidVersion;

        // Shows the clear icon only while the phone field has text; the code field below does the
        // same with its own icon.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ivChangePhoneNum.setVisibility(View.GONE);
                } else {
                    ivChangePhoneNum.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ivChangeYanzhengma.setVisibility(View.GONE);
                } else {
                    ivChangeYanzhengma.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Gives focus to the login button so neither text field takes it when the screen opens.
        loginButton.requestFocus();
    }

    /**
     * One handler for every clickable view, chosen by view id. Each network action checks
     * connectivity first and shows a toast instead when offline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getYanzhengma:
                // Clears any old code before asking for a new one.
                codeInput.setText("");
                if(NetworkUtils.isNetworkAvailable(this)){
                    if(!TextUtils.isEmpty(phoneInput.getText().toString())){
                        if(isValidPhone(phoneInput.getText().toString())){
                            // The button stays disabled while the request runs. It is re-enabled
                            // on a -1 reply, on onFailure, or when the countdown ends.
                            getCodeButton.setClickable(false);
                            if(NetworkUtils.isNetworkAvailable(LoginActivity.this)){
                                // The callback passed to create is where this request's reply
                                // arrives; getMessageCode below only sends the phone number.
                                ApiService service = ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                    @Override
                                    public void onStart(String tag) {

                                    }

                                    @Override
                                    public void onError(String url, int errorCode, Object response) {

                                    }

                                    @Override
                                    public void onSuccess(String url, Object response) {
                                        YanzhengmaResponseEntity reponseEntity = (YanzhengmaResponseEntity) response;
                                        // -1 marks a failed send. The button is enabled again at
                                        // once and no countdown starts.
                                        if (reponseEntity.Code==-1){
                                            Toast.makeText(AppApplication.appContext,"获取验证码失败，请重新获取",Toast.LENGTH_SHORT).show();
                                            getCodeButton.setClickable(true);

                                        }else{
                                            Toast.makeText(LoginActivity.this,"短信验证码已发送到您的手机",Toast.LENGTH_SHORT).show();
                                            codeInput.requestFocus();
                                            InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            inputMethodManager.showSoftInput(codeInput,0);

                                            //倒计时
                                            getCodeButton.setClickable(false);
                                            getCodeButton.setText(countdownSeconds+"s"+"后获取");
                                            countdownHandler.sendEmptyMessageDelayed(1, 1000);

                                            // The code returned by the server is kept in smsCode,
                                            // but the login request sends what the user typed into
                                            // codeInput.
                                            smsCode = reponseEntity.Result;
                                            // For these three phone numbers the returned code is
                                            // typed into the field automatically.
                                            if (phoneInput.getText().toString().equals("13800000001")||phoneInput.getText().toString().equals("13800000002")||phoneInput.getText().toString().equals("13800000003")){
                                                codeInput.setText(smsCode);
                                            }

                                        }

                                    }

                                    @Override
                                    public void onCancel(String tag) {

                                    }

                                    @Override
                                    public void onFailure(String url, Throwable e) {
                                        // A failed request re-enables the button so the user can
                                        // try again; no countdown runs.
                                        getCodeButton.setClickable(true);
                                    }

                                    @Override
                                    public void onFinish(String tag) {

                                    }
                                });
                                service.getMessageCode(phoneInput.getText().toString());

                            } else {
                                Toast.makeText(LoginActivity.this,"当前无网络连接",Toast.LENGTH_SHORT).show();
                                getCodeButton.setClickable(true);
                            }

                        }else {
                            Toast.makeText(LoginActivity.this,"手机号码有误，请重新输入",Toast.LENGTH_SHORT).show();

                        }

                    }else {
                        Toast.makeText(AppApplication.appContext,"手机号码不能为空",Toast.LENGTH_SHORT).show();

                    }

                } else{
                    Toast.makeText(LoginActivity.this,"当前无网络连接",Toast.LENGTH_SHORT).show();
                }
                break;
            // Checks, in order: network, non-empty phone, phone format, non-empty code, agreement
            // box. Each failed check shows its own toast and stops there.
            case R.id.tv_login:
                if (NetworkUtils.isNetworkAvailable(this)){
                    if(!TextUtils.isEmpty(phoneInput.getText().toString())){
                        if(isValidPhone(phoneInput.getText().toString())){
                            if(!TextUtils.isEmpty(codeInput.getText().toString())){
                                UserMobileInfo userMobileInfo = new UserMobileInfo();
                                userMobileInfo.mobile = phoneInput.getText().toString();
                                userMobileInfo.citycode = cityCode;
                                userMobileInfo.code = smsCode;
                                userMobileInfo.uuid = imei;
                                userMobileInfo.mobileinfo = mobileInfo;
                                userMobileInfo.version = versionName;
                                HashMap<String, String> params = new HashMap<>();
                                params.put("mobileinfo",mobileInfo);
                                // Login is sent only while the agreement box is ticked.
                                if(agreeCheckBox.isChecked()){
                                        if(NetworkUtils.isNetworkAvailable(LoginActivity.this)){
                                            loginButton.setClickable(false);
                                            // Sends phone, typed code, cityCode, version as
                                            // "code_name" (for example 12 and "1.2.0" give
                                            // "12_1.2.0"), a 0, imei, mobileInfo and the invite
                                            // code. The login button stays disabled until a
                                            // callback re-enables it.
                                            ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                                @Override
                                                public void onError(String url, int errorCode, Object response) {
                                                    loginButton.setClickable(true);
                                                }

                                                @Override
                                                public void onSuccess(String url, Object response) {
                                                    // Re-enabled before the reply is read, so a -1 reply
                                                    // leaves the form usable.
                                                    loginButton.setClickable(true);
                                                    LoginResponseEntity reponseEntity = (LoginResponseEntity) response;
                                                    // -1 means login was refused, and the server's Msg
                                                    // is shown. Every other code is treated as success
                                                    // and stores the user data below.
                                                    if(reponseEntity.Code == -1){
                                                        Toast.makeText(AppApplication.appContext,""+reponseEntity.Msg,Toast.LENGTH_SHORT).show();
                                                    }else{
                                                        ToastUtils.show(AppApplication.appContext, "登录成功");
                                                        // Draws a sequence number from 0 to 99 for the alias
                                                        // call and saves the same number with the alias
                                                        // through PrefsUtils.
                                                        Random rand = new Random();
                                                        int resultNum = rand.nextInt(100);
                                                        if ("https://www.app-host.example/".startsWith("http://uat")){
                                                            JPushInterface.setAlias(LoginActivity.this,resultNum,String.valueOf("uat_"+reponseEntity.Result.get(0).getID()));
                                                        }else{
                                                            JPushInterface.setAlias(LoginActivity.this,resultNum,String.valueOf(reponseEntity.Result.get(0).getID()));
                                                        }
                                                        PrefsUtils.saveAlias(AppApplication.appContext,resultNum,String.valueOf(reponseEntity.Result.get(0).getID()));
                                                        PrefsUtils.putString(LoginActivity.this, "money", reponseEntity.Result.get(0).getAccount()+"");
                                                        JSData jsData = new JSData();
                                                        jsData.phoneNum =phoneInput.getText().toString() ;
                                                        // The server's Sign value is stored as the session
                                                        // token together with the first user's id and name.
                                                        jsData.token = reponseEntity.Sign;
                                                        jsData.userId = reponseEntity.Result.get(0).getID();
                                                        jsData.userName=reponseEntity.Result.get(0).getUserName();
                                                        PrefsUtils.putString(AppApplication.appContext, "username", reponseEntity.Result.get(0).getUserName());
                                                        PrefsUtils.putString(AppApplication.appContext, "phonenum", phoneInput.getText().toString());


                                                        // The user data is saved before the screen switch
                                                        // below, so the next screen can read it.
                                                        PrefsUtils.saveJSData(AppApplication.appContext, jsData);
                                                        // Lets a caller that started this screen for a
                                                        // result see code 200 once it finishes.
                                                        setResult(200);

                                                        if (NetworkUtils.isNetworkAvailable(LoginActivity.this)){

                                                            // Sends the user id, token and current coordinates.
                                                            // All of its callbacks are empty, so its outcome
                                                            // does not change the login flow.
                                                            ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                                                                @Override
                                                                public void onFinish(String tag) {

                                                                }

                                                                @Override
                                                                public void onCancel(String tag) {

                                                                }

                                                                @Override
                                                                public void onError(String url, int errorCode, Object response) {

                                                                }

                                                                @Override
                                                                public void onSuccess(String url, Object response) {

                                                                }

                                                                @Override
                                                                public void onStart(String tag) {

                                                                }

                                                                @Override
                                                                public void onFailure(String tag, Throwable e) {

                                                                }
                                                            }).syncLocal(reponseEntity.Result.get(0).getID(),reponseEntity.Sign,latitude,longitude);



                                                        }else{
                                                            Toast.makeText(AppApplication.appContext,"当前无网络连接",Toast.LENGTH_SHORT).show();

                                                        }
                                                        // Code 1 opens MainActivity and code 2 opens
                                                        // WorkTypeChangeActivity, closing this screen either
                                                        // way. Any other non-negative code stores the data
                                                        // but stays on this screen.
                                                        if (reponseEntity.Code == 1){
                                                            startActivity(new Intent(AppApplication.appContext,MainActivity.class));

                                                            finish();
                                                        }
                                                        if (reponseEntity.Code==2){
                                                            startActivity(new Intent(LoginActivity.this,WorkTypeChangeActivity.class));
                                                            finish();
                                                        }



                                                    }
                                                }

                                                @Override
                                                public void onFailure(String url, Throwable e) {
                                                    loginButton.setClickable(true);

                                                }

                                                @Override
                                                public void onFinish(String tag) {
                                                    loginButton.setClickable(true);
                                                }

                                                @Override
                                                public void onCancel(String tag) {
                                                    loginButton.setClickable(true);
                                                }

                                                @Override
                                                public void onStart(String tag) {

                                                }
                                            }).login1(phoneInput.getText().toString(),codeInput.getText().toString(),cityCode,versionCode+"_"+versionName,0,imei,mobileInfo,etInviteCode.getText().toString());
                                        } else {
                                            Toast.makeText(LoginActivity.this,"当前无网络连接",Toast.LENGTH_SHORT).show();

                                        }
                                }else{
                                    Toast.makeText(AppApplication.appContext,"请选择同意服务协议",Toast.LENGTH_SHORT).show();

                                }

                            }else{
                                Toast.makeText(AppApplication.appContext,"验证码不能为空",Toast.LENGTH_SHORT).show();

                            }
                        }else{
                            Toast.makeText(AppApplication.appContext,"手机号码有误，请重新输入",Toast.LENGTH_SHORT).show();

                        }
                    }else{
                        Toast.makeText(AppApplication.appContext,"手机号码不能为空",Toast.LENGTH_SHORT).show();

                    }
                }else{
                    Toast.makeText(LoginActivity.this,"当前无网络连接",Toast.LENGTH_SHORT).show();

                }
                break;
            // WeChat login: sets a preference flag, stops with a toast if the WeChat app is
            // missing, then sends an authorization request asking for the snsapi_userinfo scope.
            case R.id.ll_weixin:
                if(NetworkUtils.isNetworkAvailable(this)){
                    // The flag is written before the install check, so it is set even when the
                    // request is never sent.
                    PrefsUtils.putString(this, "WeChatLogin", "yes");
                    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    if (!wxApi.isWXAppInstalled()){
                        Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendAuthReq.scope = "snsapi_userinfo";
                    sendAuthReq.state = "wechat_sdk_demo_test";
                    wxApi.sendReq(sendAuthReq);
                }else{
                    Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            // QQ login: each click creates a new Tencent instance and listener. Login is started
            // only when no valid session exists, and the result returns through onActivityResult
            // to qqListener.
            case R.id.ll_qq:
                if(NetworkUtils.isNetworkAvailable(this)){
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
                    qqListener = new QqLoginListener();
                    if (!tencent.isSessionValid())
                        tencent.login(this, "all", qqListener);
                }else{
                    Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            // The agreement and privacy screens open only when online.
            case R.id.tv_fuwuxieyi:
                if(NetworkUtils.isNetworkAvailable(this)){
                    startActivity(new Intent(LoginActivity.this, FuwuxieyiActivity.class));
                }else{
                    Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_yinsizhengce:
                if(NetworkUtils.isNetworkAvailable(this)){
                    startActivity(new Intent(LoginActivity.this, YinSiZhengCeActivity.class));
                }else{
                    Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            // The clear icons just empty their field; the text watchers then hide the icon again.
            case R.id.iv_changePhoneNum:
                phoneInput.setText("");
                break;
            case R.id.iv_changeYanzhengma:
                codeInput.setText("");
                break;

        }
    }
    /**
     * Returns false for null or empty input. Otherwise the whole string must match the pattern,
     * since String.matches does not allow extra characters.
     */
    public  static boolean isValidPhone(String phone) {
        if(TextUtils.isEmpty(phone)){
            return false;
        }
        // Eleven digits: a 1, then any digit but 0, then nine digits. "13800000001" passes, while
        // "10800000000" and ten-digit numbers fail.
        String telRegex = "[1][123456789]\\d{9}";
        return phone.matches(telRegex);
    }


    /**
     * Set by the version-check reply; showUpdateDialog reads its message, so the dialog must only
     * be built after that reply.
     */
    private CheckVersionModle versionModel;
    private ProgressDialog progressDialog;
    /**
     * Each message with what==1 is one second of countdown; it is created on the main thread, so
     * it can update the button directly.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1) {
                countdownSeconds--;
                // At zero the count goes back to 60 and no further tick is scheduled. Example:
                // starting at 60, the button shows 59 down to 1 and is enabled again about 60
                // seconds after the first send.
                if(countdownSeconds == 0){
                    countdownSeconds = 60;
                    getCodeButton.setClickable(true);
                    getCodeButton.setText("获取验证码");
                }else{
                    getCodeButton.setText(countdownSeconds+"s"+"后获取");
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };
    /**
     * Finishes this screen when a broadcast with the action registered in onCreate arrives.
     */
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    private QqLoginListener qqListener;
    private Tencent tencent;


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking: every onResume start for "登录" is paired with an end in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("登录");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("登录");

    }

    /**
     * Back key presses go to exitApp, and the superclass is not called for them; other keys keep
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two back presses within 2000 ms end the app. Example: a press at 10000 shows the hint, a
     * press at 11500 finishes and exits, and a press at 12500 would only show the hint again.
     */
    private void exitApp() {
        if((System.currentTimeMillis() - lastBackPressTime) > 2000){
            ToastUtils.show(LoginActivity.this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        }else{
            finish();
            System.exit(0);
        }
    }

    /**
     * QQ authorization results come back here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("dsklafjk", "-->onActivityResult " + requestCode  + " resultCode=" + resultCode);
        // Only these two request codes are passed to the Tencent SDK together with qqListener;
        // other results go straight to the superclass.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode,resultCode,data, qqListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Code 1 matches the READ_PHONE_STATE request in initView. When granted, the device id is read
     * and replaces the value stored earlier; a denial leaves imei as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            imei = telephonyManager.getDeviceId();
            PrefsUtils.putString(this, "imei", imei);
        }
    }

    /**
     * Stops and destroys the location client, then unregisters the receiver registered in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        locationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        unregisterReceiver(finishReceiver);

    }
    // QQ授权操作监听器
    private class QqLoginListener implements IUiListener {
        /**
         * On success the QQ openid is read from the reply and sent to the server as opentoken with
         * type=1. WeixinLoginTask performs that request on a background thread.
         */
        @Override
        public void onComplete(Object jsonObject) {
            if(NetworkUtils.isNetworkAvailable(LoginActivity.this)){
                JSONObject jsonObj = (JSONObject) jsonObject;
                try {
                    // A missing openid key throws JSONException, which is only printed, and no
                    // request is sent.
                    openId = jsonObj.getString("openid");
                    WeixinLoginTask qqLoginTask = new WeixinLoginTask();
                    qqLoginTask.execute(new String[]{AppApplication.serverUrl() + "sysapi/weixinlogin?opentoken=" + openId + "&type=1"});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(LoginActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onError(UiError arg0) {

        }
        @Override
        public void onCancel() {

        }
    }
    /**
     * Fetches a URL off the main thread and handles the JSON reply on the main thread. Only the QQ
     * listener starts it, passing a single URL.
     */
    private class WeixinLoginTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Only the first URL passed to execute is fetched.
            return fetchUrl((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String)o);
        }

        /**
         * Returns the response body as text or, when no bytes come back, a fixed text starting
         * with "网络连接" that handleResult looks for.
         */
        protected String fetchUrl(String... urls) {
            byte[] data = HttpUtil.getBytes(String.format(urls[0]));
            if (data != null)
                return new String(data);
            // This marker text is how handleResult tells a failed fetch from a server reply.
            return "网络连接缓慢";
        }

        /**
         * Chooses the next step from the reply's Code: 0 opens phone-number binding with the
         * openid, and 1 syncs phone info and signs in. Other codes do nothing; malformed JSON is
         * only printed.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            if (result.startsWith("网络连接")) {
                Toast.makeText(LoginActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without an integer Code throws JSONException, which ends up in the
                    // catch at the bottom.
                    switch (jsonObject.getInt("Code")) {
                        // No account is linked yet: the openid and type 1 go to the binding
                        // screen, and this screen closes.
                        case 0:
                            startActivity(new Intent(LoginActivity.this, BindingPhoneNumActivity.class)
                                            .putExtra("openid", openId)
                                            .putExtra("type", 1));
                            finish();
                            break;
                        case 1:
                            // With Code 1, Result holds the numeric user id, saved in the userId
                            // field.
                            userId = jsonObject.getInt("Result");
                            // Builds its own Retrofit instance with a Gson converter on the server
                            // base URL, rather than going through ApiClient.
                            ApiService service = new Retrofit.Builder()
                                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                                    //设置网络请求BaseUrl地址
                                    .baseUrl(AppApplication.serverUrl())
                                    .build()
                                    .create(ApiService.class);

                            // Sends the id with the city code, imei and device info saved in
                            // preferences by the location and startup code, plus the same
                            // "code_name" version string used for phone login.
                            Call<ResponseBody> call = service.syncphoneinfo2(userId,
                                    PrefsUtils.getString(LoginActivity.this, "citycode", ""),
                                    versionCode + "_" + versionName,
                                    PrefsUtils.getString(LoginActivity.this, "imei", ""),
                                    PrefsUtils.getString(LoginActivity.this, "mobileinfo", ""), 0);

                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    Log.e("sdfklajl", String.valueOf(call.request().url()));
                                    try {
                                        // A missing body becomes an empty string. Gson returns
                                        // null for empty input, which the check below treats like
                                        // an empty result.
                                        String responseString = response.body() == null ? "" : response.body().string();
                                        UserInfoResponseEntity responseEntity = new Gson().fromJson(responseString, UserInfoResponseEntity.class);
                                        // Without at least one user in Result, only a slow-network
                                        // toast is shown and the user stays on this screen.
                                        if (responseEntity == null || responseEntity.Result == null || responseEntity.Result.isEmpty()) {
                                            Toast.makeText(LoginActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        JSData jsData = new JSData();
                                        jsData.userId = responseEntity.Result.get(0).getID();
                                        jsData.token = responseEntity.Sign;
                                        jsData.phoneNum = responseEntity.Result.get(0).getMobileNo();
                                        jsData.userName=responseEntity.Result.get(0).getUserName();
                                        PrefsUtils.saveJSData(LoginActivity.this, jsData);
                                        Intent intent = new Intent();
                                        // Sends the finish action that this screen's own receiver
                                        // handles; the explicit finish below closes it as well.
                                        intent.setAction("finish.LoginActivity");
                                        sendBroadcast(intent);
                                        startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                        Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                                        Random rand = new Random();
                                        int resultNum = rand.nextInt(100);
                                        if ("https://www.app-host.example/".startsWith("http://uat")){
                                            JPushInterface.setAlias(LoginActivity.this,resultNum,String.valueOf("uat_"+responseEntity.Result.get(0).getID()));
                                        }else{
                                            JPushInterface.setAlias(LoginActivity.this,resultNum,String.valueOf(responseEntity.Result.get(0).getID()));
                                        }
                                        PrefsUtils.saveAlias(AppApplication.appContext,resultNum,String.valueOf(responseEntity.Result.get(0).getID()));

                                        // The alias sequence number and the alias are saved before
                                        // this final finish.
                                        finish();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Builds the update dialog from versionModel's message, so it must run after the version check
     * has filled that field. Confirm downloads the package unless the title ends with "当前版本更新内容".
     * Cancel dismisses, and kills the process when code is 2.
     */
    private ReceiveOrderDialog showUpdateDialog(final String str, Context context, final String title, String message, final int code) {
        ReceiveOrderDialog dialog = new ReceiveOrderDialog(context);
        dialog.setTitle(title);
        dialog.setCancelText("取消");
        dialog.setConfirmText(message);
        dialog.showMessage(versionModel.getMsg());
        dialog.setListener(new ReceiveOrderDialog.ButtonListener() {
            @Override
            public void onCancelClicked(AlertDialog dialog) {
                dialog.dismiss();
                // With code 2, cancelling ends the process, so the app cannot keep running without
                // the update.
                if (code ==2) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onConfirmClicked(AlertDialog dialog) {
                // onCreate passes "版本更新提示", which does not end with this text, so confirming there
                // always starts the download.
                if (title.endsWith("当前版本更新内容")) {
                    dialog.dismiss();
                } else {
                    downloadApk(AppApplication.serverUrl() + "apps/call.apk");
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }
    /**
     * A horizontal, determinate dialog that cannot be cancelled, so it stays up until the download
     * ends or fails.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("更新下载中 请稍候...");
        progressDialog.setCancelable(false);
    }
    /**
     * Shows the progress dialog, then downloads on a new thread into the external storage file
     * apkFileName, overwriting any earlier copy. On success it hands off to installAndExit; on a
     * protocol or I/O error it cancels the dialog.
     */
    private void downloadApk(final String url) {
        initProgressDialog();
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpEntity entity;
                try {
                    entity = httpClient.execute(httpGet).getEntity();
                    long length = entity.getContentLength();
                    // The content length becomes the progress maximum. When the server sends no
                    // length it is negative, and progress updates are skipped below.
                    progressDialog.setMax((int) length);

                    InputStream is = entity.getContent();

                    FileOutputStream fileOutputStream = null;

                    if (is != null) {
                        // The same path is rebuilt in installApk, so both places must keep using
                        // apkFileName.
                        File file = new File(Environment.getExternalStorageDirectory(), apkFileName);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            downloadedBytes += ch;
                            // Progress is shown as a running byte count. Example: a 3000-byte
                            // package read in 1024-byte chunks reaches 1024, 2048 and then 3000.
                            if (length > 0) {
                                progressDialog.setProgress(downloadedBytes);
                            }
                        }

                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }

                    // Runs only after the file is fully written and closed.
                    installAndExit();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // The dialog is cancelled on failure so the user is no longer blocked by it.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            }

        }.start();

    }
    /**
     * Running total of bytes written. It starts at 0 and is only ever added to.
     */
    private int downloadedBytes = 0;
    /**
     * File name used both when saving the download and when installing it.
     */
    String apkFileName = "chugong.apk";
    private Handler uiHandler = new Handler();
    /**
     * Posts to the main thread, starts the package installer and then kills this process, so the
     * app does not keep running while the install proceeds.
     */
    private void installAndExit() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                installApk();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
    /**
     * Opens the downloaded file with the package-archive MIME type through a file URI. The
     * NEW_TASK flag starts the installer in its own task.
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String type = "application/vnd.android.package-archive";
        File file = new File(Environment.getExternalStorageDirectory(), apkFileName);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, type);
        startActivity(intent);
    }
    /**
     * The activity's own ApiCallback methods do nothing. Every request in this class passes its
     * own anonymous callback.
     */
    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onError(String url, int errorCode, Object response) {

    }

    @Override
    public void onSuccess(String url, Object response) {

    }

    @Override
    public void onFailure(String url, Throwable e) {

    }

    @Override
    public void onCancel(String tag) {

    }

    @Override
    public void onFinish(String tag) {

    }
}
