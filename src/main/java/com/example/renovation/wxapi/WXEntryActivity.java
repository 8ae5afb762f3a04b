/*
 * Handles the result of a WeChat sign-in. onCreate passes its Intent to the SDK, which calls
 * onResp. An approved code is exchanged through get_access_token for an openid, then weixinlogin
 * looks up the account. Code 0 opens BindingPhoneNumActivity with the openid. Code 1 hands the
 * user id to syncPhoneInfo, which uploads device info, saves the login, closes the login screen by
 * broadcast, opens MainActivity and sets a push alias. The success, failure and cancel branches
 * each end with finish(), so the activity does not stay open.
 */
package com.example.renovation.wxapi;

import api.ApiCallback;
import api.ApiClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.renovation.AppApplication;
import com.example.renovation.BindingPhoneNumActivity;
import com.example.renovation.MainActivity;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.JSData;
import com.example.renovation.entity.response.UserInfoResponseEntity;
import com.example.renovation.entity.weixin.weixin;
import com.example.renovation.utils.PrefsUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Random;

import json.JsonResult;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:
 * 微信登录回调：用授权码经服务器换取openid，再用openid登录，未绑定手机号的去绑定
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set from the token exchange before weixinLogin runs. Both the login call and the bind screen
     * read it.
     */
    private String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the Intent is not an SDK callback, so the activity
        // closes at once.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful SendAuth response goes on. Cancel, denial and other response types
        // just close.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The result comes through the Retrofit Callback given to enqueue. The ApiCallback
            // passed to create overrides nothing.
            ApiService service = ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
            });
            service.get_access_token(((SendAuth.Resp) baseResp).code).enqueue(new Callback<weixin>() {
                @Override
                public void onResponse(Call<weixin> call, Response<weixin> response) {
                    // A reply with no body or no openid is treated as a failed authorization.
                    if (response.body() != null && response.body().openid != null) {
                        openId = response.body().openid;
                        weixinLogin();
                    } else {
                        Toast.makeText(WXEntryActivity.this, "微信授权失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<weixin> call, Throwable t) {
                    Toast.makeText(WXEntryActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private void weixinLogin() {
        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
            @Override
            public void onSuccess(String url, Object data) {
                // The result code picks the next step: 0 leads to phone binding, 1 to
                // syncPhoneInfo, anything else to a toast and close.
                JsonResult result = (JsonResult) data;
                if (result.Code == 0) {
                    startActivity(new Intent(WXEntryActivity.this, BindingPhoneNumActivity.class)
                            .putExtra("openid", openId)
                            .putExtra("type", 0));
                    finish();
                } else if (result.Code == 1) {
                    // Result is read as a Number and cut to an int, so any numeric type the parser
                    // produced works. For example, 42.0 becomes user id 42.
                    syncPhoneInfo(((Number) result.Result).intValue());
                } else {
                    Toast.makeText(WXEntryActivity.this, result.Msg + "", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(String url, Throwable throwable) {
                Toast.makeText(WXEntryActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                finish();
            }
        }).weixinlogin(openId);
    }

    /**
     * Sends the user id, city code, "versionCode_versionName", imei and mobileinfo from
     * preferences, then a trailing 0. Missing values become empty strings, so with both version
     * values missing the version field is "_".
     */
    private void syncPhoneInfo(int userId) {
        ApiService service = ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
        });
        service.syncphoneinfo2(userId,
                PrefsUtils.getString(this, "citycode", ""),
                PrefsUtils.getString(this, "versionCode", "") + "_" + PrefsUtils.getString(this, "versionName", ""),
                PrefsUtils.getString(this, "imei", ""),
                PrefsUtils.getString(this, "mobileinfo", ""), 0).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read as a string once and parsed with Gson. A null body gives a
                    // null entity.
                    UserInfoResponseEntity responseEntity = response.body() == null ? null : new Gson().fromJson(response.body().string(), UserInfoResponseEntity.class);
                    if (responseEntity == null || responseEntity.Result == null || responseEntity.Result.isEmpty()) {
                        // Reuses onFailure for its toast and finish. onFailure ignores the
                        // Throwable, so passing null is fine. The return skips the finish() below,
                        // which onFailure has already done.
                        onFailure(call, null);
                        return;
                    }
                    // The first Result entry is taken as the account, and Sign is stored as its
                    // token.
                    JSData jsData = new JSData();
                    jsData.userId = responseEntity.Result.get(0).getID();
                    jsData.token = responseEntity.Sign;
                    jsData.phoneNum = responseEntity.Result.get(0).getMobileNo();
                    jsData.userName = responseEntity.Result.get(0).getUserName();
                    PrefsUtils.saveJSData(WXEntryActivity.this, jsData);
                    Intent intent = new Intent();
                    // Sent so that a receiver registered for this action, the login screen by its
                    // name, can close itself.
                    intent.setAction("finish.LoginActivity");
                    sendBroadcast(intent);
                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                    Toast.makeText(WXEntryActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    // A random sequence number from 0 to 99 is passed to setAlias with the user id
                    // as alias. The same pair is then saved through saveAlias.
                    int resultNum = new Random().nextInt(100);
                    JPushInterface.setAlias(WXEntryActivity.this, resultNum, String.valueOf(jsData.userId));
                    PrefsUtils.saveAlias(AppApplication.appContext, resultNum, String.valueOf(jsData.userId));
                } catch (IOException e) {
                    // Only IOException from reading the body is caught here, and finish() below
                    // still runs.
                    e.printStackTrace();
                    Toast.makeText(WXEntryActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
                // Reached after both a saved login and a read failure.
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(WXEntryActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
