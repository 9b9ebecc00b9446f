/*
 * Entry screen of the classroom: after ButterKnife binds the layout, it sets a version text and a
 * scanner option label. scan passes the camera check to HomeActivityPermissionsDispatcher, whose
 * goScanWithCheck runs goScan once the permission is held; goScan only shows a toast. goByLink
 * builds a three-field form in an AlertDialog and hands the trimmed name, password and link to
 * ParseCCMsgUtil. Its callbacks open a progress dialog on start and close it on success or
 * failure.
 */
package com.bokecc.ccsskt.example.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.bokecc.ccsskt.example.base.ClassroomActivity;
import com.bokecc.ccsskt.example.util.ParseCCMsgUtil;

import butterknife.ButterKnife;
import permissions.dispatcher.PermissionRequest;

/**
 * The classroom's own start: enter a room by its link (name, password and link), or by scanning
 * its code.
 */
public class HomeActivity extends AppCompatActivity {

    TextView mVersion;
    CheckBox mZbar;

    /**
     * Created in onStart and dismissed in onSuccess or onFailure, so onStart has to run before
     * either of them.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_activity_home);
        ButterKnife.bind(this);
        // A fixed text, not read from the package info.
        mVersion.setText("云课堂 v1.0");
        mZbar.setText("使用ZBar扫码");
    }

    void scan() {
        // The dispatcher runs goScan if the camera permission is already held. Otherwise it asks,
        // and the answer comes back through onRequestPermissionsResult.
        HomeActivityPermissionsDispatcher.goScanWithCheck(this);
    }

    /** No code scanner is part of this build. */
    void goScan() {
        Toast.makeText(this, "扫码功能不可用，请使用链接进入", Toast.LENGTH_SHORT).show();
    }

    void showRationaleForCamera(final PermissionRequest request) {
        // The request is passed on so askPermission can proceed with it or cancel it, depending on
        // the user's answer.
        ClassroomActivity.askPermission(this, "扫码需要使用摄像头", request);
    }

    void onCameraNeverAskAgain() {
        Toast.makeText(this, "请在设置中允许使用摄像头", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super so a granted camera permission reaches goScan.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void goByLink() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText link = new EditText(this);
        link.setHint("课堂链接");
        // Fixed ids let the framework save and restore each field's text when the dialog's views
        // are recreated.
        link.setId(R.id.cc_link_url);
        final EditText name = new EditText(this);
        name.setHint("昵称");
        name.setId(R.id.cc_link_name);
        final EditText pwd = new EditText(this);
        pwd.setHint("密码");
        pwd.setId(R.id.cc_link_pwd);
        form.addView(link);
        form.addView(name);
        form.addView(pwd);
        new AlertDialog.Builder(this).setTitle("链接进入").setView(form)
                .setPositiveButton("进入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so spaces typed around the values are not passed on. The order
                        // is name, password, link, as parseUrl takes them.
                        enter(name.getText().toString().trim(), pwd.getText().toString().trim(), link.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void enter(String name, String pwd, String url) {
        new ParseCCMsgUtil(this).parseUrl(name, pwd, url, new ParseCCMsgUtil.ParseCallBack() {
            @Override
            public void onStart() {
                // Indeterminate and not cancelable: the back key cannot close it, so only
                // onSuccess or onFailure end it.
                mProgress = ProgressDialog.show(HomeActivity.this, null, "正在进入课堂...", true, false);
            }

            @Override
            public void onSuccess() {
                mProgress.dismiss();
            }

            @Override
            public void onFailure(String err) {
                mProgress.dismiss();
                Toast.makeText(HomeActivity.this, err, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
