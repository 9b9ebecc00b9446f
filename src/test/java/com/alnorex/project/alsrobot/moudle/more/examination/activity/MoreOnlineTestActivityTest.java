/*
 * Drives the online-test paper list through its UI under Robolectric, checking paging, the subject
 * and level filters, the login gate when a paper is tapped, and the https scheme of its requests.
 * Each test opens a module with openModule, reads the ListView lv_test, and reads paper titles
 * from the adapter's MExamBean items. The titles and waitForTitles helpers turn adapter contents
 * into strings so that assertions can compare them. The first test taps a paper while logged out,
 * expecting LoginActivity, and only then calls login; the other two log in first.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.ExamTestBase;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MExamBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreOnlineTestActivityTest extends ExamTestBase {

    /**
     * Builds the list by walking adapter positions 0 to getCount()-1 and casting each item to
     * MExamBean, so an item of any other type throws ClassCastException.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MExamBean) list.getAdapter().getItem(i)).getExams_paper_title());
        }
        return titles;
    }

    private static void waitForTitles(final ListView list, final String... expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // True only when the row count equals the number of expected titles and row 0
                // matches expected[0]; titles after the first are not compared, so a single title
                // means a one-row list showing that title.
                return list.getAdapter().getCount() == expected.length && titles(list).get(0).equals(expected[0]);
            }
        });
    }

    @Test
    public void filtersBySubjectAndLevelPagesOnAndShowsAPaperAfterLogin() throws Exception {
        final MoreOnlineTestActivity papers = openModule(0);
        final ListView list = (ListView) papers.findViewById(R.id.lv_test);
        // The first page holds 10 papers; the next page is requested by the scroll below.
        waitForRows(list, 10);
        assertEquals("机器人基础综合卷", titles(list).get(0));
        assertEquals(10, list.getAdapter().getCount());
        // scrolled to the last row: the next page comes
        list.setSelection(9);
        // Lays the list out after setSelection so that its visible rows reflect position 9 before
        // the scroll listener reads them.
        layout(list);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Calls the listener captured by the shadow directly with SCROLL_STATE_IDLE, since no real
        // fling happens; the count going from 10 to 12 means the second page brought 2 papers, and
        // index 11 is its last.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForRows(list, 12);
        assertEquals("编程入门练习 11", titles(list).get(11));

        // subject 机器人基础
        papers.findViewById(R.id.live_per).performClick();
        // The subject list fills after its request returns, so the wait for 3 items and the layout
        // come before the click; clicking an empty list would find no row.
        PopupWindow subjects = popupWindow();
        final RecyclerView subjectList = (RecyclerView) subjects.getContentView().findViewById(R.id.live_teacher_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return subjectList.getAdapter().getItemCount() == 3;
            }
        });
        layout(subjectList);
        clickText(subjectList, "机器人基础");
        // Picking a subject closes the popup and puts the name in live_title_per, then the list
        // reloads to one paper.
        assertFalse(subjects.isShowing());
        assertEquals("机器人基础", text(papers, R.id.live_title_per));
        waitForTitles(list, "机器人基础综合卷");

        // level 中级
        papers.findViewById(R.id.live_con_ll).performClick();
        // The level is picked with level_two and confirmed with sure, after which the list narrows
        // to a single paper whose first row shows question_number 1.
        View levels = popup();
        levels.findViewById(R.id.level_two).performClick();
        levels.findViewById(R.id.sure).performClick();
        waitForTitles(list, "传感器进阶卷");
        assertText("1", row(list, 0).findViewById(R.id.question_number));

        // a logged-out tap asks for the login; logged in, the popup shows the paper
        tapItem(list, 0);
        next(papers, LoginActivity.class);
        login();
        tapItem(list, 0);
        PopupWindow popup = popupWindow();
        assertTrue(popup.isShowing());
        List<String> shown = texts(popup.getContentView());
        // Each expected string must appear among the popup's texts; the message includes the whole
        // list to show what was there instead.
        for (String text : new String[]{"传感器进阶卷", "1题", "5分", "无限制", "练习", "考试"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    @Test
    public void aModuleWithoutPracticeOffersOnlyTheExam() throws Exception {
        // Logging in first lets the tap open the paper popup directly.
        login();
        MoreOnlineTestActivity papers = openModule(1);
        ListView list = (ListView) papers.findViewById(R.id.lv_test);
        waitForTitles(list, "竞赛模拟卷");
        tapItem(list, 0);
        View popup = popup();
        // For this module the practice button test is GONE, and the popup shows a 60-minute limit.
        assertEquals(View.GONE, popup.findViewById(R.id.test).getVisibility());
        assertTrue(texts(popup).contains("60分钟"));
    }

    @Test
    public void subjectsPapersAndAPaperAreFetchedWithTheLoginOverHttps() throws Exception {
        login();
        MoreOnlineTestActivity papers = openModule(0);
        waitForRows((ListView) papers.findViewById(R.id.lv_test), 10);
        papers.findViewById(R.id.live_per).performClick();
        final RecyclerView subjectList = (RecyclerView) popup().findViewById(R.id.live_teacher_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return subjectList.getAdapter().getItemCount() == 3;
            }
        });
        // The subject popup is closed without a choice, so the paper list stays unfiltered for
        // openPaper.
        popupWindow().dismiss();
        openPaper(papers, 0, R.id.test);
        // The subject list, the paper list and the opened paper each made one of these three
        // calls, and all must have used https.
        assertEquals("https", server.scheme("Exams_getSubjectCategory"));
        assertEquals("https", server.scheme("Exams_getPaperList"));
        assertEquals("https", server.scheme("Exams_getPaperInfo"));
    }
}
