/*
 * Completes phone-number registration: the user requests an SMS code on a background thread, then
 * enters the code, a user name and a password, which are sent as a GET query whose JSON reply is
 * turned into a User. Results from the worker thread and from the network callback arrive as
 * messages on ActivityHandler, which either starts the 60-second resend countdown or re-enables
 * the button and shows the error. A successful reply passes through checkFace twice. The first
 * pass asks the server for the face-check scene setting through faceHandler, and the second pass
 * either opens face capture or calls writeUser. authResult carries the new user across these
 * asynchronous steps.
 */
package com.alnorex.project.alsrobot.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.Net;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.api.Api;
import com.alnorex.project.alsrobot.api.ApiException;
import com.alnorex.project.alsrobot.bean.User;
import com.alnorex.project.alsrobot.db.UserSqlHelper;
import com.alnorex.project.alsrobot.exception.UserDataInvalidException;
import com.alnorex.project.alsrobot.face.FaceCheckingActivity;
import com.alnorex.project.alsrobot.face.FaceUtils;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.http.VerifyErrorException;
import com.alnorex.project.alsrobot.my.MyBaseActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册
 *
 */
public class PhoneRegDone extends MyBaseActivity implements View.OnClickListener{
    private Button done_btn, send_code;
    private EditText code, user_name, password;
    private String send_msg;
    private TextView exit, phone;
    /**
     * Receives results from ActivityThread and from the registration callback; created on the main
     * thread, so handleMessage may touch views, and replaced by a fresh instance before each
     * registration request.
     */
    private ActivityHandler handler;
    private String phone_number = "";
    private String codeString;
    /**
     * Read from the launching intent; only the value 0 makes onCreate also read the third-party
     * login type and token. Being static, the value is shared by every instance of this screen.
     */
    private static int type;
    private  String  phone_code;
    /**
     * Stay null unless type is 0 and the intent carries them; both must be non-null for the
     * binding parameters to be added to the registration URL.
     */
    private String token,logintype;
    /**
     * User from the last successful registration reply, kept so faceHandler can resume checkFace
     * after the asynchronous scene query, and so that startFaceCheck and writeUser can read its
     * tokens.
     */
    User authResult;

    /**
     * Whether the server's face-check scene setting asks for a check; set by faceHandler before
     * checkFace is re-entered with isCheckOk true.
     */
    boolean isOpenFace;

    @Override
    public int getContentViewId() {
        return R.layout.phone_register_done;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCenterTitleToolbar(this,true,getResources().getString(R.string.phone_register));
        handler = new ActivityHandler();
        exit = (TextView) findViewById(R.id.exit);
        code = (EditText) findViewById(R.id.code);
        Intent intent = getIntent();
        phone_number = intent.getStringExtra("phone");
        // Defaults to 0 when the extra is absent, so in that case the third-party fields are read
        // as well.
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            logintype=intent.getStringExtra("logintype");
            token = intent.getStringExtra("token");
        }
        phone = (TextView) findViewById(R.id.phone);
        phone.setText("手机号码：" + phone_number);
        send_code = (Button) findViewById(R.id.send_code);
        user_name = (EditText) findViewById(R.id.user_name);
        password = (EditText) findViewById(R.id.pwd);
        done_btn = (Button) findViewById(R.id.done_btn);
        send_code.setOnClickListener(this);
        exit.setOnClickListener(this);
        done_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                finish();
                break;
            case R.id.send_code:
                getVerifyCode();
                break;
            case R.id.done_btn:
                // When IsNet.isNets returns false, this whole branch is skipped. The fields are
                // checked in the order code, user name, password, and only the first empty one is
                // reported.
                if (IsNet.isNets(this)) {
                    codeString = code.getText().toString().toString();
                    // Unlike the user name and password, the code is not trimmed before this check
                    // or before it goes into the URL.
                    if (TextUtils.isEmpty(codeString)) {
                        Utils.showToast(this, "验证码不能为空");
                    }else if("".equals(user_name.getText().toString().trim())){
                        Toast.makeText(this,"用户名不能为空",Toast.LENGTH_SHORT).show();
                    }else if("".equals(password.getText().toString().trim())){
                        Toast.makeText(this,"请设置正确的密码",Toast.LENGTH_SHORT).show();
                    }else {
                        handler = new ActivityHandler();

                        String name="";
                        String pwd="";
                        // The user name and password are URL-encoded so that characters such as &
                        // or spaces cannot split the query; the phone number and code are appended
                        // as they are.
                        try {
                            name= URLEncoder.encode(user_name.getText().toString().trim(),"UTF-8");
                            pwd= URLEncoder.encode(password.getText().toString().trim(),"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String url = "https://www.campus.example/index.php?app=api&mod=Login&act=app_regist&login="
                                + phone_number
                                + "&uname="
                                + name
                                + "&password="
                                + pwd + "&type=2&code=" + codeString;
                        // Both values are needed; for example, a logintype with a null token sends
                        // a plain phone registration.
                        if(logintype!=null&&token!=null){
                            url=url+"&type_oauth="+logintype+"&type_uid="+token;
                        }
                        // 日志中隐藏密码
                        Log.i("=====", "用户注册 URL :" + url.replace("&password=" + pwd, "&password=***"));
                        // Returns at once; the outcome is handled by the JsonDataListener inside
                        // http, on the handler.
                        http(url);
                    }
                }
                break;

        }
    }

