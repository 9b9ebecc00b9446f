/*
 * Drives the live-lesson screen from a logged-in student's side: open a live course, enter one
 * lesson's room, then use chat, Q&A, the intro tab and the landscape player. Each step acts
 * through the real views and checks both the screen and the rows stored in the room's tables, so a
 * sent line must go out and come back before it shows. The second test edits the room record
 * before entering, showing that the room's password and its template's chat and Q&A switches
 * decide what the screen offers.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.zhibo.LiveTestBase;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PcLivePlayActivityTest extends LiveTestBase {

    /**
     * Counts stored chat and question rows; the empty-message check expects 0, so it has to run
     * before anything is sent in the test.
     */
    static int messages() {
        return server.table("cc_messages").size();
    }

    @Test
    public void watchLiveChatAskAndTurnTheScreen() throws Exception {
        login();
        PcLivePlayActivity live = enter(openLive(home(), "EV3 机器人直播课"), "第1讲 巡线", PcLivePlayActivity.class);
        // The top bar reads live status, the lesson title with its live mark, and the announcement
        // label, in that order.
        assertEquals(Arrays.asList("直播中", "第1讲 巡线（直播）", "公告"), texts(live.rlLiveTopLayout));
        // With chat and Q&A on in the room's template, four tabs show: document, chat, Q&A and
        // intro.
        assertEquals(Arrays.asList("文档", "聊天", "问答", "简介"), texts(live.tagRadioGroup));

        // chat: an empty message is not sent; a message goes to the room, comes back in the list
        live.chatTag.performClick();
        View chat = live.infoLayoutContainer;
        click(chat.findViewById(R.id.id_push_chat_send));
        // An empty input is stopped on the device with a toast (chat content cannot be empty), and
        // no row reaches the message table.
        assertEquals("聊天内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages());
        ((EditText) chat.findViewById(R.id.id_push_chat_input)).setText("老师好");
        click(chat.findViewById(R.id.id_push_chat_send));
        // The line shows only after the send goes out and the room echoes it back, so the test
        // waits for it rather than checking at once; the name shown is the viewer, student.
        waitForText(chat.findViewById(R.id.chat_container), "student：老师好");
        // Chat lines and questions share one table, told apart by the row's kind.
        assertEquals("chat", record("cc_messages", "msg", "老师好").get("kind").getAsString());

        // Q&A, the same way
        live.qaTag.performClick();
        View qa = live.infoLayoutContainer;
        click(qa.findViewById(R.id.id_qa_send));
        // Questions follow the same empty-input rule, with their own toast text.
        assertEquals("问题内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) qa.findViewById(R.id.id_qa_input)).setText("传感器怎么接？");
        click(qa.findViewById(R.id.id_qa_send));
        waitForText(qa.findViewById(R.id.rv_qa_container), "student：传感器怎么接？");
        assertEquals("question", record("cc_messages", "msg", "传感器怎么接？").get("kind").getAsString());

        live.introTag.performClick();
        // The intro tab shows the lesson title and its description as the two texts under the
        // title's parent view.
        assertEquals(Arrays.asList("第1讲 巡线（直播）", "边搭边讲：用 EV3 搭一台巡线小车。"), texts((View) live.findViewById(R.id.tv_intro_title).getParent()));

        // landscape: the video fills the screen, with the landscape controls and their own chat input
        click(live.findViewById(R.id.iv_portrait_live_full));
        // The full-screen button asks for landscape and hides both the info tabs and the portrait
        // controls.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        assertEquals(View.GONE, live.rlLiveInfosLayout.getVisibility());
        assertEquals(View.GONE, live.rlPortraitLayout.getVisibility());
        ((EditText) live.rlLandscapeLayout.findViewById(R.id.id_push_chat_input)).setText("看得很清楚");
        // The landscape bar has its own chat input and send button inside rlLandscapeLayout,
        // separate from those of the chat tab.
        click(live.rlLandscapeLayout.findViewById(R.id.id_push_chat_send));
        click(live.findViewById(R.id.iv_phone_live_close));
        // The close button in landscape returns to portrait, showing the tabs again and hiding the
        // landscape bar.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertEquals(View.VISIBLE, live.rlLiveInfosLayout.getVisibility());
        assertEquals(View.GONE, live.rlLandscapeLayout.getVisibility());
        live.chatTag.performClick();
        // The line sent from landscape lands in the same chat list, seen once the chat tab is
        // picked again.
        waitForText(live.findViewById(R.id.chat_container), "student：看得很清楚");
    }

    @Test
    public void theRoomIsWhatTheCcServerSays() throws Exception {
        login();
        ZhiBoDetailsActivity course = openLive(home(), "EV3 机器人直播课");
        // The edits below go onto this room object with no save step, so the lesson taps after
        // them depend on the room being read from it.
        JsonObject room = record("cc_rooms", "roomid", "CCROOM71");
        // a password the CC server does not take: the toast, and no live screen
        room.addProperty("pwd", "secret");
        // A password the room refuses ends on the wrong-password toast with no live screen opened,
        // so tapLesson gives null.
        assertNull(tapLesson(course, "第1讲 巡线", "密码错误"));
        // a room whose template has no chat and no Q&A: only the document and intro tabs
        room.addProperty("pwd", "");
        // With the password cleared the login succeeds again; chat and qa set to 0 switch those
        // parts of the room's template off.
        room.getAsJsonObject("template").addProperty("chat", 0);
        room.getAsJsonObject("template").addProperty("qa", 0);
        PcLivePlayActivity live = enter(course, "第1讲 巡线", PcLivePlayActivity.class);
        List<String> tags = texts(live.tagRadioGroup);
        assertEquals(Arrays.asList("文档", "简介"), tags);
        // The pager holds one page per tab shown, two here, so no page is left for the missing
        // chat and Q&A tabs.
        assertEquals(2, live.infoLayoutContainer.getAdapter().getCount());
    }
}
