/*
 * Exercises the live-course hall reached from the home screen's "more" link. grid and badge read
 * titles and status badges from the RecyclerView's laid-out children, and showsGrid polls until
 * the grid matches an expected prefix or an exact list. The long test applies the condition,
 * teacher and category popups one after another, so each filter builds on those already set, and
 * it ends with a combination that leaves nothing. The second test repeats a filter and opens the
 * teacher list, waiting with waitUntilSmooth.
 */
package com.alnorex.project.alsrobot.moudle.zhibo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.CommonSearchNewActivity;
import com.alnorex.project.alsrobot.activity.HomeActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZhiboListActivityTest extends AppTestBase {

    /** The course titles the hall's grid shows, in order. */
    static List<String> grid(ZhiboListActivity hall) {
        RecyclerView list = (RecyclerView) hall.findViewById(R.id.list);
        List<String> titles = new ArrayList<String>();
        // Only the children currently attached are read, so titles scrolled out of the list are
        // not returned; a child without the title view is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.home_page_grid_name);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The badge of the grid's course with the title (直播中, 准备中, 已结束). */
    static String badge(ZhiboListActivity hall, String title) {
        // find returns the view holding the title text; the loop climbs parents until one contains
        // a live_state view, which is that course's item.
        View course = find(hall.findViewById(R.id.list), title);
        while (course.findViewById(R.id.live_state) == null) course = (View) course.getParent();
        return ((TextView) course.findViewById(R.id.live_state)).getText().toString();
    }

    /** Waits until the grid starts with the titles (exactly them, with exact) and leaves out the others named. */
    static void showsGrid(final ZhiboListActivity hall, final boolean exact, String... titles) throws Exception {
        final List<String> expected = Arrays.asList(titles);
        final List<String> all = Arrays.asList("EV3 机器人直播课", "图像识别直播课", "趣味数学直播课");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = grid(hall);
                // With exact the grid must equal the titles; otherwise its first titles must be
                // them in order, e.g. expected [A, B] passes for shown [A, B, C] but not for [B,
                // A]. An empty list with exact requires an empty grid.
                if (exact ? !shown.equals(expected) : shown.size() < expected.size() || !shown.subList(0, expected.size()).equals(expected)) return false;
                // It also fails while any of the three known titles outside the expected list is
                // still shown, so a filter that leaves extra courses behind never passes.
                for (String title : all) {
                    if (!expected.contains(title) && shown.contains(title)) return false;
                }
                return true;
            }
        });
    }

    /** Clicks the item of the popup that the view opens. */
    static View popup(ZhiboListActivity hall, int opener) {
        hall.findViewById(opener).performClick();
        // idle lets the click open the popup before popup() fetches it.
        idle();
        return popup();
    }

    @Test
    public void theHallFiltersSearchesAndOpensACourse() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.live_more).performClick();
        ZhiboListActivity hall = next(home, ZhiboListActivity.class);
        // Not exact, since the grid also holds other items such as the replay whose badge is read
        // next.
        showsGrid(hall, false, "EV3 机器人直播课", "图像识别直播课", "趣味数学直播课");
        // badges: live now, starting in 24 h and 48 h, ended two days ago
        assertEquals(Arrays.asList("直播中", "准备中", "准备中", "已结束"), Arrays.asList(badge(hall, "EV3 机器人直播课"),
                badge(hall, "图像识别直播课"), badge(hall, "趣味数学直播课"), badge(hall, "数学直播回放 1")));
        // condition: living now
        View condition = popup(hall, R.id.live_con_ll);
        condition.findViewById(R.id.live_living).performClick();
        condition.findViewById(R.id.sure).performClick();
        // Exact, because only one course is live now.
        showsGrid(hall, true, "EV3 机器人直播课");
        // condition: reset, then price from high to low
        condition = popup(hall, R.id.live_con_ll);
        // reset clears the living choice so the price order is checked over all courses, highest
        // price first.
        condition.findViewById(R.id.reset).performClick();
        condition.findViewById(R.id.live_pirce_down).performClick();
        condition.findViewById(R.id.sure).performClick();
        showsGrid(hall, false, "图像识别直播课", "趣味数学直播课", "EV3 机器人直播课");
        // teacher 赵老师
        final RecyclerView teachers = (RecyclerView) popup(hall, R.id.live_teacher_ll).findViewById(R.id.live_teacher_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The teacher rows load after the popup opens; at least two are needed before
                // child 1 can be clicked, and the title bar then names that teacher.
                return teachers.getChildCount() >= 2;
            }
        });
        teachers.getChildAt(1).performClick();
        showsGrid(hall, false, "图像识别直播课", "趣味数学直播课");
        assertEquals("赵老师", ((TextView) hall.findViewById(R.id.live_title_teacher)).getText().toString());
        // category 数学 (all of it)
        final ListView first = (ListView) popup(hall, R.id.live_per).findViewById(R.id.category_f);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Category rows also load later; more than four rows are needed before position 4
                // is clicked.
                return first.getCount() > 4;
            }
        });
        first.performItemClick(null, 4, 4);
        ((ListView) first.getRootView().findViewById(R.id.category_t)).performItemClick(null, 0, 0);
        showsGrid(hall, false, "趣味数学直播课");
        // search is for live courses
        menu(hall, R.id.live_search);
        // getNextStartedActivity returns the intent the search menu item started; the hall passes
        // search type "2".
        Intent search = shadowOf(hall).getNextStartedActivity();
        assertEquals(CommonSearchNewActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("TOSEARCHTYPE"));
        // a course opens its page
        ((RecyclerView) hall.findViewById(R.id.list)).getChildAt(0).performClick();
        ZhiBoDetailsActivity details = next(hall, ZhiBoDetailsActivity.class);
        // The first child of the filtered grid is the math course, whose id is 9.
        assertEquals(9, details.zhibo.getId());
        // nothing of 数学思维 by 赵老师 is live now
        condition = popup(hall, R.id.live_con_ll);
        condition.findViewById(R.id.live_living).performClick();
        condition.findViewById(R.id.sure).performClick();
        showsGrid(hall, true);
        assertTrue(texts(hall.findViewById(R.id.tv_wu)).contains("暂无直播课程"));
    }

    /** A page (here the courses live now) and the teacher list are taken in without holding the main thread. */
    @Test
    public void pagesAndTeachersArriveWithoutFreezingTheScreen() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.live_more).performClick();
        final ZhiboListActivity hall = next(home, ZhiboListActivity.class);
        showsGrid(hall, false, "EV3 机器人直播课", "图像识别直播课", "趣味数学直播课");
        View condition = popup(hall, R.id.live_con_ll);
        condition.findViewById(R.id.live_living).performClick();
        condition.findViewById(R.id.sure).performClick();
        // Same filter as the long test, waited on with waitUntilSmooth instead of waitUntil.
        waitUntilSmooth(new Callable<Boolean>() {
            public Boolean call() {
                return grid(hall).equals(Arrays.asList("EV3 机器人直播课"));
            }
        });
        hall.findViewById(R.id.live_teacher_ll).performClick();
        // The popup is fetched straight after the click, without idle, and its list is then waited
        // for.
        final RecyclerView teachers = (RecyclerView) popup().findViewById(R.id.live_teacher_list);
        waitUntilSmooth(new Callable<Boolean>() {
            public Boolean call() {
                return teachers.getChildCount() >= 2;
            }
        });
    }
}
