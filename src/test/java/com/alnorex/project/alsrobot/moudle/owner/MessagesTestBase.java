package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;

import java.util.concurrent.Callable;

/** Steps the message tests share: logging in as a seeded user, the hub's rows, waiting for a list or a text. */
public abstract class MessagesTestBase extends AppTestBase {


    /** The screen that the hub's row opens; the hub as the user centre's Intent starts it. */
    protected static <T extends Activity> T fromHub(int row, Class<T> screen) {
        OwnerMesActivity hub = open(OwnerMesActivity.class, new Intent().putExtra("no_read_message", 0));
        hub.findViewById(row).performClick();
        return next(hub, screen);
    }

    protected static void waitForRows(final ListView list, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }
}
