/*
 * Base for the classroom screen tests. Before each test it nulls the static instance fields of
 * CCInteractSDK and CCInteractSession by reflection, so no SDK state carries over, and it grants
 * camera and microphone permissions. After each test it releases any session that was made. enter
 * fills in the home screen's link dialog to join the room, and room reads the room's record from
 * the server's cc_rooms table.
 */
package com.bokecc.ccsskt.example.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.bokecc.sskt.CCInteractSDK;
import com.bokecc.sskt.CCInteractSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** The classroom tests: a fresh SDK per test (it is a process singleton), camera and mic granted. */
public abstract class CcTestBase extends AppTestBase {

    /**
     * Both links name the same room and user ids and differ only in the path before the query,
     * which selects the student or presenter role.
     */
    static final String STUDENT_LINK = "https://www.classroom.example/index/talker/?roomid=CCROOM01&userid=CCUSER01";
    static final String TEACHER_LINK = "https://www.classroom.example/index/presenter/?roomid=CCROOM01&userid=CCUSER01";

    @Before
    public void freshSdk() throws Exception {
        Field sdk = CCInteractSDK.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        // Setting a static field through reflection takes a null target object.
        sdk.set(null, null);
        Field session = CCInteractSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    @After
    public void leaveRoom() throws Exception {
        Field session = CCInteractSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        CCInteractSession s = (CCInteractSession) session.get(null);
        // The session is null when a test never joined, so release is skipped then.
        if (s != null) s.releaseAll();
    }

    /** Enters the room through the classroom's start (link, name, password) and opens the screen it starts. */
    static <T extends Activity> T enter(String link, String name, String pwd, Class<T> screen) throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.id_home_link).performClick();
        // The link click shows an alert dialog; its three fields take link, name and password
        // before the positive button submits them.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cc_link_url)).setText(link);
        ((EditText) dialog.findViewById(R.id.cc_link_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.cc_link_pwd)).setText(pwd);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns the screen that home started, of the given class.
        return waitForNext(home, screen);
    }

    /** The room as the stand-in keeps it (its "online" users, "live_status" ...). */
    static JsonObject room() {
        return record("cc_rooms", "roomid", "CCROOM01");
    }
}
