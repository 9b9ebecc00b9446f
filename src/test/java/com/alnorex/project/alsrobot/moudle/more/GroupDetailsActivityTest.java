/*
 * Drives group 3's details screen as the logged-in user, its creator, and handles the one pending
 * join request. It then makes a member an admin. Each step is checked on screen and again through
 * the server's getGroupMember call. The request is approved first, so the member list opened in
 * the second half already holds two rows.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.widget.ListView;

import com.alnorex.project.alsrobot.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GroupDetailsActivityTest extends GroupTestBase {

    @Test
    public void theCreatorSeesMembersAndRequestsAgreesAndMakesAnAdmin() throws Exception {
        login();
        GroupTopciListActivity group = openGroup("3", "搭建爱好者");
        group.findViewById(R.id.group_details_img).performClick();
        GroupDetailsActivity details = next(group, GroupDetailsActivity.class);
        // Before anything is handled, the member strip must show the user student and the request
        // strip the user teacher.
        waitForText(details.findViewById(R.id.group_member_horizontal_lay), "student");
        waitForText(details.findViewById(R.id.group_member_apply_horizontal_lay), "teacher");

        details.findViewById(R.id.group_memmber_apply_rl).performClick();
        GroupMemberManageActivity requests = next(details, GroupMemberManageActivity.class);
        ListView list = (ListView) requests.findViewById(R.id.listview);
        // There is one pending request; its dialog's first item approves it, and the row then
        // leaves the list.
        waitUntil(rowsAre(list, 1));
        clickItem(list, 0);
        assertEquals("teacher：想加入交流", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast("已通过申请");
        waitUntil(rowsAre(list, 0));
        // The approval is checked on the server too: asked with an empty type, the group's member
        // list now holds two entries.
        assertEquals(2, members("").length());

        details.findViewById(R.id.group_memmber_rl).performClick();
        GroupMemberManageActivity members = next(details, GroupMemberManageActivity.class);
        list = (ListView) members.findViewById(R.id.listview);
        waitUntil(rowsAre(list, 2));
        // The reset lets the next assert see only a dialog the first row would open; none means
        // row 0 offers no actions.
        ShadowAlertDialog.reset();
        clickItem(list, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        clickItem(list, 1);
        // Item 1 of the second row's dialog makes that member an admin, so the server's second
        // entry then has level admin.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForToast("已设为管理员");
        assertEquals("admin", members("").getJSONObject(1).getString("level"));
    }

    /**
     * Asks getGroupMember for group 3 with the given type and returns the answer's data array;
     * org.json throws JSONException if it is absent.
     */
    private static JSONArray members(String type) throws Exception {
        return api("getGroupMember&group_id=3&type=" + type).getJSONArray("data");
    }
}
