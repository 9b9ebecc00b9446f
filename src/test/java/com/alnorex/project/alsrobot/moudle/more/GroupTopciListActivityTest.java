/*
 * Exercises a group's home page against the server through the GroupTestBase steps. It covers
 * joining and quitting, applying to a group that needs approval, dissolving, the topic list's
 * paging and best-only filter, each row's more menu, replies and posting. Each screen step waits
 * for a toast or a row count. Where the stored state matters, it is then read back through api().
 * The private helpers post, topics and info wrap the repeated publishing, list waiting and
 * getGroupInfo lookups.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.widget.LoadDataListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GroupTopciListActivityTest extends GroupTestBase {

    @Test
    public void joinsWithAReasonQuitsAndTheCreatorDissolves() throws Exception {
        login();
        GroupTopciListActivity group = openGroup("1", "乐高机器人小组");
        View join = group.findViewById(R.id.group_details_join);
        assertEquals("加入小组", ((TextView) join).getText().toString());
        join.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping sure with no reason keeps the dialog open and switches its title to the prompt
        // for a reason, checked next.
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("请输入你加入小组的原因", ((TextView) dialog.findViewById(R.id.add_group_titel)).getText().toString());
        ((EditText) dialog.findViewById(R.id.add_group_reason)).setText("喜欢乐高");
        // With a reason the join succeeds, the button's text flips to 退出小组, and the server reports
        // is_join as 1.
        tapUntilToast(dialog.findViewById(R.id.sure), "加入成功");
        waitForText(group.findViewById(R.id.group_detail_vp), "退出小组");
        assertEquals("1", info("1").getString("is_join"));
        group.findViewById(R.id.group_details_join).performClick();
        tapUntilToast(ShadowDialog.getLatestDialog().findViewById(R.id.sure), "退出成功");
        waitForText(group.findViewById(R.id.group_detail_vp), "加入小组");
        // Quitting reverts both the button text and is_join, which is now 0.
        assertEquals("0", info("1").getString("is_join"));

        // Group 2 does not admit directly: the same dialog ends in the waiting-for-approval toast
        // instead of 加入成功.
        GroupTopciListActivity closed = openGroup("2", "机器人竞赛备赛组");
        closed.findViewById(R.id.group_details_join).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_group_reason)).setText("再申请一次");
        tapUntilToast(dialog.findViewById(R.id.sure), "已申请，请等待审核");

        GroupTopciListActivity mine = openGroup("3", "搭建爱好者");
        // The dismiss button of group 3 asks for confirmation; afterwards the activity is
        // finishing and getGroupInfo answers that the group does not exist.
        mine.findViewById(R.id.group_details_dismiss).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("你确定要解散小组吗？", ((TextView) dialog.findViewById(R.id.add_group_titel)).getText().toString());
        tapUntilToast(dialog.findViewById(R.id.sure), "解散成功");
        assertTrue(mine.isFinishing());
        assertEquals("小组不存在", api("getGroupInfo&group_id=3").getString("msg"));
    }

    @Test
    public void showsTopicsAllOrTheBestAndPagesOnAsAGuest() throws Exception {
        // There is no login here, so a guest still sees the topics; the first page holds 10 rows,
        // led by 乐高话题12.
        GroupTopciListActivity group = openGroup("1", "乐高机器人小组");
        LoadDataListView list = topics(group, 10);
        assertEquals("乐高话题12", ((TextView) inRow(list, 0, R.id.theme_title)).getText().toString());
        // Scrolling to the end loads the next page, bringing the list to 12 rows.
        scrollToEnd(list);
        waitUntil(rowsAre(list, 12));
        // Popup item 0 keeps only the best topics, two rows prefixed [精华]; item 1 goes back to all
        // topics, one page of 10.
        menu(group, R.id.group_more);
        clickPopupItem(0);
        waitUntil(rowsAre(list, 2));
        assertEquals(Arrays.asList("[精华]乐高话题8", "[精华]乐高话题3"), Arrays.asList(
                ((TextView) inRow(list, 0, R.id.theme_title)).getText().toString(), ((TextView) inRow(list, 1, R.id.theme_title)).getText().toString()));
        menu(group, R.id.group_more);
        clickPopupItem(1);
        waitUntil(rowsAre(list, 10));
    }

    @Test
    public void aManagerTopsMarksLocksCollectsAndDeletesAndRepliesAreChecked() throws Exception {
        login();
        GroupTopciListActivity group = openGroup("7", "Scratch 编程");
        LoadDataListView list = topics(group, 2);
        // Each pair is an action, whose menu view id is group_more_ plus its name, and the toast
        // it must raise. Collect raises 取消收藏成功, so this topic starts out collected.
        String[][] actions = {{"settop", "置顶成功"}, {"setessence", "精华成功"}, {"lock", "锁定成功"}, {"collect", "取消收藏成功"}};
        for (String[] action : actions) {
            waitUntil(rowsAre(list, 2));
            // After each action the two rows may swap, so the row holding 循环怎么用 is found again
            // each time; if it is not row 0 it can only be row 1.
            int row = ((TextView) inRow(list, 0, R.id.theme_title)).getText().toString().contains("循环怎么用") ? 0 : 1;
            inRow(list, row, R.id.theme_more).performClick();
            // The menu item is looked up by its resource name, so an id renamed away from
            // group_more_<action> would break this loop.
            tapUntilToast(popup().findViewById(group.getResources().getIdentifier("group_more_" + action[0], "id", group.getPackageName())), action[1]);
        }
        // After the loop, all three flags show as title prefixes in this order. On the server the
        // first topic, id 14, has top, dist and lock set and is_collect cleared.
        waitForText(list, "[置顶][精华][锁定]循环怎么用");
        JSONObject topic = api("getGroupTopList&group_id=7").getJSONArray("data").getJSONObject(0);
        assertEquals(Arrays.asList("14", "1", "1", "1", "0"), Arrays.asList(topic.getString("id"), topic.getString("top"),
                topic.getString("dist"), topic.getString("lock"), topic.getString("is_collect")));

        // Row 1 holds the unlocked topic: an empty reply is refused with a toast, while a real one
        // raises its count to 回复(1).
        inRow(list, 1, R.id.theme_reply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        tapUntilToast(reply.findViewById(R.id.sure), "请输入回复内容");
        ((EditText) reply.findViewById(R.id.topic_reply_content)).setText("做得好");
        tapUntilToast(reply.findViewById(R.id.sure), "回复成功");
        waitForText(list, "回复(1)");
        // Row 0 holds the locked topic, which refuses a reply even when it has content.
        inRow(list, 0, R.id.theme_reply).performClick();
        reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.topic_reply_content)).setText("请问");
        tapUntilToast(reply.findViewById(R.id.sure), "话题已锁定，不能回复");

        // Deleting row 0 leaves one row on screen and one topic on the server.
        inRow(list, 0, R.id.theme_more).performClick();
        tapUntilToast(popup().findViewById(R.id.group_more_delete), "删除成功");
        waitUntil(rowsAre(list, 1));
        assertEquals(1, api("getGroupTopList&group_id=7").getJSONArray("data").length());

        // In group 1 this user's row menu shows only collect; top, best, lock and delete are GONE,
        // in the order the views are listed.
        GroupTopciListActivity other = openGroup("1", "乐高机器人小组");
        list = topics(other, 10);
        inRow(list, 0, R.id.theme_more).performClick();
        View menu = popup();
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE), Arrays.asList(
                menu.findViewById(R.id.group_more_settop).getVisibility(), menu.findViewById(R.id.group_more_setessence).getVisibility(),
                menu.findViewById(R.id.group_more_collect).getVisibility(), menu.findViewById(R.id.group_more_lock).getVisibility(),
                menu.findViewById(R.id.group_more_delete).getVisibility()));
    }

    @Test
    public void eachTopicsMenuOffersItsOwnCollectAction() throws Exception {
        login();
        GroupTopciListActivity group = openGroup("1", "乐高机器人小组");
        LoadDataListView list = topics(group, 10);
        // Collecting row 0 comes first. Reopening the group fetches the list again, so each row's
        // menu label must then follow that row's own state: 取消收藏 on row 0, 收藏 on row 1.
        inRow(list, 0, R.id.theme_more).performClick();
        tapUntilToast(popup().findViewById(R.id.group_more_collect), "收藏成功");

        group = openGroup("1", "乐高机器人小组");
        list = topics(group, 10);
        inRow(list, 0, R.id.theme_more).performClick();
        assertEquals("取消收藏", ((TextView) popup().findViewById(R.id.group_more_collect)).getText().toString());
        // The first popup is dismissed before row 1's menu is opened and read.
        popupWindow().dismiss();
        inRow(list, 1, R.id.theme_more).performClick();
        assertEquals("收藏", ((TextView) popup().findViewById(R.id.group_more_collect)).getText().toString());
    }

    /** In group 6, which the other cases leave alone: the student joins, posts, works the topic and quits; its creator dissolves it. */
    @Test
    public void aGroupsCallsSendTheLoginOverHttps() throws Exception {
        // The student makes every group call this test checks in one run on group 6, then logs in
        // as teacher to dissolve it.
        login();
        GroupTopciListActivity group = openGroup("6", "舵机与电机");
        group.findViewById(R.id.group_details_join).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_group_reason)).setText("学舵机");
        tapUntilToast(dialog.findViewById(R.id.sure), "加入成功");
        waitForText(group.findViewById(R.id.group_detail_vp), "退出小组");
        post(group, "舵机抖动", "舵机一直抖动，是电源不够吗？");
        // The freshly posted topic is the group's only row.
        LoadDataListView list = topics(group, 1);
        inRow(list, 0, R.id.theme_more).performClick();
        tapUntilToast(popup().findViewById(R.id.group_more_collect), "收藏成功");
        waitUntil(rowsAre(list, 1));
        inRow(list, 0, R.id.theme_reply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.topic_reply_content)).setText("换个电源试试");
        tapUntilToast(reply.findViewById(R.id.sure), "回复成功");
        waitUntil(rowsAre(list, 1));
        inRow(list, 0, R.id.theme_more).performClick();
        tapUntilToast(popup().findViewById(R.id.group_more_delete), "删除成功");
        group.findViewById(R.id.group_details_join).performClick();
        tapUntilToast(ShadowDialog.getLatestDialog().findViewById(R.id.sure), "退出成功");
        login("teacher", "abc123");
        openGroup("6", "舵机与电机").findViewById(R.id.group_details_dismiss).performClick();
        tapUntilToast(ShadowDialog.getLatestDialog().findViewById(R.id.sure), "解散成功");
        // Each of the eight group calls made above must have reached the server over https; the
        // call's name is the assert message.
        for (String call : new String[]{"getGroupInfo", "getGroupTopList", "joinGroup", "operatTopic", "commentTopic", "deleteTopic", "quitGroup", "deleteGroup"}) {
            assertEquals(call, "https", server.scheme("Group_" + call));
        }
    }

    @Test
    public void deletingTheLastTopicEmptiesTheList() throws Exception {
        // The teacher posts one topic in group 5 and deletes it; the list must drop to 0 rows
        // rather than keep the deleted row.
        login("teacher", "abc123");
        GroupTopciListActivity group = openGroup("5", "机械结构");
        post(group, "齿轮比", "大齿轮带小齿轮是加速吗？");
        LoadDataListView list = topics(group, 1);
        inRow(list, 0, R.id.theme_more).performClick();
        tapUntilToast(popup().findViewById(R.id.group_more_delete), "删除成功");
        waitUntil(rowsAre(list, 0));
    }

    /** 发帖 in the group: the topic published, then back on the group's page. */
    private static void post(GroupTopciListActivity group, String title, String content) throws Exception {
        // Opens the publish screen from fatie and fills in the title and content. It waits for the
        // success toast, then goes back to the group page so the caller can read its list.
        group.findViewById(R.id.fatie).performClick();
        ThemePublishActivity publish = next(group, ThemePublishActivity.class);
        type(publish, R.id.theme_publish_title, title);
        type(publish, R.id.theme_publish_edit_txt, content);
        clickUntilToast(publish, R.id.theme_publish_bt, "发布成功");
        back(group);
    }

    /** The group's topic list, once it shows this many rows. */
    private static LoadDataListView topics(GroupTopciListActivity group, int rows) throws Exception {
        // This returns only after rowsAre(list, rows) holds, so callers can read that many rows
        // straight away.
        LoadDataListView list = (LoadDataListView) group.findViewById(R.id.group_details_invitation_list);
        waitUntil(rowsAre(list, rows));
        return list;
    }

    /**
     * The data object of getGroupInfo for the group id; these tests read its is_join.
     */
    private static JSONObject info(String id) throws Exception {
        return api("getGroupInfo&group_id=" + id).getJSONObject("data");
    }
}
