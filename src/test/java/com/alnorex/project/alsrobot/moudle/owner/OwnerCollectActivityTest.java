/*
 * Opens the collections screen from the user centre and checks its four-page pager. Recorded
 * courses are on page 0, live classes on page 1 and offline classes on page 2. Tapping the first
 * recorded course must then start the course-details screen carrying a Courses object.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnerCollectActivityTest extends OwnerTestBase {

    @Test
    public void showsTheCollectedCoursesLiveClassesAndOfflineClasses() throws Exception {
        login();
        OwnerCollectActivity collect = fromUserCentre(R.id.collect_block, OwnerCollectActivity.class);
        final ViewPager tabs = (ViewPager) collect.findViewById(R.id.projectPager);
        // The wait passes only once four pages exist and pages 1 and 2 show their titles; page 0
        // is read after that.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getChildCount() == 4 && texts(tabs.getChildAt(2)).contains("乐高机器人周末班")
                        && texts(tabs.getChildAt(1)).contains("EV3 机器人直播课");
            }
        });
        List<String> recorded = texts(tabs.getChildAt(0));
        assertTrue(recorded.toString(), recorded.contains("乐高 WeDo 搭建") && recorded.contains("Python 算法启蒙"));
        // The recorded courses must keep their order, with WeDo listed before Python.
        assertTrue(recorded.indexOf("乐高 WeDo 搭建") < recorded.indexOf("Python 算法启蒙"));
        // The whole live-class row is compared as one list: title, sign-up count and a price of
        // ¥0.0.
        assertEquals("[EV3 机器人直播课, 430人报名, ¥0.0]", texts(tabs.getChildAt(1)).toString());

        ((ListView) tabs.getChildAt(0).findViewById(R.id.listview)).getChildAt(0).performClick();
        Intent details = shadowOf(collect).getNextStartedActivity();
        assertEquals(CoursesDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The Courses object is passed under the extra "data" and must carry id 5.
        assertEquals(5, ((Courses) details.getSerializableExtra("data")).getId());
    }
}
