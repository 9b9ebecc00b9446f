/*
 * Stores each user who has signed in as one JSON row keyed by uid, with a flag marking the current
 * user. addUser clears every flag before saving a user as logged in, so rows written through it
 * have at most one logined = 1. getLoginedUser rebuilds that user from its JSON.
 */
package com.alnorex.project.alsrobot.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnorex.project.alsrobot.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存登录过的用户, 重新打开应用时取回当前登录的用户
 */
public class UserSqlHelper extends SQLiteOpenHelper {
    private static UserSqlHelper instance;
    private final Context app;

    private UserSqlHelper(Context app) {
        super(app, "user.db", null, 1);
        this.app = app;
    }

    /** 应用的数据库 */
    public static synchronized UserSqlHelper getInstance(Context context) {
        // A new helper is created only for a different application context. It is always built
        // with the application context, so it holds no activity.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new UserSqlHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (uid INTEGER PRIMARY KEY, json TEXT, logined INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 保存用户; isLogin 为 true 时它成为当前登录的用户 */
    public void addUser(User user, boolean isLogin) {
        SQLiteDatabase db = getWritableDatabase();
        if (isLogin) {
            ContentValues off = new ContentValues();
            off.put("logined", 0);
            // Clearing the flags first keeps a single current user: the row written below is then
            // the only one with logined 1.
            db.update("user", off, null, null);
        }
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("json", user.toJSON().toString());
        values.put("logined", isLogin ? 1 : 0);
        // replace deletes any row with the same uid first, so saving a known user refreshes its
        // JSON and flag instead of adding a duplicate. Saving with isLogin false therefore also
        // clears that user's flag.
        db.replace("user", null, values);
    }

    public User getLoginedUser() {
        Cursor cursor = getReadableDatabase().query("user", new String[]{"json"}, "logined = ?", new String[]{"1"}, null, null, null);
        try {
            // Returns null when no row is marked as logged in. A row whose JSON does not parse
            // also yields null instead of throwing.
            return cursor.moveToFirst() ? new User(new JSONObject(cursor.getString(0))) : null;
        } catch (JSONException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public void clear() {
        getWritableDatabase().delete("user", null, null);
    }
}
