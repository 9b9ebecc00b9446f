/*
 * Shows one offline course and lets the user share, collect, consult the teacher or pay for it.
 * onCreate reads the course id and share sid from the intent, and every onResume requests the
 * course JSON. ReceiveGoodsAdressHandler turns that reply into the courses field, fills the header
 * views, sets the collect icon and rebuilds the two tab pages. The share, collect and consult
 * actions return early while courses is still null. PayDialog's callback calls buy, which stores
 * payStyle; buyHandler uses that value to send the reply either to Alipay or into a WeChat PayReq.
 * The is_collect flag and the menu are shared by onCreateOptionsMenu, the detail handler and
 * CollectHandler, which flips the flag after the server confirms a toggle.
 */
package com.alnorex.project.alsrobot.moudle.offline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.alipay.Alipay;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.dialog.PayDialog;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.fragment.CommentFragment;
import com.alnorex.project.alsrobot.fragment.OfflineDetailsFragment;
import com.alnorex.project.alsrobot.moudle.course.ShareCodeNet;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.moudle.owner.OwnerPrivateLetterDialog;
import com.alnorex.project.alsrobot.moudle.owner.orders.BuyActivity;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ShareUtils;
import com.alnorex.project.alsrobot.utils.TimeUtils;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.AutoHeightViewPager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OffLineDetailsActivity extends MyActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    private TextView titleView;

    /**
     * zixun opens a private-letter dialog to the teacher and yuyue opens BuyActivity; both first
     * require a stored oauth_token.
     */
    private TextView zixun,yuyue;
    /**
     * Created once in initView and reused: genPayReq overwrites all of its fields before each
     * send.
     */
    private PayReq req;
    private PayDialog payDialog;
    private Handler mReceiveGoodsHandler;
    private PagerSlidingTabStrip tabs;
    private AutoHeightViewPager viewPager;
    private CollectHandler collectHandler;

    private ImageView cover;
    private TextView price;
    private TextView tprice;
    private TextView offline_title;
    private TextView teacher_name;
    private TextView student_count;
    private TextView time;
    private TextView address;

    private CommentFragment commentFragment;

    /**
     * Null until the first successful detail reply, and replaced by a new object on every reload
     * triggered from onResume.
     */
    private OfflineCourse courses;

    /**
     * Mirrors the server's collect state: collect uses it to pick type=0 or type=1, and the menu
     * icon follows it.
     */
    private boolean is_collect = false;

    private IWXAPI api;
    private Alipay alipay;
    private static final String TAG = "OffLineDetailsActivity";
    private String url;
    /**
     * The course id taken from the "OFFLINEID" extra; it is re-sent on every reload, including the
     * one after a purchase reply.
     */
    private String id = "";
    private String sid = "";

    //分享
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 793 shows the message text. Code 801 carries the share code and opens the share
            // sheet with the course name, intro and image, or shows a failure toast when no code
            // came back. The share request is only sent after courses is set.
            switch (msg.what) {
                case 793:
                    ToastUtils.show(mContext, msg.obj.toString());
                    break;
                case 801:
                    if (msg.obj == null) {
                        ToastUtils.show(mContext, "分享失败！");
                        return;
                    }
                    ShareUtils.showShare(OffLineDetailsActivity.this, msg.obj.toString(),
                            courses.getCourse_name(),courses.getCourse_intro(), courses.getImageurl());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both handlers are created before onResume runs, because the first detail request is sent
        // with mReceiveGoodsHandler. getExtras() must return a bundle, so the starting intent
        // needs extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_details_layout);

        initToolBar();
        mReceiveGoodsHandler = new ReceiveGoodsAdressHandler();
        collectHandler = new CollectHandler();
        id = getIntent().getExtras().getString("OFFLINEID");
        sid = getIntent().getStringExtra("sid");
        initView();

    }

    @Override
    protected void onResume() {
        // Reloads on every return to the foreground, for example after LoginActivity or
        // BuyActivity, so the buy state, collect state and tab pages are refreshed.
        super.onResume();
        loadReceiveGoodsAddressListData(id);
    }

    private void initToolBar() {
        // The toolbar's own title is cleared so that only the custom title TextView shows; that
        // TextView is later replaced with the course name.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        titleView = (TextView) mToolbar.findViewById(R.id.title);
        titleView.setText("线下课详情");
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    /**
     * Stays null until onCreateOptionsMenu runs; the detail handler checks for this, because its
     * reply can arrive first.
     */
    Menu menu;
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        System.out.println("执行了onPrepareOptionsMenu");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.offline_menu, menu);
        this.menu = menu;
        // This covers the case where the detail reply came first: is_collect is already set, so
        // the filled icon is applied here instead.
        if (is_collect) {
            menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect_press);
        }
        return true;
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                case R.id.offine_share:
                    if (courses == null) {
                        break;
                    }
                    // Sends share type "3", the course id and the sid from the intent; the reply
                    // goes to shareHandler as code 793 or 801.
                    ShareCodeNet.getCode(mContext, "3", courses.getCourse_id() +"",sid, shareHandler);
                    break;
                case R.id.offine_collect:
                    // An absent or empty oauth_token counts as logged out and leads to
                    // LoginActivity with SkipToHome false instead of the collect request.
                    if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
                        startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
                    } else {
                        collect();
                    }
                    break;
            }
            return true;
        }
    };

    private void loadReceiveGoodsAddressListData(String id) {
        // The token query string is appended first and the course id after it. A code-274 reply
        // carries the JSON object that ReceiveGoodsAdressHandler parses.
        url = "http://www.school.example/index.php?app=api&mod=Video&act=lineClassInfo"
                + Utils.getTokenString(this);
        url += "&id=" + id;
        System.out.println("线下课详情 url: " + url);
        NetDataHelper.getJSON_0(mContext, mReceiveGoodsHandler, url, false);
    }

    private void initView() {
        alipay=new Alipay(mContext);

        // The WeChat API is created and registered once here with the app id, before sendPayReq
        // can use it.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
        initPayDialog();

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        viewPager = (AutoHeightViewPager) findViewById(R.id.projectPager);

        cover = (ImageView) findViewById(R.id.cover);
        offline_title = (TextView) findViewById(R.id.offline_title);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        student_count = (TextView) findViewById(R.id.student_count);
        time = (TextView) findViewById(R.id.time);
        address = (TextView) findViewById(R.id.address);
        price = (TextView) findViewById(R.id.price);
        tprice = (TextView) findViewById(R.id.tprice);
        zixun = (TextView) findViewById(R.id.zixun);
        yuyue = (TextView) findViewById(R.id.yuyue);
        zixun.setOnClickListener(this);
        yuyue.setOnClickListener(this);

        // The booking button starts hidden; the detail handler later changes its text and
        // clickability but never its visibility.
        yuyue.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zixun:
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token",null))){
                    startActivity(new Intent(this,LoginActivity.class).putExtra("SkipToHome",false));
                }else if (courses != null) {
                    OwnerPrivateLetterDialog dialog = new OwnerPrivateLetterDialog(this);
                    // The teacher uid arrives as a string and must parse as an int for the
                    // dialog's recipient.
                    dialog.setToUid(Integer.parseInt(courses.getTeacher_uid()));
                    dialog.setRecvName(courses.getTeacher_name());
                    dialog.show();
                }
                break;
            case R.id.yuyue:
                if(TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token",null))){
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome",false));
                }else {
                    Intent intent=new Intent(mContext, BuyActivity.class);
                    // Hands the loaded course to BuyActivity; the purchase itself happens there,
                    // and onResume reloads the details afterwards.
                    intent.putExtra("offline",courses);
                    mContext.startActivity(intent);
                }
                break;
        }
    }



    /**
     * 初始化支付Dialog
     */
    public void initPayDialog() {
        // The dialog's buy callback forwards the chosen pay way string straight to buy.
        payDialog = new PayDialog(mContext, new PayDialog.BuyListener() {

            @Override
            public void buy_ls(String payway) {
              buy(payway);
            }
        });
    }

    private void buy(String pay_way) {
        // Sends the course id as vids and the chosen pay way as pay_for. payStyle is stored so
        // that buyHandler can route the reply, and the token is stripped from the logged URL.
        String url = "https://www.school.example/index.php?app=api&mod=Video&act=buyLineClass"
                + Utils.getTokenString(mContext) + "&vids=" + courses.getCourse_id();
            url += "&pay_for=" + pay_way;
        payStyle = pay_way;
        android.util.Log.i("info", "url = " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_1(mContext, buyHandler, url, false);
    }
    private String payStyle;
    private Handler buyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 274:
                    // A code-274 reply is routed by payStyle: "alipay" always goes to
                    // checkBuyData, while "wxpay" goes there only when is_free is 1 and otherwise
                    // builds a WeChat request. Any other payStyle does nothing.
                    if ("alipay".equals(payStyle)) {
                        checkBuyData((JSONObject) msg.obj);
                    } else if ("wxpay".equals(payStyle)) {
                        JSONObject dataObject = (JSONObject) msg.obj;
                        if (dataObject.optInt("is_free") == 1) {
                            checkBuyData(dataObject);
                            break;
                        }
                        try {
                            // In org.json, getJSONObject throws on a missing key instead of
                            // returning null. A reply without "wxpay" or "public" therefore ends
                            // in the catch and shows the parse-failure toast.
                            if (dataObject.getJSONObject("wxpay") != null) {
                                genPayReq(dataObject.getJSONObject("wxpay").getJSONObject("public"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
                        }
                    }
                    break;
                case 275:
                    Utils.showToast(mContext, (String) msg.obj);
                    break;
                case 276:
                    // Code 276 shows the server text and then reloads the details, so is_buy and
                    // the booking button reflect the new state.
                    Utils.showToast(mContext, (String) msg.obj);
                    loadReceiveGoodsAddressListData(id);
                    break;
            }
        }
    };

    /**
     * is_free为1时直接兑换成功，为0时发起支付宝支付
     * @param jsonObject
     */
    private void checkBuyData(JSONObject jsonObject) {
        // An is_free value other than 0 or 1 does nothing. A missing key or a wrong type only
        // prints the stack trace, with no toast.
        try {
            if (jsonObject.getInt("is_free")==1) {
                Utils.showToast(mContext, "兑换成功");
            } else if(jsonObject.getInt("is_free")==0){
                // The Alipay order string is read from alipay.public and passed to Alipay.pay with
                // a null second argument.
                String pub=jsonObject.getJSONObject("alipay").getString("public");
                alipay.pay(pub,null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void genPayReq(JSONObject jsonObject) {
        try {
            // Copies the seven signed fields from the server's wxpay.public object. The first
            // missing field throws before sendPayReq, so a partly filled request is never sent.
            req.appId=jsonObject.getString("appid");
            req.partnerId=jsonObject.getString("partnerid");
            req.prepayId=jsonObject.getString("prepayid");
            req.packageValue=jsonObject.getString("package");
            req.nonceStr=jsonObject.getString("noncestr");
            req.timeStamp =jsonObject.getString("timestamp");
            req.sign=jsonObject.getString("sign");
            sendPayReq();
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
        }
    }

    private void sendPayReq() {
        // 微信客户端需支持支付接口
        if (api.getWXAppSupportAPI() >= 570425345) {
            api.sendReq(req);
        } else {
            Toast.makeText(mContext, "未检测到微信！", Toast.LENGTH_SHORT).show();
        }
    }

    public void setFragmenList(String instro) {
        ArrayList<FragmentBean> fragmenList = new ArrayList<>();

        // Builds exactly two pages: the details page from the intro text, and the comment page
        // with the course and the value 4. The comment page is also kept in commentFragment.
        fragmenList.add(new FragmentBean("课程详情", new OfflineDetailsFragment(mContext, instro)));
        fragmenList.add(new FragmentBean("课程评价", commentFragment = new CommentFragment(mContext,null,courses,4,null)));
        tabs.setShouldExpand(false);
        // Marks the comment page as bought only when is_buy is exactly the string "1"; getIs_buy
        // must not return null here.
        commentFragment.setBuy(courses.getIs_buy().equals("1"));

        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With two pages the limit is 2 - 1 = 1, so the page next to the shown one stays created
        // and both fragments live together.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // AutoHeightViewPager is re-measured for the page just selected, so the pager's
                // height follows that page's content.
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * type	收藏时为 1，取消收藏时为 0
     * sctype    7为线下
     * source_id    收藏的ID号
     */
    private void collect() {
        // Without a loaded course there is no source_id, so the tap does nothing.
        if (courses == null) {
            return;
        }
        String uploadurl = "https://www.school.example/index.php?app=api&mod=Video&act=collect" + Utils.getTokenString(this);

        // A course already collected sends type=0 to remove it, and one not collected sends
        // type=1. is_collect itself changes only when CollectHandler gets code 274.
        if (is_collect) {
            uploadurl += "&type=0";
        } else {
            uploadurl += "&type=1";
        }
        uploadurl += "&sctype=7&source_id=" + courses.getCourse_id();

        // Logs the URL with the token string removed.
        System.out.println("线下课收藏 url: " + uploadurl.replace(Utils.getTokenString(this), ""));

        NetDataHelper.getJSON_0(mContext, collectHandler, uploadurl, false);
    }

    public class CollectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 274:
                    // The toast text is chosen before the flag flips, so it describes the action
                    // that just succeeded. The icon and is_collect are then toggled together, and
                    // the menu must already exist.
                    Toast.makeText(OffLineDetailsActivity.this, is_collect ? "取消收藏成功" : "收藏成功", Toast.LENGTH_SHORT).show();
                    if (is_collect) {
                        menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect);
                        is_collect = false;
                    } else {
                        menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect_press);
                        is_collect = true;
                    }
                    break;
                case 275:
                    // Codes 275 and 276 only show the server text and leave is_collect and the
                    // icon unchanged.
                    Toast.makeText(OffLineDetailsActivity.this, "" + (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 276:
                    Toast.makeText(OffLineDetailsActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Compares the platform's enum name. The WEIXIN_FAVORITE platform gets collect
            // wording; every other platform gets share wording.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    public class ReceiveGoodsAdressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 274:
                    JSONObject data = (JSONObject) msg.obj;

                    try {
                        courses = new OfflineCourse(data);

                        // Only the exact string "1" counts as collected; any other value clears
                        // the flag.
                        is_collect = courses.getIs_collect().equals("1") ? true : false;

                        // The answer can come before the menu is made; onCreateOptionsMenu then sets the icon.
                        if (menu == null) {
                        } else if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
                            // With no stored token the outline icon is shown even when the server
                            // reports the course as collected.
                            menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect);
                        } else {
                            if (is_collect) {
                                menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect_press);
                            } else {
                                menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect);
                            }
                        }

                        offline_title.setText(data.getString("course_name"));
                        titleView.setText(data.getString("course_name"));
                        teacher_name.setText("主讲人：" + courses.getTeacher_name());
                        student_count.setText("已报名：" + data.getString("course_order_count"));
                        // Appending "000" to each timestamp string multiplies it by 1000, for
                        // example 1500000000 becomes 1500000000000, and that value is formatted
                        // with TIME3 as start~end.
                        time.setText("开课时间：" + TimeUtils.stampToDate(data.getString("listingtime") + "000", TimeUtils.TIME3) +
                                "~" + TimeUtils.stampToDate(data.getString("uctime") + "000", TimeUtils.TIME3));

                        // org.json's getString returns the text "null" for a JSON null. That text
                        // and an empty string both fall back to the no-data address label.
                        if (data.getString("teach_areas") != null && !data.getString("teach_areas").equals("null") && !data.getString("teach_areas").isEmpty()) {
                            address.setText("上课地点：" + data.getString("teach_areas"));
                        } else {
                            address.setText("上课地点：暂无数据");
                        }

                        tprice.setText("原价：¥" + data.getString("t_price"));

                        double pricedouble = data.getDouble("price");

                        // A price of exactly 0 shows the free text in the free color. Other prices
                        // use Java's double formatting, so 99 shows as ¥99.0, and the same text
                        // goes to the pay dialog.
                        if(pricedouble==0){
                            price.setTextColor(mContext.getResources().getColor(R.color.free));
                            price.setText("免费");
                            payDialog.setPrice("免费");
                        }else {
                            price.setTextColor(mContext.getResources().getColor(R.color.price));
                            price.setText("¥" + pricedouble);
                            payDialog.setPrice("¥" + pricedouble);
                        }

                        ImageLoaderUtils.displayImage(cover, data.getString("imageurl"));

                        // is_buy 0 未购买 1 已购买
                        if (Integer.parseInt(courses.getIs_buy()) == 0) {
                            yuyue.setClickable(true);
                            yuyue.setText("预约");
                        } else if (Integer.parseInt(courses.getIs_buy()) == 1) {
                            yuyue.setClickable(false);
                            yuyue.setText("已购买");
                        }

                        // The tab pages are built last, from the freshly parsed course, and every
                        // reload replaces them with new fragments.
                        setFragmenList(courses.getCourse_intro());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
