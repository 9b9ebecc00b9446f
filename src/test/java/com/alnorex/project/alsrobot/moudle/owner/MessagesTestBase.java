package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.content.Intent;

import com.alnorex.project.alsrobot.AppTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Steps the message tests share: the rows of the messages hub. */
public abstract class MessagesTestBase extends AppTestBase {

    /** The screen that the hub's row opens; the hub as the user centre's Intent starts it. */
    protected static <T extends Activity> T fromHub(int row, Class<T> screen) {
        OwnerMesActivity hub = open(OwnerMesActivity.class, new Intent().putExtra("no_read_message", 0));
        hub.findViewById(row).performClick();
        return next(hub, screen);
    }

    /** As student, the screen that the hub's row opens while the record lacks field; it says that the reply could not be read. */
    protected static <T extends Activity> T unreadable(JsonObject record, String field, int row, Class<T> screen) throws Exception {
        JsonElement value = record.remove(field);
        try {
            login("student", "123456");
            T opened = fromHub(row, screen);
            waitForToast("数据解析失败");
            return opened;
        } finally {
            record.add(field, value);
        }
    }

    /** As student, the screen that the hub's row opens while the stand-in is out of reach; it says so once. */
    protected static <T extends Activity> T outOfReach(int row, Class<T> screen) throws Exception {
        login("student", "123456");
        server.stop();
        try {
            T opened = fromHub(row, screen);
            waitForToast("访问网络失败");
            return opened;
        } finally {
            startServer();
        }
    }
}
