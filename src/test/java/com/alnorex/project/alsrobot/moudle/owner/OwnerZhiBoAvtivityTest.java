/*
 * Tests the purchased-courses screen and its three ViewPager tabs: live, recorded and offline. It
 * checks what each tab lists, that the recorded tab pages on until an empty next page, and which
 * detail screen and extras a row opens. tab selects a page and polls until its list has an
 * adapter. opens clicks a row by its text and compares the next started activity with a class. The
 * second case reaches the screen from the user tab, recreates it, and finds each tab's fragment by
 * its pager tag.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.offline.OffLineDetailsActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.widget.LoadDataListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnerZhiBoAvtivityTest extends AppTestBase {

    /** The list of the tab (0 live, 1 recorded, 2 offline), once its first page showed. */
    public static LoadDataListView tab(OwnerZhiBoAvtivity mine, int page) throws Exception {
        ViewPager pager = (ViewPager) mine.findViewById(R.id.projectPager);
        pager.setCurrentItem(page);
        // The page view is taken right after setCurrentItem. The list counts as shown once an
        // adapter has been set on it, which is what the poll waits for.
        final View view = page(pager, page);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((LoadDataListView) view.findViewById(R.id.listview)).getAdapter() != null;
            }
        });
        return (LoadDataListView) view.findViewById(R.id.listview);
    }

    /**
     * The class is compared by name, because the started intent names its component as a string.
     */
    static void opens(OwnerZhiBoAvtivity mine, View list, String title, Class<?> screen) {
        clickText(list, title);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void theTabsListWhatTheUserBoughtPageOnAndOpenEachItem() throws Exception {
        login();
        OwnerZhiBoAvtivity mine = open(OwnerZhiBoAvtivity.class, new Intent(RuntimeEnvironment.getApplication(), OwnerZhiBoAvtivity.class));
        // live: the one bought (the free one is not listed)
        LoadDataListView live = tab(mine, 0);
        List<String> shown = texts(live);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("图像识别直播课", "120人报名", "¥299.0")));
        // The free live course must not appear; only the bought one is listed.
        assertTrue(!shown.contains("EV3 机器人直播课"));
        opens(mine, live, "图像识别直播课", ZhiBoDetailsActivity.class);
        // recorded: a full first page of five, then the next page is asked for and is empty
        final LoadDataListView recorded = tab(mine, 1);
        // The adapter counts one row beyond the courses, so a count of 6 means a full first page
        // of five courses.
        assertEquals(5, recorded.getAdapter().getCount() - 1);
        assertTrue(texts(recorded).toString(), texts(recorded).containsAll(Arrays.asList("Scratch 动画入门", "乐高 WeDo 搭建")));
        scrollToEnd(recorded);
        waitForText(recorded, "没有更多数据了");
        // The list is scrolled back to the top and idled before a row from the first page is
        // clicked.
        recorded.setSelection(0);
        idle();
        clickText(recorded, "Scratch 游戏设计");
        Intent course = shadowOf(mine).getNextStartedActivity();
        assertEquals(CoursesDetailsActivity.class.getName(), course.getComponent().getClassName());
        // The course detail screen gets the Courses object as the serializable extra "data". For
        // this row its id is 2.
        assertEquals(2, ((Courses) course.getSerializableExtra("data")).getId());
        // offline: the class bought opens its page by id
        LoadDataListView offline = tab(mine, 2);
        assertTrue(texts(offline).contains("乐高机器人周末班"));
        // The offline row at position 0 passes its id as the string extra OFFLINEID, here "1".
        offline.performItemClick(offline.getChildAt(0), 0, 0);
        Intent page = shadowOf(mine).getNextStartedActivity();
        assertEquals(OffLineDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("OFFLINEID"));
    }

    /** 我的课程 from the user centre, then the screen turned (recreated): each tab lists its own kind again. */
    @Test
    public void aRecreatedScreenListsEachTabsOwnKindAgain() throws Exception {
        login();
        HomeActivity home = ownerTab();
        OwnerFragment.getInstance().getView().findViewById(R.id.special_block).performClick();
        OwnerZhiBoAvtivity mine = recreate(next(home, OwnerZhiBoAvtivity.class));
        String[] shown = {"图像识别直播课", "Scratch 动画入门", "乐高机器人周末班"};
        for (int i = 0; i < shown.length; i++) {
            // Tags take FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form, so
            // index i finds tab i. Each tab must show its own kind's title; for example, tab 2
            // shows the offline class.
            waitForText(mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.projectPager + ":" + i)
                    .getView().findViewById(R.id.listview), shown[i]);
        }
    }
}
