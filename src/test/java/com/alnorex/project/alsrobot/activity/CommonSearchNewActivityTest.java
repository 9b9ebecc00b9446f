/*
 * Robolectric tests of the course search screen, reached from home or opened directly with a
 * TOSEARCHTYPE extra. kind() switches between history, recorded and live results through the kind
 * popup. It idles afterwards so the list swap has happened before the next assertion. The search
 * history is seeded and read through the SEARCHHISTORY preference, a comma-terminated keyword
 * list, and checked against what the history list shows. Result lists are polled through
 * base-class helpers until the expected number of titles arrives.
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.SearchTestBase;
import com.alnorex.project.alsrobot.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommonSearchNewActivityTest extends SearchTestBase {

    /**
     * Assigned by each test before kind or history use it.
     */
    private CommonSearchNewActivity search;

    /** Picks a kind in the kind popup (history, recorded or live). */
    private void kind(int id) {
        search.findViewById(R.id.course_cate_select).performClick();
        // The popup exists only after the click above opens it.
        popup().findViewById(id).performClick();
        idle();
    }

    @Test
    public void keepsShowsAndClearsHistoryAndSearchesHotKeywordsAndPagesLiveResults() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.home_fragment_search_lay).performClick();
        search = next(home, CommonSearchNewActivity.class);
        final GridView hot = (GridView) search.findViewById(R.id.search_hot_grid);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null-checked because the six hot keywords arrive asynchronously.
                return hot.getAdapter() != null && hot.getAdapter().getCount() == 6;
            }
        });
        // The delete button stays hidden while the history is empty.
        assertEquals(View.GONE, search.findViewById(R.id.delete_record).getVisibility());

        kind(R.id.live_course);
        final ListView live = (ListView) search.findViewById(R.id.search_result_live_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Live results come in pages of 10, so the first page is complete at 10 titles.
                return titles(live).size() == 10;
            }
        });
        // Scrolling to the end loads the next page, which brings one more title, 11 in all.
        scrollToEnd(live);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return titles(live).size() == 11;
            }
        });

        kind(R.id.video_course);
        final ListView recorded = (ListView) search.findViewById(R.id.search_result_video_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return titles(recorded).size() == 10;
            }
        });
        // The typed keyword is searched by the click inside expectTitles, which waits for exactly
        // the two Scratch titles.
        type(search, R.id.search_edit_text, "Scratch");
        expectTitles(recorded, new Runnable() {
            public void run() {
                search.findViewById(R.id.search).performClick();
            }
        }, "Scratch 动画入门", "Scratch 游戏设计");
        // Only the searched keyword is saved, as "Scratch,".
        assertEquals("Scratch,", Utils.getPreferences(search, "SEARCHHISTORY"));

        kind(R.id.history_course);
        ListView history = (ListView) search.findViewById(R.id.search_history_list);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("Scratch", history.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, search.findViewById(R.id.delete_record).getVisibility());
        expectTitles(recorded, new Runnable() {
            public void run() {
                // Tapping the hot keyword at position 1 runs a search, replacing the recorded
                // results with the two Python titles.
                clickItem(hot, 1);
            }
        }, "Python 零基础", "Python 算法启蒙");

        kind(R.id.history_course);
        search.findViewById(R.id.delete_record).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.delete_record).getVisibility());
        assertEquals("", Utils.getPreferences(search, "SEARCHHISTORY"));

        // The hot keyword at position 5 opens a web page instead of searching, carrying title and
        // url extras.
        clickItem(hot, 5);
        // Peeking leaves the intent queued, so next can still open the web screen from it.
        Intent web = shadowOf(search).peekNextStartedActivity();
        assertEquals("夏令营", web.getStringExtra("title"));
        assertEquals("http://www.school.example/page/camp.html", web.getStringExtra("url"));
        next(search, WebActivity.class);
    }

    @Test
    public void aRepeatedSearchMovesToTheEndAndTheHistoryShowsTheNineNewest() throws Exception {
        // Ten keywords are seeded, k1 oldest and k10 newest.
        Utils.savePreferences(RuntimeEnvironment.getApplication(), "SEARCHHISTORY", "k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,");
        search = open(CommonSearchNewActivity.class, new Intent().putExtra("TOSEARCHTYPE", "0"));
        // Only the nine newest are shown, newest first, so k1 is missing.
        assertEquals("[k10, k9, k8, k7, k6, k5, k4, k3, k2]", history());
        type(search, R.id.search_edit_text, "k3");
        search.findViewById(R.id.search).performClick();
        // A repeated keyword is removed from its old place and appended at the end; the stored
        // list still holds all ten.
        assertEquals("k1,k2,k4,k5,k6,k7,k8,k9,k10,k3,", Utils.getPreferences(search, "SEARCHHISTORY"));
        kind(R.id.history_course);
        // The same nine-newest rule puts k3 first, and k1 still falls off.
        assertEquals("[k3, k10, k9, k8, k7, k6, k5, k4, k2]", history());
    }

    @Test
    public void anotherFirstLevelCategoryClearsTheThirdColumn() throws Exception {
        // TOSEARCHTYPE "1" opens the screen with the professional category selector used below.
        search = open(CommonSearchNewActivity.class, new Intent().putExtra("TOSEARCHTYPE", "1"));
        search.findViewById(R.id.professional_cate_select).performClick();
        anotherFirstLevelClearsTheThirdColumn();
    }

    private String history() {
        ListView list = (ListView) search.findViewById(R.id.search_history_list);
        List<Object> shown = new ArrayList<Object>();
        // Reads items in adapter order; List.toString gives the bracketed form compared above.
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(list.getAdapter().getItem(i));
        return shown.toString();
    }
}
