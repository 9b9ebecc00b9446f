/*
 * Drives face recognition through the app's screens against the test server's face_scenes and
 * faces tables. The scenes helper chooses which scenes are open, and each flow runs until it
 * starts the face screen for a result with an OperationType. snap then plays the camera by writing
 * the picture text into the file the capture Intent names and answering RESULT_OK. Tests check the
 * faces rows per uid, the stored oauth_token and uid, and that the calling screen moves on only
 * after the face screen's OK reaches it. faceModuleOn must be awaited before any step that relies
 * on ChuYouApp.isOpenFaceMoudle.
 */
package com.alnorex.project.alsrobot.face;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.activity.PhoneRegDone;
import com.alnorex.project.alsrobot.activity.PhoneRegisterActivity;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.ExamTestBase;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MoreOnlineTestActivity;
import com.alnorex.project.alsrobot.moudle.owner.OwnerSettingsActivity;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.BingdingManageActivity;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.alnorex.project.alsrobot.moudle.course.CourseTestBase.sections;
import static com.alnorex.project.alsrobot.moudle.course.CourseTestBase.tapSection;
import static com.alnorex.project.alsrobot.moudle.course.CourseTestBase.watchOnMobileData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face recognition: enrolment, log-in by face, the forced check at log-in and the check before a
 * video or an exam. The stand-in enrols teacher with the pictures "teacher face 1" and "2"; the
 * camera app is played by writing the picture's bytes where the capture Intent asks.
 */
public class FaceTest extends AppTestBase {

    /** Turns on the named scenes of the stand-in, the others off. */
    private static void scenes(String... on) {
        // Every row of the table is rewritten, so a scene left unnamed is switched off rather than
        // kept as it was. Calling it with no names closes them all, as the last test does first.
        for (JsonObject scene : server.table("face_scenes")) {
            // The open flag becomes 1 when the row's scene string is among the names and 0
            // otherwise; scenes("video") leaves only the video row open.
            scene.addProperty("open", Arrays.asList(on).contains(scene.get("scene").getAsString()) ? 1 : 0);
        }
    }

    /** HomeActivity once the app has asked whether the face module is on. */
    private static HomeActivity homeWithFace() throws Exception {
        // Home is opened first and the flag is awaited only after, so the screen returned is used
        // only once the face checks the flows rely on are on.
        HomeActivity home = home();
        faceModuleOn();
        return home;
    }

