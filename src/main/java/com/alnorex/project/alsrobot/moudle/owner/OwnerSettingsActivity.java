/*
 * Settings screen for the signed-in user that shows the account name and avatar, the cache size
 * and a non-Wi-Fi video switch, and routes each row tap through onClick to another screen, a
 * confirmation dialog or a version check. User info is fetched on every onResume; when offline, a
 * background thread waits for connectivity and retries, and onDestroy interrupts it. The version
 * request is sent with mHandler as its target, and GetVersionHandler compares the server version
 * with the installed one before offering the download. The cache size label is refreshed whenever
 * the handler field receives any message.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.alnorex.project.alsrobot.Net;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.activity.WebActivity;
import com.alnorex.project.alsrobot.bean.User;
import com.alnorex.project.alsrobot.db.UserSqlHelper;
import com.alnorex.project.alsrobot.download.DownloadService;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.BingdingManageActivity;
import com.alnorex.project.alsrobot.my.MyBaseActivity;
import com.alnorex.project.alsrobot.utils.CacheSpUtils;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.CustomShapeImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerSettingsActivity extends MyBaseActivity implements View.OnClickListener{
    private static final String TAG = "OwnerSettingsActivity";
    private RelativeLayout user_info, my_balance, feedback, my_bank, change_pwd, cleancache, about_us, updata;
    private TextView exit_btn, cache_size;
    private TextView user_name;
    private CustomShapeImageView user_photo;
    private TextView isOpen;
    @Override
    public int getContentViewId() {
        return R.layout.my_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCenterTitleToolbar(this,true,"设置");
        initView();
        // Called once here so the label matches the stored preference; when the option is off it
        // also stops all downloads.
        setIsOpen();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume rather than onCreate, so the name and avatar are fetched anew each
        // time the screen comes back to the foreground.
        initUser();
    }

    private void initView() {
        isOpen = (TextView) findViewById(R.id.isOpen);
        isOpen.setOnClickListener(this);
        updata = (RelativeLayout) findViewById(R.id.updata);
        updata.setOnClickListener(this);
        // user name
        user_info = (RelativeLayout) findViewById(R.id.user_info);
        user_info.setOnClickListener(this);
        user_name = (TextView) findViewById(R.id.user_name);
        // my balance
        my_balance = (RelativeLayout) findViewById(R.id.my_balance);
        my_balance.setOnClickListener(this);
        // feedback
        feedback = (RelativeLayout) findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        // cache size
        cache_size = (TextView) findViewById(R.id.cache_size);
        // my bank
        my_bank = (RelativeLayout) findViewById(R.id.my_bank);
        my_bank.setOnClickListener(this);
        // change pwd
        change_pwd = (RelativeLayout) findViewById(R.id.change_pwd);
        change_pwd.setOnClickListener(this);
        // clean cache
        cleancache = (RelativeLayout) findViewById(R.id.cleancache);
        // about us
        about_us = (RelativeLayout) findViewById(R.id.about_us);
        cleancache.setOnClickListener(this);
        about_us.setOnClickListener(this);
        // exit
        exit_btn = (TextView) findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(this);
        // user photo
        user_photo = (CustomShapeImageView) findViewById(R.id.user_photo);
        // loadSystemVersionData needs mHandler to exist; creating it here, inside onCreate,
        // guarantees that before any tap on the update row.
        mHandler = new GetVersionHandler();
        // The handler ignores the what value; this only fills the cache size label once at
        // startup.
        handler.sendEmptyMessage(1);
    }
    /**
     * Any message, whatever its what, re-reads the cache size and shows it with a KB suffix; it is
     * also handed to CacheSpUtils.clearAll in showCacheClean.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, " - handleMessage()");
            cache_size.setText(CacheSpUtils.getCacheSize(OwnerSettingsActivity.this)+"KB");
        }

    };

    // show cache clean dialog
    private void showCacheClean() {
        // Only the OK callback is supplied, so clearing happens only after the user confirms, and
        // the dialog is closed afterwards.
        OwnerExitOrCacheCleanDialog oeccd= new OwnerExitOrCacheCleanDialog(this);
        oeccd.setCancelMessage("取消");
        oeccd.setMessage("是否立即清除缓存？");
        oeccd.setOkMessage("确定");
        oeccd.setTitle("缓存清理");
        oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
            @Override
            public void dialogdo(Dialog dialog) {
                CacheSpUtils.clearAll(OwnerSettingsActivity.this, handler);
                dialog.dismiss();
            }
        });
        oeccd.show();
    }

    // show exit dialog
    private void showExit() {
        // Unlike the cache and update dialogs, no title, message or button texts are set here. On
        // confirm, the local user table and the cache are cleared before LoginActivity is started
        // and the app-level logout runs.
        OwnerExitOrCacheCleanDialog oeccd= new OwnerExitOrCacheCleanDialog(this);
        oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
            @Override
            public void dialogdo(Dialog dialog) {
                Intent intent = new Intent();
                ChuYouApp.getMy();
                UserSqlHelper db = UserSqlHelper.getInstance(OwnerSettingsActivity.this);
                db.clear();
                CacheSpUtils.cliearCache(OwnerSettingsActivity.this, true);
                intent.setClass(OwnerSettingsActivity.this, LoginActivity.class);
                startActivity(intent);
                ChuYouApp.getInstance();
                ChuYouApp.loginOut();
                dialog.dismiss();
            }
        });
        oeccd.show();
    }
    /**
     * Builds the profile request from the token string and the current user's uid; the logged URL
     * has the token string removed so it does not appear in the log.
     */
    private void initUser(){
        ChuYouApp app = (ChuYouApp)getApplicationContext();
        User myself = ChuYouApp.getMy();
        String path = "https://www.robotlearning.example/index.php?app=api&mod=User&act=show"+Utils.getTokenString(this);
        path = path+"&user_id="+myself.getUid();
        getUserInfo(path);
        Log.i("用户id=--------", ""+myself.getUid());
        Log.i("获取用户资料 url-------",""+path.replace(Utils.getTokenString(this), ""));
    }
    /**
     * Holds the thread that waits for network in getUserInfo, so onDestroy can interrupt it.
     */
    private Thread re;
    private Thread thread;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An interrupt during the wait ends the polling loop, and the isInterrupted check after it
        // then skips the retry.
        if(re!=null){
            try{
                re.interrupt();
            }catch(Exception e){}
        }
        if(thread!=null){
            try{thread.stop();}catch(Exception e){}
        }
    }
    /**
     * Without network, the request is deferred to a thread that polls IsNet.isNets until it is
     * true or the thread is interrupted, then calls this method again with the same path from that
     * thread. With network, the JSON result is handled in OnReceive. Any exception thrown while
     * starting either branch leads to another call with the same path.
     */
    private void getUserInfo(final String path) {
        try{
            if(!IsNet.isNets(this)){
                // wait in the background until the network is back, then retry
                re = new Thread(){
                    @Override
                    public void run() {
                        while(!IsNet.isNets(OwnerSettingsActivity.this) && !isInterrupted()){

                        }
                        if(!isInterrupted()) getUserInfo(path);
                    }
                };
                re.start();
            }else{
                NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
                    @Override
                    public void OnReceive(JSONObject jsonObject) {
                        try{
                            int code = jsonObject.getInt("code");
                            String message = "";
                            // Success needs both code 0 and a data value that is not JSON null;
                            // for example, code 0 with data null falls to the else branch and
                            // shows the server's message.
                            if(code == 0&&jsonObject.get("data")!=JSONObject.NULL){
                                JSONObject data = jsonObject.getJSONObject("data");
                                user_name.setText(data.getString("uname"));
                                ImageLoaderUtils.displayImage(user_photo, data.getString("avatar_middle"));
                            }else{
                                // The error text is read from msg first, then from message; if
                                // neither key exists, the toast is empty.
                                if(jsonObject.has("msg")){
                                    message = jsonObject.getString("msg");
                                }else if(jsonObject.has("message")){
                                    message = jsonObject.getString("message");
                                }
                                Toast.makeText(OwnerSettingsActivity.this, message,Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(OwnerSettingsActivity.this, "数据解析失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void OnError(String error) {
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
            getUserInfo(path);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for rows handled in place (update, switch, cache, exit), so only the
        // navigation rows reach startActivity below.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.updata:
                loadSystemVersionData();
                break;
            case R.id.isOpen:
                // The preference is changed first, then setIsOpen re-reads it to update the label;
                // switching it off also stops downloads.
                PreferenceUtil.getInstance(this).setOpenNotWifiPlayVideo();
                setIsOpen();
                break;
            case R.id.user_info:
                intent = new Intent(this, OwnerUserInfo.class);
                break;
            case R.id.my_balance:
                intent = new Intent(this, BingdingManageActivity.class);
                break;
            case R.id.my_bank:
                intent = new Intent(this, OwneBankCard.class);
                break;
            case R.id.change_pwd:
                intent = new Intent(this, OwnerChangePwd.class);
                break;
            case R.id.feedback:
                intent = new Intent(this, FeedBackActivity.class);
                break;
            case R.id.cleancache:
               showCacheClean();
                break;
            case R.id.about_us:
                // Opens the about page in WebActivity, passing the page title and the page URL as
                // extras.
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "http://www.robotlearning.example/index.php?app=api&mod=Public&act=showAbout");
                break;
            case R.id.exit_btn:
                showExit();
                break;
        }
        if (intent != null)
            startActivity(intent);
    }
    /**
     * Appends the token string and then the value of Net.getHexTimeAndToken to the config URL;
     * NetDataHelper is given mHandler, where GetVersionHandler reads the response. The logged copy
     * omits the token string.
     */
    private void loadSystemVersionData(){
        url = "https://www.robotlearning.example/index.php?app=api&mod=Config&act=getAppVersion"+Utils.getTokenString(this);
        url = url + Net.getHexTimeAndToken();
        Log.i("OwnerSettingsActivity", "APP配置信息 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSONObject_C2(mContext, mHandler, url);
    }
    private String url;
    /**
     * Handles only messages whose what is 274 and treats msg.obj as the parsed JSONObject; other
     * codes are ignored.
     */
    public class GetVersionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONObject obj = (JSONObject) msg.obj;
                    String vsName = "";
                    try {
                        // The value is discarded, but get throws JSONException when msg is absent,
                        // which ends handling with no toast and no dialog.
                        obj.get("msg").toString();
                        JSONObject jsonObject = obj.getJSONObject("data");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("android");
                        vsName = jsonObject1.getString("version");
                        // Kept in a field because the callback in showVersionUpdate reads it
                        // later, so it must be set before that dialog is shown.
                        apkDownloadUrl= jsonObject1.getString("down_url");
                        Log.e("1---", ""+getLocalVersionName(mContext));
                        Log.e("2---", ""+vsName);
                        // Uses a substring test. Local 1.2.3 with server 1.2 gives index 0, so the
                        // toast saying the app is current appears. Local 1.3 with server 1.2 gives
                        // -1, and the update dialog opens.
                        if (getLocalVersionName(mContext).indexOf(vsName)==-1) {
                            showVersionUpdate();
                        } else {
                           Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;
            }
        }
    }
    private void showVersionUpdate() {
        OwnerExitOrCacheCleanDialog oeccd= new OwnerExitOrCacheCleanDialog(this);
        oeccd.setCancelMessage("取消");
        oeccd.setMessage("是否立即更新版本？");
        oeccd.setOkMessage("更新");
        oeccd.setTitle("版本更新");
        oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
            @Override
            public void dialogdo(Dialog dialog) {
                // ACTION_VIEW hands the download URL to whichever app handles it, such as a
                // browser; nothing is downloaded inside this activity.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkDownloadUrl)));
                dialog.dismiss();
            }
        });
        oeccd.show();
    }
    /**
     * 返回当前程序版本号
     * @param context
     * @return versionCode
     */
    public int getVersionCodes(Context context) {
        // Falls back to 1 when the package lookup fails.
        int versionCode = 1;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    private GetVersionHandler mHandler;


    /**
     * Static lookup of the version name through the application context's PackageManager,
     * returning an empty string if the lookup fails; the version comparison in GetVersionHandler
     * uses it.
     */
    public static String getLocalVersionName(Context ctx) {
            String localVersion = "";
            try {
               PackageInfo packageInfo = ctx.getApplicationContext()
                            .getPackageManager()
                            .getPackageInfo(ctx.getPackageName(), 0);
                        localVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                       e.printStackTrace();
                  }
                return localVersion;
    }
    /**
     *
     * @param context
     * @return 版本名称
     */
    public String getVersionName(Context context) {
        // Same lookup through the given context's PackageManager, with an empty string as the
        // fallback.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
private String apkDownloadUrl ;
/**
 * Shows the switch state stored in PreferenceUtil; when it is off, stopAllDownload is called on
 * the download manager, and a DbException from it is only logged.
 */
private void setIsOpen(){
    if(PreferenceUtil.getInstance(this).isOpenNotWifiPlayVideo()){
        isOpen.setText("打开");
    }else{
        isOpen.setText("关闭");
        try {
            DownloadService.getDownloadManager(this).stopAllDownload();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
}
