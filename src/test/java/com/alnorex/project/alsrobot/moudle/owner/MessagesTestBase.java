package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.content.Intent;

import com.alnorex.project.alsrobot.AppTestBase;

/** Steps the message tests share: the rows of the messages hub. */
public abstract class MessagesTestBase extends AppTestBase {

    /** The screen that the hub's row opens; the hub as the user centre's Intent starts it. */
    protected static <T extends Activity> T fromHub(int row, Class<T> screen) {
        OwnerMesActivity hub = open(OwnerMesActivity.class, new Intent().putExtra("no_read_message", 0));
        hub.findViewById(row).performClick();
        return next(hub, screen);
    }
}
