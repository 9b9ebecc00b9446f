/*
 * Drives the teacher side of the classroom through the room record on the server. teacher() enters
 * with the presenter link and waits until the room lists one online user, whom me() then reads.
 * The main test runs one lesson in order: start, member list, document, roll call, camera and mic,
 * layout switch and stop. Each step is checked on the screen and in the room's fields. The other
 * two tests work in the settings screen, one switching the media mode and one entering an
 * over-long mic limit.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.ccsskt.example.fragment.MainVideoFragment;
import com.bokecc.ccsskt.example.view.ClearEditLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TeacherActivityTest extends CcTestBase {

    private static TeacherActivity teacher() throws Exception {
        TeacherActivity teacher = enter(TEACHER_LINK, "王老师", "teach123", TeacherActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The online array may be absent before the join registers, so has is checked
                // before size.
                return room().has("online") && room().getAsJsonArray("online").size() == 1;
            }
        });
        return teacher;
    }

    private static JsonObject me() {
        // Valid only after teacher() has seen exactly one online user.
        return room().getAsJsonArray("online").get(0).getAsJsonObject();
    }

    private static AlertDialog dialog() {
        // idle lets the click's dialog show before the latest dialog is taken.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void teacherTeachesAClass() throws Exception {
        TeacherActivity teacher = teacher();
        clickUntilToast(teacher, R.id.id_teacher_start, "开始上课");
        assertEquals(1, room().get("live_status").getAsInt());
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.id_teacher_stop_layout).getVisibility());
        assertEquals(3, me().get("status").getAsInt()); // its stream is up

        teacher.findViewById(R.id.id_teacher_class_user_list).performClick();
        AlertDialog users = dialog();
        // The member list's first row is the teacher, with the role in brackets.
        assertEquals("王老师（老师）", users.getListView().getAdapter().getItem(0));
        users.dismiss();

        teacher.findViewById(R.id.id_teacher_blur_doc).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The document dialog fills after loading; the wait needs an AlertDialog whose
                // list holds both documents.
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                        && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 2;
            }
        });
        ListView docs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("第一课 认识机器人.pptx", docs.getAdapter().getItem(0));
        // A real row view from the adapter is passed for position 0, the first document.
        docs.performItemClick(docs.getAdapter().getView(0, null, docs), 0, 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Choosing a document writes pageChange into the room; with it the no-document
                // layout is hidden.
                return room().has("pageChange");
            }
        });
        assertEquals("DOC01", room().getAsJsonObject("pageChange").get("docid").getAsString());
        assertEquals(View.GONE, teacher.findViewById(R.id.id_lecture_no_doc_layout).getVisibility());

        clickUntilToast(teacher, R.id.id_teacher_blur_named, "点名开始");
        assertTrue(room().has("rollcall"));

        teacher.findViewById(R.id.id_teacher_camera).performClick();
        // Bound clicks are taken one per frame, so idle lets the camera click go through before
        // the mic click.
        idle();
        teacher.findViewById(R.id.id_teacher_mic).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until both flags are written; both are then false while the camera button
                // is selected.
                return me().has("allow_video") && me().has("allow_audio");
            }
        });
        assertTrue(teacher.findViewById(R.id.id_teacher_camera).isSelected());
        assertEquals(false, me().get("allow_video").getAsBoolean());
        assertEquals(false, me().get("allow_audio").getAsBoolean());

        // idle again so the layout click is not dropped right after the mic click.
        idle();
        final TeacherActivity shown = teacher;
        teacher.findViewById(R.id.id_teacher_blur_layout).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Switching the layout makes the scene a MainVideoFragment and sets the room's
                // template to 2.
                return shown.getScene() instanceof MainVideoFragment;
            }
        });
        assertEquals(2, room().get("template").getAsInt());

        clickUntilToast(teacher, R.id.id_teacher_stop, "已下课");
        // Stopping sets live_status back to 0 and shows the start layout again.
        assertEquals(0, room().get("live_status").getAsInt());
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.id_teacher_start_layout).getVisibility());
    }

    @Test
    public void teacherChangesTheRoomSettings() throws Exception {
        TeacherActivity teacher = teacher();
        teacher.findViewById(R.id.id_teacher_setting).performClick();
        final SettingActivity setting = next(teacher, SettingActivity.class);
        final TextView media = (TextView) setting.findViewById(R.id.cc_setting_media);
        // The settings show the room's current values; the media click turns 音视频 into 音频 and the
        // room's video_mode into 2.
        assertEquals("音视频", media.getText().toString());
        assertEquals("点名连麦", ((TextView) setting.findViewById(R.id.cc_setting_lianmai)).getText().toString());
        media.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return media.getText().toString().equals("音频");
            }
        });
        assertEquals(2, room().get("video_mode").getAsInt());

        setting.findViewById(R.id.cc_setting_max_lianmai).performClick();
        MaxLianmaiActivity max = next(setting, MaxLianmaiActivity.class);
        // The max-mic screen starts at 4.
        assertEquals("4", ((ClearEditLayout) max.findViewById(R.id.id_class_name_value)).getText());
    }

    @Test
    public void maxMicTakesNoNumberTooLongForAnInt() throws Exception {
        TeacherActivity teacher = teacher();
        teacher.findViewById(R.id.id_teacher_setting).performClick();
        SettingActivity setting = next(teacher, SettingActivity.class);
        setting.findViewById(R.id.cc_setting_max_lianmai).performClick();
        MaxLianmaiActivity max = next(setting, MaxLianmaiActivity.class);
        ((ClearEditLayout) max.findViewById(R.id.id_class_name_value)).setText("99999999999");
        click(max.findViewById(R.id.id_list_right));
        assertEquals(false, max.isFinishing());
    }
}
