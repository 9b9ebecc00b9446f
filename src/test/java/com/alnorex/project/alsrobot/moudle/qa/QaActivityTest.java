package com.alnorex.project.alsrobot.moudle.qa;

import android.support.v7.widget.Toolbar;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.widget.LoadDataListView;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QaActivityTest extends AppTestBase {

    /** The Q&A list, from the More tab, once its first page is shown. */
    static QaActivity openQa() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.tab_more).performClick();
        idle();
        home.findViewById(R.id.rl_qa).performClick();
        QaActivity qa = next(home, QaActivity.class);
        waitForRows(qa, "Arduino 的 loop 能不能放 delay？");
        return qa;
    }

    /** Waits until the list's first row shows the text; answers the rows shown. */
    static int waitForRows(final QaActivity qa, final String first) throws Exception {
        final ListView list = (ListView) qa.findViewById(R.id.listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.isShown() && list.getAdapter().getCount() > 1
                        && first.equals(((com.alnorex.project.alsrobot.bean.Qa) list.getAdapter().getItem(0)).getWd_description());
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
        list.setSelection(list.getCount() - 1);
        idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 9;
            }
        });

        qa.findViewById(R.id.hot).performClick();
        assertEquals(5, waitForRows(qa, "巡线小车拐弯总是冲出去怎么办？"));

        qa.findViewById(R.id.reply).performClick();
        assertEquals(3, waitForRows(qa, "Arduino 的 loop 能不能放 delay？"));
        assertFalse(texts(list).contains("巡线小车拐弯总是冲出去怎么办？"));
        assertTrue(texts(list).contains("LED 要串多大的电阻？"));

        Toolbar toolbar = (Toolbar) qa.findViewById(R.id.toolbar);
        System.out.println("MENU " + toolbar.getMenu().size());
    }
}
