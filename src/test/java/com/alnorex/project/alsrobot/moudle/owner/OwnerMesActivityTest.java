/*
 * Checks the unread counts behind the message hub. The static MyConfig.no_read_message is written
 * when the user tab loads, and the hub's three badges show per-list counts. In the first case each
 * hub row must start its own list. The second case first reads the system list, the comments and
 * one letter thread. It then expects the count to drop to 1, with the first badge showing 1 and
 * the letter and comment badges hidden.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.common.MyConfig;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OwnerMesActivityTest extends MessagesTestBase {

    @Test
    public void homeMessageButtonShowsAfterTheUserTabLoadedTheUnreadCountsAndEachRowOpensItsList() throws Exception {
        // The field is static, so it is set to 0 first; 0 cannot equal the awaited 2, so the wait
        // proves the tab wrote it.
        MyConfig.no_read_message = 0;
        login("student", "123456");
        HomeActivity home = home();
        home.findViewById(R.id.tab_owner).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return MyConfig.no_read_message == 2;
            }
        });
        // The home tab's own msg button is used here, after idle() lets the tab switch settle.
        home.findViewById(R.id.tab_home).performClick();
        idle();
        home.findViewById(R.id.msg).performClick();
        OwnerMesActivity hub = next(home, OwnerMesActivity.class);
        // Before anything is read, the three badges show 2, 1 and 1.
        assertEquals("2", ((TextView) hub.findViewById(R.id.red_circle1)).getText().toString());
        assertEquals("1", ((TextView) hub.findViewById(R.id.red_circle2)).getText().toString());
        assertEquals("1", ((TextView) hub.findViewById(R.id.red_circle3)).getText().toString());
        // rows and lists are parallel arrays: the hub row at index i must start the list at the
        // same index.
        int[] rows = {R.id.system_msg_blcok, R.id.sixin_block, R.id.comment_block};
        Class<?>[] lists = {OwnerSystemMsg.class, OwnerLetterActivity.class, OwnerCommentActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            assertEquals(lists[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void whatTheListsShowIsReadAndLeavesTheUserCentresHubWithoutItsBadges() throws Exception {
        // -1 cannot equal the awaited 1, so the wait below passes only once the tab writes the
        // count again.
        MyConfig.no_read_message = -1;
        login("student", "123456");
        // Each list is waited on until its content shows, and only then is the next one opened, so
        // each has been displayed before the tab reloads.
        waitForText(fromHub(R.id.system_msg_blcok, OwnerSystemMsg.class), "欢迎来到机器人学堂，祝你学习愉快！");
        waitUntil(rowsAre((ListView) fromHub(R.id.comment_block, OwnerCommentActivity.class).findViewById(R.id.listview), 2));
        OwnerLetterActivity letters = fromHub(R.id.sixin_block, OwnerLetterActivity.class);
        ListView list = (ListView) letters.findViewById(R.id.letter_listview);
        waitUntil(rowsAre(list, 2));
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(rowsAre((ListView) next(letters, OwnerChatMsgActivity.class).findViewById(R.id.listview), 3));

        HomeActivity home = home();
        home.findViewById(R.id.tab_owner).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return MyConfig.no_read_message == 1;
            }
        });
        OwnerFragment.getInstance().getView().findViewById(R.id.msg).performClick();
        OwnerMesActivity hub = next(home, OwnerMesActivity.class);
        assertEquals("1", ((TextView) hub.findViewById(R.id.red_circle1)).getText().toString());
        // The emptied badges are hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.red_circle2).getVisibility());
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.red_circle3).getVisibility());
    }
}
