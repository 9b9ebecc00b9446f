/*
 * Tests the group hall: its category tabs, the paged group list, recreation, the request scheme,
 * creating and then editing a group, and refusing a picked picture that has no path. The create
 * test presses the create button before each field is filled, so each toast names the next empty
 * field in the order name, category, picture, intro, notice. Picking a picture is done by feeding
 * the started picker intent back through receiveResult. Saved groups are read back through mine.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.widget.LoadDataListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupActivityTest extends GroupTestBase {

    @Test
    public void tabsPerCategoryPageOnAndAGroupOpensItsHomePage() throws Exception {
        GroupActivity groups = fromMoreTab(R.id.group, GroupActivity.class);
        // Waiting for one tab name means the categories have arrived before all three are checked.
        waitForText(groups.findViewById(R.id.tabs), "机器人");
        assertTrue(texts(groups.findViewById(R.id.tabs)).containsAll(Arrays.asList("机器人", "编程", "竞赛")));
        ViewPager pager = (ViewPager) groups.findViewById(R.id.projectPager);
        LoadDataListView list = (LoadDataListView) page(pager, 0).findViewById(R.id.group_list);
        // The first page holds five rows, and scrolling to the end must add a sixth.
        waitUntil(rowsAre(list, 5));
        scrollToEnd(list);
        waitUntil(rowsAre(list, 6));
        clickItem(list, 0);
        GroupTopciListActivity group = next(groups, GroupTopciListActivity.class);
        waitForText(group.findViewById(R.id.group_detail_vp), "乐高机器人小组");
        waitForText(group.findViewById(R.id.group_details_invitation_list), "乐高话题12");
    }

    /** The hall turned (recreated): the first tab lists its groups again and a group opens. */
    @Test
    public void aRecreatedHallListsItsGroupsAndOpensOne() throws Exception {
        HomeActivity home = onTab(home(), R.id.tab_more);
        home.findViewById(R.id.group).performClick();
        GroupActivity groups = next(home, GroupActivity.class);
        waitForText(groups.findViewById(R.id.tabs), "机器人");
        groups = recreate(groups);
        // After recreation, the pager's fragments are restored by the fragment manager. The list
        // is therefore found by the tag format FragmentPagerAdapter uses for page 0,
        // android:switcher:<pager id>:0.
        LoadDataListView list = (LoadDataListView) groups.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.projectPager + ":0").getView().findViewById(R.id.group_list);
        waitUntil(rowsAre(list, 5));
        clickItem(list, 0);
        // Only the started intent's GROUPNAME extra is checked here, not the group screen itself.
        assertEquals("乐高机器人小组", shadowOf(groups).getNextStartedActivity().getStringExtra("GROUPNAME"));
    }

    @Test
    public void loadingTheGroupListSendsTheLoginOverHttps() throws Exception {
        login();
        GroupActivity groups = fromMoreTab(R.id.group, GroupActivity.class);
        waitForText(groups.findViewById(R.id.tabs), "机器人");
        ViewPager pager = (ViewPager) groups.findViewById(R.id.projectPager);
        waitUntil(rowsAre((LoadDataListView) page(pager, 0).findViewById(R.id.group_list), 5));
        // The login above matters here: the assertion covers the scheme of the Group_getList
        // request made while logged in.
        assertEquals("https", server.scheme("Group_getList"));
    }

    @Test
    public void createsAGroupRefusingEachEmptyFieldThenEditsIt() throws Exception {
        GroupCreatActivity create = createScreen();
        // Each clickUntilToast below expects the message for the first field still empty, so the
        // fields must be filled in this order.
        clickUntilToast(create, R.id.create_group, "请输入小组名称");
        type(create, R.id.group_create_name_input, "机器人足球");
        clickUntilToast(create, R.id.create_group, "请选择小组类别");
        create.findViewById(R.id.group_creat_category_lay).performClick();
        // Popup item 2 is the category 竞赛, which the saved group later shows as cid0 "3".
        clickPopupItem(2);
        assertEquals("竞赛", ((TextView) create.findViewById(R.id.group_creat_category)).getText().toString());
        clickUntilToast(create, R.id.create_group, "请上传图片");
        // The URI from gallery(1) is handed back as the picker's result. The uploaded logo URL is
        // later expected to end in /img/attach1.png.
        Intent data = new Intent().setData(gallery(1));
        create.findViewById(R.id.group_creat_get_photo).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, data);
        waitForText(create.findViewById(R.id.isloadOK), "上传成功");
        clickUntilToast(create, R.id.create_group, "请输入小组简介");
        type(create, R.id.group_creat_intro, "用机器人踢足球");
        clickUntilToast(create, R.id.create_group, "请输入小组公告");
        type(create, R.id.group_creat_notice, "每周训练");
        clickUntilToast(create, R.id.create_group, "创建小组成功");
        assertTrue(create.isFinishing());
        JSONObject made = mine("create").getJSONObject(1);
        assertEquals("机器人足球", made.getString("name"));
        assertEquals("3", made.getString("cid0"));
        assertTrue(made.getString("logourl").endsWith("/img/attach1.png"));

        GroupTopciListActivity group = openGroup(made.getString("id"), "机器人足球");
        group.findViewById(R.id.group_details_edit).performClick();
        GroupCreatActivity edit = next(group, GroupCreatActivity.class);
        assertEquals("用机器人踢足球", ((EditText) edit.findViewById(R.id.group_creat_intro)).getText().toString());
        type(edit, R.id.group_create_name_input, "机器人足球队");
        // Clearing the notice checks that editing applies the same empty-field rule as creating.
        type(edit, R.id.group_creat_notice, "");
        clickUntilToast(edit, R.id.create_group, "请输入小组公告");
        type(edit, R.id.group_creat_notice, "周六训练");
        clickUntilToast(edit, R.id.create_group, "编辑小组成功");
        made = mine("create").getJSONObject(1);
        // Name and notice change, while cid0 must stay "3" through the edit.
        assertEquals(Arrays.asList("机器人足球队", "周六训练", "3"), Arrays.asList(made.getString("name"), made.getString("announce"), made.getString("cid0")));
        back(group);
        waitForText(group.findViewById(R.id.group_detail_vp), "机器人足球队");
    }

    @Test
    public void aPickedPictureWithoutAPathIsRefused() throws Exception {
        GroupCreatActivity create = createScreen();
        // The cursor has only a display-name column, so the picked URI gives no file path. The
        // screen must show 找不到图片 and stay open.
        RoboCursor picked = new RoboCursor();
        picked.setColumnNames(Arrays.asList(MediaStore.Images.Media.DISPLAY_NAME));
        picked.setResults(new Object[][]{{"photo.png"}});
        Uri picker = Uri.parse("content://com.example.picker/1");
        shadowOf(create.getContentResolver()).setCursor(picker, picked);
        create.findViewById(R.id.group_creat_get_photo).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picker));
        waitForToast("找不到图片");
        assertFalse(create.isFinishing());
    }

    /** Logs in and opens 创建小组 from the group hall's menu. */
    private static GroupCreatActivity createScreen() throws Exception {
        login();
        Activity groups = fromMoreTab(R.id.group, GroupActivity.class);
        waitForText(groups.findViewById(R.id.tabs), "竞赛");
        menu(groups, R.id.group_add);
        GroupCreatActivity create = next(groups, GroupCreatActivity.class);
        return create;
    }

    /**
     * Returns the data array of getMyGroupList for the given type, such as "create".
     */
    private static JSONArray mine(String type) throws Exception {
        return api("getMyGroupList&type=" + type).getJSONArray("data");
    }
}
