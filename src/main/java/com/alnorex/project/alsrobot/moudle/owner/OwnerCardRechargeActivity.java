/*
 * Redeems a recharge card by its number and shows the result in a dialog that counts down and then
 * closes the screen. onClick checks the input and the stored oauth_token. cardRecharge builds the
 * request with the encoded card number and hands it to NetDataHelper together with mHandler.
 * ReceiveGoodsAdressHandler then fills the dialog for codes 274, 275 and 276. The dialog is built
 * once in onCreate and reused, and the countdown timer drives both its text and the final
 * finish().
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

/**
 *充值卡充值
 */
public class OwnerCardRechargeActivity extends  MyActivity implements View.OnClickListener {

    private EditText card_recharge_input;
    private TextView card_recharge_commit;
    private Handler mHandler;
    private Dialog reDialog;
    private ImageView recharge_img;
    private TextView recharge_notice, recharge_notice_time;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_recharge);
        // 添加标题
        initCenterTitleToolbar(this,true,"充值卡充值");
        // Created on the main thread before any request can be sent, so its messages are handled
        // there and may update the dialog views.
        mHandler = new ReceiveGoodsAdressHandler();
        initView();
        initDialog();
    }


    public void initDialog() {
        reDialog = new Dialog(this, R.style.dialog_style);
        reDialog.setContentView(R.layout.dialog_card_recharge_result);
        reDialog.setCanceledOnTouchOutside(true);
        recharge_img = (ImageView) reDialog.findViewById(R.id.recharge_img);
        recharge_notice = (TextView) reDialog.findViewById(R.id.recharge_notice);
        recharge_notice_time = (TextView) reDialog.findViewById(R.id.recharge_notice_time);
    }

    //充值卡充值接口
    private void cardRecharge(String card_number) {
        url = "http://www.eduapi.example/index.php?app=api&mod=User&act=pay" + Utils.getTokenString(this);
        url = url + "&pay_for=" + "cardpay";
        // Uri.encode percent-escapes the user's text, so characters such as & or spaces cannot
        // split the query string.
        url = url + "&card_number=" + Uri.encode(card_number);
        // 请求网络数据
        NetDataHelper.getJSONArray_C2(mContext,mHandler, url);
    }

    private void initView() {
        card_recharge_input = (EditText) findViewById(R.id.card_recharge_input);
        card_recharge_commit = (TextView) findViewById(R.id.card_recharge_commit);
        card_recharge_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_recharge_commit:
                String number = card_recharge_input.getText().toString();
                // Only an exactly empty field is rejected; spaces are sent as typed.
                if ("".equals(number)) {
                    ToastUtils.show(mContext, "请输入充值卡卡号");
                } else {
                    String token = PreferenceUtil.getInstance(mContext).getString("oauth_token", null);
                    // A missing saved token means the user is not signed in, so the login screen
                    // opens instead, with SkipToHome set to false.
                    if (TextUtils.isEmpty(token)) {
                        startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
                    } else {
                        cardRecharge(number);
                    }
                }
                break;
            default:
                break;
        }
    }

    public class ReceiveGoodsAdressHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 274 is the success branch; 275 and 276 both show the failure icon and the same
                // failure text.
                case 274:
                    System.out.println(" SUCCESS");
                    recharge_img.setBackgroundResource(R.mipmap.got);
                    recharge_notice.setText("充值成功");
                    timer.start();
                    break;
                case 275:
                    System.out.println(" ERROR");
                    recharge_img.setBackgroundResource(R.mipmap.fail);
                    recharge_notice.setText("充值失败");
                    timer.start();
                    break;
                case 276:
                    System.out.println(" EMPTY");
                    recharge_img.setBackgroundResource(R.mipmap.fail);
                    recharge_notice.setText("充值失败");
                    timer.start();
                    break;
            }
            // Runs for every message, so a code outside 274–276 shows the dialog with whatever
            // content it last held.
            reDialog.show();
        }
    }

    /**
     * Runs 3000 ms in total with 1000 ms ticks; integer division shows whole seconds, e.g. 2400 ms
     * left displays 2.
     */
    CountDownTimer timer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            recharge_notice_time.setText(millisUntilFinished / 1000 + "秒后自动返回余额页面");
        }

        @Override
        public void onFinish() {
            // Closing the dialog first and then the activity returns the user to the previous
            // screen.
            reDialog.dismiss();
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling keeps a pending onFinish from calling finish on a destroyed activity;
        // dismissing removes the dialog before its window goes away.
        timer.cancel();
        reDialog.dismiss();
        super.onDestroy();
    }
}