    /**
     * Waits on the static flag itself, so it also serves after sections() or
     * ExamTestBase.openModule, where the open screen is not HomeActivity. It returns only once the
     * flag is true, so it cannot confirm that the module is off.
     */
    private static void faceModuleOn() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ChuYouApp.isOpenFaceMoudle;
            }
        });
    }

    /** Takes the picture on the face screen (the camera app writes the bytes and answers OK); waits for the check. */
    private static void snap(FaceCheckingActivity face, String picture) throws Exception {
        // The start tap must make the face screen ask for the camera; the next started-for-result
        // Intent is taken as that request and checked to be an image capture.
        face.findViewById(R.id.face_start).performClick();
        Intent capture = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The EXTRA_OUTPUT Uri gives the path the camera app would fill. The picture name goes
        // there as UTF-8 bytes, so the file holds text such as "teacher face 1", the picture the
        // class comment says teacher is enrolled with.
        FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.write(picture.getBytes("UTF-8"));
        out.close();
        // The result data is null, so the picture reaches the face screen only through the file
        // written above.
        shadowOf(face).receiveResult(capture, Activity.RESULT_OK, null);
        // snap returns only after the check has answered, so callers can assert isFinishing or the
        // toast straight after it.
        answered(face);
    }

    /** Waits until the face screen has answered: finished, or says the check failed. */
    private static void answered(final FaceCheckingActivity face) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Either outcome ends the wait: finishing means the check passed, while the
                // failure notice leaves the screen open for another snap.
                return face.isFinishing() || text(face, R.id.face_notice).equals("认证失败，请重试");
            }
        });
    }

    /** The Intent of the face screen that from started for its result, asking for the operation. */
    private static Intent faceScreen(Activity from, int operationType) {
        // OperationType is read with a default of 0, so an Intent without the extra fails the
        // check. The tests expect 2 for the checks at log-in, video and exam, 3 for a first
        // enrolment and 4 for adding more faces.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(operationType, intent.getIntExtra("OperationType", 0));
        return intent;
    }

    /** Waits for the yes/no dialog with the message and answers yes. */
    private static void confirm(final String message) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The latest dialog may be null, may lack the message view or may be an older one,
                // so the wait needs a showing dialog whose message matches exactly before yes is
                // clicked.
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView shown = dialog == null ? null : (TextView) dialog.findViewById(R.id.yes_or_no_dialog_message);
                return shown != null && dialog.isShowing() && shown.getText().toString().equals(message);
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_or_no_dialog_positive).performClick();
        // Lets the work queued by the yes answer run, such as starting the face screen that
        // faceScreen reads next.
        idle();
    }

    /** The teacher, with the video scene and the face module on, taps a section of Scratch 动画入门. */
    private static CoursesDetailsActivity sectionTappedWithTheVideoSceneOn() throws Exception {
        // The order is log-in, open the video scene, open the course, await the flag, then tap, so
        // the flag is already set when the section is tapped.
        login("teacher", "abc123");
        scenes("video");
        CoursesDetailsActivity details = sections("Scratch 动画入门", "第2章 做游戏");
        faceModuleOn();
        tapSection(details, 1);
        return details;
    }

    /**
     * Counts the faces rows whose uid matches; in the first test it goes from 1 after the first
     * snap to 2 after the second.
     */
    private static int faces(int uid) {
        int count = 0;
        for (JsonObject face : server.table("faces")) {
            if (face.get("uid").getAsInt() == uid) count++;
        }
        return count;
    }

    @Test
    public void enrolsANewPersonThenMoreFacesFromTheBindingScreen() throws Exception {
        // Logs in as the user that the test later counts faces for under uid 1.
        login();
        scenes("login");
        OwnerSettingsActivity settings = fromUserCentre(homeWithFace(), R.id.system_set, OwnerSettingsActivity.class);
        settings.findViewById(R.id.my_balance).performClick();
        BingdingManageActivity binding = next(settings, BingdingManageActivity.class);
        assertTrue(binding.findViewById(R.id.face).isShown());
        binding.findViewById(R.id.face).performClick();
        final ActivityFaceDetails details = next(binding, ActivityFaceDetails.class);
        // The details text tells which mode the button starts: with no person yet it offers to
        // create face information, and the face screen is asked for OperationType 3.
        waitForText(details, "创建人脸信息");
        details.findViewById(R.id.face_start).performClick();
        Intent started = faceScreen(details, 3);
        FaceCheckingActivity face = open(FaceCheckingActivity.class, started);
        snap(face, "student face 1");
        assertTrue(face.isFinishing());
        // RESULT_OK together with exactly one faces row for uid 1 shows that the first enrolment
        // created the person.
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        assertEquals(1, faces(1));
        // back on the details: a person now, more faces wanted
        back(details);
        waitForText(details, "上传更多人脸信息");
        details.findViewById(R.id.face_start).performClick();
        // The same button now asks for OperationType 4, which adds to the existing person, so the
        // row count grows from 1 to 2 instead of staying at one.
        started = faceScreen(details, 4);
        face = open(FaceCheckingActivity.class, started);
        snap(face, "student face 2");
        assertTrue(face.isFinishing());
        assertEquals(2, faces(1));
    }

    @Test
    public void logsInByFaceAndRefusesAnUnknownFace() throws Exception {
        // Only the login scene is open, so the face log-in view is expected. In the forced-check
        // test, login_force_verify alone keeps that view hidden.
        scenes("login");
        final LoginActivity login = fromUserCentre(homeWithFace(), R.id.my_login, LoginActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(R.id.face_login).isShown();
            }
        });
        login.findViewById(R.id.face_login).performClick();
        FaceCheckingActivity face = next(login, FaceCheckingActivity.class);
        // An unknown picture leaves the face screen open with a toast and stores no oauth_token,
        // so the same screen can take a second snap.
        snap(face, "nobody's face");
        assertFalse(face.isFinishing());
        assertEquals("未找到匹配的人脸", ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceUtil.getInstance(login).getString("oauth_token", null));
        // the enrolled teacher's face logs the teacher in
        snap(face, "teacher face 2");
        assertTrue(face.isFinishing());
        // A match stores teacher's token and uid 2, and the face screen itself starts HomeActivity
        // rather than returning to log-in.
        assertEquals("5e47622a73a1d141d6827297c01d0754", PreferenceUtil.getInstance(login).getString("oauth_token", null));
        assertEquals(2, PreferenceUtil.getInstance(login).getInt("uid", 0));
        next(face, HomeActivity.class);
    }

    @Test
    public void loginWithForcedCheckAsksForTheFaceBeforeHome() throws Exception {
        scenes("login_force_verify");
        final LoginActivity login = fromUserCentre(homeWithFace(), R.id.my_login, LoginActivity.class);
        // With only login_force_verify open, the face log-in view stays hidden and the password
        // log-in leads to the face check instead.
        assertFalse(login.findViewById(R.id.face_login).isShown());
        type(login, R.id.user_name, "teacher");
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        confirm("登录需要扫脸验证，是否开始扫脸验证？");
        Intent started = faceScreen(login, 2);
        // Log-in is still open and no token is stored yet, so the password alone does not complete
        // the log-in.
        assertFalse(login.isFinishing());
        assertNull(PreferenceUtil.getInstance(login).getString("oauth_token", null));
        FaceCheckingActivity face = open(FaceCheckingActivity.class, started);
        snap(face, "student face 1");
        // A picture other than the typed user's is refused, and the screen stays open for the next
        // snap.
        assertFalse(face.isFinishing());
        snap(face, "teacher face 1");
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        // The face screen's OK is handed to log-in by the test; only after it does log-in finish
        // and the token appear.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, null);
        waitFinishing(login);
        assertEquals("5e47622a73a1d141d6827297c01d0754", PreferenceUtil.getInstance(login).getString("oauth_token", null));
    }

    @Test
    public void forcedCheckAtLoginAsksForTheFaceStatusOverHttps() throws Exception {
        scenes("login_force_verify");
        LoginActivity login = fromUserCentre(homeWithFace(), R.id.my_login, LoginActivity.class);
        type(login, R.id.user_name, "teacher");
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        dialogWith("登录需要扫脸验证，是否开始扫脸验证？");
        // The face status call made before the question is shown must have used https.
        assertEquals("https", server.scheme("Youtu_getFaceStatus"));
    }

    @Test
    public void registrationWithForcedCheckEnrolsTheNewUsersFace() throws Exception {
        scenes("login_force_verify");
        LoginActivity login = fromUserCentre(homeWithFace(), R.id.my_login, LoginActivity.class);
        menu(login, R.id.register);
        PhoneRegisterActivity register = next(login, PhoneRegisterActivity.class);
        type(register, R.id.phone_number, "13700000019");
        register.findViewById(R.id.get_phone_code).performClick();
        final PhoneRegDone done = next(register, PhoneRegDone.class);
        clickUntilToast(done, R.id.send_code, "获取验证码成功");
        type(done, R.id.user_name, "facer");
        type(done, R.id.pwd, "pass99");
        // The SMS code is read back from the test server for the same number that asked for it.
        type(done, R.id.code, server.smsCode("13700000019"));
        done.findViewById(R.id.done_btn).performClick();
        // After the new account is registered, the forced scene asks for the new user's face, and
        // the face screen is started for enrolment with OperationType 3.
        confirm("注册需要完善个人人脸信息，是否立即去完善？");
        Intent started = faceScreen(done, 3);
        FaceCheckingActivity face = open(FaceCheckingActivity.class, started);
        snap(face, "facer face");
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        // The newest faces row is taken before registration receives the result. Its uid must
        // equal the uid stored once registration finishes, which ties the enrolled face to the new
        // account.
        JsonObject enrolled = server.table("faces").get(server.table("faces").size() - 1);
        shadowOf(done).receiveResult(started, Activity.RESULT_OK, null);
        waitFinishing(done);
        assertEquals("facer", ChuYouApp.getMy().getUserName());
        assertEquals(PreferenceUtil.getInstance(done).getInt("uid", 0), enrolled.get("uid").getAsInt());
    }

    @Test
    public void videoPlaysOnlyAfterAMatchingFace() throws Exception {
        CoursesDetailsActivity details = sectionTappedWithTheVideoSceneOn();
        confirm("是否开始扫脸验证？");
        Intent started = faceScreen(details, 2);
        FaceCheckingActivity face = open(FaceCheckingActivity.class, started);
        snap(face, "someone else");
        assertFalse(face.isFinishing());
        assertEquals("人脸验证失败", ShadowToast.getTextOfLatestToast());
        // After a failed face the section has not started, so its unplayable note is absent.
        assertFalse(shows(details, "认识舞台：无法播放"));
        snap(face, "teacher face 1");
        assertTrue(face.isFinishing());
        // Only the OK delivered to the details leads on to the mobile-data question and then the
        // section's note.
        shadowOf(details).receiveResult(started, Activity.RESULT_OK, null);
        idle();
        watchOnMobileData();
        waitForText(details, "认识舞台：无法播放");
    }

    @Test
    public void faceCheckBeforeAVideoSendsTheLoginOverHttps() throws Exception {
        CoursesDetailsActivity details = sectionTappedWithTheVideoSceneOn();
        dialogWith("是否开始扫脸验证？");
        // Both the scene configuration request and the face status request are checked for https.
        assertEquals("https", server.scheme("Config_getFaceScene"));
        assertEquals("https", server.scheme("Youtu_getFaceStatus"));
    }

    @Test
    public void examStartsOnlyAfterAMatchingFace() throws Exception {
        login("teacher", "abc123");
        scenes("exams");
        MoreOnlineTestActivity papers = ExamTestBase.openModule(0);
        faceModuleOn();
        ListView list = (ListView) papers.findViewById(R.id.lv_test);
        ExamTestBase.waitForRows(list, 1);
        ExamTestBase.tapItem(list, 0);
        popup().findViewById(R.id.exam).performClick();
        confirm("是否开始扫脸验证？");
        Intent started = faceScreen(papers, 2);
        // Pins that the exam path starts FaceCheckingActivity and not another screen.
        assertEquals(FaceCheckingActivity.class.getName(), started.getComponent().getClassName());
        FaceCheckingActivity face = open(FaceCheckingActivity.class, started);
        snap(face, "teacher face 1");
        assertTrue(face.isFinishing());
        // Activities still queued on the exam list are drained first, so the check after the OK
        // result sees only what that result starts.
        while (shadowOf(papers).getNextStartedActivity() != null) {
            idle();
        }
        shadowOf(papers).receiveResult(started, Activity.RESULT_OK, null);
        ExamTestBase.started(papers);
    }

    /**
     * Looks for the exact text among the texts collected from the window's decor view, wherever on
     * screen it sits.
     */
    private static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void examAsksForTheFaceOnlyWhenItsSceneIsOn() throws Exception {
        // A one-element array lets the anonymous Handler store the last message's what value where
        // the test can read it.
        final int[] answer = {0};
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = msg.what;
            }
        };
        // the module off: the exam starts straight away
        scenes();
        HomeActivity home = home();
        // With every scene closed and the module not awaited, faceCheck answers true at once and
        // the exam goes on without asking.
        assertTrue(FaceUtils.faceCheck(home, "exams", handler, ChuYouApp.isOpenFaceMoudleExamSingleCheck));
        // the module on, the exam's scene off (276: go on) and on (274: ask for the face)
        scenes("video");
        home = homeWithFace();
        // False means the answer comes later through the handler as a message code rather than as
        // the return value.
        assertFalse(FaceUtils.faceCheck(home, "exams", handler, ChuYouApp.isOpenFaceMoudleExamSingleCheck));
        waitForAnswer(answer, 276);
        scenes("exams");
        // Cleared so that the second wait passes only on a message sent after the scene change.
        answer[0] = 0;
        assertFalse(FaceUtils.faceCheck(home, "exams", handler, ChuYouApp.isOpenFaceMoudleExamSingleCheck));
        waitForAnswer(answer, 274);
    }

    /**
     * Ends once the last message's what equals the expected code; any other code keeps it waiting.
     */
    private static void waitForAnswer(final int[] answer, final int what) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] == what;
            }
        });
    }
}
