package com.alnorex.project.alsrobot.moudle.more;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;

import java.util.concurrent.Callable;

/** What the user does in the More tab's screens: turn to a tab's page, scroll a paged list to its end, tap a row. */
public abstract class MoreTestBase extends AppTestBase {

    /** The rows the list holds (its footer left out). */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    protected static Callable<Boolean> rowsAre(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == n;
            }
        };
    }

    /** Scrolls to the last row and lets the list come to rest there. */
    protected static void scrollToEnd(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The row at position as the list's adapter shows it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
