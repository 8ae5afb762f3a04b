/*
 * Drives LoginActivity through SMS-code sign-in, WeChat and QQ sign-in, and the links to the
 * agreement pages. The SMS path feeds a location fix, requests a code, watches the countdown, then
 * types the server's code and ticks the agreement. It checks the saved prefs and the uploaded
 * location. WeChat answers reach WXEntryActivity through MMessageActV2, and QQ answers come back
 * as an activity result. The server's openIds keys are "type:openid", with 0 for WeChat and 1 for
 * QQ, the same number as the type extra on BindingPhoneNumActivity. A known open id signs in to
 * the main screen; an unknown one goes to phone binding.
 */
package com.example.renovation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.example.renovation.entity.JSData;
import com.example.renovation.ui.my.activity.FuwuxieyiActivity;
import com.example.renovation.ui.my.activity.YinSiZhengCeActivity;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import appserver.Model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S2–S4, S6: sign-in on LoginActivity by SMS code, WeChat and QQ; the agreement pages. */
public class SignInTest extends JobTest {

    /**
     * Sets the text directly, with no key events, as the screen's later click reads it.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private LoginActivity login() {
        return launch(LoginActivity.class, new Intent(app, LoginActivity.class)).get();
    }

    /** Gets a code for the phone, types it, ticks the agreement and signs in; returns where the app went. */
    private String smsSignIn(String phone) {
        LoginActivity login = login();
        // A fix with error code 0 is passed straight to the activity's listener. Its latitude,
        // 30.5, must later show up as the user's LocationY on the server.
        AMapLocation fix = new AMapLocation("");
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setErrorCode(0);
        login.locationListener.onLocationChanged(fix);
        type(login, R.id.et_mobileNO, phone);
        click(login, R.id.tv_getYanzhengma);
        waitForToast("短信验证码已发送到您的手机");
        // The countdown starts at 60 s; advancing the looper one second shows 59 s.
        assertEquals("60s后获取", text(login, R.id.tv_getYanzhengma));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s后获取", text(login, R.id.tv_getYanzhengma));
        type(login, R.id.et_yanzhengma, server.smsCodeOf(phone));
        ((CheckBox) login.findViewById(R.id.cb_fuwuxieyi)).setChecked(true);
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Model.User u = server.userByPhone(phone);
        JSData saved = PrefsUtils.getUserData(app);
        assertEquals(u.ID, saved.userId);
        assertEquals(u.token, saved.token);
        assertEquals(phone, saved.phoneNum);
        // The location upload happens after sign-in, so the test polls for the server's located
        // flag.
        waitFor(() -> u.located);
        assertEquals(30.5, u.LocationY, 1e-9);
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void smsSignInOfANewUserGoesToWorkTypeChoice() {
        // A new user is sent to pick a role. Tapping tv_yezhu stores usertype and opens the main
        // screen.
        assertEquals(WorkTypeChangeActivity.class.getName(), smsSignIn("13912345678"));
        click(launch(WorkTypeChangeActivity.class, new Intent(app, WorkTypeChangeActivity.class)).get(), R.id.tv_yezhu);
        assertEquals("业主", PrefsUtils.getString(app, "usertype", ""));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void smsSignInOfAKnownUserGoesToMain() {
        server.addUser("13912340000", "业主");
        assertEquals(MainActivity.class.getName(), smsSignIn("13912340000"));
    }

    @Test
    public void smsSignInChecksItsInput() {
        // The checks fire in this order: an empty phone on code request, a 7-digit phone, a
        // missing code, then an unticked agreement.
        LoginActivity login = login();
        click(login, R.id.tv_getYanzhengma);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobileNO, "1391234");
        click(login, R.id.tv_login);
        assertEquals("手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobileNO, "13912345678");
        click(login, R.id.tv_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(login, R.id.tv_getYanzhengma);
        waitForToast("短信验证码已发送到您的手机");
        type(login, R.id.et_yanzhengma, server.smsCodeOf("13912345678"));
        click(login, R.id.tv_login);
        assertEquals("请选择同意服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_fuwuxieyi)).setChecked(true);
        // Appending "9" makes the code wrong. Only the server rejects it: the loginon request is
        // sent, no user is created and nothing is stored.
        type(login, R.id.et_yanzhengma, server.smsCodeOf("13912345678") + "9");
        click(login, R.id.tv_login);
        waitForToast("验证码输入有误，请重新输入"); // the server checks the code
        assertTrue(server.requests.toString().contains("loginon"));
        assertNull(server.userByPhone("13912345678"));
        assertEquals(0, PrefsUtils.getUserData(app).userId);
    }

    @Test
    public void smsSignInTakesA19xNumber() {
        assertEquals(WorkTypeChangeActivity.class.getName(), smsSignIn("19912345678"));
    }

    /** Runs the app until the server has seen a request for the path, then, with the app no further, changes the server. */
    static void untilServerSees(String path, Runnable change) throws InterruptedException {
        // Up to 1500 tries, 20 ms apart, so about 30 s. Holding the server's lock keeps it from
        // answering between the check and the change. idle inside the lock lets the app send its
        // next request.
        for (int i = 0; i < 1500; i++, Thread.sleep(20)) {
            synchronized (server) { // the server answers nothing meanwhile
                if (server.requests.toString().contains(path)) {
                    change.run();
                    return;
                }
                idle();
            }
        }
        throw new AssertionError("no " + path);
    }

    /** WeChat's answer to the app's SendAuth request, as WeChat sends it to the app's WXEntryActivity. */
    private WXEntryActivity weChatAnswers(String code) {
        // errCode 0 with a code is a successful auth answer; the code becomes the open id seen by
        // the server, for example "c1" gives "wx-c1".
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The send must succeed; its intent is then taken from nextStarted and used to launch
        // WXEntryActivity.
        assertTrue(MMessageActV2.send(app, args));
        return launch(WXEntryActivity.class, nextStarted()).get();
    }

    @Test
    public void weChatSignInOfAnUnknownAccountGoesToBindPhone() {
        LoginActivity login = login();
        click(login, R.id.ll_weixin);
        // With no WeChat app present, the click only toasts, yet WeChatLogin is still left as
        // "yes".
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("yes", PrefsUtils.getString(app, "WeChatLogin", ""));

        WXEntryActivity entry = weChatAnswers("c1");
        waitFor(entry::isFinishing);
        Intent bind = nextStarted();
        assertEquals(BindingPhoneNumActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx-c1", bind.getStringExtra("openid"));
        assertEquals(0, bind.getIntExtra("type", -1));
    }

    @Test
    public void weChatSignInOfAKnownAccountSignsIn() {
        Model.User u = server.addUser("13912345678", "业主");
        // Key "0:wx-c2" ties this WeChat open id to the user, so the code c2 signs in rather than
        // going to phone binding.
        server.openIds.put("0:wx-c2", u.ID);
        LoginActivity login = login();
        WXEntryActivity entry = weChatAnswers("c2");
        waitFor(() -> entry.isFinishing() && login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(u.ID, PrefsUtils.getUserData(app).userId);
        assertEquals(u.token, PrefsUtils.getUserData(app).token);
    }

    /** Clicks QQ on the login screen and hands back the QQ app's answer for the open id. */
    private LoginActivity qqAnswers(String openId) {
        LoginActivity login = login();
        click(login, R.id.ll_qq);
        // The QQ click starts an activity for result. Returning RESULT_OK with a KEY_RESPONSE JSON
        // gives the login screen the open id.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"openid\":\"" + openId + "\"}"));
        return login;
    }

    @Test
    public void qqSignInOfAnUnknownAccountGoesToBindPhone() {
        LoginActivity login = qqAnswers("qq-1");
        waitFor(login::isFinishing);
        Intent bind = nextStarted();
        assertEquals(BindingPhoneNumActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("qq-1", bind.getStringExtra("openid"));
        assertEquals(1, bind.getIntExtra("type", -1));
    }

    @Test
    public void qqSignInOfAKnownAccountReachesMain() {
        Model.User u = server.addUser("13912345678", "工人");
        server.openIds.put("1:qq-2", u.ID);
        LoginActivity login = qqAnswers("qq-2");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(u.ID, PrefsUtils.getUserData(app).userId);
        assertEquals(u.token, PrefsUtils.getUserData(app).token);
    }

    @Test
    public void weChatAndQqSignInsThatTheServerRefusesAtTheEndSaySo() throws Exception {
        Model.User u = server.addUser("13912345678", "业主");
        server.openIds.put("0:wx-c3", u.ID);
        server.openIds.put("1:qq-3", u.ID);
        LoginActivity login = login();
        WXEntryActivity entry;
        // The WeChat answer is given under the server's lock, so the sign-in request cannot be
        // answered until untilServerSees clears pendingLogin. The final sign-in step is then
        // refused and the slow-network toast shows.
        synchronized (server) { entry = weChatAnswers("c3"); }
        untilServerSees("opentoken=wx-c3", () -> u.pendingLogin = false); // the sign-in lapses: loginSuccess is refused
        waitFor(entry::isFinishing);
        assertEquals("当前网络连接缓慢，请检查网络", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts lets the next wait see a fresh toast, not the WeChat one.
        ShadowToast.reset();
        LoginActivity qqLogin;
        synchronized (server) { qqLogin = qqAnswers("qq-3"); }
        untilServerSees("opentoken=qq-3", () -> u.pendingLogin = false);
        waitForToast("当前网络连接缓慢，请检查网络");
        // After both refusals neither login screen finishes and no user is stored.
        assertFalse(login.isFinishing() || qqLogin.isFinishing());
        assertEquals(0, PrefsUtils.getUserData(app).userId);
    }

    @Test
    public void agreementAndPrivacyPagesOpenFromLogin() {
        LoginActivity login = login();
        click(login, R.id.tv_fuwuxieyi);
        // The agreement page loads an https URL under comm/Contact, while the privacy page loads
        // an http URL under comm/private.
        Activity page = launch(FuwuxieyiActivity.class, nextStarted()).get();
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_base)).getLastLoadedUrl()
                .startsWith("https://www.renovation.example/comm/Contact"));
        click(login, R.id.tv_yinsizhengce);
        page = launch(YinSiZhengCeActivity.class, nextStarted()).get();
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_base)).getLastLoadedUrl()
                .startsWith("http://www.renovation.example/comm/private"));
    }
}
