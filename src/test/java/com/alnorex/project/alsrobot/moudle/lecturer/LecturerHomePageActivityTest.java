/*
 * Opens 王老师's course list through the lecturer page's 更多. It checks for three rows and, after one
 * scroll, the end-of-list footer. Each row is then clicked and the started intent inspected. Rows
 * 0 and 1 must go to CoursesDetailsActivity and row 2 to ZhiBoDetailsActivity, each carrying a
 * Courses under the extra data whose title matches.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.widget.LoadDataListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LecturerHomePageActivityTest extends LecturerTestBase {

    /** 王老师's page → 更多: the courses, a short page ends the list; a recorded course opens its details, a live one the live page. */
    @Test
    public void listsTheLecturersCoursesAndOpensThem() throws Exception {
        LecturerDetailsActivity page = lecturerPage(lecturerList(), "王老师");
        page.findViewById(R.id.get_more).performClick();
        LecturerHomePageActivity courses = next(page, LecturerHomePageActivity.class);
        assertEquals("王老师", ((TextView) courses.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) courses.findViewById(R.id.listview);
        waitUntil(rowsAre(list, 3));
        scrollToEnd(list);
        // Three rows make a short page, so one scroll reaches the end without loading more.
        assertEquals("没有更多数据了", ((TextView) ((LoadDataListView) list).getfooterView()).getText().toString());

        String[] titles = {"Scratch 动画入门", "Scratch 游戏设计", "EV3 机器人直播课"};
        Class<?>[] screens = {CoursesDetailsActivity.class, CoursesDetailsActivity.class, ZhiBoDetailsActivity.class};
        for (int i = 0; i < titles.length; i++) {
            row(list, i).performClick();
            // getNextStartedActivity takes the started intents one at a time, so each pass of the
            // loop reads the intent from its own click.
            Intent intent = shadowOf(courses).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], ((Courses) intent.getSerializableExtra("data")).getVideo_title());
        }
    }
}
