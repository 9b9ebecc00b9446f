/*
 * Checks OwnerGroup, whose pager holds joined groups on page 0 and created groups on page 1; a
 * row's more button opens a popup for quitting or dissolving the group. After each action the test
 * compares both the list and the server's getMyGroupList answer read through api. A second test,
 * run as the teacher, checks that the dissolve call goes over https.
 */
package com.alnorex.project.alsrobot.moudle.more.group;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Group;
import com.alnorex.project.alsrobot.moudle.more.GroupTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OwnerGroupTest extends GroupTestBase {

    @Test
    public void listsJoinedAndCreatedGroupsAndQuitsOrDissolvesFromARow() throws Exception {
        login();
        OwnerGroup mine = fromUserCentre(R.id.my_group, OwnerGroup.class);
        ViewPager pager = (ViewPager) mine.findViewById(R.id.projectPager);
        ListView joined = (ListView) page(pager, 0).findViewById(R.id.listview);
        ListView created = (ListView) page(pager, 1).findViewById(R.id.listview);
        waitUntil(rowsAre(joined, 2));
        waitUntil(rowsAre(created, 1));
        assertTrue(texts(joined).contains("传感器研究"));
        assertTrue(texts(created).contains("搭建爱好者"));

        // The two joined rows may come in either order, so the row of 传感器研究 is chosen from where
        // its text was found.
        inRow(joined, texts(joined).indexOf("传感器研究") == 0 ? 0 : 1, R.id.more).performClick();
        assertTrue(texts(popup()).contains("退出小组"));
        // The popup's del button confirms the action, and the toast text marks success.
        tapUntilToast(popup().findViewById(R.id.del), "退出成功");
        waitUntil(rowsAre(joined, 1));
        // The joined group left on the server is the other one.
        assertEquals("Scratch 编程", api("getMyGroupList&type=join").getJSONArray("data").getJSONObject(0).getString("name"));

        inRow(created, 0, R.id.more).performClick();
        assertTrue(texts(popup()).contains("解散小组"));
        tapUntilToast(popup().findViewById(R.id.del), "解散成功");
        waitUntil(rowsAre(created, 0));
        // With no created groups left, the empty view kc_wu is shown and the server answers with
        // the no-data message.
        assertTrue(page(pager, 1).findViewById(R.id.kc_wu).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", api("getMyGroupList&type=create").getString("msg"));
    }

    /** The teacher dissolves 机械结构, a group that no other case uses. */
    @Test
    public void dissolvingAGroupSendsTheLoginOverHttps() throws Exception {
        login("teacher", "abc123");
        OwnerGroup mine = fromUserCentre(R.id.my_group, OwnerGroup.class);
        ListView created = (ListView) page((ViewPager) mine.findViewById(R.id.projectPager), 1).findViewById(R.id.listview);
        // The teacher account starts with six created groups.
        waitUntil(rowsAre(created, 6));
        int row = 0;
        // Searches the adapter rows by group name; the loop has no bound other than the group
        // being present.
        while (!((Group) created.getAdapter().getItem(row)).getName().equals("机械结构")) {
            row++;
        }
        inRow(created, row, R.id.more).performClick();
        tapUntilToast(popup().findViewById(R.id.del), "解散成功");
        // The dissolve request must have used https.
        assertEquals("https", server.scheme("Group_deleteGroup"));
    }
}
