/*
 * Shows one course's detail screen: a video player fragment on top, three tabs (details, chapters,
 * comments) below, and bottom buttons for like, share, download and buy. onCreate reads the
 * Courses object from the "data" extra and builds the views, and getPlayTime and setCoursesDetails
 * later feed the player its free play time and the play-all flag. play(DBVideoBean) stores the
 * chosen video in dvb, which the download button and the network dialog reuse. The fields
 * is_collect and topDrawable are shared mutable state: the like handlers, the download click and
 * DownLoadHandler all overwrite them. loadDataSuccessData counts finished loads and ends the
 * refresh spinner on the fourth one.
 */
package com.alnorex.project.alsrobot.moudle.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.common.Share;
import com.alnorex.project.alsrobot.db.DBVideoDownload;
import com.alnorex.project.alsrobot.fragment.CommentFragment;
import com.alnorex.project.alsrobot.fragment.DetailsFragment;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.moudle.owner.OwnerExitOrCacheCleanDialog;
import com.alnorex.project.alsrobot.moudle.owner.orders.BuyActivity;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.utils.WiFiUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.Log;

import io.vov.vitamio.DBVideoBean;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.fragment.VideoViewFragment;
import io.vov.vitamio.listener.MyVideoViewListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so each bottom button and the "more" view are routed through
 * the single onClick switch on view id.
 */
