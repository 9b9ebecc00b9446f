/*
 * Keeps the single DownloadManager in a static field and starts this unbound service whenever it
 * builds a new manager. On destroy, every task is stopped while its record is kept.
 */
package com.alnorex.project.alsrobot.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务: 有下载时保持进程, 持有唯一的 DownloadManager
 */
public class DownloadService extends Service {
    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        Context appContext = context.getApplicationContext();
        // A new manager is built when there is none or when the stored one holds a different
        // application context.
        if (downloadManager == null || downloadManager.context != appContext) {
            downloadManager = new DownloadManager(appContext);
            appContext.startService(new Intent(appContext, DownloadService.class));
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        if (downloadManager != null) {
            downloadManager.stopAll(false);
        }
        super.onDestroy();
    }
}
