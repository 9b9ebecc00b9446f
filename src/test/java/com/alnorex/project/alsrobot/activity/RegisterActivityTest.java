/*
 * The helpers walk from the login screen's menu to PhoneRegisterActivity and then PhoneRegDone.
 * The SMS code is read back from the test server with server.smsCode, which only works after the
 * code has been requested on the done screen. Each finished flow is checked through ChuYouApp's
 * current user, the stored token, or the screen the flow ends on.
 */
package com.alnorex.project.alsrobot.activity;

import android.widget.CheckBox;
import android.widget.RadioButton;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.moudle.owner.OwnerUserInfo;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Registration by phone and by e-mail, and the password reset, from the login screen. */
public class RegisterActivityTest extends AppTestBase {
    /**
     * Default phone number, distinct from 13800000001, which the server treats as already
     * registered.
     */
    private static final String PHONE = "13700000009";

    private static LoginActivity loginScreen() {
        return open(LoginActivity.class, null);
    }

    private PhoneRegDone phoneWithCode() throws Exception {
        return phoneWithCode(PHONE, "newbie");
    }

    /** Login menu → phone and agreement → the SMS code the server logged. */
    private PhoneRegDone phoneWithCode(String phone, String name) throws Exception {
        LoginActivity login = loginScreen();
        menu(login, R.id.register);
        PhoneRegisterActivity register = next(login, PhoneRegisterActivity.class);
        type(register, R.id.phone_number, phone);
        CheckBox agree = (CheckBox) register.findViewById(R.id.ok);
        // The box is unticked first so the code request is refused with the agreement toast, then
        // ticked for the real request.
        agree.setChecked(false);
        clickUntilToast(register, R.id.get_phone_code, "请同意云课堂协议才能注册！");
        agree.setChecked(true);
        register.findViewById(R.id.get_phone_code).performClick();
        PhoneRegDone done = next(register, PhoneRegDone.class);
        // Tapping send code makes the server log an SMS code; it is polled until the success toast
        // appears.
        clickUntilToast(done, R.id.send_code, "获取验证码成功");
        type(done, R.id.user_name, name);
        type(done, R.id.pwd, "pass99");
        return done;
    }

    /** Login menu → the phone, the agreement ticked, 获取验证码 tapped. */
    private static PhoneRegisterActivity codeAskedFor(String phone) throws Exception {
        LoginActivity login = loginScreen();
        menu(login, R.id.register);
        PhoneRegisterActivity register = next(login, PhoneRegisterActivity.class);
        type(register, R.id.phone_number, phone);
        ((CheckBox) register.findViewById(R.id.ok)).setChecked(true);
        register.findViewById(R.id.get_phone_code).performClick();
        return register;
    }

    @Test
    public void registersByPhoneAndIsLoggedIn() throws Exception {
        PhoneRegDone done = phoneWithCode();
        type(done, R.id.code, server.smsCode(PHONE));
        done.findViewById(R.id.done_btn).performClick();
        waitFinishing(done);
        // The home intent carries flag 1 after registration; 0 is the default when the extra is
        // absent.
        assertEquals(1, next(done, HomeActivity.class).getIntent().getIntExtra("flag", 0));
        assertEquals("newbie", ChuYouApp.getMy().getUserName());
        assertFalse(PreferenceUtil.getInstance(done).getString("oauth_token", "").isEmpty());
    }

    @Test
    public void registeringSendsThePasswordAndCodeOverHttps() throws Exception {
        // Uses a number and name of its own, separate from the other registration test.
        PhoneRegDone done = phoneWithCode("13700000029", "secure");
        type(done, R.id.code, server.smsCode("13700000029"));
        done.findViewById(R.id.done_btn).performClick();
        waitFinishing(done);
        assertEquals("https", server.scheme("Login_app_regist"));
    }

    @Test
    public void aNumberWithSecondDigit9GoesOnToTheCode() throws Exception {
        // A number whose second digit is 9 passes the number check, and its code screen receives
        // it in the phone extra.
        assertEquals("19912345678", next(codeAskedFor("19912345678"), PhoneRegDone.class).getIntent().getStringExtra("phone"));
    }

    @Test
    public void aRegisteredNumberIsToldSoAndGetsNoCode() throws Exception {
        PhoneRegDone done = next(codeAskedFor("13800000001"), PhoneRegDone.class);
        clickUntilToast(done, R.id.send_code, "该手机号已注册");
        // After refusing a registered number, send code stays clickable so another number can be
        // tried.
        assertTrue(done.findViewById(R.id.send_code).isClickable());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        PhoneRegDone done = phoneWithCode();
        // Chooses a code that cannot match the logged one: 111111 if the server logged 000000,
        // otherwise 000000.
        type(done, R.id.code, "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");
        clickUntilToast(done, R.id.done_btn, "验证码错误");
        assertFalse(done.isFinishing());
        assertNull(PreferenceUtil.getInstance(done).getString("oauth_token", null));
    }

    @Test
    public void registersByEmailThenLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        menu(login, R.id.register);
        PhoneRegisterActivity register = next(login, PhoneRegisterActivity.class);
        menu(register, R.id.email_register);
        EmailRegisterActivity email = next(register, EmailRegisterActivity.class);
        type(email, R.id.user_name, "mailer");
        type(email, R.id.email, "mailer@school.example");
        type(email, R.id.pwd, "mail77");
        // The female choice is checked again later on the profile screen.
        email.findViewById(R.id.radio_female).performClick();
        clickUntilToast(email, R.id.done_btn, "注册成功，请登录");
        // The success toast leads back to a fresh login screen, where the new account logs in.
        LoginActivity again = next(email, LoginActivity.class);
        logIn(again, "mailer", "mail77");
        assertEquals("mailer", ChuYouApp.getMy().getUserName());
        // the profile keeps the sex given
        OwnerUserInfo profile = fromUserCentre(R.id.user_info, OwnerUserInfo.class);
        waitForText(profile, "mailer");
        assertTrue(((RadioButton) profile.findViewById(R.id.radio_female)).isChecked());
    }

    @Test
    public void resetsThePasswordByPhone() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.forget_pwd).performClick();
        GetPwdByPhoneActivity reset = next(login, GetPwdByPhoneActivity.class);
        type(reset, R.id.phone, "13800000001");
        clickUntilToast(reset, R.id.send_code, "验证码已发送");
        type(reset, R.id.code, server.smsCode("13800000001"));
        type(reset, R.id.pwd, "fresh42");
        clickUntilToast(reset, R.id.done_btn, "密码修改成功");
        waitFinishing(reset);
        // The original login screen is still open behind the reset, and the existing account must
        // log in with the new password.
        logIn(login, "student", "fresh42");
    }

    /**
     * Fills in and submits the form, waits for the screen to finish, and checks the current user's
     * name.
     */
    private static void logIn(LoginActivity login, String name, String password) throws Exception {
        type(login, R.id.user_name, name);
        type(login, R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
        waitFinishing(login);
        assertEquals(name, ChuYouApp.getMy().getUserName());
    }
}
