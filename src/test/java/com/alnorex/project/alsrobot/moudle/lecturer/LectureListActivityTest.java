/*
 * Tests the lecturer list through LecturerTestBase. It pages to the end, then narrows the list by
 * category, sort and campus, and finally opens one lecturer. The filters add up: the sort and
 * campus steps keep the chosen category, which is why the later name lists are reorderings or
 * subsets of the three 机器人 lecturers. The second test only checks that the campus list fills under
 * waitUntilSmooth.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class LectureListActivityTest extends LecturerTestBase {

    /** Home → lecturers: pages on, then category 机器人, sort 热门老师, campus 天河校区; a row opens the lecturer's page. */
    @Test
    public void filtersByCategorySortAndCampusPagesOnAndOpensALecturer() throws Exception {
        final LectureListActivity list = lecturerList();
        ListView rows = lecturers(list);
        // The first scroll must bring the list from the 8 rows lecturerList waits for up to 10.
        // The second scroll finds nothing more, so the footer must read 没有更多数据了.
        scrollToEnd(rows);
        waitUntil(rowsAre(rows, 10));
        scrollToEnd(rows);
        assertEquals("没有更多数据了", ((TextView) ((com.alnorex.project.alsrobot.widget.LoadDataListView) rows).getfooterView()).getText().toString());

        list.findViewById(R.id.live_per).performClick();
        final ListView first = (ListView) popup().findViewById(R.id.category_f);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.getAdapter().getCount() == 5;
            }
        });
        // Only the position matters here, so the view passed is null. Position 2 is the third
        // first-level category.
        first.performItemClick(null, 2, 2);
        ListView second = (ListView) popup().findViewById(R.id.category_t);
        second.performItemClick(null, 0, 0);
        waitUntil(namesAre(rows, Arrays.asList("张老师", "孙老师", "吴老师")));
        assertEquals("机器人", ((TextView) list.findViewById(R.id.live_title_per)).getText().toString());

        list.findViewById(R.id.live_con_ll).performClick();
        ((ListView) popup().findViewById(R.id.sort_window_list)).performItemClick(null, 2, 2);
        waitUntil(namesAre(rows, Arrays.asList("孙老师", "张老师", "吴老师")));

        list.findViewById(R.id.live_teacher_ll).performClick();
        final RecyclerView campuses = (RecyclerView) popup().findViewById(R.id.live_teacher_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return campuses.getAdapter().getItemCount() == 2;
            }
        });
        // Instead of relying on a laid-out child, the test creates and binds its own holder for
        // position 1. It then clicks that holder's view to pick the second campus.
        RecyclerView.ViewHolder campus = campuses.getAdapter().createViewHolder(campuses, campuses.getAdapter().getItemViewType(1));
        campuses.getAdapter().bindViewHolder(campus, 1);
        campus.itemView.performClick();
        // After the campus filter, only 孙老师 and 张老师 remain from the sorted three, in the same
        // order.
        waitUntil(namesAre(rows, Arrays.asList("孙老师", "张老师")));
        assertEquals("天河校区", ((TextView) list.findViewById(R.id.live_title_teacher)).getText().toString());

        LecturerDetailsActivity page = lecturerPage(list, "张老师");
        assertEquals("张老师", ((TextView) page.findViewById(R.id.lecturer_name)).getText().toString());
    }

    /** The campus list's reply is taken in without holding the main thread. */
    @Test
    public void theCampusesArriveWithoutFreezingTheScreen() throws Exception {
        LectureListActivity list = lecturerList();
        list.findViewById(R.id.live_teacher_ll).performClick();
        final RecyclerView campuses = (RecyclerView) popup().findViewById(R.id.live_teacher_list);
        waitUntilSmooth(new Callable<Boolean>() {
            public Boolean call() {
                return campuses.getAdapter().getItemCount() == 2;
            }
        });
    }
}
