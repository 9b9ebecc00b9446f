/*
 * Robolectric tests of the topics page inside OwnerCollectActivity, reached from the user centre
 * after login. Both tests take the ListView from the fourth page of projectPager, wait for rows,
 * open a row's more dialog and tap its collect button until the uncollect toast appears. One test
 * checks that the list and the server's collect list shrink to a single topic. The other checks
 * that the list and uncollect calls went over https, then collects the topic again through the
 * API.
 */
package com.alnorex.project.alsrobot.moudle.owner.collect;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.CollectTheme;
import com.alnorex.project.alsrobot.moudle.more.GroupTestBase;
import com.alnorex.project.alsrobot.moudle.owner.OwnerCollectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FragmentCollectGambitTest extends GroupTestBase {

    @Test
    public void listsTheCollectedTopicsAndUncollectsOne() throws Exception {
        login();
        OwnerCollectActivity collect = fromUserCentre(R.id.collect_block, OwnerCollectActivity.class);
        waitForText(collect.findViewById(R.id.tabs), "话题");
        ViewPager pager = (ViewPager) collect.findViewById(R.id.projectPager);
        // Page index 3 of the pager holds the topic list; the tab label is awaited first so the
        // pages exist before the lookup.
        ListView list = (ListView) page(pager, 3).findViewById(R.id.listview);
        waitUntil(rowsAre(list, 2));
        assertTrue(texts(list).contains("循环怎么用"));

        // texts(list) returns row texts in list order, so whichever title appears first is in row
        // 0; with exactly two rows the other case must be row 1.
        int row = texts(list).indexOf("循环怎么用") < texts(list).indexOf("我的小车作品") ? 0 : 1;
        inRow(list, row, R.id.theme_more).performClick();
        tapUntilToast(ShadowDialog.getLatestDialog().findViewById(R.id.group_more_collect), "取消收藏成功");
        waitUntil(rowsAre(list, 1));
        assertTrue(texts(list).contains("我的小车作品"));
        // The API is asked directly so the result does not rest on the list's own refresh alone.
        assertEquals(1, api("getCollectList&page=1&count=10").getJSONArray("data").length());
    }

    @Test
    public void theListAndUncollectingSendTheLoginOverHttps() throws Exception {
        login();
        OwnerCollectActivity collect = fromUserCentre(R.id.collect_block, OwnerCollectActivity.class);
        ViewPager pager = (ViewPager) collect.findViewById(R.id.projectPager);
        final ListView list = (ListView) page(pager, 3).findViewById(R.id.listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) > 0;
            }
        });
        // The wait for any row ensures the list request has been made before its scheme is read.
        assertEquals("https", server.scheme("Group_getCollectList"));

        // The item is read before uncollecting so its tid is still at hand for the re-collect call
        // at the end.
        CollectTheme topic = (CollectTheme) list.getAdapter().getItem(0);
        inRow(list, 0, R.id.theme_more).performClick();
        tapUntilToast(ShadowDialog.getLatestDialog().findViewById(R.id.group_more_collect), "取消收藏成功");
        assertEquals("https", server.scheme("Group_operatTopic"));
        api("operatTopic&tid=" + topic.getTid() + "&action=1&type=collect"); // collected again: the class shares the stand-in
    }
}