public class CoursesDetailsActivity extends MyFragmentActivity implements View.OnClickListener {
    private RelativeLayout video; // 视频
    private PagerSlidingTabStrip tabs; //滑动
    private ViewPager viewPager;
    /**
     * The "sid" intent extra; it is read only when the share handler requests a share code.
     */
    private String sid;
    /** 分享、下载 */
    private Button share, download;
    /** 点赞 */
    private Button like_btn;
    private Button shopping_button;
    /**
     * Tracks whether the course is liked. collect() flips it before the server answers, and
     * setCollectState rewrites it from the reply or from course data.
     */
    private boolean is_collect = false;
    private PopupWindow popupWindow;
    /** 笔记 */
    private TextView tv_pop_biji;
    /** 分享 */
    private TextView tv_pop_fenxiang;
    private FragmentManager fm;
    /** 视频播放 */
    private VideoViewFragment vvf;
    private AppBarLayout rl_title;
    private LinearLayout ll_tab;
    private LinearLayout ll_bottom;
    private Context mContext;
    private CommentFragment commentFragment;
    private DetailsFragment detailsFragment;
    private CoursesSectionFragment specialSectionFragment;
    private ImageView video_cover;
    /**
     * Starts as the intent's "data" extra and is replaced by setCoursesDetails. Buying, sharing,
     * collecting and study records all read the current value.
     */
    public Courses courses;
    /**
     * The video last passed to play(DBVideoBean); stays null until then, and the download button
     * refuses to act while it is null.
     */
    private DBVideoBean dvb;
    /**
     * Icon for the download button, shared by play, the download click and DownLoadHandler. The
     * handler re-applies whatever value is current after its switch.
     */
    Drawable topDrawable = null;
    /**
     * Number of finished loads since the last reset. onRefresh and onResume put it back to 0.
     */
    public int loadDataSuccessCount;
    /**
     * Set in setCoursesDetails by string concatenation, so it holds the text form of whatever the
     * course reports, for example "true".
     */
    private String is_play_all; //是否免费播放全部
    private DownLoadHandler downLoadHandler;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.course_details_layout);
        setSwipeRefreshLayout();
        mContext = this;
        fm = getSupportFragmentManager();
        // The "data" extra must be a non-null Courses. The title, the cover and all three tab
        // fragments read it right away.
        courses = (Courses) this.getIntent().getSerializableExtra("data");
        sid = this.getIntent().getStringExtra("sid");
        initCenterTitleToolbar(this, true, courses.getVideo_title());
        setRefresh(true);
        // Starts the free-time request before initView has created vvf. The response handler uses
        // vvf, so it relies on the reply arriving after onCreate has finished.
        getPlayTime();
        initView();
        initPopUpWindow();
        // The network check only shows warnings here. Loading continues either way.
        if (IsNet.isNets(this)) { // 有网络
            if (!WiFiUtils.isWifi(this)) {  // 没有wifi
                ToastUtils.show(this, "请注意,当前网络不是WiFi!");
            }
        } else {
            ToastUtils.show(this, "没有连接到网络！");
        }
        // Shows the list image first; setCoursesDetails later swaps in the cover from the detailed
        // course data.
        setVideoCoverUrl(courses.getImg_url());
        setFragmenList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Restarts the tally so the spinner stays until four new loads have reported.
        loadDataSuccessCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the counter on every return to the screen, and re-reads the like state in the
        // details tab because it may have changed on another screen.
        loadDataSuccessCount = 0;
        if (detailsFragment != null) {
            detailsFragment.initCollect();
        }
    }

    //数据加载成功刷新布局
    public void loadDataSuccessData() {
        // Only the exact value 4 stops the refresh. For example, after a reset the calls go 1, 2,
        // 3, and the fourth ends the spinner; a fifth call changes nothing. getPlayTime supplies
        // one of these calls.
        loadDataSuccessCount++;
        if (loadDataSuccessCount == 4) {
            setRefresh(false);
        }
    }

    public void setFragmenList() {
        ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
        // The field assignments inside the arguments keep references to the fragments, so onResume
        // and setCoursesDetails can reach them later.
        fragmenList.add(new FragmentBean("详情", detailsFragment = new DetailsFragment(mContext, courses, 2, mSwipeLayout)));
        fragmenList.add(new FragmentBean("章节", specialSectionFragment = new CoursesSectionFragment(mContext, mSwipeLayout)));
        fragmenList.add(new FragmentBean("点评", commentFragment = new CommentFragment(mContext, null, courses, 2, mSwipeLayout)));
        tabs.setShouldExpand(true);
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With three pages the limit is 2, so every tab stays alive when the user swipes across
        // them.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
    }

    //获取免费视频播放时长
    public void getPlayTime() {
        HttpUtils utils = new HttpUtils();
        String url = "http://www.courses.example/index.php?app=api&mod=Video&act=getFreeTime";
        android.util.Log.i("info", "免费播放时长  url = " + url);
        // Both outcomes count as a finished load, so a failed request still moves the spinner
        // counter forward.
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                loadDataSuccessData();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    loadDataSuccessData();
                    // Expects a JSON object whose integer "data" field is the free play time. A
                    // parse error is only logged, after the load has already been counted.
                    JSONObject json = new JSONObject(arg0.result);
                    vvf.setPlayTime(json.getInt("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //设置课程详情
    public void setCoursesDetails(Courses co) {
        // Pushes the play-all flag to the player before replacing courses, then updates the like
        // icon, the cover and the buy button from the new object.
        is_play_all = co.getIs_play_all() + "";
        vvf.setIsPlayAllPlayTime(is_play_all);//true  是免费
        courses = co;
        // Any non-zero iscollect counts as collected.
        setCollectState(co.getIscollect() != 0 ? true : false);
        setVideoCoverUrl(courses.getCover());
        showIsBuy();
        if (commentFragment != null)
            commentFragment.setData(co);
    }

    /**
     * Sets the buy button from login state and purchase state. With no token it always offers
     * "购买", because isBuy() is only consulted for a logged-in user.
     */
    private void showIsBuy() {
        String oauth_token = PreferenceUtil.getInstance(this).getString("oauth_token", "");
        if (TextUtils.isEmpty(oauth_token)) {
            shopping_button.setText("购买");
            shopping_button.setClickable(true);
        } else {
            if (courses.isBuy()) {
                shopping_button.setText("已购买");
                shopping_button.setClickable(false);
            } else {
                shopping_button.setText("购买");
                shopping_button.setClickable(true);
            }
        }
    }

    private void initPopUpWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_more_layout, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Gives the popup a background. On older Android versions a PopupWindow needs a background
        // drawable before outside touches dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        tv_pop_biji = (TextView) view.findViewById(R.id.tv_pop_biji);
        tv_pop_fenxiang = (TextView) view.findViewById(R.id.tv_pop_fenxiang);
        tv_pop_biji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(CoursesDetailsActivity.this, NoteActivity.class);
                Bundle bundle = new Bundle();
                // Forwards the intent's original "data" extra, not the courses object that
                // setCoursesDetails may have replaced.
                bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tv_pop_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Ignores a null video. Otherwise it remembers the video, marks the download button by whether
     * the local file exists, and then plays it over WiFi or goes through the mobile-network check.
     */
    public void play(DBVideoBean dvb) {
        if (dvb != null) {
            this.dvb = dvb;
            // Path and lower-cased extension are joined with no separator. A path of "/a/b" and an
            // extension of "MP4" become "/a/b" followed by "mp4", so any dot must already sit in
            // one of the two parts.
            String fileAddress = dvb.getPath() + dvb.getExtensions().toLowerCase();
            System.out.println("bbbbbb：" + fileAddress);
            File f = new File(fileAddress);
            if (f.exists()) {
                download.setClickable(false);
                topDrawable = getResources().getDrawable(R.mipmap.download);
            } else {
                download.setClickable(true);
                topDrawable = getResources().getDrawable(R.mipmap.downloadable);
            }
            // setCompoundDrawables draws a drawable only if its bounds have been set, so the
            // bounds are taken from the drawable's own minimum size.
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            download.setCompoundDrawables(null, topDrawable, null, null);
            if (checkWifi()) { // 有wifi
                play();
            } else { // 没有wifi
                checkNet();
            }
        }
    }

    /**
     * Uses the dvb field saved by play(DBVideoBean), so the dialog callback can start playback
     * without being given the video again.
     */
    public void play() {
        vvf.setIsBuy(courses.isBuy());
        vvf.setData(dvb);
    }

    /**
     * Reached only when WiFi is absent. A mobile connection asks the user first; with no
     * connection nothing plays and a toast is shown.
     */
    private void checkNet() {
        if (IsNet.isNets(this)) { // 有网络
            startDialog();
        } else { // 没有网络
            ToastUtils.show(this, "没有连接到网络！");
        }
    }

    /**
     * 是否是wifi环境
     *
     * @return 是否连接wifi
     */
    private boolean checkWifi() {
        return WiFiUtils.isWifi(this);
    }

    /**
     * 播放提示dialog
     */
    private void startDialog() {
        OwnerExitOrCacheCleanDialog oeccd = new OwnerExitOrCacheCleanDialog(this);
        oeccd.setCancelMessage("取消");
        oeccd.setMessage("你现在使用的是运营商网络，继续观看可能产生超额流量费");
        oeccd.setOkMessage("继续观看");
        oeccd.setTitle("取消观看");
        // Confirming records the preference for playing on a non-WiFi network, starts playback,
        // and closes the dialog.
        oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
            @Override
            public void dialogdo(final Dialog dialog) {
                PreferenceUtil.getInstance(CoursesDetailsActivity.this).setOpenNotWifiPlayVideo();
                play();
                dialog.dismiss();
            }
        });
        oeccd.show();
    }

    /**
     * 设置视频填充Container
     */
    private void setVideoViewFragment() {
        FragmentTransaction transaction = fm.beginTransaction();
        // Creates and adds the player only once; later calls just show the existing fragment
        // again.
        if (vvf == null) {
            transaction.add(R.id.video, vvf = VideoViewFragment.getInstance(mContext));
        }
        transaction.show(vvf);
        transaction.commit();
        // 设置全屏监听
        vvf.setOnFullScreenListener(new MyVideoViewListener.OnFullScreenListener() {
            @Override
            public void onFullScreenListener(boolean isFullScreen) {
                // Full screen hides the toolbar, the tab strip and the bottom bar and turns slide
                // off; leaving full screen restores all of them. The player gets the video
                // container's RelativeLayout params to resize.
                if (isFullScreen) {
                    setSlide(false);
                    rl_title.setVisibility(View.GONE);
                    ll_tab.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    vvf.mFullScreen((RelativeLayout.LayoutParams) video.getLayoutParams());
                } else {
                    setSlide(true);
                    rl_title.setVisibility(View.VISIBLE);
                    ll_tab.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    vvf.mNotFullScreen((RelativeLayout.LayoutParams) video.getLayoutParams());
                }
            }

            @Override
            public void addRecode(String tid, long time) {
                // The player's progress report is passed on as a study record for the section tid.
                addRecord(tid, time);
            }
        });
    }

    /**
     * Sends a GET with the user token, the course id as vid, the section id as sid and the watched
     * time. The response is ignored whether it succeeds or fails.
     */
    private void addRecord(String tid, long time) {
        HttpUtils utils = new HttpUtils();
        String url = "https://www.courses.example/index.php?app=api&mod=User&act=addRecord" + Utils.getTokenString(mContext) + "&vid="
                + courses.getId() + "&sid="  + tid + "&time=" + time;
        android.util.Log.i("info", "添加学习记录   vid = " + courses.getId() + " sid = " + tid + " time = " + time);
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

            }
        });
    }

    /**
     * Makes the cover visible before loading an image, so a new URL always shows over the player
     * area.
     */
    public void setVideoCoverUrl(String url) {
        setVideCoverVisible();
        ImageLoaderUtils.displayImage(video_cover, url);
    }

    public void setVideCoverVisible() {
        video_cover.setVisibility(View.VISIBLE);
    }

    public void setVideCoverGone() {
        video_cover.setVisibility(View.GONE);
    }

    private void initView() {
        setVideoViewFragment();
        downLoadHandler = new DownLoadHandler();
        viewPager = (ViewPager) findViewById(R.id.projectPager);
        // Turns slide off while a finger moves across the pages and back on when it lifts or the
        // gesture is cancelled. Returning false leaves the event to the pager's own scrolling.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        setSlide(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setSlide(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        video = (RelativeLayout) findViewById(R.id.video);
        video_cover = (ImageView) findViewById(R.id.video_cover);
        rl_title = (AppBarLayout) findViewById(R.id.rl_title);
        share = (Button) findViewById(R.id.share);
        download = (Button) findViewById(R.id.download);
        like_btn = (Button) findViewById(R.id.like_btn);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        shopping_button = (Button) findViewById(R.id.shopping_button);
        like_btn.setOnClickListener(this);
        shopping_button.setOnClickListener(this);
        download.setOnClickListener(this);
        share.setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.more:
                more();
                break;
            case R.id.like_btn:
                // Liking and buying both require a non-empty oauth_token. Without one, the login
                // screen opens with SkipToHome false instead.
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null)))
                    startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
                else
                    collect();
                break;
            // 分享
            case R.id.share:
                android.util.Log.e("test", "测试分享课程");
                android.util.Log.e("test", "测试分享课程" + getShareInfo());
                share(String.valueOf(courses.getId()));
                break;
            case R.id.download:
                if (dvb != null) {
                    // Replaces dvb with the object returned by the download helper, which is given
                    // downLoadHandler so progress messages come back to this screen.
                    dvb = DBVideoDownload.getInstance(this).getPath(dvb.getName(), dvb.getUri(), this, dvb.getTid(), null, downLoadHandler, courses.getCover(), dvb.getType());
                    // The button is disabled and shown as downloading right away, before the
                    // handler reports any progress.
                    download.setClickable(false);
                    topDrawable = getResources().getDrawable(R.mipmap.download);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    download.setCompoundDrawables(null, topDrawable, null, null);
                    System.out.println("开始下载：" + dvb.getName() + "/n保存地址为：" + dvb.getPath() + "封面" + courses.getCover());
                    ToastUtils.show(this, "开始下载：" + dvb.getName() + "\n保存地址为：" + dvb.getPath());
                } else {
                    ToastUtils.show(this, "您还没有选择课程，无法下载！");
                }
                break;
            case R.id.shopping_button:
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null)))
                    startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
                else {
                    Intent intent = new Intent(mContext, BuyActivity.class);
                    intent.putExtra("course", courses);
                    mContext.startActivity(intent);
                }
                break;
        }

    }

    /**
     * Opens a bottom share board with four platforms. It shares a web link built from the course
     * id, titled with the video title, with the shortened intro and the cover image.
     */
    private void share(String courseId) {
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
        new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(new UMWeb(Share.getCourseDetails(courseId), courses.getVideo_title(), getShareInfo(), new UMImage(mContext, courses.getCover())))
                .setCallback(umShareListener).open(config);
    }

    /**
     * Strips HTML from the intro, trims it, and keeps at most 30 characters. A 45-character intro
     * is cut to its first 30; a 12-character one is returned whole.
     */
    private String getShareInfo() {
        String intro = Html.fromHtml(courses.getVideo_intro()).toString().trim();
        if (intro.length() > 30) {
            intro = intro.substring(0, 30);
        }
        return intro;
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Tells a WeChat favorite apart from other platforms by the enum name and shows a
            // "saved" toast instead of a "shared" one.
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
    /**
     * Message 793 shows the text carried in msg.obj. Message 801 with a null obj reports failure;
     * otherwise it requests a share code for this course and sid, passing this handler along.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 793: // 获取分享码成功
                    ToastUtils.show(mContext, msg.obj.toString());
                    break;
                case 801: // 分享成功
                    if (msg.obj == null) {
                        ToastUtils.show(mContext, "分享失败！");
                        break;
                    }
                    ShareCodeNet.getCode(mContext, "0", courses.getId() + "", sid, shareHandler);
                    break;
            }
        }
    };

    /**
     * Toggles the popup: a second tap on "more" closes it.
     */
    private void more() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
        else
            popupWindow.showAsDropDown(findViewById(R.id.more));
    }

    /**
     * Optimistic toggle. The flag and icon change at once, the request carries type=1 for liking
     * and type=0 for unliking, and http rolls the change back if the server refuses.
     */
    private void collect() {
        is_collect = !is_collect;
        Drawable topDrawable;
        if (is_collect) {
            topDrawable = getResources().getDrawable(R.mipmap.like_pressed);
            is_collect = true;
        } else {
            topDrawable = getResources().getDrawable(R.mipmap.like);
            is_collect = false;
        }
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        like_btn.setCompoundDrawables(null, topDrawable, null, null);//设置图片位置
        String url = "https://www.courses.example/index.php?app=api&mod=Video&act=collect" + Utils.getTokenString(this);
        if (is_collect) {
            url += "&type=1";
        } else {
            url += "&type=0";
        }
        // sctype is fixed at 2 for this screen, and source_id identifies the course.
        url += "&sctype=2&source_id=" + courses.getId();
        http(url);
    }

    public void http(String url) {
        android.util.Log.i("info", "COLLECT_COURSES_URL request");

        try {
            if (!IsNet.isNets(this)) {

            }
            NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    try {
                        if (jsonObject.getInt("code") == 0) {
                            setCollectState(is_collect);
                        } else {
                            setCollectState(!is_collect);
                            ToastUtils.show(CoursesDetailsActivity.this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnError(String error) {
                    // A network error also restores the state from before the tap.
                    setCollectState(!is_collect);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The single place that sets both the flag and the icon together; collect() duplicates this
     * inline for the optimistic step.
     */
    public void setCollectState(boolean type) {
        Drawable topDrawable;
        if (type) {
            topDrawable = getResources().getDrawable(R.mipmap.like_pressed);
            is_collect = true;
        } else {
            topDrawable = getResources().getDrawable(R.mipmap.like);
            is_collect = false;
        }
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        like_btn.setCompoundDrawables(null, topDrawable, null, null);//设置图片位置
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Gets download progress from DBVideoDownload and updates the download button's label,
     * clickability and icon.
     */
    public class DownLoadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 280 only changes the label and icon; clickability stays as the download
                // click left it.
                case 280: // 正在下载
                    System.out.println("CoursesDetailsActivity-DownLoadHandler.DOWNLOADING");
                    download.setText("正在下载");
                    topDrawable = getResources().getDrawable(R.mipmap.download);
                    break;
                case 281: // 下载成功
                    System.out.println("CoursesDetailsActivity-DownLoadHandler.DOWNLOADSUSSESS");
                    download.setText("下载完成");
                    download.setClickable(false);
                    topDrawable = getResources().getDrawable(R.mipmap.download);
                    break;
                // Failure enables the button again so the user can retry the download.
                case 288: // 下载失败
                    System.out.println("CoursesDetailsActivity-DownLoadHandler.DOWNLOADFAIL");
                    download.setText("下载失败");
                    download.setClickable(true);
                    topDrawable = getResources().getDrawable(R.mipmap.downloadable);
                    download.setCompoundDrawables(null, getResources().getDrawable(R.mipmap.downloadable), null, null);
                    break;
            }
            // Runs for every message. For codes outside the three cases, the icon last stored in
            // the shared topDrawable field is applied again.
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            download.setCompoundDrawables(null, topDrawable, null, null);
        }
    }
}
