package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnorex.project.alsrobot.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Started by OwnerAddBankCard (BankCardsTest checks that); here run as Android runs a started service. */
public class UpDataCityServiceTest extends AppTestBase {

    @Test
    public void keepsTheAreasAndBanksOnTheDeviceOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final SharedPreferences citys = app.getSharedPreferences("citys", 0);
        Robolectric.buildService(UpDataCityService.class).create();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return citys.getBoolean("ok", false);
            }
        });
        SQLiteDatabase db = app.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
        assertEquals(12, count(db, "SELECT count(*) FROM Province_Entity"));
        assertEquals(3, count(db, "SELECT count(*) FROM Province_Entity WHERE pid = 0"));
        assertEquals(5, count(db, "SELECT count(*) FROM Bank"));
        assertEquals(1, count(db, "SELECT count(*) FROM Province_Entity WHERE title = '南山区' AND pid = 440300"));

        Robolectric.buildService(UpDataCityService.class).create();
        idle();
        assertEquals("a second start downloads nothing", 5, count(db, "SELECT count(*) FROM Bank"));
    }

    private static int count(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
}
