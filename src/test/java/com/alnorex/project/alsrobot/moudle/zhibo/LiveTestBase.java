package com.alnorex.project.alsrobot.moudle.zhibo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the live-course tests: a live course from the home tab, its tabs, a lesson entered. */
public abstract class LiveTestBase extends AppTestBase {

    /** Taps the live course with the title in the home tab's live strip and opens its page. */
    protected static ZhiBoDetailsActivity openLive(HomeActivity home, String title) throws Exception {
        waitForText(home, title);
        clickText(home, title);
        final ZhiBoDetailsActivity details = next(home, ZhiBoDetailsActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView lessons = (ListView) details.findViewById(R.id.setion_list);
                return lessons != null && lessons.getChildCount() > 0;
            }
        });
        return details;
    }

    /** Turns to the tab (0 details, 1 lessons, 2 reviews). */
    protected static void tab(ZhiBoDetailsActivity details, int page) {
        ((ViewPager) details.findViewById(R.id.projectPager)).setCurrentItem(page);
        idle();
    }

    /** Taps the lesson of the course's lessons tab and waits for the screen it starts (answers its Intent), or for the toast when toast is not null. */
    protected static Intent tapLesson(final ZhiBoDetailsActivity course, String lesson, final String toast) throws Exception {
        ShadowToast.reset();
        while (shadowOf(course).getNextStartedActivity() != null) ;
        tab(course, 1);
        clickText(course.findViewById(R.id.setion_list), lesson);
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(course).peekNextStartedActivity();
                return toast == null ? started[0] != null : toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        return started[0];
    }

    /** Taps the lesson and opens the screen it starts. */
    protected static <T extends Activity> T enter(ZhiBoDetailsActivity course, String lesson, Class<T> screen) throws Exception {
        tapLesson(course, lesson, null);
        return next(course, screen);
    }
}
