/*
 * Shows the user-centre screen: the login prompt or the profile panel, follower and fan counts,
 * score and money totals, a VIP badge, and a grid of entries that open other screens. onCreateView
 * finds the views and starts the detail, account and VIP requests, and onResume repeats them
 * through refresh once tokens are found in preferences. Replies come back through three handlers:
 * accountHandler for score and money, accountHandler2 for VIP data, and GetJsonHandler for the
 * counts cached by getUserInfo. All three write into view fields, so onAttach and initView must
 * run before any reply lands. The OAuth tokens, the count map and the login flag are static and
 * shared by every instance, and onClick reads the token to decide whether an entry opens its
 * screen or the login screen.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.User;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.download.DownloadList;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.OwnerExamActivity;
import com.alnorex.project.alsrobot.moudle.more.group.OwnerGroup;
import com.alnorex.project.alsrobot.moudle.owner.article_library.OwnerArticleLibraryActivity;
import com.alnorex.project.alsrobot.moudle.owner.coupon.MyCoupon;
import com.alnorex.project.alsrobot.moudle.owner.money.OwnerMMMActivity;
import com.alnorex.project.alsrobot.moudle.owner.orders.OrdersActivity;
import com.alnorex.project.alsrobot.moudle.owner.study_recode.OwnerStudyRecodeActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.CacheSpUtils;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.CustomShapeImageView;
import com.alnorex.project.alsrobot.widget.ObservableScrollView;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心Fragment
 */

