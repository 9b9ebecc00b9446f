/*
 * Starts from the plain app base and opens the user tab logged out. The Q&A entry first leads to
 * the login screen. After logging in and going back, the entry opens the Q&A screen, whose two
 * pages, my questions and my answers, are each checked for their texts.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.activity.LoginActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnerQaActivityTest extends AppTestBase {

    @Test
    public void showsMyQuestionsAndMyAnswersAfterLogin() throws Exception {
        HomeActivity home = ownerTab();
        home.findViewById(R.id.qa_block).performClick();
        // Logged out, the entry starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        login();
        back(home);
        home.findViewById(R.id.qa_block).performClick();
        OwnerQaActivity mine = next(home, OwnerQaActivity.class);
        final ViewPager pager = (ViewPager) mine.findViewById(R.id.owner_qa_vp);
        // Each page must show more than four texts before it is read.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() == 2 && texts(pager.getChildAt(0)).size() > 4 && texts(pager.getChildAt(1)).size() > 4;
            }
        });
        assertTrue(texts(mine.findViewById(R.id.tabs)).containsAll(Arrays.asList("我的问题", "我的回答")));
        List<String> questions = texts(pager.getChildAt(0));
        // Indexes 0 and 2 of page 0 hold the first question's title and its answer count, so the
        // order of questions matters here.
        assertEquals(Arrays.asList("超声波传感器读数老跳怎么滤波？", "1人回答"), Arrays.asList(questions.get(0), questions.get(2)));
        assertTrue(questions.containsAll(Arrays.asList("巡线小车拐弯总是冲出去怎么办？", "LED 要串多大的电阻？", "0人回答")));
        assertTrue(texts(pager.getChildAt(1)).containsAll(Arrays.asList("多半是电源，换一个 5V 2A 的试试。", "列表能改，元组不能改。")));
        // With answers present, the tv_wu view on the answers page is GONE.
        assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.tv_wu).getVisibility());
    }
}
