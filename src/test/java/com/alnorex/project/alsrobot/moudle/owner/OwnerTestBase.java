package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;


import java.util.concurrent.Callable;

/** Steps the user-centre tests share: the user tab, its entries and the settings rows. */
public abstract class OwnerTestBase extends AppTestBase {

    /** HomeActivity showing the user tab. */
    protected static HomeActivity ownerTab() {
        HomeActivity home = home();
        home.findViewById(R.id.tab_owner).performClick();
        idle();
        return home;
    }

    /** Logged in, the screen that the entry of the user tab opens. */
    protected static <T extends Activity> T fromOwnerTab(int entry, Class<T> screen) throws Exception {
        login();
        HomeActivity home = ownerTab();
        OwnerFragment.getInstance().getView().findViewById(entry).performClick();
        return next(home, screen);
    }

    /** Logged in, the screen that the row of the settings opens. */
    protected static <T extends Activity> T fromSettings(int row, Class<T> screen) throws Exception {
        OwnerSettingsActivity settings = fromOwnerTab(R.id.system_set, OwnerSettingsActivity.class);
        settings.findViewById(row).performClick();
        return next(settings, screen);
    }

    /** Waits until the list shows the number of rows. */
    protected static void waitForRows(final ListView list, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == rows;
            }
        });
    }
}
