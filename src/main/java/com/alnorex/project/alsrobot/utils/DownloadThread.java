/*
 * Downloads one video, whose source and target come from a DBVideoBean, on its own thread. run
 * sends a GET to dvb.getUri() and writes the reply body to a file under the "dafengche" folder on
 * external storage. The bean is saved through DBVideoDownload after every chunk written.
 */
package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alnorex.project.alsrobot.db.DBVideoDownload;

import io.vov.vitamio.DBVideoBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {
    private DBVideoBean dvb;
    private int threadId;
    private Context context;

    public DownloadThread(DBVideoBean dvb,Context context) {
        this.dvb=dvb;
        this.context=context;
    }
    @Override
    public void run() {
        Log.i("info", "serview  run");
        try {
            // The target is the external storage root, then "/dafengche/", then the path and
            // extensions. If the parent folders are missing, FileOutputStream throws, and the
            // catch at the end ends the run.
            File sdFile = Environment.getExternalStorageDirectory();
            //文件名：dafengche/
            File recordFile = new File(sdFile, "/dafengche/"
                        + dvb.getPath()+ dvb.getExtensions());
            // An existing file is read as a decimal integer. Other content is ignored, and the
            // download starts over.
            if (recordFile.exists()) {
                InputStream is = new FileInputStream(recordFile);
                try {
                    String value = StreamTools.streamToStr(is);
                    Integer.parseInt(value);
                } catch (NumberFormatException ignored) {
                    // not a number; download from the beginning
                } finally {
                    is.close();
                }
            }
            URL url = new URL(dvb.getUri());
            //打开连接
            HttpURLConnection httpURLConnection =
                    (HttpURLConnection) url.openConnection();
            //配置下载连接打开后的具体参数
            //请求方式
            httpURLConnection.setRequestMethod("GET");
            //设置读取时间的超时时间
            httpURLConnection.setReadTimeout(5000);
            // A 200 or 206 reply is written. Any other status leaves the file alone.
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200 || responseCode == 206) {
                //服务器返回全部(200)或部分内容(206)时写入本地文件
                InputStream is = httpURLConnection.getInputStream();
                try {
                    //获得本地文件的输出流
                    FileOutputStream fos = new FileOutputStream(recordFile);
                    try {
                        //构建读取数据的缓冲区
                        byte[] buffer = new byte[1024 * 1024];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            //写入到本地文件
                            fos.write(buffer, 0, len);
                            // The bean is saved once per chunk, so a slow connection that gives
                            // small reads causes many database writes.
                            DBVideoDownload.getInstance(context).saveDBVideoBean(dvb, context);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMax(DBVideoBean dvb) {
        try {
            //构建url对象
            URL url = new URL(dvb.getUri());
            //打开连接
            HttpURLConnection httpURLConnection =
                    (HttpURLConnection) url.openConnection();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
