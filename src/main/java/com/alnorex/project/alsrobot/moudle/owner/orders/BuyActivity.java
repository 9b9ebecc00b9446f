/*
 * Runs the order payment screen for an online course or an offline course passed in the launching
 * Intent, and exits at once if neither is present. On creation it looks up views and then fetches
 * three things: the account balance, the enabled payment methods and, for a paid online course,
 * the usable coupons. Each network reply arrives as a Message on its own Handler. A coupon or card
 * returned from the coupon or card screens goes through onActivityResult into showCoupon, which
 * sets payMoney and coupon_id. Tapping buy calls pay, which sends the purchase request; buyHandler
 * then routes the reply to Alipay, WeChat or exit according to payStyle.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.Net;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.alipay.Alipay;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.listener.PayListener;
import com.alnorex.project.alsrobot.moudle.owner.coupon.CouponBean;
import com.alnorex.project.alsrobot.moudle.owner.money.MMoney;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.YesDialog;
import com.alnorex.project.alsrobot.widget.YesOrNoDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends MyFragmentActivity implements View.OnClickListener {

    private static final int BUY_ERROR = 3;
    private static final int BUY_SUCCESS = 2;

    /**
     * Coupon or card currently applied; null means none, which showCoupon treats as paying the
     * course price in full.
     */
    private CouponBean couponBean;

    private LinearLayout number_card_ll    ;
    private LinearLayout coupon_ll         ;
    private TextView     pay_money         ;
    private TextView     number_card_bt    ;
    private TextView     card              ;
    /**
     * Coupon id sent with the purchase request; -1 means no coupon and keeps the coupon_id
     * parameter off the URL.
     */
    private int          coupon_id   = -1  ;
    private IWXAPI       api               ;
    private Courses      course            ;
    /**
     * Amount to pay for an online course, also shown in the balance confirmation dialog; set from
     * the course price in initData and recomputed by showCoupon.
     */
    private double       payMoney    = 0.0 ;
    /**
     * Reused WeChat payment request, filled field by field in genPayReq.
     */
    private PayReq       req               ;
    private OfflineCourse offline          ;
    private ImageView    cover             ;
    private TextView     buy               ;
    private TextView     price             ;
    private TextView     pay_price         ;
    private TextView     discount          ;
    private RadioButton  alpay             ;
    private RadioButton  wxpay             ;
    private RadioButton  balance           ;
    private CheckBox     agree             ;
    private TextView     course_name       ;
    /**
     * When set through setListener, pay hands off to it instead of sending the purchase request.
     */
    private PayListener  listener          ;
    private MMoney        meMoney          ;
    private Alipay       alipay            ;

    /**
     * Chosen payment method: "alipay", "wxpay" or "lcnpay", as set by onClick; empty means none is
     * chosen yet and makes pay show a prompt.
     */
    String               payStyle    = ""  ;
    @SuppressLint("HandlerLeak")
    private Handler numberHandler = new Handler() {
        // Shows the balance from the reply field "learn". If obj is not a JSONObject the cast
        // throws and the label falls back to 0. A missing field gives an empty amount, since
        // optString returns "".
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    try {
                        JSONObject data = (JSONObject) msg.obj;
                        balance.setText("   (当前账户余额为\u00A5"
                                + data.optString("learn") + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                        balance.setText("   (当前账户余额为\u00A5 0)");
                    }
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler       initHandler = new Handler() {

        // Reveals a radio button for each method named in the reply's "pay" array, but preselects
        // only the entry at index 0. It calls onClick so that payStyle matches the checked button.
        // For example ["wxpay","alipay"] shows both buttons and leaves payStyle as "wxpay"; names
        // other than these three are ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONArray array = ((JSONObject) msg.obj).optJSONArray("pay");
                    for (int i = 0; i < array.length(); i++) {
                        if (array.optString(i).equals("alipay")) {
                            alpay.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                payStyle = "alipay";
                                onClick(alpay);
                                alpay.setChecked(true);
                            }
                        }
                        if (array.optString(i).equals("wxpay")) {
                            if (i == 0) {
                                payStyle = "wxpay";
                                onClick(wxpay);
                                wxpay.setChecked(true);
                            }
                            wxpay.setVisibility(View.VISIBLE);
                        }
                        if (array.optString(i).equals("lcnpay")) {
                            balance.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                payStyle = "lcnpay";
                                onClick(balance);
                                balance.setChecked(true);
                            }
                        }
                    }
                    break;
            }
        };
    };
    /**
     * True while the applied coupon came from the card screen; decides which row shows the coupon
     * label and whether the coupon is passed back to that screen.
     */
    private boolean isEntityCard = false;

    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        // Handles the list of coupons usable for the online course.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 274:
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    JSONArray array = (JSONArray) msg.obj;
                    if (array.length() == 0) {
                        card.setText("无可用优惠券  ");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("couponBean", new CouponBean(
                                array.optJSONObject(0)));
                        onActivityResult(0, -1, intent);
                    }
                    break;

                // Codes 275 and 276 both leave the coupon row saying that no coupon is available.
                case 275:
                    System.out.println("返回结果 ERROR");
                    card.setText("无可用优惠券  ");
                    break;

                case 276:
                    System.out.println("返回结果 EMPTY");
                    card.setText("无可用优惠券  ");
                    break;

            }
        }

    };
    @SuppressLint("HandlerLeak")
    private Handler buyHandler = new Handler() {
        // Routes the purchase reply by payStyle. Alipay replies go to checkBuyData, and WeChat
        // replies either finish as free orders or become a WeChat PayReq. Any other style closes
        // the screen at once.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if ("alipay".equals(payStyle))
                        checkBuyData((JSONObject) msg.obj);
                    else if ("wxpay".equals(payStyle)) {
                        JSONObject obj = (JSONObject) msg.obj;
                        // A free order skips WeChat and shows the same success dialog through
                        // checkBuyData.
                        if (obj.optInt("is_free") == 1) {
                            checkBuyData(obj);
                            break;
                        }
                        try {
                            // getJSONObject throws instead of returning null when a key is
                            // missing, so a missing block lands in the catch and shows the
                            // parse-failure toast.
                            if (obj.getJSONObject("wxpay") != null)
                                genPayReq(obj.getJSONObject("wxpay")
                                        .getJSONObject("public"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
                        }
                    } else {
                        exit();
                    }

                    break;
                // Code 275 only shows the message text; 276 shows it and also closes the screen.
                case 275:
                    Utils.showToast(mContext, (String) msg.obj);
                    break;
                case 276:
                    Utils.showToast(mContext, (String) msg.obj);
                    exit();
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler bHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // Passes the Alipay order string, posted by checkBuyData, to the Alipay wrapper.
                case 274:
                    if (msg.obj != null) {
                        String orderInfo = msg.obj.toString();
                        Log.i("info", "msg.obj = " + msg.obj);
                        alipay.pay(orderInfo, null);
                    } else {
                        Log.i("info", "msg.obj 是 空的");
                    }
                    break;

                // Case 2 reads obj as a boolean result and shows success or failure; case 3 shows
                // obj as text.
                case 2:
                    boolean flag = (boolean) msg.obj;
                    if (flag) {
                        Utils.showToast(mContext, "购买成功");
                    } else {
                        Utils.showToast(mContext, "购买失败");
                    }
                    break;

                case 3:
                    Utils.showToast(mContext, msg.obj + "");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Needs a Courses extra "course" or an OfflineCourse extra "offline"; with neither it exits
     * before any view is looked up. The three init calls must stay in this order, because
     * initListener and initData use views that initView finds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        initCenterTitleToolbar(this, true, "订单支付");
        course = (Courses) getIntent().getSerializableExtra("course");
        offline = (OfflineCourse) getIntent().getSerializableExtra("offline");
        if (course == null && offline == null) {
            exit();
            return;
        }
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        number_card_ll.setOnClickListener(this);
        number_card_bt.setOnClickListener(this);
        balance.setOnClickListener(this);
        card.setOnClickListener(this);
        buy.setOnClickListener(this);
        alpay.setOnClickListener(this);
        wxpay.setOnClickListener(this);
    }
    private void entityPay() {
    }

    /**
     * initHandler also calls this directly to preselect a method, so the three payment cases only
     * set payStyle.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alpay:
                payStyle = "alipay";
                break;
            case R.id.wxpay:
                payStyle = "wxpay";
                break;
            case R.id.balance:
                payStyle = "lcnpay";
                break;
            // Opens the coupon picker with request code 0; its result comes back through
            // onActivityResult.
            case R.id.card:
                startActivityForResult(new Intent(this
                        , BuyCouponAvtivity.class)
                        .putExtra("course", course), 0);
                break;
            // Opens the card screen with request code 101, passing the applied coupon only when it
            // came from a card.
            case R.id.number_card_ll:
            case R.id.number_card_bt:
                Intent intent = new Intent(mContext, EntityCardUseActivity.class);
                intent.putExtra("course", course);
                if (isEntityCard) {
                    intent.putExtra("coupon", couponBean);
                }
                startActivityForResult(intent, 101);
                break;
            // Nothing happens unless the agreement box is checked. Balance payments get a
            // confirmation dialog showing the amount: payMoney after any coupon for an online
            // course, or the listed price for an offline course. A zero amount skips the dialog
            // and pays at once.
            case R.id.buy:
                if (agree.isChecked()) {
                    if (payStyle == "lcnpay") {
                        YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
                        if (course != null) {
                            if (payMoney == 0.0){
                                pay(payStyle);
                                break;
                            } else{
                                builder.setMessage("确定要花费"
                                        + payMoney
                                        + "元购买该课程？");
                            }
                        } else {
                            if (offline.getPrice() == 0.0) {
                                pay(payStyle);
                                break;
                            } else {
                                builder.setMessage("确定要花费"
                                        + offline.getPrice()
                                        + "元购买该课程？");
                            }
                        }
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                pay(payStyle);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else if (payStyle == "entity_card") {
                        entityPay();
                    } else pay(payStyle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the discount and payMoney from couponBean. It reads course without a null check,
     * so it applies only to online courses. Type 1 subtracts a fixed amount, type 2 charges a
     * number of tenths of t_price, and type 5 and unknown types subtract nothing.
     */
    private void showCoupon() {
        if (couponBean != null) {
            String catdTxt = "";
            double discountPrice = 0;
            switch (couponBean.getType()) {
                case 1: // 优惠券
                    discountPrice = couponBean.getPrice();
                    catdTxt = "优惠券 " + discountPrice;
                    break;
                case 2: // 打折卡
                    // Discount is in tenths: t_price 100 with discount 8 gives after 80 and a
                    // saving of 20, so payMoney becomes 80.
                    double after = course.getT_price() * couponBean.getDiscount()
                            / 10;
                    discountPrice = course.getT_price() - after;
                    catdTxt = "打折卡 " + couponBean.getDiscount() + "折";
                    break;
                case 5: //课程卡
                    catdTxt = "课程卡";
                    break;
                default:
                    break;
            }
            coupon_id = couponBean.getCoupon_id();

            // The saving is taken off t_price, not price, so with no saving, as for type 5,
            // payMoney equals t_price.
            payMoney = course.getT_price() - discountPrice;
            // The label goes on whichever row the coupon came from, and the other row is blanked.
            if (isEntityCard) {
                number_card_bt.setText(catdTxt + "  ");
                card.setText("  ");
            } else{
                number_card_bt.setText("  ");
                card.setText(catdTxt + "  ");
            }
            discount.setText("-\u00A5" + discountPrice);
            pay_price.setText("\u00A5" + payMoney);
        } else {
            // With no coupon the amount goes back to the course price and coupon_id to -1, so no
            // coupon is sent.
            coupon_id = -1;
            payMoney = course.getPrice();
            card.setText("");
            number_card_bt.setText("");
            discount.setText("-\u00A5" + 0);
            pay_price.setText("\u00A5" + payMoney);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            couponBean = (CouponBean) data.getSerializableExtra("couponBean");
            showCoupon();
        } else if (resultCode == 101) {
            couponBean = (CouponBean) data.getSerializableExtra("cb");
            isEntityCard = couponBean != null;
            showCoupon();
            card.setEnabled(!isEntityCard);
        }
    }

    /**
     * Fills the header for whichever course was passed. Only a paid online course loads coupons;
     * free online courses and offline courses hide the coupon row. Two requests follow: account
     * info for the balance label, and the payment switch for the method buttons.
     */
    private void initData() {
        if (course != null) {
            // 在线课程
            course_name.setText(course.getVideo_title());
            payMoney = course.getPrice();
            ImageLoaderUtils.displayImage(cover, course.getCover());
            if (payMoney == 0) {
                coupon_ll.setVisibility(View.GONE);
                pay_money.setText("免费");
            } else {
                pay_money.setText("\u00A5" + course.getPrice());
                loadListCouponData();
            }
        } else {
            // 线下课程
            course_name.setText(offline.getCourse_name());
            ImageLoaderUtils.displayImage(cover, offline.getImageurl());
            pay_money.setText("\u00A5" + offline.getPrice());
            coupon_ll.setVisibility(View.GONE);
        }
        showPrice();

        String url = "https://api.example/index.php?app=api&mod=User&act=accountInfo"
                + Utils.getTokenString(this);
        // The token string is removed from the URL before logging.
        Log.i("info", "number url = " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, numberHandler, url, true);

        String url2 = "https://api.example/index.php?app=api&mod=Config&act=paySwitch"
                + Utils.getTokenString(this);
        // Only the payment-switch request also carries Net.getHexTimeAndToken.
        url2 += Net.getHexTimeAndToken();
        Log.i("info", "initHandler url = " + url2.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, initHandler, url2, true);
    }

    /**
     * Picks the coupon-list endpoint by course type: "1" sends the video id, and "2" sends the
     * live id, or the course id when getLiveId is 0. Any other type sends no request and leaves
     * the coupon label unchanged.
     */
    private void loadListCouponData() {
        String url = null;
        Log.i("info", "courses getType= " + course.getType());
        if (course.getType().equals("1")) {
            url = "https://api.example/index.php?app=api&mod=Video&act=getCanUseCouponList"
                    + Utils.getTokenString(mContext);
            url += "&id=" + course.getId();
        } else if (course.getType().equals("2")) {
            url = "https://api.example/index.php?app=api&mod=Live&act=getCanUseCouponList"
                    + Utils.getTokenString(mContext);
            url += "&live_id="
                    + (course.getLiveId() == 0 ? course.getId() : course
                    .getLiveId());
        }
        if (url!=null){
            NetDataHelper.getJSON_1(mContext, listHandler, url, false);
        }
    }

    /**
     * Sets the first price rows. For an online course pay_price starts at price with no discount
     * until a coupon arrives; for an offline course the coupon and discount rows are hidden.
     */
    private void showPrice() {
        if (course != null) {
            price.setText("\u00A5" + course.getT_price());
            pay_price.setText("\u00A5" + course.getPrice());
            discount.setText("-\u00A5" + 0);
        } else {
            findViewById(R.id.coupon_ll).setVisibility(View.GONE);
            findViewById(R.id.discount_ll).setVisibility(View.GONE);
            pay_price.setText("\u00A5" + offline.getPrice());
        }
    }

    /**
     * Creates the Alipay wrapper, the WeChat API and the reused PayReq before looking up views;
     * bHandler and genPayReq rely on these being set.
     */
    private void initView() {
        alipay = new Alipay(mContext);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        req = new PayReq();

        number_card_ll = (LinearLayout) findViewById(R.id.number_card_ll);
        coupon_ll   = (LinearLayout) findViewById(R.id.coupon_ll);
        pay_money   = (TextView)     findViewById(R.id.pay_money);
        number_card_bt = (TextView)     findViewById(R.id.number_card_bt);
        cover       = (ImageView)    findViewById(R.id.cover);
        card        = (TextView)     findViewById(R.id.card);
        buy         = (TextView)     findViewById(R.id.buy);
        price       = (TextView)     findViewById(R.id.price);
        pay_price   = (TextView)     findViewById(R.id.pay_price);
        discount    = (TextView)     findViewById(R.id.discount);
        alpay       = (RadioButton)  findViewById(R.id.alpay);
        wxpay       = (RadioButton)  findViewById(R.id.wxpay);
        balance     = (RadioButton)  findViewById(R.id.balance);
        agree       = (CheckBox)     findViewById(R.id.agree);
        course_name = (TextView)     findViewById(R.id.course_name);
    }

    /**
     * Copies the seven WeChat fields from the server's public block into req and sends it. If any
     * field is missing, getString throws and no request is sent.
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

        // minimum WeChat API level that supports payment
        if (api.getWXAppSupportAPI() >= 570425345) {
            // Otherwise only a toast is shown and nothing is sent.
            api.sendReq(req);
        } else {
            Toast.makeText(this, "未检测到微信！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses its payStyle parameter, not the field. With no method chosen it shows a prompt, and
     * with a listener set it delegates entirely. Otherwise it builds the purchase URL from the
     * course: type "1" sends the video id, and type "2" sends the live id, or the course id when
     * getLiveId is 0. An offline course sends its course id, and any other online type exits with
     * a toast.
     */
    private void pay(String payStyle) {
        if (payStyle.isEmpty()) {
            YesDialog.Builder builder = new YesDialog.Builder(mContext);
            builder.setMessage("请选择支付方式！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (listener == null) {
            if (agree.isChecked()) {
                String url = null;
                if (course != null) {
                    if (course.getType().equals("1")) {
                        url = "https://api.example/index.php?app=api&mod=Video&act=buyVideos"
                                + Utils.getTokenString(mContext);
                        url += "&vids=" + course.getId();
                    } else if (course.getType().equals("2")) {
                        url = "https://api.example/index.php?app=api&mod=Live&act=buyOperating"
                                + Utils.getTokenString(mContext);
                        url += "&live_id=" + (course.getLiveId() == 0 ? course.getId() : course.getLiveId());
                    } else {
                        Utils.showToast(mContext, "无法购买");
                        exit();
                        return;
                    }
                } else {
                    url = "https://api.example/index.php?app=api&mod=Video&act=buyLineClass"
                            + Utils.getTokenString(mContext);
                    url += "&vids=" + offline.getCourse_id();
                }
                // pay_for and, when one is applied, coupon_id are appended, and the reply goes to
                // buyHandler.
                url += "&pay_for=" + payStyle;
                if (coupon_id != -1) {
                    url += "&coupon_id=" + coupon_id;
                }
                Log.i("购买url", url.replace(Utils.getTokenString(mContext), ""));
                NetDataHelper.getJSON_1(mContext, buyHandler, url, false);
            } else {
                Utils.showToast(mContext, "无法购买");
            }
        } else {
            listener.pay();
        }

    }

    /**
     * Acts on is_free. 1 shows a success dialog that exits on confirm, 0 posts the Alipay order
     * string from alipay.public to bHandler with code 274, and any other value does nothing. A
     * missing is_free or alipay block throws and shows the parse-failure toast.
     */
    private void checkBuyData(JSONObject data) {
        try {
            if (data.getInt("is_free") == 1) {
                // 免费订单，不走支付宝
                YesDialog.Builder builder = new YesDialog.Builder(mContext);
                builder.setMessage("课程购买成功");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exit();
                    }
                });
                builder.create().show();
            } else if (data.getInt("is_free") == 0) {
                // 收费订单
                String pub_ali = data.getJSONObject("alipay").getString(
                        "public");
                Message msg = new Message();
                msg.obj = pub_ali;
                msg.what = 274;
                bHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
        }
    }

    /**
     * Once a listener is set, pay skips the server request and its own agreement check and calls
     * listener.pay instead.
     */
    public void setListener(PayListener listener) {
        this.listener = listener;
    }
}
