/*
 * Plays a recorded lesson: header and tabs, the play and speed controls, hiding the controls with
 * a tap on the video, full screen and the back button, then a lesson whose recording the room
 * lacks. The course screen stays open under the replay, so the last check taps a lesson on it
 * after the replay has finished.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.zhibo.LiveTestBase;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReplayActivityTest extends LiveTestBase {

    @Test
    public void watchAReplayWithItsControls() throws Exception {
        login();
        ZhiBoDetailsActivity course = openLive(home(), "EV3 机器人直播课");
        ReplayActivity replay = enter(course, "第2讲 避障", ReplayActivity.class);
        // The control bar starts at 00:00 with the recording's length as end time and speed 1.0x;
        // the title carries the replay mark.
        assertEquals(Arrays.asList("第2讲 避障（回放）", "回放", "00:00", "45:00", "1.0x"), texts(replay.playerControlLayout));
        // A replay has no intro tab, only document, chat and Q&A.
        assertEquals(Arrays.asList("文档", "聊天", "问答"), texts(replay.tagRadioGroup));

        View play = replay.findViewById(R.id.replay_play_icon);
        click(play);
        // One tap on play leaves the icon unselected.
        assertTrue(!play.isSelected());
        click(replay.findViewById(R.id.replay_speed));
        // One tap on speed moves it from 1.0x to 1.25x.
        assertTrue(texts(replay.playerControlLayout).contains("1.25x"));
        // a tap on the video hides the controls, another shows them
        click(replay.findViewById(R.id.rl_pc_live_top_layout));
        assertEquals(View.GONE, replay.findViewById(R.id.replay_play_control_bottom).getVisibility());
        // The second tap brings the controls back; it is not checked, but the buttons tapped next
        // sit in those controls.
        click(replay.findViewById(R.id.rl_pc_live_top_layout));
        // full screen, then back to portrait, then back out of the replay
        click(replay.findViewById(R.id.replay_full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, replay.getRequestedOrientation());
        assertEquals(View.GONE, replay.rlLiveInfosLayout.getVisibility());
        // In landscape, back first returns to portrait instead of leaving; only the second back
        // finishes the screen.
        click(replay.findViewById(R.id.replay_back));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, replay.getRequestedOrientation());
        assertEquals(View.VISIBLE, replay.rlLiveInfosLayout.getVisibility());
        click(replay.findViewById(R.id.replay_back));
        assertTrue(replay.isFinishing());

        // a recording the CC server does not have
        JsonObject room = record("cc_rooms", "roomid", "CCROOM72");
        // Pointing the room's first recording at another id makes the lesson ask for one the room
        // lacks, ending on the not-found toast with no replay screen.
        room.getAsJsonArray("replays").get(0).getAsJsonObject().addProperty("liveid", "OTHER");
        assertNull(tapLesson(course, "第2讲 避障", "回放不存在"));
    }
}
