/*
 * Books a lecturer and pays for the booking through Alipay or WeChat Pay. onCreate reads the
 * Lecturer from the "teacher" extra and closes the screen if it is absent; it then sets up views,
 * the payment dialog, listeners and price labels in that order. The toolbar's appointment item
 * opens the dialog. The dialog's buy button records the payment choice in payStyle, sends the
 * booking request and shows a progress dialog. buyHandler takes the reply and uses payStyle to
 * choose a path: for Alipay it passes the order string to bHandler, which starts the payment; for
 * WeChat it fills a PayReq and sends it.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.alipay.Alipay;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.moudle.owner.orders.OrdersBean;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讲师约课
 */
public class LecturerOrderStudyActivity extends MyFragmentActivity implements View.OnClickListener {

    private EditText word;// 我想说的话
    private RadioButton online, offline;

    private TextView offline_txt, teacher_name, online_txt;

    private String type = "online";// 上课方式 offline线下默认在线
    private Lecturer teacher;

    private Dialog payDialog;
    /**
     * Shared between the dialog's buy button and buyHandler, and holds "alipay" or "wxpay" once a
     * booking is started.
     */
    String payStyle;

    private Alipay al;
    private IWXAPI api;
    private PayReq req;

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_lecturer_order_study);
        initToolBar();
        teacher = (Lecturer) getIntent().getSerializableExtra("teacher");
        // Returns before any view setup, so no later step runs with a null teacher.
        if (teacher == null) {
            exit();
            return;
        }
        initView();
        initPayDialog();
        initListener();
        initData();

    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("预约老师");
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);

        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.teacher_appointment_menu, menu);
        return true;
    }

    private void initData() {
        teacher_name.setText("老师姓名：" + teacher.getName());
        // Prices are strings, and only the exact text "0.00" is shown as free. Any other text,
        // even "0", is shown with the currency suffix.
        offline_txt.setText("线下学习：" + (teacher.getOffline_price().equals("0.00") ? "免费"
                : teacher.getOffline_price() + "元"));
        online_txt.setText("在线学习：" + (teacher.getOnline_price().equals("0.00") ? "免费" : teacher.getOnline_price() + "元"));
    }

    private void initView() {
        // The Alipay helper, the registered WeChat API and a single reusable PayReq are created
        // here and used later by the handlers.
        al = new Alipay(mContext);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        req = new PayReq();

        online = (RadioButton) findViewById(R.id.online);
        offline = (RadioButton) findViewById(R.id.offline);
        offline_txt = (TextView) findViewById(R.id.offline_txt);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        online_txt = (TextView) findViewById(R.id.online_txt);
        word = (EditText) findViewById(R.id.word);
    }

    private void initListener() {
        online.setOnClickListener(this);
        offline.setOnClickListener(this);
    }

    /**
     * The appointment item only opens the payment dialog; the booking request is sent from the
     * dialog's buy button.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.appointment:
                    payDialog.show();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    public void initPayDialog() {
        payDialog = new Dialog(mContext, R.style.dialog_style);
        payDialog.setContentView(R.layout.dialog_select_pay);
        payDialog.setCanceledOnTouchOutside(true);
        final RadioButton alpay = (RadioButton) payDialog.findViewById(R.id.alpay);
        TextView buy = (TextView) payDialog.findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any state other than the Alipay button being checked counts as WeChat Pay.
                // payStyle must be set before the reply arrives, because buyHandler branches on
                // it.
                if (alpay.isChecked()) {
                    payStyle = "alipay";
                } else {
                    payStyle = "wxpay";
                }
                pay(payStyle);
                // buyHandler closes this progress dialog on every reply it gets.
                showProgressDialog("数据加载中，请稍后！", false);
            }
        });
    }

    private void buy(OrdersBean order, String payWay) {
        String url = "https://www.school-portal.example/index.php?app=api&mod=Order&act=payOrder"
                + Utils.getTokenString(mContext) + "&order_type="
                + order.getOrder_type() + "&order_id=" + order.getOrder_id();
        url += "&pay_for=" + payWay;
        Log.i("info", "url = " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSONObject_C1(mContext, buyHandler, url);
    }

    /**
     * Copies the seven fields WeChat Pay needs from the server's object into req. Any missing key
     * throws, and a toast is shown without sending.
     */
    private void genPayReq(JSONObject obj) {
        try {
            req.appId = obj.getString("appid");
            req.partnerId = obj.getString("partnerid");
            req.prepayId = obj.getString("prepayid");
            req.packageValue = obj.getString("package");
            req.nonceStr = obj.getString("noncestr");
            req.timeStamp = obj.getString("timestamp");
            req.sign = obj.getString("sign");
            sendPayReq();
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
        }
    }

    private void sendPayReq() {
        // Sends only when the installed WeChat reports an API level at least equal to the SDK's
        // payment level. Otherwise it reports that WeChat was not found.
        if (api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            api.registerApp("YOUR_WX_APP_ID");
            api.sendReq(req);
        } else {
            Toast.makeText(this, "未检测到微信！", Toast.LENGTH_SHORT).show();
        }
    }

    // 约课接口
    private void pay(String payWay) {
        // URL拼接
        type = offline.isChecked() ? "offline" : "online";
        // type has just been read from the offline button, so the booking uses the button state at
        // this moment whatever onClick stored. Only the message text is URL-encoded.
        String str_url = "https://www.school-portal.example/index.php?app=api&mod=Teacher&act=bespeak"
                + Utils.getTokenString(mContext) + "&teacher_id="
                + teacher.getId() + "&type=" + type + "&word="
                + URLEncoder.encode(word.getText().toString().trim()) + "&pay_for=" + payWay;
        System.out.println("老师预约 url" + str_url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSONObject_C1(mContext, buyHandler, str_url);
    }

    @Override
    public void onClick(View v) {
        // Keeps type in step with the tapped button, though pay() sets it again before sending.
        switch (v.getId()) {
            case R.id.online:
                type = "online";
                break;
            case R.id.offline:
                type = "offline";
                break;
        }
    }

    // 购买课程卖出
    private Handler buyHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses the progress dialog before the switch, so it closes on success and failure
            // alike.
            dimissProgressDialog();
            switch (msg.what) {
                case 274:
                    // On success the payment dialog closes and the reply is handled by the chosen
                    // style. A payStyle of neither value does nothing further.
                    if (payDialog != null) payDialog.dismiss();
                    if ("alipay".equals(payStyle)) {
                        checkBuyData((JSONObject) msg.obj);
                    } else if ("wxpay".equals(payStyle)) {
                        JSONObject obj = (JSONObject) msg.obj;
                        // optInt returns 0 when is_free is absent, so only an explicit 1 counts as
                        // a free exchange and skips payment.
                        if (obj.optInt("is_free") == 1) {
                            Utils.showToast(mContext, "兑换成功");
                            break;
                        }

                        try {
                            // getJSONObject throws for a missing "wxpay" or "public" key, so that
                            // case ends in the parse-error toast rather than at this check.
                            if (obj.getJSONObject("wxpay") != null) {
                                genPayReq(obj.getJSONObject("wxpay").getJSONObject("public"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
                        }
                    }
                    break;

                case 275:
                    // On failure, msg.obj holds the message text, which is shown as a toast.
                    Utils.showToast(mContext, (String) msg.obj);

                    break;

                default:
                    break;
            }
        }
    };

    // 检查购买
    private void checkBuyData(JSONObject data) {
        try {
            // is_free 1 means no payment is needed, 0 sends Alipay's order string to bHandler, and
            // any other value does nothing. getInt throws for a missing key, which is handled in
            // the catch.
            if (data.getInt("is_free") == 1) {
                // 兑换成功
                Utils.showToast(mContext, "兑换成功");
            } else if (data.getInt("is_free") == 0) {
                // 未兑换
                String pub_ali = data.getJSONObject("alipay").getString("public");
                // Reuses code 274 on bHandler, whose branch for it passes the string to the Alipay
                // helper.
                Message msg = new Message();
                msg.obj = pub_ali;
                msg.what = 274;
                bHandler.sendMessage(msg);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
        }
    }

    private static final int BUY_SUCCESS = 2, BUY_ERROR = 3;
    private Handler bHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // A null order string skips the payment call.
                    if (msg.obj != null) {
                        String orderInfo = msg.obj.toString();
                        al.pay(orderInfo, null);
                    }
                    break;
                case BUY_SUCCESS:
                    boolean order_check = (Boolean) msg.obj;
                    if (order_check) {
                        Utils.showToast(mContext, "购买成功");
                    } else {
                        Utils.showToast(mContext, "购买失败");
                    }
                    break;
                case BUY_ERROR:
                    Utils.showToast(mContext, "" + msg.obj);
                    break;
            }
        }
    };
}
