/*
 * Drives BindingPhoneNumActivity through requesting a code, typing it and binding, all against the
 * test server. It then checks the server's user and open-id records, the session saved to
 * preferences, and which screen the app opens next. bind holds the full successful path shared by
 * the success cases. The other cases stop earlier: at the local input checks, at a wrong code the
 * server rejects, or at a sign-in step the server refuses after binding.
 */
package com.example.renovation;

import android.content.Intent;

import com.example.renovation.entity.JSData;
import com.example.renovation.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import appserver.Model;

import static com.example.renovation.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** S5: binding a phone after a WeChat (type 0) or QQ (type 1) sign-in of an unknown account. */
public class BindPhoneTest extends JobTest {

    /**
     * Opens the bind screen with the open id and sign-in type passed as the "openid" and "type"
     * intent extras.
     */
    private BindingPhoneNumActivity bindScreen(String openId, int type) {
        return launch(BindingPhoneNumActivity.class,
                new Intent(app, BindingPhoneNumActivity.class).putExtra("openid", openId).putExtra("type", type)).get();
    }

    /** Gets a code for the phone, types it and binds; returns where the app went. */
    private String bind(String openId, int type, String phone) {
        // Launched first because the wait below needs both this screen and the bind screen to be
        // finishing after a bind.
        LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class)).get(); // still open after WeChat
        BindingPhoneNumActivity screen = bindScreen(openId, type);
        type(screen, R.id.et_mobileNO, phone);
        click(screen, R.id.tv_getYanzhengma);
        waitForToast("短信验证码已发送到您的手机");
        // Right after the code is sent, the code button shows a 60-second countdown label instead
        // of its normal text.
        assertEquals("60s后获取", text(screen, R.id.tv_getYanzhengma));
        // The server gives back the code it issued for this phone, so the typed code is always the
        // right one here.
        type(screen, R.id.et_yanzhengma, server.smsCodeOf(phone));
        click(screen, R.id.btn_binding_phone);
        waitFor(() -> screen.isFinishing() && login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Model.User u = server.userByPhone(phone);
        // The server keys open ids as type, a colon and the open id; for example, a WeChat bind of
        // wx-a is stored under 0:wx-a and points at the bound user's ID.
        assertEquals(u.ID, (int) server.openIds.get(type + ":" + openId));
        JSData saved = PrefsUtils.getUserData(app);
        assertEquals(u.ID, saved.userId);
        assertEquals(u.token, saved.token);
        assertEquals(phone, saved.phoneNum);
        // The class of the next started activity in the queue shows which screen the app went to
        // after binding.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void bindingANewPhoneToWeChatGoesToWorkTypeChoice() {
        assertEquals(WorkTypeChangeActivity.class.getName(), bind("wx-a", 0, "13912345678"));
    }

    @Test
    public void bindingAKnownPhoneToQqGoesToMain() {
        // The phone already belongs to a user before the bind, which is what sends this case to
        // MainActivity instead of the work-type choice.
        server.addUser("13912340000", "工人");
        assertEquals(MainActivity.class.getName(), bind("qq-b", 1, "13912340000"));
    }

    @Test
    public void bindingChecksItsInput() {
        BindingPhoneNumActivity screen = bindScreen("wx-c", 0);
        click(screen, R.id.btn_binding_phone);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_mobileNO, "13912345678");
        click(screen, R.id.btn_binding_phone);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tv_getYanzhengma);
        waitForToast("短信验证码已发送到您的手机");
        // Appending a 9 gives a code of the same form that the server did not issue, so only the
        // server can reject it.
        type(screen, R.id.et_yanzhengma, server.smsCodeOf("13912345678") + "9");
        click(screen, R.id.btn_binding_phone);
        waitForToast("验证码输入有误，请重新输入"); // the server checks the code
        // The bindphone request was sent, yet no user exists for the phone afterwards, so a
        // rejected code creates nothing.
        assertTrue(server.requests.toString().contains("bindphone"));
        assertNull(server.userByPhone("13912345678"));
    }

    @Test
    public void bindingA16xPhoneGoesToWorkTypeChoice() {
        // A phone starting with 166 passes the same path as a 139 number.
        assertEquals(WorkTypeChangeActivity.class.getName(), bind("wx-d", 0, "16612345678"));
    }

    @Test
    public void bindingThatTheServerRefusesAtSignInSaysSo() throws Exception {
        BindingPhoneNumActivity screen = bindScreen("wx-e", 0);
        type(screen, R.id.et_mobileNO, "13912345678");
        click(screen, R.id.tv_getYanzhengma);
        waitForToast("短信验证码已发送到您的手机");
        type(screen, R.id.et_yanzhengma, server.smsCodeOf("13912345678"));
        // The click runs while this thread holds the server's monitor, so any server code
        // synchronized on that object waits until the click returns.
        synchronized (server) { click(screen, R.id.btn_binding_phone); }
        SignInTest.untilServerSees("bindphone", () -> server.userByPhone("13912345678").pendingLogin = false); // loginSuccess is refused
        waitForToast("当前网络连接缓慢，请检查网络");
        // The screen stays open and no session is saved: the stored userId remains 0.
        assertFalse(screen.isFinishing());
        assertEquals(0, PrefsUtils.getUserData(app).userId);
    }
}
