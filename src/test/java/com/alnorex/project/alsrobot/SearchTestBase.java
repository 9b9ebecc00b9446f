package com.alnorex.project.alsrobot;

import android.widget.ListView;

import com.alnorex.project.alsrobot.bean.Courses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Steps of the search area's tests: the course result lists. */
public abstract class SearchTestBase extends AppTestBase {

    /** The course titles the result list holds, in order. */
    protected static List<String> titles(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Courses) out.add(((Courses) item).getVideo_title());
        }
        return out;
    }

    /** Runs the action, then waits until the list has been filled anew with these titles. */
    protected static void expectTitles(final ListView list, Runnable action, final String... expected) throws Exception {
        final Object before = list.getAdapter();
        action.run();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != before && titles(list).equals(Arrays.asList(expected));
            }
        });
    }

    /**
     * In the open category popup: a second-level entry with three children under the second
     * first-level category, then the fourth first-level category, which empties the third column.
     */
    protected static void anotherFirstLevelClearsTheThirdColumn() throws Exception {
        final ListView first = (ListView) popup().findViewById(R.id.category_f);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.getAdapter().getCount() == 5;
            }
        });
        ListView third = (ListView) popup().findViewById(R.id.category_th);
        clickItem(first, 1);
        clickItem((ListView) popup().findViewById(R.id.category_t), 2);
        assertEquals(3, third.getAdapter().getCount());
        clickItem(first, 3);
        assertEquals(0, third.getAdapter().getCount());
    }
}
