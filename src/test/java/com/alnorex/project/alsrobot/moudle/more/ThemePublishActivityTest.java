/*
 * Publishes topics in group 4 as the logged-in user, with pictures taken from the gallery
 * GroupTestBase fills. publishScreen logs in, puts the given count of PNGs in the gallery, opens
 * the group and taps fatie. The tests then check input validation and pick photos in
 * ActivitySelectPhoto. Its result is handed back to the publish screen through receiveResult, and
 * the stored topic or the scheme of the upload and publish calls is checked.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.ActivitySelectPhoto;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ThemePublishActivityTest extends GroupTestBase {

    @Test
    public void aMemberPublishesATopicWithPictures() throws Exception {
        ThemePublishActivity publish = publishScreen(3);
        // An empty title is refused first; then content under 10 characters is refused, and 测得不准
        // has only 4.
        clickUntilToast(publish, R.id.theme_publish_bt, "主题标题不能为空");
        type(publish, R.id.theme_publish_title, "超声波测距");
        type(publish, R.id.theme_publish_edit_txt, "测得不准");
        clickUntilToast(publish, R.id.theme_publish_bt, "内容不能少于10个字符");
        type(publish, R.id.theme_publish_edit_txt, "超声波传感器测距总是跳动，怎么办？");

        publish.findViewById(R.id.select_photo_btn).performClick();
        // The picker intent is only peeked, and it is kept so that receiveResult can answer this
        // very request with the picker's result intent.
        Intent pick = shadowOf(publish).peekNextStartedActivity();
        ActivitySelectPhoto select = next(publish, ActivitySelectPhoto.class);
        GridView photos = (GridView) select.findViewById(R.id.photo_grid);
        assertEquals(3, photos.getAdapter().getCount());
        // Photos 0 and 2 of the 3 are chosen.
        clickItem(photos, 0);
        clickItem(photos, 2);
        select.findViewById(R.id.photo_done).performClick();
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // With two pictures chosen, the publish grid has 3 cells.
        assertEquals(3, ((GridView) publish.findViewById(R.id.theme_publish_grid_wow)).getAdapter().getCount());

        clickUntilToast(publish, R.id.theme_publish_bt, "发布成功");
        assertTrue(publish.isFinishing());
        JSONObject topic = api("getGroupTopList&group_id=4").getJSONArray("data").getJSONObject(0);
        assertEquals("超声波测距", topic.getString("title"));
        // attach lists the uploaded ids comma-separated in no fixed order, so they are sorted
        // before being compared with 1 and 2.
        String[] attach = topic.getString("attach").split(",");
        Arrays.sort(attach);
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(attach));
    }

    /** JUnit's default order runs this after aMemberPublishesATopicWithPictures, whose attach ids its upload would take. */
    @Test
    public void publishingWithAPictureSendsTheLoginOverHttps() throws Exception {
        ThemePublishActivity publish = publishScreen(1);
        type(publish, R.id.theme_publish_title, "红外循迹");
        type(publish, R.id.theme_publish_edit_txt, "循迹小车总是冲出黑线，怎么调？");
        publish.findViewById(R.id.select_photo_btn).performClick();
        Intent pick = shadowOf(publish).peekNextStartedActivity();
        ActivitySelectPhoto select = next(publish, ActivitySelectPhoto.class);
        clickItem((GridView) select.findViewById(R.id.photo_grid), 0);
        select.findViewById(R.id.photo_done).performClick();
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        clickUntilToast(publish, R.id.theme_publish_bt, "发布成功");
        // Both the picture upload and the topic publish must have reached the server over https.
        assertEquals("https", server.scheme("Exam_addAttach"));
        assertEquals("https", server.scheme("Group_addTopic"));
    }

    /** Logged in with this many pictures in the gallery, 发帖 in 传感器研究. */
    private static ThemePublishActivity publishScreen(int pictures) throws Exception {
        login();
        // The gallery must be filled before the picker opens, because the picker's grid reads the
        // MediaStore provider that gallery() registers.
        gallery(pictures);
        GroupTopciListActivity group = openGroup("4", "传感器研究");
        group.findViewById(R.id.fatie).performClick();
        return next(group, ThemePublishActivity.class);
    }
}
