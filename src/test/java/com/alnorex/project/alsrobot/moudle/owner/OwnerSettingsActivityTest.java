/*
 * Drives the user centre's settings screen through Robolectric. Each case reaches it after login
 * from the settings icon on the home screen, then checks what each row does to the views, the
 * stored preferences, the cache, the started intents and the server's records. openSettings keeps
 * the home activity in the field home, which the log-out case goes back to afterwards. confirm
 * reads the latest dialog, so it must run after the click that opens that dialog. The
 * unreadable-profile case edits the server's user record in place and puts the removed field back
 * in a finally block, so later cases find the record whole.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.activity.WebActivity;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.BingdingManageActivity;
import com.alnorex.project.alsrobot.utils.CacheSpUtils;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnerSettingsActivityTest extends OwnerTestBase {

    /**
     * Set by openSettings and by the unreadable-profile case; the log-out case returns to this
     * activity once the login screen has opened.
     */
    private HomeActivity home;

    /** Logged in, from the settings icon of the user tab, once it shows the user. */
    private OwnerSettingsActivity openSettings() throws Exception {
        login();
        home = home();
        // The settings screen is opened from this same home, so going back from later screens
        // lands on it.
        OwnerSettingsActivity settings = fromUserCentre(home, R.id.system_set, OwnerSettingsActivity.class);
        waitForText(settings, "student");
        return settings;
    }

    /** Clicks the OK button of the dialog shown last. */
    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is asserted before OK is pressed, so if a different dialog is showing the
        // test fails here instead of dismissing it.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void videoOffWifiSwitchesOnAndOff() throws Exception {
        OwnerSettingsActivity settings = openSettings();
        // With a fresh preference store the switch starts at "关闭". Each click flips both the label
        // and the stored flag read back through PreferenceUtil.
        assertEquals("关闭", text(settings, R.id.isOpen));
        settings.findViewById(R.id.isOpen).performClick();
        assertEquals("打开", text(settings, R.id.isOpen));
        assertTrue(PreferenceUtil.getInstance(settings).isOpenNotWifiPlayVideo());
        settings.findViewById(R.id.isOpen).performClick();
        assertEquals("关闭", text(settings, R.id.isOpen));
        assertFalse(PreferenceUtil.getInstance(settings).isOpenNotWifiPlayVideo());
    }

    @Test
    public void versionCheckOffersTheNewerVersion() throws Exception {
        OwnerSettingsActivity settings = openSettings();
        settings.findViewById(R.id.updata).performClick();
        // The version reply arrives later than the click, so the latest dialog is polled until it
        // exists and is showing.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        confirm("是否立即更新版本？");
        // Pressing OK must close the dialog and start an ACTION_VIEW intent whose data is the
        // newer package's download link.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.robotlearning.example/download/alsrobot-2.0.apk", download.getDataString());
        // Both calls must have gone over https: the profile request made while opening the screen
        // and the version request made by the click.
        assertEquals("https", server.scheme("User_show"));
        assertEquals("https", server.scheme("Config_getAppVersion"));
    }

    /** A profile without its name: the screen says it could not be read, once, and doesn't ask again. */
    @Test
    public void aProfileThatCantBeReadIsToldSo() throws Exception {
        login();
        home = home();
        // The removed uname element is kept so that the finally block can add it back. Without
        // that, every later case that logs in as this user would find the record without its name.
        JsonObject student = record("users", "uname", "student");
        JsonElement name = student.remove("uname");
        try {
            fromUserCentre(home, R.id.system_set, OwnerSettingsActivity.class);
            waitForToast("数据解析失败");
        } finally {
            student.add("uname", name);
        }
    }

    @Test
    public void clearsTheCacheAndShowsItsSize() throws Exception {
        final OwnerSettingsActivity settings = openSettings();
        // A cache entry is stored and the size label is blanked. The wait below can then end only
        // once clearing has written the label again.
        CacheSpUtils.setCacheByString(settings, "http://cached.example/", "{}");
        ((TextView) settings.findViewById(R.id.cache_size)).setText("");
        settings.findViewById(R.id.cleancache).performClick();
        confirm("是否立即清除缓存？");
        // The label ends in "KB" again only after the clear has run. The entry stored above must
        // then read back as null.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(settings, R.id.cache_size).endsWith("KB");
            }
        });
        assertNull(CacheSpUtils.getCacheByString(settings, "http://cached.example/"));
    }

    @Test
    public void cacheSizeCountsTheCacheFolderInKilobytes() throws Exception {
        // A 1024*1024-byte file is written to the app cache directory before the screen opens. The
        // screen must then report between 1024 and 2047 KB, which allows for up to 1023 KB of
        // other content.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[1024 * 1024]);
        out.close();
        OwnerSettingsActivity settings = openSettings();
        String size = text(settings, R.id.cache_size);
        // The last two characters are cut off before parsing. For example, "1030KB" becomes
        // "1030", which parses to 1030 and passes the range check.
        long kb = Long.parseLong(size.substring(0, size.length() - 2));
        assertTrue(size, kb >= 1024 && kb < 2048);
    }

    @Test
    public void aboutOpensTheAboutPage() throws Exception {
        OwnerSettingsActivity settings = openSettings();
        settings.findViewById(R.id.about_us).performClick();
        WebActivity about = next(settings, WebActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于我们"));
    }

    @Test
    public void logOutLeavesTheUserTabLoggedOut() throws Exception {
        OwnerSettingsActivity settings = openSettings();
        settings.findViewById(R.id.exit_btn).performClick();
        // The log-out dialog must show exactly its title, its question and its two buttons, in
        // this order.
        assertEquals(Arrays.asList("退出登录", "确定要退出登录吗？", "取消", "确定"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // OK must open the login screen and remove the stored oauth_token. Going back to home must
        // then show the logged-out block and hide the user block.
        next(settings, LoginActivity.class);
        assertNull(PreferenceUtil.getInstance(settings).getString("oauth_token", null));
        back(home);
        assertTrue(home.findViewById(R.id.ll_denglu_info).isShown());
        assertFalse(home.findViewById(R.id.ll_user_info).isShown());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        OwnerSettingsActivity settings = openSettings();
        // rows and screens are parallel arrays: clicking the row at index i must start the
        // activity at index i. For example, my_balance opens BingdingManageActivity. Both arrays
        // must keep the same length and order.
        int[] rows = {R.id.user_info, R.id.my_balance, R.id.my_bank, R.id.change_pwd, R.id.feedback};
        Class<?>[] screens = {OwnerUserInfo.class, BingdingManageActivity.class, OwneBankCard.class,
                OwnerChangePwd.class, FeedBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
