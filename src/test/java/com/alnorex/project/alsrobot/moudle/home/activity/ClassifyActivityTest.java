/*
 * Covers the category screen reached from the home tab's 更多 cell and how it is restored after
 * recreation. The first test checks that the category list holds four entries. It then follows the
 * leaf "Scratch 入门" into CommonSearchNewActivity, where that name must be the filter label and
 * exactly one course must be listed. The second test builds ClassifyActivity directly, recreates
 * it, and checks that the fragment manager then holds a single fragment.
 */
package com.alnorex.project.alsrobot.moudle.home.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.SearchTestBase;
import com.alnorex.project.alsrobot.activity.CommonSearchNewActivity;
import com.alnorex.project.alsrobot.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class ClassifyActivityTest extends SearchTestBase {

    @Test
    public void moreCellListsAllCategoriesAndALeafShowsItsCourses() throws Exception {
        final HomeActivity home = home();
        waitForText(home, "更多");
        clickText(home, "更多");
        final ClassifyActivity classify = next(home, ClassifyActivity.class);
        waitForText(classify, "Scratch 入门");
        assertEquals(4, ((ListView) classify.findViewById(R.id.category_list)).getAdapter().getCount());

        clickText(classify, "Scratch 入门");
        CommonSearchNewActivity search = next(classify, CommonSearchNewActivity.class);
        assertEquals("Scratch 入门", ((TextView) search.findViewById(R.id.course_profession)).getText().toString());
        final ListView courses = (ListView) search.findViewById(R.id.search_result_video_listview);
        // The titles are read inside the condition, so the one-row count is only seen once the
        // results are in. The assertion below then reads row 0.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return titles(courses).size() == 1;
            }
        });
        assertEquals("Scratch 动画入门", titles(courses).get(0));
    }

    @Test
    public void recreatedShowsTheCategoriesOnce() throws Exception {
        ActivityController<ClassifyActivity> controller = Robolectric.buildActivity(ClassifyActivity.class).setup();
        waitForText(controller.get(), "Scratch 入门");
        controller.recreate();
        final ClassifyActivity classify = controller.get();
        waitForText(classify, "Scratch 入门");
        // Exactly one fragment is allowed after recreate(). A restored fragment plus a newly added
        // one would make two.
        assertEquals(1, classify.getSupportFragmentManager().getFragments().size());
        controller.pause().stop().destroy();
    }
}
