/*
 * Tests the login, register and reset-password screens against the user data of the stub server.
 * submit types phone and password, clears the toast shadow, taps the button through tap() and
 * waits for any toast, so each call returns the answer to that single tap, whether it came from a
 * local check or from the server. login and form open a fresh screen and keep it in screen so the
 * test can check afterwards whether it is finishing and what result it set. Registration and reset
 * change the server's users, and later logins in the same test see the change.
 */
package com.sollevik.dianxianhaoyisheng;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sollevik.dianxianhaoyisheng.activity.WebViewActivity;
import com.sollevik.dianxianhaoyisheng.bean.User;
import com.sollevik.dianxianhaoyisheng.ui.activity.FindPwdActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.LoginActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class LoginTest extends AppTestBase {
    /**
     * The last screen opened by login or form, read after submit returns.
     */
    private Activity screen;

    /** ButterKnife lets the next click through only after the main looper has run. */
    private static void tap(Activity a, int id) {
        // Idling first reopens the click guard that the previous performClick closed.
        shadowOf(getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Types phone and password, taps the button and returns the toast that follows. */
    private static String submit(Activity a, int telId, int pwdId, int btnId, String tel, String pwd) {
        ((EditText) a.findViewById(telId)).setText(tel);
        ((EditText) a.findViewById(pwdId)).setText(pwd);
        // Cleared so the wait below cannot end on an earlier toast.
        ShadowToast.reset();
        tap(a, btnId);
        // Ends on any toast, a local validation message and a server answer alike.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The agreement box is ticked first, because an unticked box stops the login before any other
     * check, as the first test shows.
     */
    private String login(String tel, String pwd) {
        screen = Robolectric.setupActivity(LoginActivity.class);
        ((CheckBox) screen.findViewById(R.id.agreementCheckBox)).setChecked(true);
        return submit(screen, R.id.login_telphone_edit_id, R.id.user_pwd_edit_id, R.id.login_sumbit_btn_id, tel, pwd);
    }

    private String form(Class<? extends Activity> c, String tel, String pwd) {
        screen = Robolectric.setupActivity(c);
        // The register and reset screens share the same field and button ids.
        return submit(screen, R.id.register_telphone_edit, R.id.register_pwd_edit, R.id.register_submit_btn, tel, pwd);
    }

    @Test
    public void refusesWithoutAgreementBadPhoneOrEmptyPassword() {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        int tel = R.id.login_telphone_edit_id, pwd = R.id.user_pwd_edit_id, btn = R.id.login_sumbit_btn_id;
        // The agreement is checked before the phone and the password.
        assertEquals("请先阅读用户协议与隐私政策并勾选同意内容", submit(a, tel, pwd, btn, PHONE, PWD));
        ((CheckBox) a.findViewById(R.id.agreementCheckBox)).setChecked(true);
        // An 11-digit number that starts with 12 is refused as a phone number.
        assertEquals("请输入正确的手机号码", submit(a, tel, pwd, btn, "12800138000", PWD));
        assertEquals("密码不能为空", submit(a, tel, pwd, btn, PHONE, ""));
        assertFalse(a.isFinishing());
        // No refusal stores a user: the uid is still null.
        assertNull(app().getLoginInfo().getUid());
    }

    @Test
    public void goodLoginSavesUserResumesPushAndReturnsOk() {
        // Push is stopped first, so only a successful login can turn it back on.
        JPushInterface.stopPush(app());
        assertEquals("登录成功，欢迎您 小明", login(PHONE, PWD));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        User user = app().getLoginInfo();
        assertEquals("1", user.getUid());
        assertEquals("小明", user.getUname());
        assertEquals(PHONE, user.getUtelphone());
        assertEquals(PWD, user.getUpwd());
        // The phone is also stored separately as the telphone property.
        assertEquals(PHONE, app().getProperty("telphone"));
        assertFalse(JPushInterface.isPushStopped(app()));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        assertEquals("手机号或密码错误", login(PHONE, "000000"));
        assertFalse(screen.isFinishing());
        assertNull(app().getLoginInfo().getUid());
    }

    @Test
    public void eyeTogglesPasswordAndLinksOpenTheirScreens() {
        // Link targets come from stored properties, set before the screen opens.
        app().setProperty("agreement", "http://127.0.0.1:18089/page/agreement");
        app().setProperty("policy", "http://127.0.0.1:18089/page/policy");
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        EditText pwd = a.findViewById(R.id.user_pwd_edit_id);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap toggles between a hidden and a plain password.
        tap(a, R.id.pwd_eye_show_btn_id);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(a, R.id.pwd_eye_show_btn_id);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        tap(a, R.id.agreementtv1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/page/agreement", i.getStringExtra("url"));
        tap(a, R.id.agreementtv2);
        assertEquals("http://127.0.0.1:18089/page/policy", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        tap(a, R.id.register_tv_id);
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.forget_pwd_tv_id);
        assertEquals(FindPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPhoneRegistersAndLogsInExistingPhoneIsRefused() {
        // A 10-digit number is refused as a phone number.
        assertEquals("请输入正确的手机号码", form(RegisterActivity.class, "1390000111", "abc123"));
        assertEquals("注册成功", form(RegisterActivity.class, "13900001111", "abc123"));
        assertTrue(screen.isFinishing());
        // Registering the same phone again is refused and leaves the screen open.
        assertEquals("该手机号已注册", form(RegisterActivity.class, "13900001111", "other"));
        assertFalse(screen.isFinishing());
        // The new user's welcome name here is 用户 followed by 1111, the last four digits of its
        // phone.
        assertEquals("登录成功，欢迎您 用户1111", login("13900001111", "abc123"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        // A reset for an unregistered phone is refused and keeps the screen open.
        assertEquals("该手机号未注册", form(FindPwdActivity.class, "13911112222", "654321"));
        assertFalse(screen.isFinishing());
        assertEquals("密码重置成功", form(FindPwdActivity.class, PHONE, "654321"));
        assertTrue(screen.isFinishing());
        // After the reset the old password fails and the new one logs in.
        assertEquals("手机号或密码错误", login(PHONE, PWD));
        assertEquals("登录成功，欢迎您 小明", login(PHONE, "654321"));
    }
}
