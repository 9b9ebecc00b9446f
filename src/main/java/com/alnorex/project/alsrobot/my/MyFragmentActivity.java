/*
 * Base activity for screens with fragments; it keeps the support FragmentManager from onCreate and
 * one reusable ProgressDialog.
 */
package com.alnorex.project.alsrobot.my;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * 带 Fragment 的界面基类, 另有进度对话框
 */
public class MyFragmentActivity extends MyActivity {
    protected FragmentManager frag_manager;
    protected ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so it is null before that.
        frag_manager = getSupportFragmentManager();
    }

    protected void showProgressDialog(String msg, boolean cancelable) {
        // One dialog is created on first use and reused, so a second call only changes its message
        // and cancelable flag.
        if (pd == null) {
            pd = new ProgressDialog(this);
        }
        pd.setMessage(msg);
        pd.setCancelable(cancelable);
        pd.show();
    }

    protected void dimissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