public class OwnerFragment extends MyFragment_v4 implements View.OnClickListener,
        ObservableScrollView.ScrollViewListener {

    /**
     * Inflated layout. initView finds every widget in it, and the swipe-refresh setup is attached
     * to it.
     */
    private View root;
    /**
     * Single cached instance handed out by getInstance. onDestroy clears it only when the
     * destroyed fragment is this same object.
     */
    private static OwnerFragment instance;
    /**
     * Handles the VIP reply requested by getUserVip. Only messages whose what is 274 are acted on,
     * and any other code is ignored.
     */
    private Handler accountHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONObject data = (JSONObject) msg.obj;
                    vipGrade = data.optString("vip_type_txt");
                    // An empty or missing vip_type is turned into "0" before parsing, so parseInt
                    // never sees "". A non-empty value that is not a number still makes it throw
                    // NumberFormatException.
                    vipType = Integer.parseInt(data.optString("vip_type").equals("") ? "0" : data.optString("vip_type"));
                    // Loads the VIP cover image into the badge, cropped to a circle. It loads
                    // whether or not the badge ends up visible below.
                    Glide.with(mContext)
                            .load(data.optString("cover"))
                            .bitmapTransform(new CropCircleTransformation(mContext))
                            .into(member_type_img);
                    // The badge shows only when both the grade text is non-empty and the type is
                    // non-zero. For example, vip_type "" becomes 0, so the badge is hidden and the
                    // button reads "开通会员" even if vip_type_txt has text.
                    if (!vipGrade.equals("") && vipType != 0) {
                        member_type_img.setVisibility(View.VISIBLE);
                        open_member.setText(vipGrade);
                    } else {
                        member_type_img.setVisibility(View.GONE);
                        open_member.setText("开通会员");
                    }
                    // Kept together with vipType and vipGrade so that onClick can pass all three
                    // to the member centre screen.
                    ctime = data.optLong("vip_expire");
                    break;
            }
        }
    };
    /**
     * Handles the reply from getUserAccountInfo for message code 274 and fills the score, balance
     * and commission texts.
     */
    private Handler accountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONObject data = (JSONObject) msg.obj;
                    // optInt gives 0 when score is missing. optString below gives an empty string,
                    // so a missing field shows just "¥".
                    coin_count.setText(data.optInt("score") + "");
                    // 我的余额
                    balanced.setText("¥" + data.optString("learn") + "");
                    // 我的提成
                    ticheng.setText("¥" + data.optString("split") + "");
                    break;
            }
        }
    };

    /**
     * Creates the fragment lazily on first call and returns the same object until onDestroy clears
     * it.
     */
    public static OwnerFragment getInstance() {
        if (instance == null) {
            instance = new OwnerFragment();
        }
        return instance;
    }

    /**
     * mContext and the GetJsonHandler are set here. Every request, callback and click uses them,
     * so they must exist before onCreateView runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        handler = new GetJsonHandler(mContext);
    }

    /**
     * Loads both tokens into the static fields. Each one is null when the key was never stored,
     * and refresh checks for both null and empty.
     */
    private void getToken() {
        oauth_token_secret = PreferenceUtil.getInstance(mContext).getString("oauth_token_secret", null);
        oauth_token = PreferenceUtil.getInstance(mContext).getString("oauth_token", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's XML layout parameters, which is why
        // MATCH_PARENT params are set on root before it is returned.
        root = inflater.inflate(R.layout.owner_fragment_new, null);
        // initView must come first, because initUser and the account and VIP requests deliver
        // replies that write straight into the view fields it assigns.
        initView();
        initUser();
        getUserAccountInfo();
        getUserVip();
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * 获取状态栏高度
     */
    public int getStateBarHeight(Activity a) {
        int result = 0;
        int resourceId = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = a.getResources().getDimensionPixelSize(resourceId);
        }
        System.out.println("状态烂高度" + result);
        return result;
    }

    /**
     * With both tokens present and non-empty, this requests the user content that feeds
     * GetJsonHandler and reissues the detail, account and VIP requests, then marks the user as
     * logged in. On the first show, onCreateView has already issued the last three, so they go out
     * twice.
     */
    @Override
    protected void refresh() {
        super.refresh();
        getToken();

        // 登录成功后更新个人信息
        if (oauth_token_secret != null && oauth_token != null && !oauth_token_secret.equals("") && !oauth_token.equals("")) {
            String path = "https://www.app-host.example/index.php?app=api&mod=User&act=userContent" + Utils.getTokenString(mContext);
            getUserInfo(path);
            initUser();
            getUserAccountInfo();
            getUserVip();
            isLogin = true;
        } else {
            // No request is made on this branch, so nothing else would end the spinner that
            // onResume turned on.
            setRefresh(false);
            isLogin = false;
        }
    }

    /**
     * Turns the spinner on before refresh. It is turned off by GetJsonHandler, by
     * getUserDetailsInfo's reply, or directly by refresh when there is no token.
     */
    @Override
    public void onResume() {
        super.onResume();
        setRefresh(true);
        refresh();
    }

    /**
     * Requests profile details only when an app-wide User already exists and the token string is
     * not blank. The reply updates that User and the name and avatar views.
     */
    private void initUser() {
        ChuYouApp application = (ChuYouApp) mContext.getApplicationContext();
        User my = ChuYouApp.getMy();
        if (my != null && !Utils.getTokenString(mContext).trim().isEmpty()) {
            // 日志中不输出令牌
            String url = "https://www.app-host.example/index.php?app=api&mod=User&act=show";
            String path = url + Utils.getTokenString(mContext);
            Log.i("获取用户资料 url", url);
            getUserDetailsInfo(path);
        }
    }

    /**
     * 获取当前账户信息
     */
    private void getUserAccountInfo() {
        String url = "https://www.app-host.example/index.php?app=api&mod=User&act=accountInfo";
        String path = url + Utils.getTokenString(mContext);
        System.out.println("获取当前账户余额、提成、积分以及当前绑定的银行卡信息 url " +
                url);
        NetDataHelper.getJSON_1(mContext, accountHandler, path, true);

    }

    /**
     * 获取当前用户vip等级
     */
    private void getUserVip() {
        String url = "https://www.app-host.example/index.php?app=api&mod=User&act=getUserVip";
        String path = url + Utils.getTokenString(mContext);
        // The extra time=new parameter is added after the token string, so it follows the token
        // query parameters.
        path += "&time=new";
        System.out.println("获取用户会员等级 url " +
                url);
        NetDataHelper.getJSON_1(mContext, accountHandler2, path, true);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setSwipeRefreshLayout(root);

        owner_top = (RelativeLayout) root.findViewById(R.id.owner_top);

        toolbar_bottom = (LinearLayout) root.findViewById(R.id.toolbar_bottom);
        // The toolbar starts fully transparent, matching the alpha-0 state onScrollChanged uses
        // when the scroll position is 0.
        toolbar_bottom.setBackgroundColor(Color.argb(0, 32, 105, 207));
        title_txt = (TextView) root.findViewById(R.id.title_txt);
        scrollView = (ObservableScrollView) root.findViewById(R.id.scrollView);

        // Waits for the first layout pass so owner_top has a measured height. The listener removes
        // itself on its first call, so the measurement and scroll-listener registration happen
        // only once.
        ViewTreeObserver vto = owner_top.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                owner_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = owner_top.getHeight();
                owner_top.getWidth();
                // Scroll events are only delivered after layout, so onScrollChanged never runs
                // before height is assigned.
                scrollView.setScrollViewListener(OwnerFragment.this);
            }
        });
        my_download = (TextView) root.findViewById(R.id.my_download);
        my_download.setOnClickListener(this);
        ll_denglu_info = (LinearLayout) root.findViewById(R.id.ll_denglu_info);
        ll_user_info = (RelativeLayout) root.findViewById(R.id.ll_user_info);
        msg = (ImageView) root.findViewById(R.id.msg);
        msg.setOnClickListener(this);
        system_set = (ImageView) root.findViewById(R.id.system_set);
        system_set.setOnClickListener(this);
        user_info = (CustomShapeImageView) root.findViewById(R.id.user_info);
        user_info.setOnClickListener(this);
        my_login = (TextView) root.findViewById(R.id.my_login);
        my_login.setOnClickListener(this);
        user_name = (TextView) root.findViewById(R.id.user_name);
        user_signature = (TextView) root.findViewById(R.id.user_signature);
        my_library = (TextView) root.findViewById(R.id.my_library);
        my_library.setOnClickListener(this);
        iv_msg_tishi = (ImageView) root.findViewById(R.id.iv_msg_tishi);
        attention_count = (TextView) root.findViewById(R.id.attention_count);
        fans_count = (TextView) root.findViewById(R.id.fans_count);
        member_tag_ll = (LinearLayout) root.findViewById(R.id.member_tag_ll);
        open_member = (TextView) root.findViewById(R.id.open_member);
        member_type_img = (ImageView) root.findViewById(R.id.member_type_img);

        coin_count = (TextView) root.findViewById(R.id.coin_count);
        balanced = (TextView) root.findViewById(R.id.balance);
        ticheng = (TextView) root.findViewById(R.id.ticheng);

        bank_card_count = (TextView) root.findViewById(R.id.bank_card_count);
        study_recode = (TextView) root.findViewById(R.id.study_recode);
        my_exchange_record = (TextView) root.findViewById(R.id.my_exchange_record);
        all_orders = (TextView) root.findViewById(R.id.all_orders);
        orders_pending = (TextView) root.findViewById(R.id.orders_pending);
        orders_no_payment = (TextView) root.findViewById(R.id.orders_no_payment);
        orders_done = (TextView) root.findViewById(R.id.orders_done);
        orders_exit = (TextView) root.findViewById(R.id.orders_exit);
        orders_refunded = (TextView) root.findViewById(R.id.orders_refunded);

        my_exam = (TextView) root.findViewById(R.id.my_exam);

        my_group = (TextView) root.findViewById(R.id.my_group);
        my_group.setOnClickListener(this);
        my_exam.setOnClickListener(this);

        my_exchange_record.setOnClickListener(this);
        all_orders.setOnClickListener(this);
        orders_pending.setOnClickListener(this);
        orders_no_payment.setOnClickListener(this);
        orders_done.setOnClickListener(this);
        orders_exit.setOnClickListener(this);
        orders_refunded.setOnClickListener(this);
        study_recode.setOnClickListener(this);

        coupon = (TextView) root.findViewById(R.id.coupon);
        coupon.setOnClickListener(this);

        attention_count.setOnClickListener(this);
        fans_count.setOnClickListener(this);
        member_tag_ll.setOnClickListener(this);

        coin_block = (LinearLayout) root.findViewById(R.id.coin_block);
        balance_block = (LinearLayout) root.findViewById(R.id.balance_block);
        ticheng_block = (LinearLayout) root.findViewById(R.id.ticheng_block);
        coin_block.setOnClickListener(this);
        balance_block.setOnClickListener(this);
        ticheng_block.setOnClickListener(this);
        bank_card_block = (LinearLayout) root.findViewById(R.id.bank_card_block);
        bank_card_block.setOnClickListener(this);
        special_block = (TextView) root.findViewById(R.id.special_block);
        special_block.setOnClickListener(this);
        note_block = (TextView) root.findViewById(R.id.note_block);
        note_block.setOnClickListener(this);
        collect_block = (TextView) root.findViewById(R.id.collect_block);
        collect_block.setOnClickListener(this);
        qa_block = (TextView) root.findViewById(R.id.qa_block);
        qa_block.setOnClickListener(this);
    }

    /**
     * Picks the panel on every start: the login prompt when the stored token is empty, the profile
     * panel otherwise. It also refreshes the static oauth_token that onClick checks.
     */
    @Override
    public void onStart() {
        super.onStart();
        oauth_token = PreferenceUtil.getInstance(getActivity()).getString("oauth_token", null);
        if (TextUtils.isEmpty(oauth_token)) {
            ll_denglu_info.setVisibility(View.VISIBLE);
            ll_user_info.setVisibility(View.GONE);
        } else {
            ll_denglu_info.setVisibility(View.GONE);
            ll_user_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the toolbar in over the first 70 pixels of scroll. For y = 35, scale is 0.5, alpha is
     * 127.5 and the cast gives 127. At y = 0 it is transparent and the title is hidden, and beyond
     * 70 it is opaque with the title shown.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        System.out.println("oldx--->" + oldx + "oldy--->" + oldy + "x--->" + x + "y--->" + y + "    height-->" + height);
        int yy = 70;
        if (y <= yy) {
            float scale = y / (float) yy;
            float alpha = (255 * scale);
            toolbar_bottom.setBackgroundColor(Color.argb((int) alpha, 32, 105, 207));
            if (y == 0) {
                title_txt.setVisibility(View.GONE);
                toolbar_bottom.setBackgroundColor(Color.argb(0, 32, 105, 207));
            } else {
                title_txt.setVisibility(View.VISIBLE);
            }
        } else {
            toolbar_bottom.setBackgroundColor(Color.argb(255, 32, 105, 207));
            title_txt.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Builds one intent per tap and starts it with CLEAR_TOP. Most entries first check oauth_token
     * and, when it is empty, go to LoginActivity with SkipToHome set to false. Otherwise
     * SkipToHome stays at its default of true.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("SkipToHome", true);
        switch (v.getId()) {
            case R.id.coupon:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, MyCoupon.class);
                }
                break;
            case R.id.my_exam:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerExamActivity.class);
                }
                break;
            // The three unread counts come from MyConfig, which getUserInfo fills from the network
            // reply. They are zero or stale until that reply arrives.
            case R.id.msg:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerMesActivity.class);
                    intent.putExtra("no_read_message", MyConfig.no_read_message);
                    intent.putExtra("no_read_comment", MyConfig.no_read_comment);
                    intent.putExtra("no_read_notify", MyConfig.no_read_notify);
                }
                break;
            case R.id.user_info:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerUserInfo.class);
                }
                break;
            case R.id.system_set:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerSettingsActivity.class);
                }
                break;
            // The login entry always opens LoginActivity, whatever the token state.
            case R.id.my_login:
                intent.putExtra("SkipToHome", false);
                intent.setClass(mContext, LoginActivity.class);
                break;
            // The attention, fans, member and bank card entries open their screens without the
            // token check.
            case R.id.attention_count:
                intent.setClass(mContext, OwnerAttentionActivity.class);
                break;
            case R.id.fans_count:
                intent.setClass(mContext, OwnerFansActivity.class);
                break;
            case R.id.member_tag_ll:
                // Passes the VIP values last set by accountHandler2. Before that reply arrives,
                // they are 0, null and 0.
                intent.setClass(mContext, OwnerMemberCenterActivity.class)
                        .putExtra("vipType", vipType)
                        .putExtra("vipGrade", vipGrade)
                        .putExtra("ctime", ctime);
                break;
            case R.id.balance_block:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    // OwnerMMMActivity serves three entries, told apart by type: 1 for the coin
                    // block, 2 for commission, 3 for balance.
                    intent.setClass(mContext, OwnerMMMActivity.class);
                    intent.putExtra("type", 3);
                }

                break;
            case R.id.ticheng_block:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerMMMActivity.class);
                    intent.putExtra("type", 2);
                }

                break;
            case R.id.coin_block:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerMMMActivity.class);
                    intent.putExtra("type", 1);
                }

                break;
            case R.id.bank_card_block:
                intent.setClass(mContext, OwneBankCard.class);
                break;
            case R.id.all_orders:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    // OrdersActivity is shared by six entries, told apart by pay_status: 0 all, 1
                    // unpaid, 2 exited, 3 done, 4 pending, 5 refunded.
                    intent.setClass(mContext, OrdersActivity.class);
                    intent.putExtra("pay_status", 0);
                }
                break;
            case R.id.orders_no_payment:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OrdersActivity.class);
                    intent.putExtra("pay_status", 1);
                }
                break;
            case R.id.orders_exit:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OrdersActivity.class);
                    intent.putExtra("pay_status", 2);
                }
                break;
            case R.id.orders_done:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OrdersActivity.class);
                    intent.putExtra("pay_status", 3);
                }
                break;
            case R.id.orders_pending:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OrdersActivity.class);
                    intent.putExtra("pay_status", 4);
                }
                break;
            case R.id.orders_refunded:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OrdersActivity.class);
                    intent.putExtra("pay_status", 5);
                }
                break;
            case R.id.special_block:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerZhiBoAvtivity.class);
                }
                break;
            case R.id.note_block:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerNoteActivity.class);
                }
                break;
            case R.id.collect_block:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerCollectActivity.class);
                }
                break;
            case R.id.my_library:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerArticleLibraryActivity.class);
                }
                break;
            case R.id.my_download:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, DownloadList.class);
                }
                break;
            case R.id.qa_block:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerQaActivity.class);
                }
                break;
            case R.id.my_group:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerGroup.class);
                }
                break;
            case R.id.study_recode:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerStudyRecodeActivity.class);
                }
                break;
            case R.id.my_exchange_record:
                if (TextUtils.isEmpty(oauth_token)) {
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    intent.setClass(mContext, OwnerTransactionActivity.class);
                }
                break;
        }
        // CLEAR_TOP is applied to every destination, including LoginActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);

    }

    private ObservableScrollView scrollView;
    private RelativeLayout owner_top;
    private LinearLayout toolbar_bottom;
    TextView title_txt;

    private Context mContext;
    /**
     * Measured height of owner_top, set once in the global-layout callback. onScrollChanged only
     * logs it.
     */
    int height;

    private LinearLayout ll_denglu_info;

    private TextView my_download;
    private RelativeLayout ll_user_info;//个人信息

    private ImageView msg;
    private ImageView system_set;
    private ImageView iv_msg_tishi;

    private CustomShapeImageView user_info;//头像
    private TextView user_name;//昵用户名
    private TextView user_signature;//个人个性签名

    private TextView attention_count;//关注
    private TextView fans_count;//粉丝

    private LinearLayout member_tag_ll;//会员标签
    private TextView open_member;//开通会员按钮
    private ImageView member_type_img;
    private String vipGrade;
    /**
     * Zero is treated as no membership in accountHandler2.
     */
    private int vipType = 0;
    /**
     * vip_expire value from the VIP reply, forwarded to the member centre as ctime.
     */
    private long ctime = 0L;

    private TextView coin_count;//积分
    private TextView balanced;
    private TextView ticheng;
    private TextView coupon;

    private TextView my_exam;
    private TextView my_group;
    private TextView study_recode;//学习记录
    private TextView my_exchange_record;//兑换记录
    private TextView all_orders;//全部订单
    private TextView orders_pending;//待审核
    private TextView orders_no_payment;//待付款
    private TextView orders_done;//已完成
    private TextView orders_exit;//已退出
    private TextView orders_refunded;//已退款

    private TextView note_block;//笔记
    private TextView special_block;
    private TextView collect_block;//收藏
    private TextView qa_block;//问答
    private TextView my_library;//文库

    private LinearLayout coin_block;
    private LinearLayout balance_block;
    private LinearLayout ticheng_block;
    private LinearLayout bank_card_block;
    private TextView bank_card_count;

    private TextView my_login;


    //存放获取到的json数据
    private static HashMap<String, Integer> count_info = new HashMap<String, Integer>();

    /**
     * Static token fields are shared by all instances. getToken rewrites both, and onStart
     * rewrites oauth_token alone.
     */
    private static String oauth_token_secret;
    private static String oauth_token;
    private String score;
    private String balance;
    private String card;
    private String intr;
    /**
     * Set by refresh from the token check.
     */
    private static boolean isLogin = false;
    /**
     * Created in onAttach and used by every network callback to post results back to this
     * fragment.
     */
    private GetJsonHandler handler;

    /**
     * Clears the singleton only when it is this object, so a newer instance created by getInstance
     * is kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Receives results posted by getUserInfo and getUserDetailsInfo. SUCCESS redraws the counts
     * and fields they stored, ERROR shows msg.obj as a toast, and EMPTY or any other code changes
     * nothing but still stops the spinner.
     */
    public class GetJsonHandler extends Handler {

        // 请求成功并返回数据
        public static final int SUCCESS = 0x0011;
        // 没有数据
        public static final int EMPTY = 0x0110;
        // 请求出错，提示信息
        public static final int ERROR = 0x0010;

        /**
         * The activity passed in from onAttach, used for the toasts.
         */
        private Context mContext;
        private BaseAdapter mAdapter;
        private ListView mListView;

        public GetJsonHandler(Context context) {
            mContext = context;
        }

        public void setAdapter(BaseAdapter adpater) {
            mAdapter = adpater;
            mListView.setAdapter(adpater);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GetJsonHandler.SUCCESS:

                    // Reads the values getUserInfo placed in count_info, card and intr before it
                    // posted SUCCESS.
                    attention_count.setText(String.valueOf(count_info.get("follow")) + " 关注");
                    fans_count.setText(String.valueOf(count_info.get("fans")) + " 粉丝");
                    bank_card_count.setText(card);

                    // 个人简介
                    user_signature.setText(intr);

                    // Sums the three unread counters in MyConfig. The dot is shown when the sum is
                    // positive, and INVISIBLE rather than GONE keeps its layout space when hidden.
                    int tolal = MyConfig.no_read_message + MyConfig.no_read_comment + MyConfig.no_read_notify;
                    if (tolal > 0) {
                        iv_msg_tishi.setVisibility(View.VISIBLE);
                    } else {
                        iv_msg_tishi.setVisibility(View.INVISIBLE);
                    }

                    break;


                case GetJsonHandler.ERROR:
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
            // Runs for every message code, so the spinner stops on success, empty and error alike.
            setRefresh(false);
        }

    }

    /**
     * Paints cached data first, then asks the network. The cache key is the full path including
     * the token string, so each token has its own entry.
     */
    private void getUserInfo(final String path) {
        // 日志中不输出带令牌的地址
        Log.i("info", "getUserInfo");


        // 读取本地缓存
        String str = CacheSpUtils.getCacheByString(getActivity(), path);
        // Any failure while reading the cache, including a missing key or a non-numeric count, is
        // only printed. The network request below still runs.
        if (!TextUtils.isEmpty(str)) {
            JSONObject jo;
            try {
                jo = new JSONObject(str);
                // Counts arrive as strings and go through parseInt, except score, which is read
                // with getInt.
                count_info.put("wdcont", Integer.parseInt(jo.getString("wdcont")));
                count_info.put("note", Integer.parseInt(jo.getString("note")));
                count_info.put("follow", Integer.parseInt(jo.getString("follow")));
                count_info.put("fans", Integer.parseInt(jo.getString("fans")));
                count_info.put("score", jo.getInt("score"));
                score = jo.getString("score");
                card = jo.getString("card");
                intr = jo.getString("intr");
                balance = jo.getString("balance");

                attention_count.setText(String.valueOf(count_info.get("follow")) + " 关注");
                fans_count.setText(String.valueOf(count_info.get("fans")) + " 粉丝");
                // 银行卡
                bank_card_count.setText(card);
                // 个人简介
                user_signature.setText(intr);
                // Same unread-dot rule as GetJsonHandler, using whatever counters MyConfig already
                // holds.
                int tolal = MyConfig.no_read_message + MyConfig.no_read_comment + MyConfig.no_read_notify;
                if (tolal > 0) {
                    iv_msg_tishi.setVisibility(View.VISIBLE);
                } else {
                    iv_msg_tishi.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (!IsNet.isNets(getActivity())) {
            }
            NetComTools.getInstance(mContext).getNetJson(path,
                    new JsonDataListener() {
                        @Override
                        public void OnReceive(JSONObject jsonObject) {
                            JSONObject jo = null;

                            try {
                                // Only code 0 with a non-null data object counts as success.
                                // Anything else posts EMPTY, which just stops the spinner.
                                if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
                                    jo = jsonObject.getJSONObject("data");
                                    // The raw data object is stored before any field is parsed, so
                                    // the next call paints from this reply.
                                    CacheSpUtils.setCacheByString(getActivity(), path, jo.toString());

                                    count_info.put("wdcont", Integer.parseInt(jo.getString("wdcont")));
                                    count_info.put("note", Integer.parseInt(jo.getString("note")));
                                    count_info.put("follow", Integer.parseInt(jo.getString("follow")));
                                    count_info.put("fans", Integer.parseInt(jo.getString("fans")));
                                    count_info.put("score", jo.getInt("score"));
                                    card = jo.getString("card");
                                    intr = jo.getString("intr");
                                    balance = jo.getString("balance");
                                    score = jo.getString("score");
                                    // These global counters feed the message dot and the extras
                                    // passed by the msg entry in onClick.
                                    MyConfig.no_read_message = Integer.parseInt(jo.getString("no_read_message"));
                                    MyConfig.no_read_comment = Integer.parseInt(jo.getString("no_read_comment"));
                                    MyConfig.no_read_notify = Integer.parseInt(jo.getString("no_read_notify"));

                                    // The views are not touched here. GetJsonHandler's SUCCESS
                                    // case redraws them from the fields just set.
                                    Message msg = handler.obtainMessage(GetJsonHandler.SUCCESS);
                                    handler.sendMessage(msg);
                                } else {
                                    Message msg = handler.obtainMessage(GetJsonHandler.EMPTY);
                                    handler.sendMessage(msg);
                                }

                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                                Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
                                msg.obj = "数据解析失败";
                                handler.sendMessage(msg);
                            }

                        }

                        @Override
                        public void OnError(String errormsg) {
                            Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
                            msg.obj = "访问网络失败";
                            handler.sendMessage(msg);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
            msg.obj = "访问网络失败";
            handler.sendMessage(msg);
        }

    }


    /**
     * Fetches profile details. On success it updates the existing app-wide User, or creates and
     * registers one, then shows its name and the avatar_middle image.
     */
    private void getUserDetailsInfo(final String path) {
        try {
            if (!IsNet.isNets(getActivity())) {
            }
            NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    try {
                        Log.i("info", jsonObject.toString());
                        int code = jsonObject.getInt("code");
                        // Success requires code 0 and non-null data. Otherwise the toast text is
                        // taken from msg, then message, and is an empty string when neither key
                        // exists.
                        if (code == 0 && jsonObject.get("data") != JSONObject.NULL) {
                            JSONObject infoJson = jsonObject.getJSONObject("data");
                            if (ChuYouApp.getMy() != null) {
                                ChuYouApp.getMy().initUserInfo(infoJson, mContext);
                            } else {
                                User my = new User(infoJson, mContext);
                                ChuYouApp.setMy(my);
                            }

                            user_name.setText(ChuYouApp.getMy().getUserName());
                            ImageLoaderUtils.displayImage(user_info, infoJson.getString("avatar_middle"));


                        } else {
                            String toast = "";
                            if (jsonObject.has("msg")) {
                                toast = jsonObject.getString("msg");
                            } else if (jsonObject.has("message")) {
                                toast = jsonObject.getString("message");
                            }
                            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
                        msg.obj = "数据解析失败";
                        handler.sendMessage(msg);
                    }
                    // Stops the spinner after both branches of the reply. OnError relies on the
                    // ERROR message to do the same.
                    setRefresh(false);
                }

                @Override
                public void OnError(String errormsg) {
                    Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
                    msg.obj = "访问网络失败";
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
            msg.obj = "访问网络失败";
            handler.sendMessage(msg);
        }
    }

}
