package com.alnorex.project.alsrobot.moudle.lecturer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.moudle.more.MoreTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The lecturer area's steps: the list from the home tab, its names, a lecturer's page. */
public abstract class LecturerTestBase extends MoreTestBase {

    /** Opens the app and the lecturer list from the home tab's lecturer "more", its first page shown. */
    protected static LectureListActivity lecturerList() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.teacher_more).performClick();
        LectureListActivity list = next(home, LectureListActivity.class);
        waitUntil(rowsAre(lecturers(list), 8));
        return list;
    }

    protected static ListView lecturers(LectureListActivity list) {
        return (ListView) list.findViewById(R.id.listview);
    }

    /** The names of the lecturers the list holds, in order. */
    protected static List<String> names(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows(list); i++) {
            out.add(((Lecturer) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    protected static Callable<Boolean> namesAre(final ListView list, final List<String> expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return names(list).equals(expected);
            }
        };
    }

    /** From the lecturer list, taps the lecturer and waits until the page has loaded the articles. */
    protected static LecturerDetailsActivity lecturerPage(LectureListActivity list, String name) throws Exception {
        ListView rows = lecturers(list);
        int position = names(rows).indexOf(name);
        rows.performItemClick(row(rows, position), position, position);
        final LecturerDetailsActivity page = next(list, LecturerDetailsActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return loaded(page, R.id.teacher_course_recommend, R.id.course_list_notice)
                        && loaded(page, R.id.photolist, R.id.photo_list_notice)
                        && loaded(page, R.id.articlelist, R.id.article_list_notice);
            }
        });
        return page;
    }

    /** The section shows its items or its notice. */
    private static boolean loaded(LecturerDetailsActivity page, int list, int notice) {
        return page.findViewById(notice).getVisibility() == View.VISIBLE
                || ((AdapterView<?>) page.findViewById(list)).getAdapter().getCount() > 0;
    }
}
