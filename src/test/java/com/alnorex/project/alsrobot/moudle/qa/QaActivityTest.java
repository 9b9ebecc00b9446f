/*
 * Tests the Q&A list and shares its helpers with the other Q&A tests through static import. openQa
 * reaches the list from the More tab. waitForRows and contents read the adapter while leaving out
 * its last entry, cells waits for a grid's children, and assertStarted checks the next started
 * screen. The tests switch the sort buttons, page the list by scrolling, narrow it by category,
 * and open the weekly-hot and honour-roll screens from the category grid.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Qa;
import com.alnorex.project.alsrobot.widget.LoadDataListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QaActivityTest extends AppTestBase {

    /** The Q&A list, from the More tab, once its first page is shown. */
    static QaActivity openQa() throws Exception {
        final QaActivity qa = fromMoreTab(R.id.rl_qa, QaActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only once the list is visible and five questions are in it, which
                // is the first page of the seed.
                return qa.findViewById(R.id.listview).isShown() && contents(qa).size() == 5;
            }
        });
        return qa;
    }

    /** Waits until the list's first row shows the text; answers the rows shown. */
    static int waitForRows(final QaActivity qa, final String first) throws Exception {
        final ListView list = (ListView) qa.findViewById(R.id.listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // More than one entry is required because the adapter's last entry is not a
                // question. The count returned also leaves it out, so an adapter of 6 answers 5.
                return list.isShown() && list.getAdapter().getCount() > 1
                        && first.equals(((Qa) list.getAdapter().getItem(0)).getWd_description());
            }
        });
        return list.getAdapter().getCount() - 1;
    }

    @Test
    public void listsNewestHottestAndUnansweredAndPagesOn() throws Exception {
        QaActivity qa = openQa();
        assertEquals(5, waitForRows(qa, "Arduino 的 loop 能不能放 delay？"));
        assertTrue(texts(qa.findViewById(R.id.listview)).contains("Arduino 的 loop 能不能放 delay？"));

        final LoadDataListView list = (LoadDataListView) qa.findViewById(R.id.listview);
        // Scrolling to the end loads the next page. Nine adapter entries means 8 questions plus
        // the trailing entry.
        scrollToEnd(list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 9;
            }
        });

        qa.findViewById(R.id.hot).performClick();
        assertEquals(5, waitForRows(qa, "巡线小车拐弯总是冲出去怎么办？"));

        qa.findViewById(R.id.reply).performClick();
        // The reply filter keeps 3 questions and drops the one the hot sort put first.
        assertEquals(3, waitForRows(qa, "Arduino 的 loop 能不能放 delay？"));
        assertFalse(texts(list).contains("巡线小车拐弯总是冲出去怎么办？"));
        assertTrue(texts(list).contains("LED 要串多大的电阻？"));
    }

    /** Waits until the grid shows n cells. */
    static GridView cells(Activity activity, final int n) throws Exception {
        final GridView grid = (GridView) activity.findViewById(R.id.gv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Counts laid-out children, not adapter items, so all n cells must fit on screen.
                return grid.getChildCount() == n;
            }
        });
        return grid;
    }

    static void assertStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call checks
        // the start after it.
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryNarrowsTheListAndWeeklyHotAndHonourRollOpen() throws Exception {
        final QaActivity qa = openQa();
        qa.findViewById(R.id.hot).performClick();
        waitForRows(qa, "巡线小车拐弯总是冲出去怎么办？");
        menu(qa, R.id.qa_classify);
        QaClassifyActivity classify = next(qa, QaClassifyActivity.class);
        GridView grid = cells(classify, 6);
        assertEquals(Arrays.asList("编程", "机器人", "电子", "其他", "一周热门", "光荣榜"), texts(grid));
        grid.getChildAt(1).performClick();
        // Picking a category closes the grid screen, and the list reloads with that category's 3
        // questions.
        assertTrue(classify.isFinishing());
        assertEquals(3, waitForRows(qa, "超声波传感器读数老跳怎么滤波？"));
        assertEquals(Arrays.asList("超声波传感器读数老跳怎么滤波？", "巡线小车拐弯总是冲出去怎么办？", "舵机转到 180 度就抖，是电源不够吗？"),
                contents(qa));
        // Choosing a category resets the sort label to its first value, even though hot was
        // selected before.
        assertEquals("最新", ((TextView) qa.findViewById(R.id.type)).getText().toString());
        qa.findViewById(R.id.hot).performClick();
        assertEquals(3, waitForRows(qa, "巡线小车拐弯总是冲出去怎么办？"));
        qa.findViewById(R.id.reply).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // te_wu is the empty view. Its showing with no contents means no question of this
                // category passes the reply filter.
                return qa.findViewById(R.id.te_wu).isShown();
            }
        });
        assertEquals(0, contents(qa).size());

        menu(qa, R.id.qa_classify);
        classify = next(qa, QaClassifyActivity.class);
        // Cells 4 and 5 do not filter the list; each starts its own screen from the classify
        // screen.
        cells(classify, 6).getChildAt(4).performClick();
        final QaHotActivity hot = next(classify, QaHotActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) hot.findViewById(R.id.listview)).getChildCount() == 2;
            }
        });
        List<String> shown = texts(hot.findViewById(R.id.listview));
        // Only the relative order is checked: the first question must rank above the second.
        assertTrue(shown.indexOf("巡线小车拐弯总是冲出去怎么办？") < shown.indexOf("超声波传感器读数老跳怎么滤波？"));

        menu(qa, R.id.qa_classify);
        classify = next(qa, QaClassifyActivity.class);
        cells(classify, 6).getChildAt(5).performClick();
        final QaHonorActivity honor = next(classify, QaHonorActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(honor.findViewById(R.id.listview)).size() == 2;
            }
        });
        assertEquals(Arrays.asList("1.  teacher    回答：4", "2.  student    回答：2"), texts(honor.findViewById(R.id.listview)));
    }

    /** The texts of the list's questions, in order. */
    static List<String> contents(QaActivity qa) {
        ListView list = (ListView) qa.findViewById(R.id.listview);
        List<String> out = new ArrayList<String>();
        // Stops one short of the adapter count, leaving out its trailing entry that is not a
        // question.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            out.add(((Qa) list.getAdapter().getItem(i)).getWd_description());
        }
        return out;
    }
}
