/*
 * Checks the profile editing screen. It must load the user's name, sex and signature, refuse a
 * nickname that another user holds, and save new values that a newly opened screen shows again. It
 * also checks that the profile request goes over https. waitForProfile polls until the nickname
 * field equals the given text, which tells each case that the profile reply has arrived.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.widget.EditText;
import android.widget.RadioButton;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OwnerUserInfoTest extends OwnerTestBase {

    /**
     * Polls the nick_name field instead of reading it once, because the profile is filled in only
     * after its reply arrives.
     */
    private static void waitForProfile(final OwnerUserInfo info, final String name) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(info, R.id.nick_name).equals(name);
            }
        });
    }

    @Test
    public void refusesATakenNicknameThenSavesNicknameSexAndSignatureAndShowsThemAgain() throws Exception {
        login();
        OwnerUserInfo info = fromUserCentre(R.id.user_info, OwnerUserInfo.class);
        waitForProfile(info, "student");
        assertTrue(((RadioButton) info.findViewById(R.id.radio_male)).isChecked());
        assertEquals("喜欢搭机器人", text(info, R.id.personal_signature));

        // teacher is another user's nickname. Saving must toast "该昵称已被使用" and leave the screen
        // open.
        type(info, R.id.nick_name, "teacher");
        menu(info, R.id.setting_save);
        waitForToast("该昵称已被使用");
        assertFalse(info.isFinishing());

        type(info, R.id.nick_name, "小明");
        info.findViewById(R.id.radio_female).performClick();
        type(info, R.id.personal_signature, "我爱编程");
        // The counter shows the signature's length against 50. "我爱编程" has four characters, hence
        // "4/50".
        assertEquals("4/50", text(info, R.id.input_number));
        menu(info, R.id.setting_save);
        waitForToast("修改成功");
        // A successful save finishes the screen, so a new instance is opened to see what the
        // server kept.
        assertTrue(info.isFinishing());

        OwnerUserInfo again = open(OwnerUserInfo.class, null);
        waitForProfile(again, "小明");
        assertTrue(((RadioButton) again.findViewById(R.id.radio_female)).isChecked());
        assertEquals("我爱编程", ((EditText) again.findViewById(R.id.personal_signature)).getText().toString());
    }

    /** As the teacher, whose profile the other case leaves as it is. */
    @Test
    public void theProfileIsAskedForOverHttps() throws Exception {
        login("teacher", "abc123");
        HomeActivity home = ownerTab();
        // the user tab asks for the profile (User_show) too; its answer, which shows the name, comes first
        waitForText(home, "teacher");
        // The profile screen is opened from this home after the user tab's own profile reply, and
        // waitForProfile waits for the screen's reply before the scheme is checked.
        OwnerUserInfo info = fromUserCentre(home, R.id.user_info, OwnerUserInfo.class);
        waitForProfile(info, "teacher");
        assertEquals("https", server.scheme("User_show"));
    }
}
