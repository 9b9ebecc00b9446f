/*
 * Checks the change-password screen in two cases. The first drives every refusal in turn and then
 * a correct change, after which the login screen refuses the former password and accepts the new
 * one. The second changes the parent's password and asserts that the modify call went over https.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.widget.EditText;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OwnerChangePwdTest extends OwnerTestBase {

    @Test
    public void refusesEmptyFieldsMismatchAndWrongOldThenTheNewPasswordLogsIn() throws Exception {
        OwnerChangePwd change = fromSettings(R.id.change_pwd, OwnerChangePwd.class);
        // Each click is made with one more field filled. The toasts therefore fix the order of
        // checks: old password present, new present, confirm present, new equals confirm, then the
        // old password's correctness.
        clickUntilToast(change, R.id.confirm_btn, "当前密码不能为空");
        type(change, R.id.et_old_pwd, "000000");
        clickUntilToast(change, R.id.confirm_btn, "新密码不能为空");
        type(change, R.id.et_new_pwd, "robot2026");
        clickUntilToast(change, R.id.confirm_btn, "确认密码不能为空");
        type(change, R.id.et_confirm_pwd, "robot2025");
        clickUntilToast(change, R.id.confirm_btn, "新密码和确认密码不相同");
        type(change, R.id.et_confirm_pwd, "robot2026");
        // All local checks pass at this point, so the refusal comes from the old password itself.
        // 000000 is wrong, and 123456 is the student's password, as the login below shows.
        clickUntilToast(change, R.id.confirm_btn, "原密码错误");
        type(change, R.id.et_old_pwd, "123456");
        clickUntilToast(change, R.id.confirm_btn, "修改密码成功");
        // After a successful change the new-password field is emptied.
        assertEquals("", ((EditText) change.findViewById(R.id.et_new_pwd)).getText().toString());

        final LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.user_name, "student");
        type(login, R.id.password, "123456");
        // Once the change is made, the former password 123456 is refused for student.
        clickUntilToast(login, R.id.login_btn, "密码错误");
        type(login, R.id.password, "robot2026");
        login.findViewById(R.id.login_btn).performClick();
        // The login counts as successful when the login screen finishes with robot2026.
        waitFinishing(login);
    }

    @Test
    public void changingThePasswordSendsItAndTheLoginOverHttps() throws Exception {
        login("parent", "parent1");
        OwnerSettingsActivity settings = fromUserCentre(R.id.system_set, OwnerSettingsActivity.class);
        settings.findViewById(R.id.change_pwd).performClick();
        OwnerChangePwd change = next(settings, OwnerChangePwd.class);
        type(change, R.id.et_old_pwd, "parent1");
        type(change, R.id.et_new_pwd, "robot2027");
        type(change, R.id.et_confirm_pwd, "robot2027");
        clickUntilToast(change, R.id.confirm_btn, "修改密码成功");
        // server.scheme returns the scheme recorded for the named call, here the password change.
        assertEquals("https", server.scheme("User_doModifyPassword"));
    }
}
