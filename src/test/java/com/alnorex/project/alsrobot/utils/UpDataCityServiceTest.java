/*
 * Runs UpDataCityService as Android would create it and checks what it leaves behind. It writes
 * areas and banks into the afinal.db SQLite database and sets an "ok" flag in the "citys"
 * preferences, which the tests poll to know the work finished. The cases are a first and a
 * repeated start, a start with no active network, and a server reply whose bank list was removed.
 * The altered server is replaced in a finally block, so later tests get the usual server.
 */
package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnorex.project.alsrobot.AppTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Started by OwnerAddBankCard (BankCardsTest checks that); here run as Android runs a started service. */
public class UpDataCityServiceTest extends AppTestBase {
    @Test
    public void keepsTheAreasAndBanksOnTheDeviceOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final SharedPreferences citys = app.getSharedPreferences("citys", 0);
        // create runs onCreate only and the download ends later, so the test polls the flag rather
        // than checking at once.
        Robolectric.buildService(UpDataCityService.class).create();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return citys.getBoolean("ok", false);
            }
        });
        SQLiteDatabase db = app.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
        // Expected counts: 12 area rows, of which 3 are top level (pid 0), and 5 banks; the
        // district check ties a child row to its parent id.
        assertEquals(12, count(db, "SELECT count(*) FROM Province_Entity"));
        assertEquals(3, count(db, "SELECT count(*) FROM Province_Entity WHERE pid = 0"));
        assertEquals(5, count(db, "SELECT count(*) FROM Bank"));
        assertEquals(1, count(db, "SELECT count(*) FROM Province_Entity WHERE title = '南山区' AND pid = 440300"));

        // A second service is created while ok is already set; after idle the bank count must
        // still be 5, so no rows were added again.
        Robolectric.buildService(UpDataCityService.class).create();
        idle();
        assertEquals("a second start downloads nothing", 5, count(db, "SELECT count(*) FROM Bank"));
    }

    /** Created with no network (it comes back 3 s later), it returns at once and downloads once the network is there. */
    @Test
    public void withoutANetworkItWaitsOffTheMainThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved before clearing it, so the thread can put the same one
        // back.
        final NetworkInfo network = manager.getActiveNetworkInfo();
        final ShadowConnectivityManager connectivity = shadowOf(manager);
        connectivity.setActiveNetworkInfo(null);
        final AtomicBoolean back = new AtomicBoolean();
        // The thread restores the network after 3 s; back records that this has happened.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
                connectivity.setActiveNetworkInfo(network);
                back.set(true);
            }
        }.start();
        Robolectric.buildService(UpDataCityService.class).create();
        // If onCreate had blocked until the network returned, back would already be true here.
        assertFalse("onCreate waited for the network", back.get());
        final SharedPreferences citys = app.getSharedPreferences("citys", 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return citys.getBoolean("ok", false);
            }
        });
    }

    /** A reply whose bank list is missing keeps its areas once: the download is not repeated. */
    @Test
    public void aReplyWithoutBanksIsNotDownloadedAgainAndAgain() throws Exception {
        JsonObject money = area("money");
        // area gives the usual reply for the money area; removing money_banks and restarting the
        // server with it yields a reply with no bank list.
        money.remove("money_banks");
        restartWith("money", money);
        try {
            Robolectric.buildService(UpDataCityService.class).create();
            // Polls a 2 s deadline, giving time in which repeated downloads would show; the area
            // count must then still be exactly 12.
            final long end = System.currentTimeMillis() + 2000;
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return System.currentTimeMillis() > end;
                }
            });
            SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
            assertEquals(12, count(db, "SELECT count(*) FROM Province_Entity"));
        } finally {
            // Runs even when an assertion fails, so the altered server never outlives this test.
            server.stop();
            startServer();
        }
    }

    private static int count(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            // Each query is a count, so the first column of the first row is the answer; the
            // cursor is closed either way.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
}
