/*
 * Checks the home screen shown by home(). One test waits for titles from several lists and for
 * every cell of the category grid to show a picture. The other clicks seven header and "more"
 * buttons in turn and checks, through next, which screen each one starts. The buttons and screens
 * arrays are paired by index, so they must keep the same length and order.
 */
package com.alnorex.project.alsrobot.moudle.home;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.CityListActivity;
import com.alnorex.project.alsrobot.activity.CommonSearchNewActivity;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.moudle.lecturer.LectureListActivity;
import com.alnorex.project.alsrobot.moudle.offline.OfflineListActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiboListActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class HomeFragmentNewTest extends AppTestBase {

    @Test
    public void showsTheStandInsCoursesLecturersAndOfflineClasses() throws Exception {
        final HomeActivity home = home();
        // each list comes in its own answer
        waitForText(home, "Scratch 体验课", "编程", "EV3 机器人直播课", "王老师", "Arduino 点亮 LED", "Python 零基础", "乐高机器人周末班");
        // each category cell shows its picture
        final GridView categories = (GridView) home.findViewById(R.id.cate_list);
        // The condition fails while any cell's image view has no drawable. It also fails while the
        // grid holds four or fewer cells, so an empty or half-built grid never passes.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < categories.getChildCount(); i++) {
                    if (((ImageView) categories.getChildAt(i).findViewById(R.id.horizon_all_img)).getDrawable() == null) return false;
                }
                return categories.getChildCount() > 4;
            }
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buttonsOpenTheirScreens() throws Exception {
        HomeActivity home = home();
        // buttons[i] must start screens[i]. msg is expected to lead to LoginActivity, and both the
        // search bar and newest_course_more lead to CommonSearchNewActivity, so the pairing is by
        // position and the targets need not be distinct.
        int[] buttons = {R.id.city_btn, R.id.msg, R.id.home_fragment_search_lay, R.id.live_more,
                R.id.teacher_more, R.id.newest_course_more, R.id.offline_course_more};
        Class<?>[] screens = {CityListActivity.class, LoginActivity.class, CommonSearchNewActivity.class,
                ZhiboListActivity.class, LectureListActivity.class, CommonSearchNewActivity.class, OfflineListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            next(home, (Class<? extends Activity>) screens[i]);
            idle();
        }
    }
}
