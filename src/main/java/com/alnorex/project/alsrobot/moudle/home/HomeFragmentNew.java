/*
 * Builds the app's home screen: it inflates the layout, wires views and adapters, then starts
 * seven network requests, each passed its own Handler. loadHomeData starts the live, teacher,
 * category, advert, newest-course and hot-course requests, and loadLiveListData adds the
 * offline-class request. Each handler parses the JSONArray it receives into beans and hands the
 * list to one adapter. The live, teacher, category, advert, newest, recommended and offline
 * handlers call loadDataSuccess before branching, sharing the counter loadDataSuccessNum so the
 * refresh spinner stops once seven replies have arrived, successful or not. Clicks open list,
 * search, city, login and message screens, and touch listeners on the banner and category pager
 * balance horizontal swipes against the vertical page.
 */
package com.alnorex.project.alsrobot.moudle.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.CityListActivity;
import com.alnorex.project.alsrobot.activity.CommonSearchNewActivity;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.adapter.HomePageGridListAdapter;
import com.alnorex.project.alsrobot.adapter.HomePagerHorizontalListAdapter;
import com.alnorex.project.alsrobot.adapter.LoopAdapter;
import com.alnorex.project.alsrobot.adapter.OfflineGridAdapter;
import com.alnorex.project.alsrobot.bean.AdvertBean;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.listener.LocationReceiverListener;
import com.alnorex.project.alsrobot.moudle.home.adapter.HomePageAllGridListAdapter;
import com.alnorex.project.alsrobot.moudle.home.adapter.HomePageTeacherGridListAdapter;
import com.alnorex.project.alsrobot.moudle.lecturer.LectureListActivity;
import com.alnorex.project.alsrobot.moudle.offline.OfflineListActivity;
import com.alnorex.project.alsrobot.moudle.owner.OwnerMesActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiboListActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.TimeUtils;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.GridViewNoScroll;
import com.alnorex.project.alsrobot.widget.HorizontalListView;
import com.alnorex.project.alsrobot.widget.banner.ColorPointHintView;
import com.alnorex.project.alsrobot.widget.banner.RollPagerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentNew extends MyFragment_v4 implements View.OnClickListener ,LocationReceiverListener{
    /**
     * The value 0 matches both the request code used when opening CityListActivity and the result
     * code onActivityResult accepts, though those places write the literal 0.
     */
    public static final int SELECT_CITY_SUCCESS = 0;
    /**
     * Host activity captured in onAttach; every adapter, request and Intent below uses it, and the
     * fragment lifecycle runs onAttach before onCreateView, so it is set by the time views are
     * built.
     */
    private Context mContext;
    private static HomeFragmentNew instance;
    /**
     * Creates one shared fragment on the first call and returns that same object on every later
     * call.
     */
    public static HomeFragmentNew getInstance() {
        if (null == instance) {
            instance = new HomeFragmentNew();
        }
        return instance;
    }

    /**
     * Handler for unread-message counts, created in initView; its 274 branch copies three counters
     * into MyConfig, which the message button later forwards to OwnerMesActivity.
     */
    private GetJsonHandler getJsonHandler;

    private TextView city;
    private ImageView msg, scroll_to_top;
    private ImageView iv_msg_tishi;
    private TextView moreTeacher;
    private RelativeLayout home_fragment_search_lay;
    /**
     * 轮播广告部分
     */
    private RollPagerView mLoopViewPager;
    private LoopAdapter mLoopAdapter;
    /**
     * Last touch point seen by the banner's touch listener; ACTION_MOVE compares against it but
     * returns before storing, so during a drag these hold the ACTION_DOWN position.
     */
    private int mLastX = 0;
    private int mLastY = 0;

    /**
     * 最新、推荐课程部分
     */
    private GridViewNoScroll newest_list, recommend_list, cate_list;
    private HomePageGridListAdapter newCourseAdapter, recommendAdapter;
    private HomePageAllGridListAdapter cateAdapter;
    private LinearLayout live_lay;

    /**
     * 线下我来讲主题课挂件部分
     * **/
    protected GridViewNoScroll offline_list;
    private OfflineGridAdapter offlineAdapter;

    private HorizontalListView home_teacher_hl;
    private HomePageTeacherGridListAdapter teacherhlAdapter;

    private GridView livePlayHor;//直播数据显示GridView
    private HomePageLivePlayHorizontalListAdapter hplpadapter;

    private ViewPager all_viewpPager;//用于所有分类显示的viewPager
    private HomePagerHorizontalListAdapter hphlAdapter;

    /**
     * Indicator dots for all_viewpPager; the page-change listener set in initAdapterOrView marks
     * the dot at the selected index and resets the rest.
     */
    private List<ImageView> alldots = new ArrayList<ImageView>();
    private TextView live_more, newest_course_more, recommend_course_more,
            offline_course_more;
    private Intent locationIntent;


    /**
     * Callbacks counted since the last loadHomeData; reaching 7, the number of requests that load
     * starts including loadLiveListData, ends the refresh animation.
     */
    private int loadDataSuccessNum;

    @Override
    public void onAttach(Activity for_her_text_activity) {
        super.onAttach(for_her_text_activity);
        mContext = for_her_text_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("HomeFragment ---", "onCreate()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Pull-to-refresh entry point: resets the image-load counter and reruns the full home load,
     * which restarts the seven-reply count from zero.
     */
    @Override
    protected void refresh() {
        super.refresh();
        listViewImageLoadCount = 0;
        loadHomeData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("HomeFragment ---", "onPause()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("HomeFragment ---", "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("HomeFragment ---", "onResume()");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("HomeFragment ---", "onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("HomeFragment ---", "onDestroyView()");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle arg2) {
        Log.i("HomeFragment ---", "onCreateView()");
        // main is an inherited field; setSwipeRefreshLayout must run on it before any setRefresh
        // call, and loadHomeData calls setRefresh(true) straight away.
        main = inflater.inflate(R.layout.home_fragment_new, null);
        setSwipeRefreshLayout(main);
        // Order matters: initView finds the views that initListener and initAdapterOrView use, and
        // loadHomeData needs the adapters in place because the replies write into them.
        initView(main);
        initListener();
        initAdapterOrView();
        loadHomeData();
        return main;

    }



    /**
     * Looks up the city, message and search controls in the header and routes their taps to
     * onClick.
     */
    private void initTopView(View main){
        city = (TextView) main.findViewById(R.id.city_btn);
        msg = (ImageView) main.findViewById(R.id.msg);
        iv_msg_tishi = (ImageView) main.findViewById(R.id.iv_msg_tishi);

        home_fragment_search_lay = (RelativeLayout) main.findViewById(R.id.home_fragment_search_lay);
        city.setOnClickListener(this);
        msg.setOnClickListener(this);
        home_fragment_search_lay.setOnClickListener(this);
    }
    private void checkPermissions(){
    }

    /**每条数据返回后调用，七条都返回后结束刷新状态*/
    private void loadDataSuccess(){
        loadDataSuccessNum++;
        // Uses == so the spinner stops once per load: six replies leave it refreshing, the seventh
        // calls setRefresh(false), and any later callbacks push the count past 7 with no further
        // effect.
        if(loadDataSuccessNum == 7){//数据都获取到了
            setRefresh(false);
        }
    }
    /**访问网络获取首页数据*/
    private void loadHomeData(){
        // Reset before any request goes out so replies from this round count from zero.
        loadDataSuccessNum = 0;
        setRefresh(true);
        //初始化直播数据
        String url_live = "http://www.school.example/index.php?app=api&mod=Home&act=indexNewLive&count=20";
        Log.i("HomeFragment", "首页zhibo数据url = " + url_live + ",," + Utils.px2dip(mContext, 150.0F));
        // Every request gets its own Handler, so replies may arrive in any order and each home
        // section updates on its own.
        NetDataHelper.getJSON_1(mContext, live_handler,
                url_live, false);
        /**初始化推荐老师数据**/
        String url_teacher = "http://www.school.example/index.php?app=api&mod=Home&act=indexReTeacher&count=20";
        Log.i("HomeFragment", "首页推荐老师数据url = " + url_teacher);
        NetDataHelper.getJSON_1(mContext, teacher_handler,
                url_teacher, false);
        /**初始化特色分类数据**/
        String url2 = "http://www.school.example/index.php?app=api&mod=Home&act=getRecCateList&count=20";
        Log.i("HomeFragment", "首页分类数据url = " + url2);
        NetDataHelper.getJSON_1(mContext, cate_handler,
                url2, false);
        /**加载广告**/
        String url3 = "http://www.school.example/index.php?app=api&mod=Home&act=getAdvert&place=app_home";
        Log.i("HomeFragment", "home 广告url = " + url3);
        NetDataHelper.getJSON_1(mContext, banner_handler3,
                url3, false);
        //加载最新课程
        String new_course_url = "http://www.school.example/index.php?app=api&mod=Home&act=indexNewCourse&place=app_home";
        Log.i("HomeFragment", "首页最新课程url = " + new_course_url);
        NetDataHelper.getJSON_1(mContext, new_course_handler,
                new_course_url, false);
        //加载推荐课程
        String recommend_course_url = "http://www.school.example/index.php?app=api&mod=Home&act=indexHotCourse&place=app_home";
        // Hot courses go to recommendAdapter through recommend_course_handler; the offline request
        // started next by loadLiveListData is the seventh counted reply, while getUserInfo adds
        // none.
        Log.i("HomeFragment", "首页推荐课程url = " + recommend_course_url);
        NetDataHelper.getJSON_1(mContext, recommend_course_handler,
                recommend_course_url, false);


        //请求课程列表数据
        loadLiveListData();
        //初始化个人信息
        getUserInfo();
    }
    /*************************线下列表数据**************************/
    /**
     * 从服务器获取课程数据
     */
    private void loadLiveListData() {

        // Builds the offline-class query: the token string from Utils, an empty category,
        // newest-first order, the current time as a stamp followed by a comma, page 1 and a count
        // of 4.
        String url = "http://www.school.example/index.php?app=api&mod=Video&act=lineClassList" + Utils.getTokenString(mContext);
        url += "&cateId=" + "";
        url += "&orderBy=" + "new";
        url += "&time=" + TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME1), TimeUtils.TIME1) + ",";
        url += "&page=" + 1;
        url += "&count=" + 4;
        System.out.println("info 线下课列表 url: " + url);
        // Uses getJSON_0, unlike the six requests in loadHomeData; the reply reaches
        // offline_course_handler.
        NetDataHelper.getJSON_0(mContext, offline_course_handler, url, false);
    }
    /**获取个人信息***/
    private void getUserInfo(){
    }

    //获取未读消息的条数

    public class GetJsonHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDataSuccess();
            // Counts toward loadDataSuccess first, then on 274 reads three counts from a
            // JSONObject and shows the badge when their sum is positive: 2+0+1=3 shows it, 0+0+0
            // sets it INVISIBLE, which keeps its layout space. A 275 reply shows obj as a toast.
            switch (msg.what) {
                case 274:
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        MyConfig.no_read_message = Integer.parseInt(data.getString("no_read_message"));
                        MyConfig.no_read_comment = Integer.parseInt(data.getString("no_read_comment"));
                        MyConfig.no_read_notify = Integer.parseInt(data.getString("no_read_notify"));
                        int tolal = MyConfig.no_read_message + MyConfig.no_read_comment + MyConfig.no_read_notify;
                        if (tolal > 0) {
                            iv_msg_tishi.setVisibility(View.VISIBLE);
                        } else {
                            iv_msg_tishi.setVisibility(View.INVISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 275:
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private void checkData(String obj) {
        try {
            // Parses the reply text as an object and merges its like and video arrays through
            // checkLike and then checkVideo; optJSONArray gives null for a missing key, which both
            // helpers accept, and a parse failure shows a toast instead.
            JSONObject data = new JSONObject(obj.toString());
            checkVideo(checkLike(data.optJSONArray("like")),
                    data.optJSONArray("video"));
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(mContext, "数据解析失败，请稍后重试！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying CITYNAME is used; the request code is not examined, and
        // resultCode must be 0.
        if (data != null && data.getStringExtra("CITYNAME") != null) {
            String cityName = data.getStringExtra("CITYNAME");
            if (resultCode == 0) {// 城市
                // Saves the choice under the key city before showing it on the header label.
                Utils.savePreferences(mContext, "city", cityName);
                city.setText(cityName);

            }
        }

    }

    @Override
    public void updateView(String notice) {
        // Location callback from LocationReceiverListener: shows the supplied text as the city
        // label, without saving it as onActivityResult does.
        city.setText(notice);

    }

    /**
     * Finds the views and builds the four grid adapters and the teacher adapter before any data
     * exists; handler replies fill them later through setList or setDatas.
     */
    private void initView(View main) {
        initTopView(main);
        getJsonHandler = new GetJsonHandler();

        newest_list = (GridViewNoScroll) main.findViewById(R.id.newest_list);
        recommend_list = (GridViewNoScroll) main.findViewById(R.id.recommend_list);
        cate_list = (GridViewNoScroll) main.findViewById(R.id.cate_list);
        offline_list = (GridViewNoScroll) main.findViewById(R.id.offline_list);
        // Two separate instances of the same adapter class so the newest and recommended grids
        // each keep their own list.
        newCourseAdapter = new HomePageGridListAdapter(mContext);
        recommendAdapter = new HomePageGridListAdapter(mContext);
        cateAdapter = new HomePageAllGridListAdapter(mContext, null);
        offlineAdapter = new OfflineGridAdapter(mContext);
        newest_list.setAdapter(newCourseAdapter);
        recommend_list.setAdapter(recommendAdapter);
        cate_list.setAdapter(cateAdapter);
        offline_list.setAdapter(offlineAdapter);

        newest_course_more = (TextView) main.findViewById(R.id.newest_course_more);
        recommend_course_more = (TextView) main.findViewById(R.id.recommend_course_more);
        offline_course_more = (TextView) main.findViewById(R.id.offline_course_more);

        newest_course_more.setOnClickListener(this);
        recommend_course_more.setOnClickListener(this);
        offline_course_more.setOnClickListener(this);



        scroll_to_top = (ImageView) main.findViewById(R.id.scroll_to_top);
        moreTeacher = (TextView) main.findViewById(R.id.teacher_more);
        live_more = (TextView) main.findViewById(R.id.live_more);
        live_lay = (LinearLayout) main.findViewById(R.id.live_lay);

        /*轮播控件*/
        mLoopViewPager = (RollPagerView) main.findViewById(R.id.loop_view_pager);
        all_viewpPager = (ViewPager) main.findViewById(R.id.homepage_viewpager_all);
        livePlayHor = (GridView) main
                .findViewById(R.id.homepage_viewpager_horizontal_liveplay);
        home_teacher_hl = (HorizontalListView) main.findViewById(R.id.home_teacher_hl);
        teacherhlAdapter = new HomePageTeacherGridListAdapter(mContext, null);
        home_teacher_hl.setAdapter(teacherhlAdapter);

    }

    private void initAdapterOrView(){
        // The banner advances every 3000 ms; its adapter is kept in mLoopAdapter so checkAdvert
        // can later hand it the advert list.
        mLoopViewPager.setPlayDelay(3000);
        mLoopViewPager.setAdapter(mLoopAdapter = new LoopAdapter(mContext, mLoopViewPager));
       mLoopViewPager.setHintView(new ColorPointHintView(mContext, mContext.getResources().getColor(R.color.blue), Color.WHITE));

        // Decides on each move whether a drag on the banner is vertical or horizontal. Example:
        // DOWN at (100,200) stores that point; MOVE to (130,210) gives xDiff 30, yDiff 10, so it
        // returns false and the banner swipes; MOVE to (105,260) gives 5 and 60, so it disables
        // the swipe-refresh layout and consumes the event.
        mLoopViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean handled = true;
                System.out.println("View onTouchEvent");
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        System.out.println("View onTouchEvent - ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setSlide(false);
                        int xDiff = Math.abs(x - mLastX);
                        int yDiff = Math.abs(y - mLastY);
                        System.out.println("View onTouchEvent - ACTION_MOVE xDiff=" + xDiff + "yDiff =" + yDiff);
                        if (xDiff < yDiff) {
                            mSwipeLayout.setEnabled(false);
                            System.out.println("View onTouchEvent - ACTION_MOVE 000000");
                            return handled;
                        } else {
                            System.out.println("View onTouchEvent - ACTION_MOVE 1111111");
                            return false;
                        }
                    //监听手指的离开
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting or cancelling calls setSlide(true), undoing the setSlide(false)
                        // made on every move.
                        setSlide(true);
                        break;
                }
                // Reached only for DOWN, UP, CANCEL and other non-move actions, so the stored
                // point stays at the press position throughout a drag.
                mLastX = x;
                mLastY = y;
                return handled;
            }
        });

        hphlAdapter = new HomePagerHorizontalListAdapter(null);
        all_viewpPager.setAdapter(hphlAdapter);

        //直播列表数据初始化
        livePlayHor.setAdapter(
                hplpadapter = new HomePageLivePlayHorizontalListAdapter(mContext,
                        null));

        // Links the category pager to the alldots list so page changes update the indicator.
        setOnPageChangeListen(all_viewpPager, alldots);
    }
    /** 分类数据返回 */
    private void checkCategory(JSONArray result) {
        // Builds CommonCategory beans one by one; an element that fails to parse is logged and
        // skipped, so the grid still shows the rest, and the new list replaces the adapter's data
        // even when empty. A null array leaves the grid unchanged.
        if(result != null){
            ArrayList<CommonCategory> list = new ArrayList<CommonCategory>();
            for (int i = 0; i < result.length(); i++) {
                try {
                    list.add(new CommonCategory(result.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cateAdapter.setDatas(list);
        }
    }
    /*广告数据解析*/
    private void checkAdvert(JSONArray result) {
        // Same skip-on-error parsing as checkCategory, feeding the banner adapter; a null array
        // leaves the current adverts in place.
        if(result != null){
            ArrayList<AdvertBean> list = new ArrayList<AdvertBean>();
            for (int i = 0; i < result.length(); i++) {
                try {
                    list.add(new AdvertBean(result.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mLoopAdapter.setData(list);
        }

    }
    /**
     * Wraps all like courses into a single group titled 猜你喜欢 with category id "0" and returns a
     * one-element list; a missing array returns null, which checkVideo treats like an empty list.
     */
    private ArrayList<HomeClassifyBean> checkLike(JSONArray result) {// 判断喜欢
        ArrayList<HomeClassifyBean> hcb_list = null;
        if (result != null) {
            hcb_list = new ArrayList<HomeClassifyBean>();
            HomeClassifyBean hcb;
            ArrayList<Courses> list = new ArrayList<Courses>();
            for (int i = 0; i < result.length(); i++) {
                try {
                    list.add(new Courses(result.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            hcb = new HomeClassifyBean();
            hcb.setVideo_list(list);
            hcb.setTitle("猜你喜欢");
            hcb.setZy_currency_category_id("0");
            hcb_list.add(hcb);
        }
        return hcb_list;
    }

    /*老师数据解析*/
    private void checkTeacher(JSONArray array) {
        // Parses each lecturer, skipping entries that throw, and replaces the horizontal teacher
        // list's data; null input changes nothing.
        if(array != null){
            ArrayList<Lecturer> list = new ArrayList<Lecturer>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    Lecturer bean = new Lecturer(array.getJSONObject(i));
                    list.add(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            teacherhlAdapter.setDatas(list);
        }
    }


    /**
     * Reused across loads: checkLive clears it first so a refresh replaces rather than appends,
     * and the same list object is handed to hplpadapter, which initAdapterOrView created with no
     * list.
     */
    private ArrayList<Courses> livelist = new ArrayList<Courses>();

    /*直播数据解析*/
    private void checkLive(JSONArray list) {
        if (list != null) {
            livelist.clear();
            for (int i = 0; i < list.length(); i++) {
                try {
                    Courses info = new Courses(list.getJSONObject(i));
                    livelist.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The live section is only made visible here; an empty result leaves it in whatever
            // state the layout or an earlier load set.
            if (livelist.size() > 0) {
                live_lay.setVisibility(View.VISIBLE);

            }

            int size = livelist.size();
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // Sets the live grid width to 149 dp per item, converted with the screen density: 4
            // items at density 2.0 give 4*149*2 = 1192 px, and 0 items give a width of 0.
            int gridviewWidth = (int) (size * (149) * (density));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
            livePlayHor.setLayoutParams(params);
            hplpadapter.setList(livelist);

        }
    }

    /**
     * Appends one HomeClassifyBean per video element after the like group; when checkLike returned
     * null or an empty list, a placeholder group with the same title and id "0" but no course list
     * goes first. A null video array leaves the list untouched.
     */
    private void checkVideo(ArrayList<HomeClassifyBean> hcb_list,
                            JSONArray array) {//拼接数据
        if(array != null){
            if (hcb_list == null || hcb_list.size() == 0) {
                hcb_list = new ArrayList<HomeClassifyBean>();
                HomeClassifyBean hcb = new HomeClassifyBean();
                hcb.setTitle("猜你喜欢");
                hcb.setZy_currency_category_id("0");
                hcb_list.add(hcb);
            }
            for (int i = 0; i < array.length(); i++) {
                try {
                    hcb_list.add(new HomeClassifyBean(array.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initListener() {
        // Routes the more-teacher, scroll-to-top and live-more taps to onClick before adding the
        // category pager's touch rule.
        moreTeacher.setOnClickListener(this);
        scroll_to_top.setOnClickListener(this);
        live_more.setOnClickListener(this);

        all_viewpPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // 当拨动水平滑动条时，不让页面进行上下滑动
                    case MotionEvent.ACTION_MOVE:
                        setSlide(false);
                        break;
                    // 手指离开屏幕,让页面可以进行上下滑动
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setSlide(true);
                        break;
                }
                // Returning false leaves the ViewPager's own swipe handling in charge; the
                // listener only toggles setSlide around it.
                return false;
            }
        });
    }

    /**
     * Example: selecting page 1 with three dots sets dot 1 to dot_blue_s and dots 0 and 2 to
     * dot_blue_n; an index past the end of the list sets every dot to dot_blue_n.
     */
    private void setOnPageChangeListen(ViewPager pager,
                                       final List<ImageView> dots) {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                for (int i = 0; i < dots.size(); i++) {
                    if (i == index) {
                        dots.get(index).setImageResource(
                                R.mipmap.dot_blue_s);
                    } else {
                        dots.get(i).setImageResource(
                                R.mipmap.dot_blue_n);
                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Builds one category page: inflates the page layout and gives its grid a new
     * HomePageAllGridListAdapter over the supplied slice.
     */
    private View getAllChildView(List<CommonCategory> alldata) {

        View view = View.inflate(mContext,
                R.layout.home_page_viewpager_allhoritem_layout, null);

        GridViewNoScroll gv = (GridViewNoScroll) view
                .findViewById(R.id.home_page_all_gridlist);
        gv.setAdapter(new HomePageAllGridListAdapter(mContext, alldata));
        return view;
    }

    /**
     * Splits categories into pages of up to ten: 10 items give one page, 15 give two pages holding
     * items 0-9 and 10-14, and an empty list still yields one empty page. Each page after the
     * first takes items from index 10 to the end.
     */
    private List<View> getAllPager(List<CommonCategory> datas) {
        List<View> views = new ArrayList<View>();
        int X = 10; // 每个里面显示的个数
        int pageCount;
        if (datas.size() % X == 0) {
            if (datas.size() > X)
                pageCount = datas.size() / X;
            else
                pageCount = 1;
        } else {
            pageCount = datas.size() / X + 1;
        }
        for (int i = 0; i < pageCount; i++) {

            List<CommonCategory> data;

            if (i == 0) {
                if (datas.size() > 10) {
                    data = datas.subList(0, 10);
                } else {
                    data = datas.subList(0, datas.size());
                }
            } else {
                data = datas.subList(10, datas.size());
            }

            View view = getAllChildView(data);
            views.add(view);
        }
        return views;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 最新课程数据
     */
    private Handler new_course_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counts the reply, then on 274 converts each element to Courses, skipping any that
            // throw JSONException or DataInvalidException, and replaces the newest grid's list;
            // other codes are only counted.
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    ArrayList<Courses> list_new_course = new ArrayList<>();
                    JSONArray result = (JSONArray) msg.obj;
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            Courses courses = new Courses(result.getJSONObject(i));
                            list_new_course.add(courses);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (DataInvalidException e) {
                            e.printStackTrace();
                        }
                    }
                    newCourseAdapter.setList(list_new_course);
                    newCourseAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 推荐课程数据
     */
    private Handler recommend_course_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same flow as new_course_handler, filling the recommended grid through
            // recommendAdapter.
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    ArrayList<Courses> list_recommend_course = new ArrayList<>();
                    JSONArray result = (JSONArray) msg.obj;
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            Courses courses = new Courses(result.getJSONObject(i));
                            list_recommend_course.add(courses);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (DataInvalidException e) {
                            e.printStackTrace();
                        }
                    }
                    recommendAdapter.setList(list_recommend_course);
                    recommendAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 线下课程数据
     */
    private Handler offline_course_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same parsing pattern with OfflineCourse beans, filling the offline grid through
            // offlineAdapter.
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    ArrayList<OfflineCourse> list_offline_course = new ArrayList<>();
                    JSONArray result = (JSONArray) msg.obj;
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            OfflineCourse course = new OfflineCourse(result.getJSONObject(i));
                            list_offline_course.add(course);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (DataInvalidException e) {
                            e.printStackTrace();
                        }
                    }
                    offlineAdapter.setList(list_offline_course);
                    offlineAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_more://直播更多
                Intent livealllist = new Intent(mContext, ZhiboListActivity.class);
                startActivity(livealllist);
                break;
            case R.id.recommend_course_more://推荐课程更多
            // Both more links open the search screen with TOSEARCHTYPE "1"; the header search bar
            // sends "0".
            case R.id.newest_course_more://最新课程更多
                Intent search = new Intent(mContext,
                        CommonSearchNewActivity.class);
                search.putExtra("TOSEARCHTYPE", "1");
                mContext.startActivity(search);
                break;

            case R.id.offline_course_more://线下更多点击进入
                 Intent intent = new Intent(mContext,OfflineListActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.teacher_more://老师更多
                startActivity(new Intent(mContext, LectureListActivity.class));
                break;
            case R.id.city_btn:// 城市选择
                Intent city = new Intent(mContext, CityListActivity.class);
                // Request code 0 brings the chosen city back through onActivityResult.
                startActivityForResult(city, 0);
                break;

            case R.id.msg:// 消息
                Intent intent1 = new Intent();

                // A missing or empty oauth_token sends the tap to LoginActivity; otherwise the
                // message screen receives the three unread counts last stored in MyConfig.
                String oauth_token = PreferenceUtil.getInstance(getActivity())
                        .getString("oauth_token", null);
                if (TextUtils.isEmpty(oauth_token)) {
                    //在未登陆时点击消息，跳转到登陆界面
                    intent1.setClass(mContext, LoginActivity.class);
                } else {
                    intent1 = new Intent(mContext, OwnerMesActivity.class);
                    intent1.putExtra("no_read_message", MyConfig.no_read_message);
                    intent1.putExtra("no_read_comment", MyConfig.no_read_comment);
                    intent1.putExtra("no_read_notify", MyConfig.no_read_notify);
                }
                startActivity(intent1);
                break;

            case R.id.home_fragment_search_lay:// 搜索
                Intent search1 = new Intent(mContext,
                        CommonSearchNewActivity.class);
                // A Bundle added with putExtras lands in the same extras as putExtra, so the
                // search screen reads TOSEARCHTYPE the same way for both entry points.
                Bundle bundle = new Bundle();
                bundle.putString("TOSEARCHTYPE", "0");
                search1.putExtras(bundle);
                mContext.startActivity(search1);

                break;
            default:
                break;
        }
    }

    /**
     * Reset to 0 by refresh before each reload.
     */
    private int listViewImageLoadCount = 0;

    /**直播数据*/
    private Handler live_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On 274 hands the array to checkLive; on 275 shows obj as a toast inside a try, so a
            // null obj is only logged.
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    checkLive((JSONArray) msg.obj);
                    break;
                case 275:
                    try {
                        ToastUtils.show(mContext, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    /**
     * 推荐老师数据
     **/
    private Handler teacher_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same shape as live_handler, but the array goes to checkTeacher and the horizontal
            // teacher list.
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    checkTeacher((JSONArray) msg.obj);
                    break;
                case 275:
                    if (null != msg) {
                        try {
                            ToastUtils.show(mContext, msg.obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    };
    /**
     * 分类数据
     */
    private Handler cate_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A 274 reply with a null obj shows a failure toast instead of parsing; 275 and other
            // codes are only counted.
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    if(msg.obj != null){
                        checkCategory((JSONArray) msg.obj);
                    }else{
                        ToastUtils.show(mContext, "数据获取失败，请稍后重试！");
                    }
                    break;

            }
        }
    };

    /**
     * 广告处理
     */
    private Handler banner_handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Mirrors cate_handler, sending the array through checkAdvert to the banner.
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    if(msg.obj != null){
                        checkAdvert((JSONArray) msg.obj);

                    }else{
                        ToastUtils.show(mContext, "数据获取失败，请稍后重试！");
                    }
                    break;
            }
        }
    };
    /**
     * 请求列表数据
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counts the reply like the others, then passes the text of a 274 reply to checkData,
            // which reads its like and video arrays; 275 shows obj as a toast.
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    if(msg.obj != null){
                        checkData(msg.obj.toString());
                    }else{
                        ToastUtils.show(mContext, "数据获取失败，请稍后重试！");
                    }
                    break;
                case 275:
                    ToastUtils.show(mContext, msg.obj.toString());
                    break;
            }
        }

    };

}
