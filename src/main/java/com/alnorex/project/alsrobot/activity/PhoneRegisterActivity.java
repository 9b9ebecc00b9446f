/*
 * First step of phone registration: checks that the agreement box is ticked and that the entered
 * number fits the mobile pattern. It then opens PhoneRegDone with the number, type 0, and the
 * third-party login type and token it was started with. The toolbar menu can replace this screen
 * with email registration, and the protocol link opens ProtocolActivity.
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyBaseActivity;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

public class PhoneRegisterActivity  extends MyBaseActivity implements View.OnClickListener{

    private Button get_phone_code = null;
    private EditText phone_num = null;
    private CheckBox ok;
    private TextView protocol;
    /**
     * Copied from the launching intent and passed on unchanged. When either one is null,
     * PhoneRegDone registers without third-party binding.
     */
    private String token,logintype;
    private Toolbar mToolbar;
    private String title_str="手机注册",registerType;
    private String nowregisterType;
    @Override
    public int getContentViewId() {
        return R.layout.phone_register_layout_old;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone_num = (EditText) findViewById(R.id.phone_number);
        ok = (CheckBox) this.findViewById(R.id.ok);
        protocol = (TextView) this.findViewById(R.id.protocol);
        initToolBar();
        get_phone_code = (Button) findViewById(R.id.get_phone_code);
        get_phone_code.setOnClickListener(this);
        protocol.setOnClickListener(this);
        logintype=getIntent().getStringExtra("logintype");
        token=getIntent().getStringExtra("token");
        if(logintype!=null&&token!=null){
        }

    }
    //初始化ToolBar
    private void initToolBar(){
        mToolbar= (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        TextView titleView=((TextView)mToolbar.findViewById(R.id.title));
        titleView.setText(getResources().getText(R.string.phone_register));
        initToolbarNav(mToolbar,R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }
    /**
     * Only the email_register item has a branch: it opens EmailRegisterActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. Every item returns true, marking the click
     * as consumed.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener=new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.email_register:
                    Intent intent = new Intent(PhoneRegisterActivity.this, EmailRegisterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
            }
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.email_register_menu, menu);
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.protocol:
                Intent intent1 = new Intent(this, ProtocolActivity.class);
                startActivity(intent1);
                break;

            case R.id.get_phone_code:
                // The agreement check comes first, so an unticked box blocks the step even when
                // the number is empty; break leaves the switch early.
                if(!ok.isChecked()) {
                    ToastUtils.show(PhoneRegisterActivity.this,"请同意云课堂协议才能注册！");
                    break;
                }
                // Trimmed, so surrounding spaces neither fail the pattern nor reach PhoneRegDone.
                String phone_number = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phone_number)) {
                    Utils.showToast(this, "手机号码不能为空");
                } else {
                    if(isMobile(phone_number))
                    {
                        Intent intent = new Intent(this, PhoneRegDone.class);
                        intent.putExtra("phone", phone_number);
                        intent.putExtra("type", 0);
                        intent.putExtra("token",token);
                        intent.putExtra("logintype",logintype);
                        // If PhoneRegDone is already in the task, the activities above it are
                        // cleared before it is shown.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else
                    {
                        Utils.showToast(this, "手机号码格式不正确");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 手机号格式正则表达式
     */
    public static boolean isMobile(String mobiles) {
        // matches() requires the whole string to fit, so only 11 plain digits pass. For example,
        // 13812345678 passes, while 12812345678, 1381234567 and +8613812345678 all fail.
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        boolean flag = mobiles.matches(telRegex);
        return flag;

    }
}
