/*
 * Opens the home screen's More tab and taps each of its six tiles, checking through the activity's
 * shadow that the tile starts the screen at the same index. The two arrays are matched by index,
 * so they must keep the same order and length.
 */
package com.alnorex.project.alsrobot.moudle.more;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.ArticleLibraryActivity;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.TestSelectActivity;
import com.alnorex.project.alsrobot.moudle.more.mall.MallNewActivity;
import com.alnorex.project.alsrobot.moudle.qa.QaActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoreFragmentTest extends MoreTestBase {

    @Test
    public void eachTileOpensItsScreen() {
        HomeActivity home = onTab(home(), R.id.tab_more);
        int[] tiles = {R.id.rl_zixun, R.id.library, R.id.mall, R.id.rl_online_test, R.id.rl_qa, R.id.group};
        Class<?>[] screens = {InfoListActivity.class, ArticleLibraryActivity.class, MallNewActivity.class,
                TestSelectActivity.class, QaActivity.class, GroupActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass reads
            // only the one its own tile started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
