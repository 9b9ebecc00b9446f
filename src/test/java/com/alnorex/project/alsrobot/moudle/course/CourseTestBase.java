package com.alnorex.project.alsrobot.moudle.course;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** Steps of the course tests: a course from the home tab, its tabs, its sections. */
public abstract class CourseTestBase extends AppTestBase {

    /** Taps the course with the title on the home tab and opens the details it starts. */
    public static CoursesDetailsActivity openCourse(String title) throws Exception {
        HomeActivity home = home();
        waitForText(home, title);
        clickText(home, title);
        return next(home, CoursesDetailsActivity.class);
    }

    /** Opens the course from the home tab on its Sections tab, once the section shows. */
    public static CoursesDetailsActivity sections(String course, String section) throws Exception {
        CoursesDetailsActivity details = openCourse(course);
        tab(details, 1);
        waitForText(details, section);
        return details;
    }

    public static void tab(CoursesDetailsActivity details, int page) {
        ((ViewPager) details.findViewById(R.id.projectPager)).setCurrentItem(page);
        idle();
    }

    /** Taps the section at the flat position of the Sections tab's list. */
    public static void tapSection(CoursesDetailsActivity details, int position) {
        ExpandableListView list = (ExpandableListView) details.findViewById(R.id.expandableListView);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Answers the "not on WiFi" question with 继续观看. */
    public static void watchOnMobileData() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("运营商网络"));
        dialog.findViewById(R.id.ok).performClick();
        idle();
    }
}
