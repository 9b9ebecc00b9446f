package com.alnorex.project.alsrobot.moudle.more;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;

/** What the user does in the More tab's screens: scroll a paged list to its end, look at a row. */
public abstract class MoreTestBase extends AppTestBase {

    /** Lays the list out tall enough to show its last row and lets it come to rest there (AppTestBase's selects the last row). */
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
