/*
 * Tests of the login screen against the test server set up by AppTestBase. A valid name and
 * password finish the screen, store the token pair and uid through PreferenceUtil, and set the
 * current user on ChuYouApp. An empty field or a wrong password gives a toast and stores nothing.
 * Some tests reach the screen from the user centre and one opens it directly.
 */
package com.alnorex.project.alsrobot.activity;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void logsInStoresTheTokenAndReturnsHome() throws Exception {
        HomeActivity home = home();
        final LoginActivity login = fromUserCentre(home, R.id.my_login, LoginActivity.class);
        type(login, R.id.user_name, "student");
        type(login, R.id.password, "123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFinishing(login);
        PreferenceUtil pf = PreferenceUtil.getInstance(login);
        // The token values are those the test server issues for this account and are compared
        // literally.
        assertEquals("a1f21ceeaab95adb242958711c60b9f0", pf.getString("oauth_token", null));
        assertEquals("0f4407cafeafa325b0e953fd0ce757da", pf.getString("oauth_token_secret", null));
        // The default of 0 would mean the uid was never written; the server gives this account uid
        // 1.
        assertEquals(1, pf.getInt("uid", 0));
        assertEquals("student", ChuYouApp.getMy().getUserName());
        back(home);
        // Going back to home must update it to show the logged-in name.
        waitForText(home, "student");
    }

    @Test
    public void loggingInSendsTheNameAndPasswordOverHttps() throws Exception {
        LoginActivity login = fromUserCentre(R.id.my_login, LoginActivity.class);
        type(login, R.id.user_name, "student");
        type(login, R.id.password, "123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFinishing(login);
        // The server records the scheme each named call arrived with.
        assertEquals("https", server.scheme("Login_login"));
    }

    @Test
    public void guestEntersHomeWithoutLogin() throws Exception {
        LoginActivity login = fromUserCentre(R.id.my_login, LoginActivity.class);
        login.findViewById(R.id.guest_login).performClick();
        // Guest entry finishes the screen synchronously, so no waiting is needed.
        assertTrue(login.isFinishing());
        next(login, HomeActivity.class);
        // The null default shows no token was stored for a guest.
        assertNull(PreferenceUtil.getInstance(login).getString("oauth_token", null));
    }

    @Test
    public void refusesEmptyNameEmptyPasswordAndWrongPassword() throws Exception {
        LoginActivity login = fromUserCentre(R.id.my_login, LoginActivity.class);
        // The checks run in order: name first, then password, then the server's password check.
        clickUntilToast(login, R.id.login_btn, "用户名不能为空");
        type(login, R.id.user_name, "student");
        clickUntilToast(login, R.id.login_btn, "密码不能为空");
        type(login, R.id.password, "654321");
        // 654321 differs from this account's password, so only the server can refuse it.
        clickUntilToast(login, R.id.login_btn, "密码错误");
        assertFalse(login.isFinishing());
        assertNull(PreferenceUtil.getInstance(login).getString("oauth_token", null));
    }

    @Test
    public void aSecondLoginScreenLogsInAfterTheFirstIsDestroyed() throws Exception {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity second = open(LoginActivity.class, null);
        // The first screen is destroyed only after the second is open, and the login must still
        // complete on the second.
        first.pause().stop().destroy();
        type(second, R.id.user_name, "student");
        type(second, R.id.password, "123456");
        second.findViewById(R.id.login_btn).performClick();
        waitFinishing(second);
        assertEquals("student", ChuYouApp.getMy().getUserName());
    }
}
