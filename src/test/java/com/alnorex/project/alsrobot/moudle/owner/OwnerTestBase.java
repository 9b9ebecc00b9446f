package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;

import java.util.concurrent.Callable;

/** Steps the user-centre tests share: the settings rows, and the rows a list shows. */
public abstract class OwnerTestBase extends AppTestBase {

    /** Logged in, the screen that the row of the settings opens. */
    protected static <T extends Activity> T fromSettings(int row, Class<T> screen) throws Exception {
        login();
        OwnerSettingsActivity settings = fromUserCentre(R.id.system_set, OwnerSettingsActivity.class);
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
