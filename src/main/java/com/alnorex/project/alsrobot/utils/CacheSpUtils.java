/*
 * Keeps JSON replies in the "cache_chuyouyun" preferences file, keyed by request URL, and reads
 * them back either as strings or as handler messages. It also clears cached files, preferences and
 * downloaded videos, while keeping the oauth token pair unless asked to drop it. It measures cache
 * sizes and formats byte counts for display.
 */
package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alnorex.project.alsrobot.db.DBVideoDownload;
import com.alnorex.project.alsrobot.download.DownloadManager;
import com.alnorex.project.alsrobot.download.DownloadService;

import io.vov.vitamio.DBVideoBean;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加自定义缓存
 *
 */
public class CacheSpUtils {
    /**
     * 设置缓存
     * @param  context 上下文
     * @param  url 参数路径 URL
     * @param  json 是要保存的数据
     */
    public static void setCacheByString(Context context,String url,String json){
        try {
            SharedPreferences sp = context.getSharedPreferences("cache_chuyouyun",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            editor.putString(url, json);
            // commit writes to disk before returning. Any exception is only printed.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存
     * @param  context 上下文
     * @param  url 参数路径
     * @return 返回是Json数据
     */
    public static String getCacheByString(Context context,String url){
        String value=null;
        try {
            SharedPreferences sp=context.getSharedPreferences("cache_chuyouyun",
                    Context.MODE_PRIVATE);
            // Returns null when no entry exists for the URL.
            value=sp.getString(url, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 读取缓存的JSONObject并发送到handler里处理
     */
    public static void getCacheByJSONObject(Context context,Handler handler,String url){
        SharedPreferences sp=context.getSharedPreferences("cache_chuyouyun",Context.MODE_PRIVATE);
        String json=sp.getString(url, null);
        // A missing or unparseable entry sends no message, so the handler is never called.
        if(!TextUtils.isEmpty(json)){
            try {
                Message msg=new Message();
                msg.what= 274;
                msg.obj=new JSONObject(json);
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 读取缓存的JSONArray并发送到handler里处理，没有缓存时发送失败消息
     */
    public static void getCacheByJSONArray(Context context,Handler handler,String url){
        // Sends 274 with the array, or 275 when the entry is missing, empty or unparseable.
        SharedPreferences sp=context.getSharedPreferences("cache_chuyouyun",Context.MODE_PRIVATE);
        String json=sp.getString(url, null);
        if(!TextUtils.isEmpty(json)){
            try {
                Message msg=new Message();
                msg.what=274;
                msg.obj=new JSONArray(json);
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(275);
            }
        }else{
            Message msg=new Message();
            msg.what= 275;
            handler.sendMessage(msg);
        }
    }

    /**清空缓存*/
    public static void cliearCache(Context context,boolean isDeleteUser){
        SharedPreferences sp=context.getSharedPreferences("cache_chuyouyun",Context.MODE_PRIVATE);
        String oauth_token="",oauth_token_secret="";
        // The two oauth keys are read before the clear and written back in the same edit. An
        // Editor applies clear first on commit, whatever the call order, so the written-back keys
        // survive. With isDeleteUser true, they are dropped as well.
        if(!isDeleteUser){
            oauth_token_secret = sp.getString("oauth_token_secret", "");
            oauth_token = sp.getString("oauth_token", "");
        }
        SharedPreferences.Editor editor=sp.edit();
        editor.clear();
        editor.remove("");
        if(!isDeleteUser){
            editor.putString("oauth_token_secret", oauth_token_secret);
            editor.putString("oauth_token", oauth_token);
        }
        editor.commit();
        //内部缓存目录/files及下面的文件
        //内部缓存目录/cache及下面的文件
        clearCacheFolder(context.getFilesDir(), System.currentTimeMillis());
        clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());
        if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            //外部缓存目录/cache及下面的文件
            clearCacheFolder(getExternalCacheDir(context),
                    System.currentTimeMillis());
        }
    }
    /**清除系统缓存、所有下载视频缓存及自定义缓存*/
    public static void clearAll(final Context context,final Handler handler){
        // The work runs on a new thread. The handler gets message 1 on its own thread when all
        // steps have finished.
        new Thread() {
            public void run() {
                // 清除缓存
                cliearCache(context, false);
                //清除视频下载记录
                DBVideoDownload.getInstance(context).clearDB(context);
                //视频下载清除
                removeDownload(context);
                //清除/shared_prefs 目录下面 的SharedPreference
                cleanSharedPreference(context);
                if(handler!=null){
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }
    /**
     * 除/shared_prefs 目录下面 的SharedPreference
     * @param context
     */
    public static void cleanSharedPreference(Context context) {
        // Deletes every file in shared_prefs but "cache_chuyouyun", which holds the login that
        // cliearCache kept.
        deleteFilesByDirectory(new File("/data/data/"+context.getPackageName()+"/shared_prefs"));
    }
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // Only the direct children of shared_prefs are deleted.
            for (File item : directory.listFiles()) {
                if (!item.getName().equals("cache_chuyouyun.xml")) item.delete();
            }
        }
    }
    //移除下载缓存
    private static void removeDownload(Context context){
        DownloadManager downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
        try {
            downloadManager.removeAllDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**清除缓存目录*/
    @SuppressWarnings("unused")
    private static int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        // Children are cleared first, so a directory is already emptied when its
                        // own delete is tried. The returned count includes deletions in the whole
                        // subtree.
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }
    public static long getCacheSize(Context context) {
        // The result is cacheSize in KB: the folder and video bytes in fileSize plus the
        // shared_prefs bytes, divided by 1024. A thrown exception leaves 0.
        long fileSize=0;long cacheSize=0;
        //内部缓存目录/files及下面的文件
        File filesDir = context.getApplicationContext().getFilesDir();
        //内部缓存目录/cache及下面的文件
        File cacheDir = context.getCacheDir();
        // Video sizes are added once, through fileSize, and the shared_prefs size is added at the
        // end.
        fileSize += getDirSize(filesDir);
        fileSize += getDirSize(cacheDir);

        // 视频缓存计算
        fileSize += getVideoCache(DBVideoDownload.getInstance(context).findDBAll(context));
        //外部缓存目录/cache及下面的文件
        if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            File externalCacheDir = getExternalCacheDir(context);

            try {
                Log.i("缓存文件路径  ","externalCacheDir  = " + externalCacheDir+", getFolderSize() = "
                        + getFolderSize(new File("/data/data/"+context.getPackageName()+"/shared_prefs"))) ;
            } catch (Exception e) {
                e.printStackTrace();
            }

            fileSize+= getDirSize(externalCacheDir);
        }
        try {
            long sharedSize = getFolderSize( new File("/data/data/"+context.getPackageName()+"/shared_prefs"));
            long videoSize = getVideoCache(DBVideoDownload.getInstance(context).findDBAll(context));
            cacheSize = (fileSize + sharedSize) / 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cacheSize ;
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            // Only file lengths are summed, through recursion into subdirectories. If listFiles
            // returns null, the exception is caught, and the sum so far is returned.
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private static long getVideoCache(List<DBVideoBean> list){
        long size=0;
        if(list==null){
            Log.i("info", "getVideoCache list = "+list);
        }else{
            Log.i("info", "getVideoCache list = "+list.size());
            for (DBVideoBean dbvb : list) {
                Log.i("info", "getVideoCache list size= "+ size);
                // Each bean's path goes through getDirSize, which returns 0 for anything that is
                // not a directory.
                size+=getDirSize(new File(dbvb.getPath()));
            }
            Log.i("info", "getVideoCache list size= "+size);
        }
        return size;
    }

    /**
     * 获得/外部缓存目录
     * getExternalCacheDir()要求系统版本为FROYO或者以上。即版本号8以上。
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    public static boolean isMethodsCompat(int versionCode) {
        // FROYO is API level 8, so this returns true on every device at level 8 or higher.
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        return currentVersion >= versionCode;
    }
    /**
     * 取得目录文件大小
     * @param dir
     * @return
     */
    public static long getDirSize(File dir) {
        // A null or non-directory path counts as 0 bytes.
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                // Unlike getFolderSize, this also adds each subdirectory's own length before
                // recursing into it.
                dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }
    public static String formatFileSize(long file_size) {
        String file_size_string = null;
        int sub_string;
        // The thresholds are 1024³, 1024² and 1024. The digits are cut, not rounded, to two after
        // the point: 1536 bytes gives "1.5", then "1.5000", and substring(0, 1 + 3) gives
        // "1.50KB". The "000" padding makes sure the two digits exist.
        if (file_size >= 1073741824) {
            sub_string = String.valueOf((float) file_size / 1073741824).indexOf(
                    ".");
            file_size_string = ((float) file_size / 1073741824 + "000")
                    .substring(0, sub_string + 3)
                    + "GB";
        } else if (file_size >= 1048576) {
            sub_string = String.valueOf((float) file_size / 1048576).indexOf(".");
            file_size_string = ((float) file_size / 1048576 + "000").substring(
                    0, sub_string + 3)
                    + "MB";
        } else if (file_size >= 1024) {
            sub_string = String.valueOf((float) file_size / 1024).indexOf(".");
            file_size_string = ((float) file_size / 1024 + "000").substring(0,
                    sub_string + 3)
                    + "KB";
        } else if (file_size < 1024) {
            // Values under 1024, including negative ones, print as raw bytes, for example "512B".
            file_size_string = Long.toString(file_size) + "B";
        }
        return file_size_string;
    }
}
