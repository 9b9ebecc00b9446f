/*
 * Withdrawal request screen. It shows the balance passed in the "balance" extra and checks the
 * amount the user enters. A valid amount is sent as a withdraw request through
 * NetDataHelper.getJSONBoolean. The outcome comes back to crashHandler: what 274 shows a success
 * toast, clears the field and closes the screen, and what 275 shows msg.obj.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

/**
 * 提现申请页面
 */
public class OwnerCrashActivity extends MyActivity implements View.OnClickListener {

    private static final String TAG = OwnerCrashActivity.class.getSimpleName();

    /**
     * 最外层toolbar的标题
     */
    private static final String TITLE = "提现";

    /**
     * 提现的金额
     */
    private EditText crash_money;

    /**
     * 提现按钮
     */
    private Button confirm_btn;

    /**
     * 可提现积分
     */
    private TextView money;
    /**
     * 最外层toolbar的标题
     */
    private TextView title_name;
    /**
     * 最外层toolbar的返回按钮
     */
    private TextView title_back;
    /**
     * 最外层toolbar的右上角按钮
     */
    private TextView title_right;
    /**
     * 可提现金额
     */
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_crash);
        // Shown as-is, followed by the points suffix, in initView.
        balance = getIntent().getStringExtra("balance");
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        //最外层标题
        title_name = (TextView) findViewById(R.id.title);
        title_back = (TextView) findViewById(R.id.title_back);
        title_right = (TextView) findViewById(R.id.title_right);

        money = (TextView) findViewById(R.id.money);
        crash_money = (EditText) findViewById(R.id.crash_money);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);

        //设置最外层标题相关
        title_right.setVisibility(View.GONE);
        title_name.setText(TITLE);
        title_back.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);

        money.setText(balance + "积分");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_btn:// 提现申请
                // A blank field is rejected before parsing.
                if (crash_money.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请输入提现金额！", Toast.LENGTH_SHORT).show();
                } else {
                    int money = Integer.parseInt(crash_money.getText().toString());
                    // The amount must be at least 100 and a multiple of 100. For example, 250
                    // fails on 250 % 100 = 50, 300 passes, and 0 fails the minimum.
                    if (money < 100 || money % 100 != 0) {
                        Utils.showToast(this, "输入不合法");
                    } else {

                        String url = "http://www.app-server.example/index.php?app=api&mod=User&act=withdraw"
                                + Utils.getTokenString(this);
                        // The amount is sent as a plain integer query parameter.
                        url += "&money=" + money;
                        Log.i("TAG", "提现money:" + money);
                        NetDataHelper.getJSONBoolean(this, crashHandler, url, false);
                    }
                }
                break;
        }
    }

    /**
     * 提现handler
     */
    private Handler crashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:// 提现申请回调
                    Utils.showToast(OwnerCrashActivity.this, "申请成功");
                    // Cleared before finish so the screen does not keep the amount.
                    crash_money.setText("");
                    finish();
                    break;
                case 275:
                    Utils.showToast(OwnerCrashActivity.this, msg.obj+"");
                    break;
            }
        }
    };

}
