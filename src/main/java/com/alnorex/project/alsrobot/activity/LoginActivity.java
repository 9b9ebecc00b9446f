/*
 * Runs the login screen. A username and password login runs on a background Worker looper.
 * Third-party logins go through UMShareAPI authorization and then a server sync request. Both
 * paths report to DialogHandler on the main thread, and a successful result is a User that passes
 * through checkFace. checkFace may ask the server whether face verification is required and then
 * launch FaceCheckingActivity for request code 100. Only writeUser stores the User in the app, the
 * database and preferences, then posts an empty AUTH_SUCCESS so DialogHandler navigates and
 * finishes, while the authResult field carries the User between these asynchronous steps.
 */
package com.alnorex.project.alsrobot.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.alnorex.project.alsrobot.Net;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.api.Api;
import com.alnorex.project.alsrobot.api.ApiException;
import com.alnorex.project.alsrobot.bean.User;
import com.alnorex.project.alsrobot.db.UserSqlHelper;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.face.FaceCheckingActivity;
import com.alnorex.project.alsrobot.face.FaceUtils;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.http.StringDataListener;
import com.alnorex.project.alsrobot.http.VerifyErrorException;
import com.alnorex.project.alsrobot.my.MyBaseActivity;
import com.alnorex.project.alsrobot.thread.Worker;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.SmallDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 *
 */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener{

    private Toolbar mToolbar;

    private EditText user_name;
    private EditText user_pwd;

    /**
     * current and flag come from the launching intent; when flag is 0, DialogHandler forwards both
     * to HomeActivity after a successful login.
     */
    private int current;
    private int flag;
    /**
     * Defaults to true when the intent has no SkipToHome extra; when false, a successful login
     * finishes the activity without opening HomeActivity.
     */
    private boolean skipToHome;

    private TextView guest_login;
    private TextView forget_pwd;
    private Button login_btn;
    private TextView face_login;

    private ImageView sina_weibo_login;
    private ImageView qq_login;
    private ImageView renren_login;

    private UMShareAPI mShareAPI = null;

    /**
     * Set by the face scene replies in faceHandler; together with
     * ChuYouApp.isOpenFaceMoudleLoginCompulsiveFaceCheck it decides whether checkFace fetches the
     * face status or stores the user directly.
     */
    boolean isOpenFace;

    /**
     * Progress dialog shared by the password and third-party flows; each flow replaces it with a
     * new instance, and the handlers cancel or dismiss whichever one is current.
     */
    private SmallDialog dialog;
    /**
     * Created in onCreate on the main thread, so its messages can touch views even when they are
     * sent from the Worker thread or network callbacks.
     */
    private DialogHandler dialogHandler = null;
    /**
     * Bound to the Worker thread's looper, so LOGIN_WEB and the third-party auth messages run off
     * the main thread.
     */
    private ActivityHandler handler;
    private Worker thread = null;

    @SuppressLint("HandlerLeak")
    private Handler faceHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 274:
                    face_login.setVisibility(View.VISIBLE);
                    isOpenFace = true;
                    if (authResult != null){
                        checkFace(authResult , true);
                    }
                    break;
                case 275:
                    if (msg.obj != null){
                        ToastUtils.show(mContext , msg.obj.toString());
                    }
                    break;
                case 276:
                    // An arg1 of 1 sets isOpenFace; any other value clears it, so a previous true
                    // does not carry over.
                    if (msg.arg1 == 1){
                        isOpenFace = true;
                    }else{
                        isOpenFace = false;
                    }
                    if (authResult != null){
                        checkFace(authResult , true);
                    }
                    if (msg.obj != null){
                        ToastUtils.show(mContext , msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.login_layout_new;
    }

    /**
     * Only the register item is handled, opening PhoneRegisterActivity; every click is reported as
     * consumed.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            switch (id){
                case R.id.register:{
                    Intent intent = new Intent(LoginActivity.this , PhoneRegisterActivity.class);
                    startActivity(intent);
                    break;
                }
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isPointHeadColor = false;
        super.onCreate(savedInstanceState);

        setStyle(false);

        // mShareAPI must exist before onClick and onActivityResult use it, so it is configured
        // here before initView attaches the click listeners.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        config.isOpenShareEditActivity(true);
        config.setSinaAuthType(2);
        mShareAPI = UMShareAPI.get(this);
        mShareAPI.setShareConfig(config);
        initToolBar();
        dialogHandler = new DialogHandler();
        initView();
        // The Worker and its handler must exist before login() below posts LOGIN_WEB to handler;
        // initView runs earlier because login() reads the text fields.
        thread = new Worker((ChuYouApp)getApplicationContext(), "auth user");
        handler = new ActivityHandler(thread.getLooper(), this);
        // Any flag extra other than -1 triggers an immediate login with the name and pwd extras;
        // missing or empty values end in the validation toasts of login().
        flag = getIntent().getIntExtra("flag", -1);
        skipToHome = getIntent().getBooleanExtra("SkipToHome", true);
        if (flag != -1) {
            current = getIntent().getIntExtra("current", 0);
            user_name.setText(getIntent().getStringExtra("name"));
            user_pwd.setText(getIntent().getStringExtra("pwd"));
            login();
        }
    }

    /**
     * Lays the content out behind the status bar. From Lollipop on it sets the system bar
     * background color; on KitKat it goes through transparencyBar and a SystemBarTintManager.
     */
    private void setStyle(boolean isdefault) {
        isdefault = false;
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isdefault) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isdefault) {
                window.setStatusBarColor(mContext.getResources().getColor(R.color.blue));
            }else {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // contentLayout may be null at this point, so the fitsSystemWindows change on its
            // first child is guarded.
            if (contentLayout != null){
                contentLayout.getChildAt(0).setFitsSystemWindows(isdefault);
            }
            transparencyBar(this);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            if (isdefault) {
                tintManager.setStatusBarTintResource(R.color.blue);
            }else {
                tintManager.setStatusBarTintResource(0);
            }
        }
    }

    /**
     * Installs the toolbar as the action bar with an empty built-in title; the visible text is the
     * custom title TextView, and menu clicks go to onMenuItemClickListener.
     */
    private void initToolBar(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("登录");

        initToolbarNav(mToolbar, R.mipmap.arrow_blue);

        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the Worker looper so the background thread ends with the activity; writeUser and
        // DialogHandler also quit it when a login succeeds.
        if (thread != null) {
            thread.quit();
        }
        super.onDestroy();
    }

    private void initView(){
        user_name = (EditText) findViewById(R.id.user_name);
        user_pwd = (EditText) findViewById(R.id.password);
        guest_login = (TextView) findViewById(R.id.guest_login);
        face_login = (TextView) findViewById(R.id.face_login);
        // authResult is still null here, so the faceHandler reply to this check only changes
        // face_login visibility and isOpenFace.
        if (ChuYouApp.isOpenFaceMoudle){
            /*检测登录场景是否开放
            * */
            Net.checkFaceScene(mContext, "login" , faceHandler , false);
        }
        forget_pwd = (TextView) findViewById(R.id.forget_pwd);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        sina_weibo_login = (ImageView) findViewById(R.id.sina_weibo_login);
        sina_weibo_login.setOnClickListener(this);
        qq_login = (ImageView) findViewById(R.id.qq_login);
        qq_login.setOnClickListener(this);
        renren_login = (ImageView) findViewById(R.id.renren_login);
        renren_login.setOnClickListener(this);

        guest_login.setOnClickListener(this);
        face_login.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);

        ChuYouApp.getAllActivity();
    }

    /**
     * Checks the name before the password, so only one toast shows and focus moves to the first
     * empty field. For example, a name of three spaces trims to empty and focuses user_name. Valid
     * input shows a progress dialog and hands the credentials to the Worker thread.
     */
    private void login() {
        String login_name = user_name.getText().toString().trim();
        String login_pwd = user_pwd.getText().toString().trim();

        if (TextUtils.isEmpty(login_name)){
            Utils.showToast(LoginActivity.this, "用户名不能为空");
            user_name.requestFocus();
        } else if(TextUtils.isEmpty(login_pwd)){
            Utils.showToast(LoginActivity.this, "密码不能为空");
            user_pwd.requestFocus();
        } else{
            dialog = new SmallDialog(LoginActivity.this, "验证中,请稍后", 0.0f);
            // 设置点击Dialog以外的区域无法取消Dialog显示
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Bundle data = new Bundle();
            data.putString("username", login_name);
            data.putString("password", login_pwd);
            // obtainMessage ties the message to handler, so loginWeb runs on the Worker looper
            // rather than the main thread.
            Message msg = handler.obtainMessage(ActivityHandler.LOGIN_WEB);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn:
                login();
                break;
            case R.id.guest_login:
                // Guest entry opens HomeActivity and finishes without storing any user.
                startActivity(new Intent(this , HomeActivity.class));
                finish();
                break;
            case R.id.face_login:
                // Started without a request code, so its result never reaches the request code 100
                // branch of onActivityResult.
                startActivity(new Intent(mContext , FaceCheckingActivity.class).putExtra("OperationType" , 1));
                break;
            case R.id.forget_pwd:
            {
                Intent intents = new Intent(LoginActivity.this, GetPwdByPhoneActivity.class);
                startActivity(intents);
                break;
            }
            case R.id.sina_weibo_login:
                // The three third-party buttons share one pattern: when IsNet reports a network,
                // show a dialog and start UMShareAPI authorization, whose outcome arrives in
                // umAuthListener. Without a network, nothing is shown.
                if (IsNet.isNets(this)){
                    dialog = new SmallDialog(this , "正在获取授权信息...", 0.0f);
                    dialog.show();
                    mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                }
                break;
            case R.id.qq_login:
                if (IsNet.isNets(this)){
                    dialog = new SmallDialog(this , "正在获取授权信息...", 0.0f);
                    dialog.show();
                    mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                }
                break;
            case R.id.renren_login:
                if (IsNet.isNets(this)) {
                    dialog = new SmallDialog(this , "正在获取授权信息...", 0.0f);
                    dialog.show();
                    mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
                break;
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功！", Toast.LENGTH_SHORT).show();
            Log.d("user info", "user info:" + data.keySet());
            // The dialog is cancelled before the server sync starts, so the sync in authThirdLogin
            // runs without a visible progress dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            Log.i("info", "data = " + data.keySet());
            // The platform picks the ActivityHandler code. Any other platform leaves what at 0,
            // which ActivityHandler has no case for, so that message is ignored.
            Message msg = new Message();
            if (platform.equals(SHARE_MEDIA.QQ)){
                msg.what = ActivityHandler.AUTH_QQ;
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)){
                msg.what = ActivityHandler.AUTH_WEIXIN;
            } else if (platform.equals(SHARE_MEDIA.SINA)){
                msg.what = ActivityHandler.AUTH_SINA;
            }

            // WEIXIN sends its unionid value as the token, while QQ and SINA send access_token;
            // ActivityHandler puts this value into the sync URL.
            if (msg.what == ActivityHandler.AUTH_WEIXIN){
                Log.i("info", data.keySet().toString());
                msg.obj = data.get("unionid");
                handler.sendMessage(msg);
            } else{
                msg.obj = data.get("access_token");
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败！" + t.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("info", "msg = " + t.getMessage());
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "退出授权！", Toast.LENGTH_SHORT).show();
            if (dialog != null && dialog.isShowing()){
                dialog.cancel();
            }
        }
    };

    private void getUnionid(final Message msg){
        String path = "https://graph.qq.com/oauth2.0/me?unionid=1&access_token=" + msg.obj;
        try {
            // 请求不受网络检测结果影响
            IsNet.isNets(LoginActivity.this);
            NetComTools.getInstance(LoginActivity.this).getNetString(path, new StringDataListener() {
                @Override
                public void OnReceive(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.substring(data.indexOf("{") , data.lastIndexOf("}") + 1));
                        msg.obj = jsonObject.getString("unionid");
                        Log.e("info" , "union id = " + msg.obj);
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dialog != null && dialog.isShowing()){
                            dialog.cancel();
                        }
                    }
                }

                @Override
                public void OnError(String error) {
                    Log.e("infoerror" , "" + error);
                    if (dialog != null && dialog.isShowing()){
                        dialog.cancel();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread and turns the results of loginWeb, authThirdLogin and writeUser into
     * dialog, toast and navigation changes.
     */
    private final class DialogHandler extends Handler {
        public static final int AUTH_ERROR = 0x00;
        public static final int AUTH_SUCCESS = 0x02;
        public static final int SINA_LOGIN = 0x03;

        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the error text in the dialog and as a toast, closes the dialog and returns
                // focus to the name field; a null obj skips the toast.
                case AUTH_ERROR:
                    dialog.setContent((String) msg.obj);
                    if (msg.obj != null){
                        Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                    user_name.requestFocus();
                    break;
                // AUTH_SUCCESS has two uses. When it carries a User, that User goes to checkFace
                // for the face steps. When writeUser sends it empty, this branch navigates and
                // finishes.
                case AUTH_SUCCESS:
                    if (msg.obj != null) {
                        User authResult = (User) msg.obj;
                        checkFace(authResult , false);
                    } else {
                        ChuYouApp applicationContext = (ChuYouApp) getApplicationContext();
                        System.out.println("skipToHome = " + skipToHome);
                        // With skipToHome true, HomeActivity opens. The flag and current extras
                        // are added only when the launching flag was 0.
                        if (skipToHome){
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            if (flag == 0) {
                                intent.putExtra("flag", 0);
                                intent.putExtra("current", current);
                            }
                            startActivity(intent);
                        }
                        thread.quit();
                        finish();
                    }
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Handles messages on the Worker looper, so the blocking oauth.authorize call and the
     * third-party request setup stay off the main thread.
     */
    private class ActivityHandler extends Handler {
        /**
         * The codes are hexadecimal: 0x10, 0x101, 0x110 and 0x011 are 16, 257, 272 and 17. All are
         * distinct and none is 0.
         */
        private static final int LOGIN_WEB = 0x10;
        private static final long SLEEP_TIME = 2000;
        private static final int AUTH_WEIXIN = 0x101;// 微信登录
        private static final int AUTH_QQ = 0x110;//qq登录
        private static final int AUTH_SINA = 0x011;//新浪微博登录

        public ActivityHandler(Looper looper, Context mContext) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_WEB:
                    Bundle data = msg.getData();
                    String username = data.getString("username");
                    String password = data.getString("password");
                    loginWeb(username, password);
                    break;
                case AUTH_QQ:
                    // Each third-party case builds the login_sync request from the token in
                    // msg.obj and a login type. authThirdLogin also passes that type on for
                    // registration.
                    String qq_path = "https://www.classroom.example/index.php?app=api&mod=Login&act=login_sync&app_token=" + msg.obj + "&app_login_type=qzone";
                    authThirdLogin(qq_path , "qzone" , msg.obj.toString());
                    break;
                case AUTH_WEIXIN:
                    String renren_path = "https://www.classroom.example/index.php?app=api&mod=Login&act=login_sync&app_token=" + msg.obj + "&app_login_type=weixin";
                    authThirdLogin(renren_path , "weixin" , msg.obj.toString());
                    break;
                case AUTH_SINA:
                    String sina_path = "https://www.classroom.example/index.php?app=api&mod=Login&act=login_sync&app_token=" + msg.obj + "&app_login_type=sina";
                    Log.e("xinlanginfo" , "app_login_type=sina");
                    authThirdLogin(sina_path , "sina" , msg.obj.toString());
                    break;
            }
        }

        /**
         * Calls the app's Oauth authorize with the credentials and reports through dialogHandler.
         * The finally block posts in every case. Each of the three caught exceptions yields
         * AUTH_ERROR with its message. An uncaught runtime exception leaves what at its default 0,
         * which equals AUTH_ERROR, with a null obj, and then propagates on the Worker thread.
         */
        private void loginWeb(String username, String password) {
            ChuYouApp app = thread.getApp();
            Api.Oauth oauth = app.getOauth();
            User authResult = null;
            Message errorMsg = new Message();
            try {
                authResult = oauth.authorize(username, password, 0, mContext);
                errorMsg.what = DialogHandler.AUTH_SUCCESS;
                errorMsg.obj = authResult;
            } catch (DataInvalidException e) {
                errorMsg.obj = e.getMessage();
                errorMsg.what = DialogHandler.AUTH_ERROR;
            } catch (VerifyErrorException vee) {
                errorMsg.obj = vee.getMessage();
                errorMsg.what = DialogHandler.AUTH_ERROR;
            } catch (ApiException e) {
                errorMsg.obj = e.getMessage();
                errorMsg.what = DialogHandler.AUTH_ERROR;
            } finally {
                dialogHandler.sendMessage(errorMsg);
            }
        }
    }

    /**
     * Requests the sync URL and branches on the JSON reply. A code of 0 with non-null data becomes
     * a User posted as AUTH_SUCCESS. Any other reply opens PhoneRegisterActivity with the token
     * and login type. Parse failures and network errors both post AUTH_ERROR with the same network
     * message, and with no network nothing is posted.
     */
    private void authThirdLogin(final String path , final String type , final String token){
        try {
            if (IsNet.isNets(mContext)) {
                Log.i("info", "type = " + type);
                NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    try {
                        // get throws JSONException when data is absent, which lands in the catch
                        // and posts AUTH_ERROR; a present JSON null instead takes the registration
                        // branch.
                        if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
                            User authResult = new User(jsonObject.optJSONObject("data"));
                            Message message = dialogHandler.obtainMessage(DialogHandler.AUTH_SUCCESS);
                            message.obj = authResult;
                            dialogHandler.sendMessage(message);
                        } else {
                            Intent intent = new Intent(mContext, PhoneRegisterActivity.class);
                            intent.putExtra("token", token);
                            intent.putExtra("logintype", type);
                            Log.e("info", "type =  " + type);
                            mContext.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message errorMessage = dialogHandler.obtainMessage(DialogHandler.AUTH_ERROR);
                        errorMessage.obj = "访问网络错误，请检测网络设置！";
                        dialogHandler.sendMessage(errorMessage);
                    }
                }

                @Override
                public void OnError(String error) {
                    Message errorMessage = dialogHandler.obtainMessage(DialogHandler.AUTH_ERROR);
                    errorMessage.obj = "访问网络错误，请检测网络设置！";
                    dialogHandler.sendMessage(errorMessage);
                }
            });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by checkFace and read by faceHandler, startFaceCheck, getPersonStatue and writeUser; it
     * stays null until the first successful login result arrives.
     */
    User authResult;
    /**
     * 开启扫描面板,解决自身的登录判断
     * */
    private void startFaceCheck(){
        // An operationType of 2 asks for a scan verification; any other value asks the user to
        // complete face data first. Confirming starts FaceCheckingActivity for request code 100
        // with the user's oauth tokens, and a RESULT_OK there leads to writeUser in
        // onActivityResult.
        FaceUtils.showYesOrNoDialog(mContext , operationType == 2 ? "登录需要扫脸验证，是否开始扫脸验证？" : "登录需要完善个人人脸信息，是否立即去完善？" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent(mContext , FaceCheckingActivity.class).putExtra("OperationType" , operationType).putExtra("oauth_token" , authResult.getOauthToken()).putExtra("oauth_token_secret" , authResult.getOauthTokenSecret()) , 100);
                dialog.dismiss();
            }
        });
    }

    /**
     * Stays -1 until getPersonStatueHandler maps a face status, and is passed to
     * FaceCheckingActivity as OperationType.
     */
    int operationType = -1;
    @SuppressLint("HandlerLeak")
    private Handler getPersonStatueHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 274:
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        int status = jsonObject.getInt("status");
                        // Status 0, 1 and 2 map to operation types 3, 2 and 4; for example, status
                        // 1 gives 2 and the scan prompt. Any other status keeps the previous
                        // value, -1 at first, and still opens the prompt.
                        if (status == 0){
                            operationType = 3;
                        }else if (status == 1){
                            operationType = 2;
                        }else if (status == 2){
                            operationType = 4;
                        }
                        startFaceCheck();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 275:
                // Failure replies only toast their message, and only when it is non-blank after
                // trimming.
                case 276:
                    if (msg.obj != null && !msg.obj.toString().trim().isEmpty()){
                        ToastUtils.show(mContext , msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * 获取人员状态
     * */
    private void getPersonStatue(){
        // Asks the server for the user's face status with the tokens from authResult, which must
        // already be set; the reply arrives in getPersonStatueHandler.
        String path;
        path = "https://www.classroom.example/index.php?app=api&mod=Youtu&act=getFaceStatus&oauth_token=" + authResult.getOauthToken() + "&oauth_token_secret=" + authResult.getOauthTokenSecret();
        System.out.println("获取人物人脸储存状态 url: act=getFaceStatus");
        NetDataHelper.getJSON_1(mContext , getPersonStatueHandler , path , true);
    }

    /**检测结果
     * @param authResult 获取的返回信息类
     * @param isCheckOk 是否已完成登录场景检测
     * */
    private void checkFace(User authResult , boolean isCheckOk){
        // Trace: with the face module on, the first call from DialogHandler has isCheckOk false
        // and asks the server about the login_force_verify scene. faceHandler then calls back with
        // isCheckOk true. The face status is fetched only when isOpenFace and the compulsive-check
        // switch are both true; otherwise writeUser completes the login. With the module off,
        // writeUser runs at once.
        this.authResult = authResult;
        /**放到这里判断是否开启了人脸识别模块*/
        if (ChuYouApp.isOpenFaceMoudle){
            if (isCheckOk){
                /**放到这里判断是否开启了强制面部识别*/
                if (isOpenFace && ChuYouApp.isOpenFaceMoudleLoginCompulsiveFaceCheck){
                    getPersonStatue();
                }else{
                    writeUser();
                }
            }else{
                Net.checkFaceScene(mContext , "login_force_verify" , faceHandler , false);
            }
        }else{
            writeUser();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from startFaceCheck, and its RESULT_OK completes the login. Other
        // successful results on Android M and later trigger a permission request that reuses the
        // same request code.
        if (resultCode == RESULT_OK){
            if (requestCode == 100){
                writeUser();
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    String[] mPermissionList = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                            Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(this, mPermissionList, requestCode);
                }
            }
        }
        // Every result except request code 100 is forwarded to UMShareAPI, which lets third-party
        // authorization finish and call umAuthListener.
        if (requestCode != 100){
            mShareAPI.onActivityResult(requestCode , resultCode , data);
        }
    }

    private void writeUser(){
        // Stores the user in the app, the database and preferences before the navigation message
        // is posted below.
        ChuYouApp.setMy(authResult);
        UserSqlHelper db = UserSqlHelper.getInstance(mContext);
        db.addUser(authResult, true);
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
        preferenceUtil.saveString("oauth_token_secret", authResult.getOauthTokenSecret());
        preferenceUtil.saveString("oauth_token", authResult.getOauthToken());
        preferenceUtil.saveInt("uid", authResult.getUid());
        // This message carries no User, so DialogHandler takes its navigate-and-finish branch
        // instead of calling checkFace again.
        Message errorMessage = new Message();
        errorMessage.what = DialogHandler.AUTH_SUCCESS;
        // Background work is over once the user is stored, so the Worker looper is stopped before
        // navigation.
        if (thread != null){
            thread.quit();
        }
        dialogHandler.sendMessage(errorMessage);
    }
}
