/*
 * Checks the system-notice list reached from the messages hub. It covers newest-first order,
 * marking a notice as read on the server, opening a notice's detail page and leaving it, and the
 * te_wu empty view shown when a reply has no body, when the server cannot be reached, or when a
 * user has no notices at all.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.view.View;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OwnerSystemMsgTest extends MessagesTestBase {

    @Test
    public void noticesNewestFirstAreReadThenAndANoticeOpensItsPage() throws Exception {
        login("student", "123456");
        OwnerSystemMsg notices = fromHub(R.id.system_msg_blcok, OwnerSystemMsg.class);
        ListView list = (ListView) notices.findViewById(R.id.listview);
        // Once the newer notice's text shows, the list has loaded. Its index among the collected
        // texts must be lower than the welcome notice's index.
        waitForText(notices, "你报名的 Scratch 入门课明天开课。");
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.indexOf("你报名的 Scratch 入门课明天开课。") < shown.indexOf("欢迎来到机器人学堂，祝你学习愉快！"));
        // Loading the list must set is_read to 1 on the server record of the notice with id 2.
        assertEquals(1, record("notices", "id", "2").get("is_read").getAsInt());

        // Given the order checked above, position 1 is the older welcome notice. Its page must
        // show that body together with the "系统消息" title.
        list.performItemClick(list.getChildAt(1), 1, 0);
        OwnerSystemMsgDetails page = next(notices, OwnerSystemMsgDetails.class);
        shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("欢迎来到机器人学堂，祝你学习愉快！") && shown.contains("系统消息"));
        // The back button in the title bar must finish the detail page.
        page.findViewById(R.id.title_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** A notice without its body: the screen says the reply could not be read, once, and doesn't ask again. */
    @Test
    public void aNoticeThatCantBeReadIsToldSo() throws Exception {
        // The notice record with id 2 is given without its body field. After that, the empty view
        // te_wu must be visible.
        OwnerSystemMsg notices = unreadable(record("notices", "id", "2"), "body", R.id.system_msg_blcok, OwnerSystemMsg.class);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.te_wu).getVisibility());
    }

    /** The stand-in out of reach: the screen says so, once, and doesn't ask again and again. */
    @Test
    public void noticesOutOfReachAreToldSo() throws Exception {
        OwnerSystemMsg notices = outOfReach(R.id.system_msg_blcok, OwnerSystemMsg.class);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.te_wu).getVisibility());
    }

    @Test
    public void noNoticesShowTheEmptyText() throws Exception {
        login("teacher", "abc123");
        OwnerSystemMsg notices = fromHub(R.id.system_msg_blcok, OwnerSystemMsg.class);
        waitForText(notices, "暂无任何消息");
        assertEquals(View.VISIBLE, notices.findViewById(R.id.te_wu).getVisibility());
        // teacher has no notices, so "暂无任何消息" appears both on screen and as the latest toast.
        assertEquals("暂无任何消息", ShadowToast.getTextOfLatestToast());
    }
}
