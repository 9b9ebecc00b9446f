/*
 * Runs each download on its own thread. addNewDownload builds a DownloadTask, keeps it in tasks
 * and starts it. The task streams the bean's uri into the file at getPath() + getExtensions() and
 * saves whole-percent progress through DBVideoDownload as it goes. When it ends, it sets the
 * bean's state, saves the record unless removed, takes itself out of tasks and sends its last
 * handler message. stopAll only raises flags that each running loop checks between reads, so a
 * stopped task still finishes its current read first.
 */
package com.alnorex.project.alsrobot.download;

import android.content.Context;
import android.os.Handler;

import com.alnorex.project.alsrobot.db.DBVideoDownload;
import com.lidroid.xutils.exception.DbException;

import io.vov.vitamio.DBVideoBean;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 下载队列: 每个下载一个线程, 把 uri 写到 path + extensions; 进度和状态写回下载记录, 状态也告诉 handler
 * (280 正在下载, 281 下载完成, 288 下载失败或被停止)。
 */
public class DownloadManager {
    /**
     * The handler receives 280 when a task starts, 281 after a complete download, and 288 after an
     * error, a non-200 response or a stop.
     */
    public static final int DOWNLOADING = 280;
    public static final int DOWNLOADSUSSESS = 281;
    public static final int DOWNLOADFAIL = 288;
    /** DBVideoBean.getState() */
    public static final int STATE_LOADING = 0, STATE_DONE = 1, STATE_FAIL = 2;

    /**
     * Application context handed in by DownloadService, which compares it to decide whether to
     * build a new manager.
     */
    final Context context;
    /**
     * Running tasks, guarded by this manager's monitor; a task removes itself when done, and
     * stopAll empties the list.
     */
    private final ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();

    /**
     * Package-private: instances come from DownloadService.getDownloadManager.
     */
    DownloadManager(Context context) {
        this.context = context;
    }

    public synchronized void addNewDownload(DBVideoBean dvb, Handler handler) {
        DownloadTask task = new DownloadTask(dvb, handler);
        tasks.add(task);
        task.start();
    }

    /**
     * Sets flags rather than interrupting threads, so a task may still write one more buffer
     * before it sees stopped.
     */
    synchronized void stopAll(boolean remove) {
        for (DownloadTask task : tasks) {
            // removed is written before the volatile stopped, so a task that sees stopped also
            // sees removed and skips its final save.
            task.removed = remove;
            task.stopped = true;
        }
        tasks.clear();
    }

    /**
     * Keeps the records: each stopped task saves STATE_FAIL, deletes its partial file and sends
     * 288.
     */
    public void stopAllDownload() throws DbException {
        stopAll(false);
    }

    /** 停止所有下载并删除所有下载的文件 */
    public void removeAllDownload() {
        stopAll(true);
        // Deletes every file directly in the download directory; listFiles returns null when the
        // directory is missing or cannot be read.
        File[] files = DBVideoDownload.getDownloadDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Called from the task's own thread after its final save and before its last message.
     */
    private synchronized void finished(DownloadTask task) {
        tasks.remove(task);
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * One download per thread; the two flags are volatile because stopAll sets them from another
     * thread.
     */
    private class DownloadTask extends Thread {
        private final DBVideoBean dvb;
        private final Handler handler;
        volatile boolean stopped;
        /** 记录已被清除: 结束时不再写回 */
        volatile boolean removed;

        DownloadTask(DBVideoBean dvb, Handler handler) {
            this.dvb = dvb;
            this.handler = handler;
        }

        @Override
        public void run() {
            send(DOWNLOADING);
            // Path and extension are joined with no separator, e.g. "/d/v12" and ".mp4" give
            // "/d/v12.mp4".
            File file = new File(dvb.getPath() + dvb.getExtensions());
            boolean ok = false;
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                connection = (HttpURLConnection) new URL(dvb.getUri()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Any other status leaves ok false, so the task ends as a failure.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // getContentLength returns -1 when the length is unknown; size is then not
                    // positive and no progress is saved while reading.
                    long size = connection.getContentLength(), done = 0;
                    int len;
                    while (!stopped && (len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        done += len;
                        // Saves only when the whole percentage changes: size 2,000,000 and done
                        // 1,020,000 give 51, so there are at most about 100 saves.
                        if (size > 0 && done * 100 / size != dvb.getProgress() && !removed) {
                            dvb.setProgress((int) (done * 100 / size));
                            DBVideoDownload.getInstance(context).saveDBVideoBean(dvb, context);
                        }
                    }
                    fos.close();
                    is.close();
                    // The loop also ends quietly on a stop, so stopped is read again here and a
                    // stopped download counts as failed.
                    ok = !stopped;
                }
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // A failed or stopped download deletes its partial file.
            if (!ok) {
                file.delete();
            }
            dvb.setState(ok ? STATE_DONE : STATE_FAIL);
            if (ok) {
                dvb.setProgress(100);
            }
            if (!removed) {
                DBVideoDownload.getInstance(context).saveDBVideoBean(dvb, context);
            }
            // Leaves the task list before the final message is sent.
            finished(this);
            send(ok ? DOWNLOADSUSSESS : DOWNLOADFAIL);
        }

        /**
         * A null handler means no messages at all.
         */
        private void send(int what) {
            if (handler != null) {
                handler.sendEmptyMessage(what);
            }
        }
    }
}
