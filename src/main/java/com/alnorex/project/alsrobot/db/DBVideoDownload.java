/*
 * Keeps one SQLite row per downloaded video or document, keyed by its local file path, and builds
 * the DBVideoBean records that playback and the download service use. getPathNoDownload derives
 * the file location from type and tid inside getDownloadDir. getPath adds a cover, saves the row
 * and hands the record to DownloadService. findDBAll reads the rows back in rowid order. Reads and
 * writes go through synchronized methods on one shared helper per application context.
 */
package com.alnorex.project.alsrobot.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.alnorex.project.alsrobot.download.DownloadService;

import io.vov.vitamio.DBVideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录: 每个下载的视频或文档(DBVideoBean)一行; 文件存在 getDownloadDir 下,
 * 名字由类型和 tid 定, 所以同一节课总是同一个文件; 下载中记着进度(百分比)。
 */
public class DBVideoDownload extends SQLiteOpenHelper {
    private static final String TABLE = "video_download";
    /**
     * The shared helper, which is replaced only when requested with a different application
     * context.
     */
    private static DBVideoDownload instance;
    private final Context appContext;

    private DBVideoDownload(Context context) {
        super(context.getApplicationContext(), "video_download.db", null, 1);
        appContext = context.getApplicationContext();
    }

    /** One per application: a new application gets its own. */
    public static synchronized DBVideoDownload getInstance(Context context) {
        // Comparing application contexts means a new helper is built only when the application
        // object changes. Otherwise every caller shares the same open database.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DBVideoDownload(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is the primary key, so saving a record for the same file replaces its row instead
        // of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (path TEXT PRIMARY KEY, name TEXT, uri TEXT, extensions TEXT,"
                + " tid TEXT, type INTEGER, cover TEXT, state INTEGER, progress INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static File getDownloadDir(Context context) {
        // Prefers app-specific external storage and falls back to internal files when
        // getExternalFilesDir returns null, for example when shared storage is not available.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The result of mkdirs is not checked; it is also false when the directory already exists.
        dir.mkdirs();
        return dir;
    }

    /** 播放用: 地址为 uri, 本地文件为下载后会存放的位置 */
    public DBVideoBean getPathNoDownload(boolean isFree, String name, String uri, Context context, String tid,
                                        String extensions, String oauth_token, String oauth_token_secret, int type) {
        DBVideoBean dvb = new DBVideoBean();
        dvb.setFree(isFree);
        dvb.setName(name);
        dvb.setUri(uri);
        dvb.setTid(tid);
        dvb.setType(type);
        // The file name is type_tid with no extension. For example, type 1 and tid "42" give
        // download/1_42, so the same lesson always maps to the same path and therefore the same
        // row.
        dvb.setPath(new File(getDownloadDir(context), type + "_" + tid).getAbsolutePath());
        if (extensions == null) {
            // The extension comes from the last path segment: a uri ending in "v/a.mp4" gives
            // ".mp4", and a segment without a dot falls back to ".mp4".
            String file = uri.substring(uri.lastIndexOf('/') + 1);
            int dot = file.lastIndexOf('.');
            extensions = dot >= 0 ? file.substring(dot) : ".mp4";
        }
        dvb.setExtensions(extensions);
        return dvb;
    }

    /** 记下并开始下载; handler 收到 280 正在下载, 281 下载完成, 288 下载失败 */
    public DBVideoBean getPath(String name, String uri, Context context, String tid, String extensions,
                               Handler handler, String cover, int type) {
        // Records made here always start as not free and without tokens. The cover is set
        // afterwards because getPathNoDownload leaves it unset.
        DBVideoBean dvb = getPathNoDownload(false, name, uri, context, tid, extensions, null, null, type);
        dvb.setCover(cover);
        // Saving before queuing means the row already exists, with its initial state and progress,
        // before DownloadService is given the record.
        saveDBVideoBean(dvb, context);
        DownloadService.getDownloadManager(context).addNewDownload(dvb, handler);
        return dvb;
    }

    public synchronized void saveDBVideoBean(DBVideoBean dvb, Context context) {
        ContentValues values = new ContentValues();
        values.put("path", dvb.getPath());
        values.put("name", dvb.getName());
        values.put("uri", dvb.getUri());
        values.put("extensions", dvb.getExtensions());
        values.put("tid", dvb.getTid());
        values.put("type", dvb.getType());
        values.put("cover", dvb.getCover());
        values.put("state", dvb.getState());
        values.put("progress", dvb.getProgress());
        // CONFLICT_REPLACE overwrites any row with the same path, so calling this again with an
        // updated state or progress rewrites the existing row.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<DBVideoBean> findDBAll(Context context) {
        List<DBVideoBean> list = new ArrayList<DBVideoBean>();
        // Ordering by rowid returns rows in insertion order. A replaced row gets a new rowid, so
        // it moves to the end of the list.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                DBVideoBean dvb = new DBVideoBean();
                dvb.setPath(cursor.getString(cursor.getColumnIndex("path")));
                dvb.setName(cursor.getString(cursor.getColumnIndex("name")));
                dvb.setUri(cursor.getString(cursor.getColumnIndex("uri")));
                dvb.setExtensions(cursor.getString(cursor.getColumnIndex("extensions")));
                dvb.setTid(cursor.getString(cursor.getColumnIndex("tid")));
                dvb.setType(cursor.getInt(cursor.getColumnIndex("type")));
                dvb.setCover(cursor.getString(cursor.getColumnIndex("cover")));
                dvb.setState(cursor.getInt(cursor.getColumnIndex("state")));
                dvb.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
                list.add(dvb);
            }
        } finally {
            // The cursor is closed in finally, so a failing column read does not leave it open.
            cursor.close();
        }
        return list;
    }

    public synchronized void clearDB(Context context) {
        // Deletes every row; this method itself removes no downloaded files from disk.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
