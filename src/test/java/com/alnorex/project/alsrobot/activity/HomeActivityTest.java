/*
 * Tests of the home screen's four bottom tabs. The expected fragments come from each fragment
 * class's getInstance, so a test passes only if the activity shows those same objects. After a tab
 * click and idle(), that tab's fragment must be the only visible one. The second test recreates
 * the activity with the more tab selected and checks that each tab still shows only its singleton.
 */
package com.alnorex.project.alsrobot.activity;

import android.support.v4.app.Fragment;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.home.HomeFragmentNew;
import com.alnorex.project.alsrobot.moudle.home.fragment.HomeCourseFragment;
import com.alnorex.project.alsrobot.moudle.more.MoreFragment;
import com.alnorex.project.alsrobot.moudle.owner.OwnerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void opensAtHomeTabAndEachTabShowsItsFragment() throws Exception {
        HomeActivity activity = home();
        idle();
        int[] tabs = {R.id.tab_home, R.id.tab_course, R.id.tab_more, R.id.tab_owner};
        // The course fragment's getInstance takes the activity; the others take no argument.
        Fragment[] fragments = {HomeFragmentNew.getInstance(), HomeCourseFragment.getInstance(activity),
                MoreFragment.getInstance(), OwnerFragment.getInstance()};
        assertEquals(Arrays.asList("首页", "课程", "更多", "我的"), Arrays.asList(
                text(activity, tabs[0]), text(activity, tabs[1]), text(activity, tabs[2]), text(activity, tabs[3])));
        assertTrue(fragments[0].isVisible());
        // Walks the tabs backwards from owner, so each click moves away from the tab shown before
        // it and the loop ends back at home.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            idle();
            for (int j = 0; j < fragments.length; j++) {
                // The message names the tab and fragment pair, so a failure shows which fragment
                // was wrongly shown or hidden.
                assertEquals("tab " + i + ", fragment " + j, i == j, fragments[j].isVisible());
            }
            // Non-empty texts show the fragment's view was actually inflated with content.
            assertFalse(texts(fragments[i].getView()).isEmpty());
        }
    }

    @Test
    public void recreatedHomeShowsOnlyTheSingletonOfEachTab() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // A tab other than home is selected before recreating, so the restored state differs from
        // the default.
        controller.get().findViewById(R.id.tab_more).performClick();
        idle();
        controller.recreate();
        HomeActivity activity = controller.get();
        int[] tabs = {R.id.tab_home, R.id.tab_course, R.id.tab_more, R.id.tab_owner};
        Fragment[] fragments = {HomeFragmentNew.getInstance(), HomeCourseFragment.getInstance(activity),
                MoreFragment.getInstance(), OwnerFragment.getInstance()};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            idle();
            List<Fragment> shown = new ArrayList<Fragment>();
            // The fragment manager's list includes restored fragments, so a restored duplicate
            // would appear as a second visible entry.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) shown.add(fragment);
            }
            assertEquals("tab " + i, Arrays.asList(fragments[i]), shown);
        }
        // Takes the recreated activity through the rest of its lifecycle to end the test.
        controller.pause().stop().destroy();
    }
}