    /**
     * Only warns when no SMS code has been received yet; send_msg is filled by ActivityThread
     * after sendCode succeeds.
     */
    public void next(View v) {
        if (TextUtils.isEmpty(send_msg)) {
            Utils.showToast(this, "请先获取短信验证码");
        }
    }
    /**
     * Counts 60 seconds in 1-second ticks, so 42000 ms left shows as "42s后重发"; onFinish makes
     * send_code clickable again. Started only from the AUTH_SUCCESS branch of ActivityHandler.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {


        public void onTick(long millisUntilFinished) {
            send_code.setText(millisUntilFinished / 1000 + "s后重发");

        }

        public void onFinish() {
            send_code.setText("重新发送");
            send_code.setClickable(true);
        }
    };


    /**
     * Disables send_code at once so that repeated taps do not start parallel requests;
     * ActivityHandler re-enables it on ERROR, and the timer re-enables it after a success.
     */
    public void getVerifyCode() {
        Runnable runnable = new ActivityThread((ChuYouApp) getApplicationContext());
        new Thread(runnable).start();
        send_code.setClickable(false);
    }

    public class ActivityThread implements Runnable {

        private Context context;

        public ActivityThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // The context passed in is the application object, so this cast reaches the shared
            // Api.Oauth client.
            ChuYouApp app = (ChuYouApp) context;
            Api.Oauth oauth = app.getOauth();
            Message m = new Message();
            try {
                // Blocks this worker thread on the network call. On success or on any of the three
                // caught exceptions, m is filled, and finally posts it to the handler so that the
                // views are updated on the main thread.
                send_msg = oauth.sendCode(phone_number, "GetRegphoneCode");
                m.what = ActivityHandler.AUTH_SUCCESS;
                m.obj = send_msg;
            } catch (ApiException e) {
                m.what = ActivityHandler.ERROR;
                m.obj = e.getMessage();
            } catch (VerifyErrorException e) {
                m.what = ActivityHandler.ERROR;
                m.obj = e.getMessage();
            } catch (UserDataInvalidException e) {
                m.what = ActivityHandler.ERROR;
                m.obj = e.getMessage();
            } finally {
                handler.sendMessage(m);
            }
        }
    }

    /**
     * AUTH_SUCCESS starts the resend countdown. ERROR makes send_code clickable again and toasts
     * the message text, if there is one. SUCCESS has no branch in handleMessage.
     */
    public class ActivityHandler extends Handler {

        public static final int SUCCESS = 1;
        public static final int AUTH_SUCCESS = 3;
        public static final int ERROR = 16;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUTH_SUCCESS:
                    send_code.setClickable(false);
                    timer.start();
                    Utils.showToast(PhoneRegDone.this, "获取验证码成功");
                    break;
                case ERROR:
                    send_code.setClickable(true);
                    if (msg.obj != null) {
                        ToastUtils.show(mContext,msg.obj.toString());
                    }
                    break;
            }
        }

    }


    /**
     * A reply counts as a success only when code is 0 and data is not JSON null; the User built
     * from data then goes to checkFace with isCheckOk false. Any other reply, a parse failure or a
     * transport error becomes an ERROR message carrying the server's msg or a fixed text.
     */
    public void http(String url) {
        try {
            if (IsNet.isNets(this)) {
                NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
                    @Override
                    public void OnReceive(JSONObject jsonObject) {
                        try {
                            // For example, {"code":0,"data":null} takes the else branch, and the
                            // reply's msg is shown.
                            if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
                                User user = new User(jsonObject.getJSONObject("data"));
                                checkFace(user, false);
                            } else {
                                Message msg = handler.obtainMessage(ActivityHandler.ERROR);
                                msg.obj = jsonObject.getString("msg");
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Message msg = handler.obtainMessage(ActivityHandler.ERROR);
                            msg.obj = "获取服务器数据失败,请检测网络设置！";
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void OnError(String error) {
                        Message msg = handler.obtainMessage(ActivityHandler.ERROR);
                        msg.obj = "连接服务器失败,请检测网络设置！";
                        handler.sendMessage(msg);
                    }
                });
            }
        } catch (Exception ex) {
            // Exceptions thrown while starting the request are only printed; no ERROR message is
            // sent for them.
            ex.printStackTrace();
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    isOpenFace = true;
                    if (authResult != null) {
                        checkFace(authResult, true);
                    }
                    break;
                case 275:
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
                case 276:
                    if (msg.arg1 == 1) {
                        isOpenFace = true;
                    } else {
                        isOpenFace = false;
                    }
                    if (authResult != null) {
                        checkFace(authResult, true);
                    }
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * 检查人脸验证
     *  false  先查询人脸验证场景配置
     *  true 按配置进行人脸验证或直接登录进系统
     */
    private void checkFace(final User authResult, boolean isCheckOk) {
        // Stored first so that faceHandler can call back with the same user after the scene query.
        // With the face module off, writeUser runs directly. With it on, the false pass only
        // starts the query. The true pass starts face capture only when both isOpenFace and the
        // compulsory-check flag are set, and writes the user otherwise.
        this.authResult=authResult;
        if (ChuYouApp.isOpenFaceMoudle) {
            if (isCheckOk) {
                if (isOpenFace && ChuYouApp.isOpenFaceMoudleLoginCompulsiveFaceCheck) {
                    startFaceCheck();
                } else {
                    writeUser();
                }
            } else {
                // The answer arrives later on faceHandler, not as a return value here.
                Net.checkFaceScene(mContext, "login_force_verify", faceHandler, false);
            }
        } else {
            writeUser();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with RESULT_OK completes registration through writeUser. Any other
        // successful request, or any cancelled result, closes every tracked activity and returns
        // to LoginActivity without saving the user.
        if (resultCode == RESULT_OK) {
            //成功
            if (requestCode == 100) {
                writeUser();
            } else {
                ArrayList<Activity> allActivity = ChuYouApp.getAllActivity();
                for (Activity activity : allActivity) {
                    System.out.println("activityName" + activity.getClass().getName());
                    activity.finish();
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                exit();
            }
        } else {
            ArrayList<Activity> allActivity = ChuYouApp.getAllActivity();
            for (Activity activity : allActivity) {
                System.out.println("activityName" + activity.getClass().getName());
                activity.finish();
            }
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            exit();
        }
    }

    /**
     * Asks the user first. Yes opens FaceCheckingActivity with OperationType 3 and the new
     * account's token pair, using request code 100 so onActivityResult can recognise it. No leaves
     * through exit() without saving the user.
     */
    private void startFaceCheck() {
        FaceUtils.showYesOrNoDialog(mContext,"注册需要完善个人人脸信息，是否立即去完善？", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(mContext, FaceCheckingActivity.class).putExtra("OperationType", 3).putExtra("oauth_token",authResult.getOauthToken()).putExtra("oauth_token_secret",authResult.getOauthTokenSecret()), 100);
                        dialog.dismiss();
                    }
                },new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exit();
                    }
                });
    }

    /**
     * Needs authResult to be set. Makes it the current user in ChuYouApp, stores it in the local
     * database, and saves its tokens and uid in preferences. It then closes every tracked activity
     * and opens HomeActivity with flag 1.
     */
    private void writeUser(){
        ChuYouApp.setMy(authResult);
        UserSqlHelper db = UserSqlHelper.getInstance(mContext);
        db.addUser(authResult, true);
        PreferenceUtil pf = PreferenceUtil.getInstance(mContext);
        pf.saveString("oauth_token_secret", authResult.getOauthTokenSecret());
        pf.saveString("oauth_token", authResult.getOauthToken());
        pf.saveInt("uid", authResult.getUid());
        ArrayList<Activity> allActivity = ChuYouApp.getAllActivity();
        for (Activity activity : allActivity) {
            System.out.println("activityName" + activity.getClass().getName());
            activity.finish();
        }
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("flag", 1);
        startActivity(intent);
        exit();
    }
}
