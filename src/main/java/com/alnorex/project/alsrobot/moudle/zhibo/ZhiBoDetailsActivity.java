/*
 * Shows the detail screen for one Courses item that arrives in the launching Intent under "data",
 * with a header image, three tabs, like, share and buy controls. initCollect asks the server for
 * the item's details, and ZhiBoDetailsHandler receives the reply on the main thread. The handler
 * replaces zhibo with the parsed object, then redraws the like icon and buy button and builds the
 * tab fragments from it. The like button flips is_collect and the icon at once, sends a collect
 * request, and then redraws from zhibo's stored state to match the server's answer.
 * loadDataSuccessCount counts handler messages so that the refresh indicator stops at the second
 * one.
 */
package com.alnorex.project.alsrobot.moudle.zhibo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.common.Share;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.fragment.CommentFragment;
import com.alnorex.project.alsrobot.fragment.DetailsFragment;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.moudle.owner.orders.BuyActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.fragment.ZhiBoCourseListFragment;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ShareUtils;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiBoDetailsActivity extends MyFragmentActivity implements View.OnClickListener {

    /**
     * Raised by loadDataSuccessData once for every message the detail handler gets, whatever its
     * type. It is set back to 0 only in onRefresh. The indicator is turned off when the count
     * equals exactly 2.
     */
    public int loadDataSuccessCount;//数据加载成功计数 2为全部加载成功

    private String sid;

    private Button shopping_button, share, like_btn;

    private ImageView img, bottom_img;

    private TextView[] navbar;
    private TextView tv_pop_fenxiang;

    private PopupWindow popupWindow;

    private boolean is_collect = false;

    private ZhiBoDetailsHandler coursesHandler;

    private PagerSlidingTabStrip tabs;

    private ViewPager viewPager;

    public Courses zhibo; // 直播

    private DetailsFragment deatailsFragment;

    private ZhiBoCourseListFragment zhibo_fragment;

    private ScrollView scrollView;

    /**
     * Reacts to two message codes. For 801, a null obj shows a failure toast; otherwise obj's text
     * goes to ShareUtils.showShare with the title, the shortened intro and getBig_ids(). For 793,
     * obj's text is shown as a toast, so obj must not be null there.
     */
    private Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 801:
                    if (msg.obj == null) {
                        ToastUtils.show(mContext, "分享失败！");
                    } else {
                        ShareUtils.showShare(ZhiBoDetailsActivity.this, msg.obj.toString(), zhibo.getVideo_title(), getShareInfo(), zhibo.getBig_ids());
                    }
                    break;
                case 793:
                    ToastUtils.show(mContext, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat","platform"+platform);
            // The platform's enum name sets the wording: WEIXIN_FAVORITE gets the "saved" message
            // and every other platform gets the "shared" message.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(mContext,platform + " 收藏成功啦",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mContext,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhibo_details_layout);
        setSwipeRefreshLayout();

        android.util.Log.i("直播详情", "onCreate");
        // The extra must be present, because getVideo_title() is called on it two lines below and
        // a missing "data" extra would throw there.
        zhibo = (Courses) getIntent().getSerializableExtra("data");
        sid = getIntent().getStringExtra("sid");
        initCenterTitleToolbar(this, true, zhibo.getVideo_title());

        initView();
        initCollect();

        // Uses img_url when it is non-null and non-empty, and falls back to cover otherwise.
        // share() picks the share image by the same rule.
        if (zhibo.getImg_url() != null && !zhibo.getImg_url().isEmpty()) {
            ImageLoaderUtils.displayImage(img, zhibo.getImg_url());
        } else {
            ImageLoaderUtils.displayImage(img, zhibo.getCover());
        }

    }

    /**
     * Creates three new tab fragments and a new adapter on each call, all built from the current
     * zhibo. It should therefore run after the detail response has replaced zhibo.
     */
    public void setFragmenList() {
        ArrayList<FragmentBean> fragmenList = new ArrayList<>();

        fragmenList.add(new FragmentBean("详情", deatailsFragment = new DetailsFragment(mContext, zhibo, 1, mSwipeLayout)));
        fragmenList.add(new FragmentBean("课程", zhibo_fragment = new ZhiBoCourseListFragment(mContext, zhibo, mSwipeLayout)));
        fragmenList.add(new FragmentBean("点评", new CommentFragment(mContext, null, zhibo, 1, mSwipeLayout)));
        tabs.setShouldExpand(true);
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // size - 1 is 2 here, so the pager keeps both neighbours of the current page alive and no
        // tab's fragment is torn down while switching.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * For example, right after a refresh the first reply brings the count to 1 and the second to
     * 2, which calls setRefresh(false). A third reply makes it 3 and changes nothing.
     */
    public void loadDataSuccessData() {
        loadDataSuccessCount++;
        android.util.Log.i("ZhiBoDetailsActivity", "直播详情 loadDataSuccessCount = " + loadDataSuccessCount);
        if (loadDataSuccessCount == 2) {
            setRefresh(false);
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The count is reset before the request is sent again, so the two replies after a
        // pull-to-refresh count from zero.
        loadDataSuccessCount = 0;
        initCollect();
    }

    private void initCollect() {
        setRefresh(true);
        // live_id is getLiveId() unless that is 0, in which case getId() is used. For example,
        // liveId 0 and id 57 send live_id=57. The reply goes to coursesHandler, whose 274 case
        // handles success and 275 handles a message.
        String url = "http://api.school.example/index.php?app=api&mod=Live&act=getDetail" + Utils.getTokenString(this) + "&live_id=" + (zhibo.getLiveId() == 0 ? zhibo.getId() : zhibo.getLiveId());
        android.util.Log.i("ZhiBoDetailsActivity", "直播详情 live_id= " + (zhibo.getLiveId() == 0 ? zhibo.getId() : zhibo.getLiveId()));
        NetDataHelper.getJSONObject_C1(mContext, coursesHandler, url);
    }

    // 弹出分享
    private void initPopUpWindow() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_more_layout, null, false);

        // 创建PopupWindow实例，宽高随内容
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // An outside tap can only dismiss a PopupWindow that has a background drawable, so this
        // empty one is set before setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        tv_pop_fenxiang = (TextView) popupWindow_view.findViewById(R.id.tv_pop_fenxiang);

        tv_pop_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    private void initView() {
        // The handler must exist before initCollect runs. onCreate calls initView first for that
        // reason.
        coursesHandler = new ZhiBoDetailsHandler();

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.projectPager);
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Sends setSlide(false) while a finger moves on the pager and setSlide(true) when
                // the gesture ends or is cancelled, so the first state comes back after each
                // swipe. Returning false lets the pager still handle the event itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setSlide(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setSlide(false);
                        break;
                }
                return false;
            }
        });
        scrollView = (ScrollView) findViewById(R.id.zhiboScroll);
        share = (Button) findViewById(R.id.share);
        like_btn = (Button) findViewById(R.id.like_btn);
        img = (ImageView) findViewById(R.id.img);

        bottom_img = (ImageView) findViewById(R.id.cursor);
        shopping_button = (Button) findViewById(R.id.shopping_button);

        like_btn.setOnClickListener(this);
        img.setOnClickListener(this);
        shopping_button.setOnClickListener(this);
        share.setOnClickListener(this);

        // The button starts hidden; setBuy later changes only its text and clickability, not its
        // visibility.
        shopping_button.setVisibility(View.GONE);
    }

    public class ZhiBoDetailsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counted before the switch, so failure messages and unknown codes also move the
            // refresh counter.
            loadDataSuccessData();
            switch (msg.what) {
                case 274:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        // If parsing throws, zhibo keeps its previous value and the steps below
                        // still run with that object.
                        zhibo = new Courses(jsonObject);
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    }
                    setCollectState();
                    setBuy();
                    initPopUpWindow();
                    // 加载列表数据
                    try {
                        setFragmenList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 275:
                    // Stops further buy taps and shows obj, which this case needs to be a String.
                    shopping_button.setClickable(false);
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    }

    private String getShareInfo() {

        // Strips HTML markup, trims whitespace and keeps at most 30 characters. For example, a
        // 45-character intro becomes its first 30 characters, counted in Java char units.
        String videointro = Html.fromHtml(zhibo.getVideo_intro()).toString().trim();
        if (videointro.length() > 30) {

            videointro = videointro.substring(0, 30);
        }
        return videointro;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_btn:
                // Liking needs a non-empty oauth_token. Without one the login screen opens with
                // SkipToHome false and nothing is sent.
                String oauth_token = PreferenceUtil.getInstance(this).getString("oauth_token", null);
                if (TextUtils.isEmpty(oauth_token)) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
                } else {
                    collect();
                }
                break;
            case R.id.share:
                android.util.Log.e("zhibo.getLiveId()", "" + zhibo.getLiveId());
                android.util.Log.e("zhibo.getId()", "" + zhibo.getId());
                // The share link is built from getLiveId() alone, without the getId() fallback
                // that initCollect uses.
                share(String.valueOf(zhibo.getLiveId()));
                break;
            case R.id.shopping_button:
                show_buy();
                break;
            default:
                break;
        }
    }

    private void share(String courseId) {
        // Sets up a white board at the bottom with round item backgrounds, a title, a blue cancel
        // button and no indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundColor(Color.WHITE);
        config.setIndicatorVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setTitleText("分享给朋友");
        config.setTitleTextColor(Color.BLACK);
        config.setCancelButtonText("取消");
        config.setCancelButtonTextColor(getResources().getColor(R.color.blue));
        config.setIndicatorVisibility(false);
        String showImageUrl;
        if (zhibo.getImg_url() != null && !zhibo.getImg_url().isEmpty()) {
            showImageUrl = zhibo.getImg_url();
        } else {
            showImageUrl = zhibo.getCover();
        }
        ShareAction shareAction = new ShareAction(this);
        // Only these four platforms appear on the board. The web card carries the link from
        // Share.getZhiBoDetails, the title, getShareInfo() and the image, and its outcome is
        // reported to umShareListener.
        shareAction.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        UMImage umImage = new UMImage(mContext,showImageUrl);
        UMWeb umWeb = new UMWeb(Share.getZhiBoDetails(courseId), zhibo.getVideo_title(), getShareInfo(), umImage);
        shareAction.withMedia(umWeb).setCallback(umShareListener);
        shareAction.open(config);
    }

    private void setBuy() {
        // When logged out, the button always reads "购买" and stays clickable, so a tap leads to
        // login through show_buy. When logged in, isBuy() switches it to "已购买" and makes it
        // unclickable.
        String oauth_token = PreferenceUtil.getInstance(this).getString("oauth_token", "");
        if (TextUtils.isEmpty(oauth_token)) {
            shopping_button.setText("购买");
            shopping_button.setClickable(true);
        } else {
            if (zhibo.isBuy()) {// 已购买
                shopping_button.setText("已购买");
                shopping_button.setClickable(false);
            } else {
                shopping_button.setText("购买");
                shopping_button.setClickable(true);

            }
        }

    }

    public void show_buy() {
        try {
            // Repeats the login check, then passes the current zhibo to BuyActivity as the
            // "course" extra.
            String oauth_token = PreferenceUtil.getInstance(ZhiBoDetailsActivity.this).getString("oauth_token", "");
            if (TextUtils.isEmpty(oauth_token)) {
                startActivity(new Intent(ZhiBoDetailsActivity.this, LoginActivity.class).putExtra("SkipToHome", false));
            } else {
                Intent intent = new Intent(mContext, BuyActivity.class);
                intent.putExtra("course", zhibo);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collect() {
        // The flag and the icon change before the request is sent, so the user sees the new state
        // at once. For example, false becomes true, the pressed icon is drawn and the URL ends
        // with &type=1.
        is_collect = !is_collect;
        Drawable drawable;
        if (is_collect) {
            drawable = getResources().getDrawable(R.mipmap.like_pressed);
            is_collect = true;
        } else {
            drawable = getResources().getDrawable(R.mipmap.like);
            is_collect = false;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        like_btn.setCompoundDrawables(null, drawable, null, null);

        String url = "https://api.school.example/index.php?app=api&mod=Video&act=collect" + Utils.getTokenString(this);
        if (is_collect) {
            url = url + "&type=1";
        } else {
            url = url + "&type=0";
        }

        // source_id always comes from getLiveId(); sctype is fixed at 2.
        url = url + "&sctype=2" + "&source_id=" + zhibo.getLiveId();
        android.util.Log.i("info", "收藏接口： source_id = " + zhibo.getLiveId() + ", type = " + (is_collect ? 1 : 0));
        http(url);
    }

    public void http(String url) {
        try {
            if (!IsNet.isNets(ZhiBoDetailsActivity.this)) {
            }
            NetComTools.getInstance(ZhiBoDetailsActivity.this).getNetJson(url, new JsonDataListener() {

                @Override
                public void OnReceive(JSONObject jsonObject) {
                    try {
                        // code 0 stores the new state in zhibo and redraws from it. Any other code
                        // redraws from zhibo's unchanged iscollect, which undoes the early icon
                        // change in collect(), and shows the server's message.
                        if (jsonObject.getInt("code") == 0) {

                            zhibo.setIscollect(is_collect ? 1 : 0);
                            setCollectState();

                        } else {
                            setCollectState();
                            ToastUtils.show(mContext, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnError(String msg) {
                    // A network error also redraws from zhibo's stored state, which puts the icon
                    // back to what it was before the tap.
                    setCollectState();
                    ToastUtils.show(mContext, "收藏失败！");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the pressed or plain icon and keeps is_collect in line with it, so the next
     * collect() toggle starts from the state that is shown.
     */
    public void setCollectState(boolean isSc) {
        Drawable drawable;
        if (isSc) {
            drawable = getResources().getDrawable(R.mipmap.like_pressed);
            is_collect = true;
        } else {
            drawable = getResources().getDrawable(R.mipmap.like);
            is_collect = false;
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        like_btn.setCompoundDrawables(null, drawable, null, null);
        is_collect = isSc;
    }

    public void setCollectState() {
        // Only an iscollect of 1 counts as collected; every other value shows the plain icon.
        setCollectState(zhibo.getIscollect() == 1 ? true : false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the details on every resume. Because onResume also follows onCreate, the first
        // display sends two requests, and their two replies bring loadDataSuccessCount to 2, which
        // stops the indicator.
        initCollect();
    }



}
