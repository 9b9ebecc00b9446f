/*
 * Tests QaCourseActivity, opened directly, for its three sort buttons and for the scheme its
 * server call uses when a user is logged in. waitForFirst is the sync point: each click reloads
 * the list, and the check waits for its new first title.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Intent;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.CourseQa;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Nothing in the app opens QaCourseActivity; the test starts it with a plain Intent. */
public class QaCourseActivityTest extends AppTestBase {

    private static void waitForFirst(QaCourseActivity activity, final String title) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null just after start, so it is checked before its
                // count of exactly 4 is read.
                return list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() == 4
                        && title.equals(((CourseQa) list.getAdapter().getItem(0)).getQst_title());
            }
        });
    }

    @Test
    public void listsCourseQuestionsNewestHottestAndMostAnswered() throws Exception {
        QaCourseActivity activity = open(QaCourseActivity.class, new Intent(RuntimeEnvironment.getApplication(), QaCourseActivity.class));
        waitForFirst(activity, "第五课的传感器型号是什么？");
        assertTrue(texts(activity.findViewById(R.id.listview)).containsAll(Arrays.asList("课件在哪里下载？", "5人回答", "student")));
        activity.findViewById(R.id.hot).performClick();
        waitForFirst(activity, "第二课的程序下载不进去");
        activity.findViewById(R.id.reply).performClick();
        waitForFirst(activity, "第五课的传感器型号是什么？");
        // Under the reply sort, the last text of the list is the answer count of its last
        // question.
        assertEquals("0人回答", texts(activity.findViewById(R.id.listview)).get(texts(activity.findViewById(R.id.listview)).size() - 1));
    }

    @Test
    public void loadingACoursesQuestionsSendsTheLoginOverHttps() throws Exception {
        login();
        QaCourseActivity activity = open(QaCourseActivity.class, new Intent(RuntimeEnvironment.getApplication(), QaCourseActivity.class));
        waitForFirst(activity, "第五课的传感器型号是什么？");
        // The server records the scheme each call arrived on, and this one must be https.
        assertEquals("https", server.scheme("Wenda_getWendaByCourse"));
    }
}
