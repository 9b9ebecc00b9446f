/*
 * Exercises the course tab of HomeActivity: paging, keyword search, the sort popup, the
 * three-column category popup and the switch to live courses. The private helpers all read the
 * shared home field, so each test must set home first. clicks and clicksItem wrap a click as a
 * Runnable, which is handed to expectTitles along with the titles expected afterwards.
 */
package com.alnorex.project.alsrobot.moudle.home.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.SearchTestBase;
import com.alnorex.project.alsrobot.activity.HomeActivity;

import org.junit.Test;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class HomeCourseFragmentTest extends SearchTestBase {

    /**
     * Set at the start of each test. The helpers read it, so calling them before it is set throws
     * NullPointerException.
     */
    private HomeActivity home;

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private Runnable clicks(final int id) {
        return new Runnable() {
            public void run() {
                click(id);
            }
        };
    }

    /**
     * The popup is looked up when the Runnable runs, not when it is built, so it finds whichever
     * popup is open at that moment.
     */
    private Runnable clicksItem(final int list, final int position) {
        return new Runnable() {
            public void run() {
                clickItem((ListView) popup().findViewById(list), position);
            }
        };
    }

    @Test
    public void searchesByKeywordKindCategoryAndSortAndPagesOn() throws Exception {
        home = home();
        click(R.id.tab_course);
        idle();
        final ListView recorded = (ListView) home.findViewById(R.id.search_result_video_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return titles(recorded).size() == 10;
            }
        });
        // Kept so the test can check that page two extends the same adapter, going from 10 to 11
        // rows, instead of replacing it.
        final Object firstPage = recorded.getAdapter();
        scrollToEnd(recorded);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return recorded.getAdapter() == firstPage && titles(recorded).size() == 11;
            }
        });

        clickUntilToast(home, R.id.search, "请输入搜索关键字");
        type(home, R.id.search_edit_text, "Python");
        expectTitles(recorded, clicks(R.id.search), "Python 零基础", "Python 算法启蒙");
        // The keyword is stored under SEARCHHISTORY with a trailing comma, so one search gives
        // "Python,".
        assertEquals("Python,", Utils.getPreferences(home, "SEARCHHISTORY"));

        // Entry i is the title expected first after picking sort option i, with the other Python
        // course second. With two results, each option is told apart only by which title leads.
        // After the last option, index 6, the sort label must read 订单递减.
        String[] firstBySort = {"Python 零基础", "Python 算法启蒙", "Python 零基础", "Python 零基础",
                "Python 算法启蒙", "Python 算法启蒙", "Python 零基础"};
        for (int i = 0; i < firstBySort.length; i++) {
            click(R.id.sort_cate_select);
            String second = firstBySort[i].equals("Python 零基础") ? "Python 算法启蒙" : "Python 零基础";
            expectTitles(recorded, clicksItem(R.id.sort_window_list, i), firstBySort[i], second);
        }
        assertEquals("订单递减", text(R.id.course_sort));

        click(R.id.professional_cate_select);
        final ListView first = (ListView) popup().findViewById(R.id.category_f);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.getAdapter().getCount() == 5;
            }
        });
        // Column picks 2, 1 and then 2 land on EV3, which has no courses. expectTitles is given no
        // titles, and the empty view must be visible.
        clickItem(first, 2);
        clickItem((ListView) popup().findViewById(R.id.category_t), 1);
        expectTitles(recorded, clicksItem(R.id.category_th, 2));
        assertEquals("EV3", text(R.id.course_profession));
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_data).getVisibility());

        click(R.id.course_cate_select);
        popup().findViewById(R.id.live_course).performClick();
        idle();
        final ListView live = (ListView) home.findViewById(R.id.search_result_live_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return titles(live).size() == 1;
            }
        });
        assertEquals("EV3 机器人直播课", titles(live).get(0));
        assertEquals("直播课程", text(R.id.course_name));
    }

    @Test
    public void anotherFirstLevelCategoryClearsTheThirdColumn() throws Exception {
        home = home();
        click(R.id.tab_course);
        idle();
        click(R.id.professional_cate_select);
        anotherFirstLevelClearsTheThirdColumn();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
