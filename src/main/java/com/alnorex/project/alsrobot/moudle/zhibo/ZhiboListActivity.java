/*
 * Shows a two-column grid of live courses that loads more pages as the user scrolls. The list can
 * be narrowed by a three-level category picker, a teacher picker and a status/order filter, each a
 * full-screen dimmed PopupWindow dropped under suspension_lay. Picking a leaf category or a
 * teacher, or tapping sure in the filter, sets page to 1 and LoadType to LOAD_NEW, then calls
 * loadLiveListData; that method builds a GET URL from the shared filter fields and sends it
 * through NetDataHelper with mHandler. ListMallHandler routes the reply to updateLiveList, which
 * either replaces or appends the adapter's rows and sets hasData, the flag the scroll listener
 * checks before calling loadMore. The teacher picker repeats this pattern with its own livepage,
 * LiveTeacherLoadType, TeacherHandler and hasLivTeacherData, while category data comes from
 * MyConfig.commonListDatas or from a fetch answered by GetCategoryHandler.
 */
package com.alnorex.project.alsrobot.moudle.zhibo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.CommonSearchNewActivity;
import com.alnorex.project.alsrobot.adapter.LiveRecyclerAdapter;
import com.alnorex.project.alsrobot.adapter.LiveTeacherRecyclerAdapter;
import com.alnorex.project.alsrobot.adapter.OfflineCommonCategoryListAdapter;
import com.alnorex.project.alsrobot.bean.BeanContent;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.LiveTeacher;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.more.mall.EndlessRecyclerOnScrollListener;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderSpanSizeLookup;
import com.alnorex.project.alsrobot.moudle.more.mall.LoadingFooter;
import com.alnorex.project.alsrobot.moudle.more.mall.RecyclerViewStateUtils;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 直播大厅
 */

public class ZhiboListActivity extends MyFragmentActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    /**
     * Handles toolbar menu clicks: the live_search item opens CommonSearchNewActivity with the
     * string extra TOSEARCHTYPE set to "2", which the search screen reads.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.live_search: //点击搜索项
                    Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TOSEARCHTYPE", "2");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    break;
            }
            // Returns true for every item id, so the click counts as handled even for ids the
            // switch does not match.
            return true;
        }
    };

    /**
     * Category picker window, built in initAllPopupWindow and shown from onClick when the live_per
     * header is tapped.
     */
    private PopupWindow allPopupWindow;
    /**
     * Index of the last clicked first-level row; when a second-level "全部" row is chosen, the
     * header shows this row's title.
     */
    private int firstCatePosition;
    /**
     * Index of the last clicked second-level row; reset to 0 on every first-level click, and used
     * when a third-level "全部" row is chosen.
     */
    private int secondCatePosition;
    private OfflineCommonCategoryListAdapter firstCategoryListAdapter;
    private OfflineCommonCategoryListAdapter secondCategoryListAdapter;
    private OfflineCommonCategoryListAdapter thirdCategoryListAdapter;
    private ListView category_f;
    private ListView category_t;
    private ListView category_th;

    /**
     * 1-based page number of the live list. loadMore increments it, a failed LOAD_MORE rolls it
     * back, and every fresh load sets it to 1.
     */
    private int page;
    /**
     * Page size for both the live list and the teacher list, and the threshold that decides
     * whether another page may exist.
     */
    private int count;
    /**
     * Every Courses row parsed since the last clear; the adapter keeps its own rows, so this list
     * can hold more than is shown.
     */
    private ArrayList<Courses> listDatas;
    /**
     * Receives the category list reply (GetCategoryHandler); kept separate from mHandler so
     * category data never reaches updateLiveList.
     */
    private Handler handler;
    /**
     * Receives live list replies; it must exist before initView runs, because initView ends by
     * issuing the first request.
     */
    private Handler mHandler;

    /**
     * Filter values sent as query parameters on every live list request; the reset branch of
     * SureClick restores exactly these initial values.
     */
    private String cate_id = "";
    private String keyword = "";
    private String order = "default";
    private String status = "";
    private int teacher_id = 0;
    private int begin_time = 0;
    private int end_time = 0;
    /**
     * Empty-state view, shown only when a LOAD_NEW request comes back with no rows.
     */
    private TextView tv_wu;

    /**
     * Anchor view under which all three filter windows drop down.
     */
    private LinearLayout suspension_lay;
    private LinearLayout live_per;
    private LinearLayout live_teacher_ll;
    private LinearLayout live_con_ll;
    private TextView live_title_per;
    private TextView live_title_teacher;
    private TextView live_title_condition;

    private PopupWindow filtratePopupWindow;
    private PopupWindow teachertPopupWindow;
    /**
     * Option views inside the filter window, found in initFiltratePopupWindow; their press/unpress
     * backgrounds are the only visual mark of the current choice.
     */
    TextView live_living;
    TextView live_free;
    TextView live_default;
    TextView live_new;
    TextView live_hot;
    TextView live_pirce_down;
    TextView live_pirce_up;
    TextView live_near;
    TextView sure;
    TextView reset;
    /**
     * Holds only the category URL built in getCommonCategory; the list and teacher requests use
     * local variables instead.
     */
    private String url;

    private static final String LOAD_NEW = "load_new";
    private static final String LOAD_MORE = "load_more";
    /**
     * Tells the reply handlers whether the pending live list request replaces the grid (LOAD_NEW)
     * or appends to it (LOAD_MORE).
     */
    private String LoadType = "";
    private RecyclerView mRecyclerView = null;
    /**
     * True until the first reply is parsed. The first call of either updateLiveList or
     * updateLectureList that finds it true clears its own list and sets it to false, so no later
     * call of either method clears again.
     */
    private boolean isOne = true;
    /**
     * Set from the size of each live list reply; false makes the scroll listener show TheEnd
     * instead of requesting another page.
     */
    private boolean hasData = true;
    private LiveRecyclerAdapter mDataAdapter = null;
    /**
     * Wraps mDataAdapter so the RecyclerView can show a loading footer below the course rows.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Same wrapper for the teacher list inside the teacher popup.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter2 = null;

    /**
     * Fires when the grid is scrolled to its end. A footer already in Loading means a request is
     * in flight, so it waits; otherwise it either marks the footer Loading and fetches the next
     * page, or shows TheEnd when hasData is false.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Loader", "the state is Loading, just wait..");
                return;
            }
            if (hasData) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(ZhiboListActivity.this,
                        mRecyclerView, count,
                        LoadingFooter.State.Loading, null);
                loadMore();
            } else {
                // the end
                RecyclerViewStateUtils.setFooterViewState(
                        ZhiboListActivity.this, mRecyclerView, count,
                        LoadingFooter.State.TheEnd, null);
            }
        }
    };


    /**
     * The toolbar is set up first, then mHandler is created before initView, because initView
     * sends the first list request with mHandler as its reply target.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initToolBar();
        mHandler = new ListMallHandler();
        initView();
    }


    private void initToolBar() {
        //更换ActionBar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        // After this call onCreateOptionsMenu inflates live_menu into this toolbar, which supplies
        // the live_search item handled by onMenuItemClickListener.
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);//默认返回按钮 这里设置为不显示
        }

        /**
         * 设置标题
         */
        ((TextView)mToolbar.findViewById(R.id.title)).setText("直播大厅");

        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        /**
         * 设置菜单栏
         */
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    /**
     * Inflates the menu that holds the search item; returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_menu, menu);
        return true;
    }

    /**
     * 加载机构直播列表
     *
     * @param page
     * @param count
     * @param cate_id
     * @param keyword
     * @param order
     * @param status
     * @param teacher_id
     * @param begin_time
     * @param end_time
     */
    private void loadLiveListData(int page, int count, String cate_id, String keyword, String order, String status, int teacher_id, int begin_time, int end_time) {
        // Appends the parameters in a fixed order, each value as its plain string text. With the
        // defaults, page 1 and count 10, the URL ends in
        // &cate_id=&keyword=&begin_time=0&end_time=0&order=default&teacher_id=0&page=1&count=10&status=.
        // The reply arrives on mHandler, and the caller sets LoadType before this call so the
        // handler knows whether to replace or append.
        String tokenString = Utils.getTokenString(mContext);
        // The token string is joined directly after the base query, so withoutToken can strip it
        // from the logged copy.
        String url = "http://www.edu-app.example/index.php?app=api&mod=Live&act=getLiveList" + tokenString;
        url += "&cate_id=" + cate_id;
        url += "&keyword=" + keyword;
        url += "&begin_time=" + begin_time;
        url += "&end_time=" + end_time;
        url += "&order=" + order;
        url += "&teacher_id=" + teacher_id;
        url += "&page=" + page;
        url += "&count=" + count;
        url += "&status=" + status;
        System.out.println("info 机构直播列表 url: " + withoutToken(url, tokenString));
        NetDataHelper.getJSON_1(mContext, mHandler, url, false);
    }

    /**
     * 机构直播列表数据适配器
     */

    private void updateLiveList(JSONArray listArray) {
        //清空列表
        if (isOne) {
            // The first parsed reply empties the accumulated list once; isOne is then false and
            // later replies only add to listDatas.
            listDatas.clear();
            isOne = false;
        }
        // JSONException and DataInvalidException are only printed. When one is thrown, rows parsed
        // before it stay in listDatas, the adapter is not updated, and the footer state is left as
        // it was.
        try {
            ArrayList<Courses> lists = new ArrayList<>();
            // 若返回的数据条数小于count，说明没有更多数据
            if (listArray.length() >= count) {
                // A full page means more may follow: with count 10, 10 rows keep hasData true,
                // while 7 rows set it false, and the scroll listener then shows TheEnd.
                com.umeng.socialize.utils.Log.i("还有数据");
                hasData = true;
            } else {
                com.umeng.socialize.utils.Log.i("没有数据");
                hasData = false;
            }
            // A new load with zero rows shows the empty view. A LOAD_MORE with zero rows hides it,
            // since earlier pages still fill the grid.
            if (LoadType.equals(LOAD_NEW) && listArray.length() == 0) {
                tv_wu.setVisibility(View.VISIBLE);
            } else {
                tv_wu.setVisibility(View.GONE);
            }
            // Each row goes into both listDatas and lists; lists holds only this page and is what
            // the adapter receives.
            for (int i = 0; i < listArray.length(); i++) {
                Courses list = new Courses(listArray.getJSONObject(i));
                listDatas.add(list);
                lists.add(list);
            }

            // LOAD_MORE appends this page under the existing rows. LOAD_NEW replaces the adapter
            // contents with this page alone, not with all of listDatas.
            if (LoadType.equals(LOAD_MORE)) {
                System.out.println("加载更多");
                addItems(lists);
            } else if (LoadType.equals(LOAD_NEW)) {
                System.out.println("重新加载数据" + listDatas.size() + lists.size());
                mDataAdapter.setDatas(lists);

            }
            // Returning the footer to Normal lets the scroll listener request the next page on the
            // next scroll to the end.
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }

    }

    private void addItems(ArrayList<Courses> list) {
        // Appends to the adapter only; the caller has already added these rows to listDatas.
        mDataAdapter.addAll(list);
    }

    private void initView() {
        // Sets counters, handlers and lists first, because the popups built below bind their
        // adapters to these lists and the teacher adapter starts from liveTeacherDatas.
        tv_wu = (TextView) findViewById(R.id.tv_wu);

        live_title_per = (TextView) findViewById(R.id.live_title_per);
        live_title_teacher = (TextView) findViewById(R.id.live_title_teacher);
        live_title_condition = (TextView) findViewById(R.id.live_title_condition);
        page = 1;
        livepage = 1;
        // The page size of 10 serves both paged lists and their has-more checks.
        count = 10;
        listDatas = new ArrayList<>();
        handler = new GetCategoryHandler();
        teacherHandler = new TeacherHandler();

        liveTeacherDatas = new ArrayList<>();
        // Reuses MyConfig.commonListDatas when it is set. This assigns the same list object, so
        // later additions in jsonArrayToCateList also change the shared list.
        if (MyConfig.commonListDatas == null) {
            commonListDatas = new ArrayList<>();
        } else {
            commonListDatas = MyConfig.commonListDatas;
        }

        // Clears every category's selected flag so no highlight from an earlier visit remains.
        for (int i = 0; i < commonListDatas.size(); i++) {
            commonListDatas.get(i).setSelect(false);
        }

        // Must run after commonListDatas is assigned, because the first-level adapter is
        // constructed with that list object.
        initAllPopupWindow();
        initFiltratePopupWindow();
        initTeacherPopupWindow();


        suspension_lay = (LinearLayout) findViewById(R.id.suspension_lay);
        live_per = (LinearLayout) findViewById(R.id.live_per);
        live_teacher_ll = (LinearLayout) findViewById(R.id.live_teacher_ll);
        live_con_ll = (LinearLayout) findViewById(R.id.live_con_ll);

        live_per.setOnClickListener(this);
        live_teacher_ll.setOnClickListener(this);
        live_con_ll.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.list);

        mDataAdapter = new LiveRecyclerAdapter(this);
        // listDatas is still empty here, so the grid starts empty until the first reply arrives.
        mDataAdapter.addAll(listDatas);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        // Opens the detail screen for a tapped course and passes the Courses object as a
        // serializable extra named data.
        mDataAdapter.setOnItemClickListener(new LiveRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Courses courses = (Courses) mDataAdapter.getItem(position);
                Intent intent;
                // A course whose type is "1" opens CoursesDetailsActivity; every other type,
                // including a different string, opens ZhiBoDetailsActivity.
                if (courses.getType().equals("1")) {
                    intent = new Intent(mContext, CoursesDetailsActivity.class);
                } else {
                    intent = new Intent(mContext, ZhiBoDetailsActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", courses);
                intent.putExtras(bundle);
                // If the target activity is already in the task, the activities above it are
                // finished and it comes to the front, instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Reads the adapter back from the RecyclerView, so setAdapter must come before this line
        // or getAdapter would return null.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager.getSpanCount()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(true);
        // This listener drives the paging; without it only the first page would ever load.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // First load: LOAD_NEW with page 1 and the default filters.
        LoadType = LOAD_NEW;
        loadLiveListData(page, count, cate_id, keyword, order, status, teacher_id, begin_time, end_time);
    }


    /**
     * Moves to the next page before sending the request; ListMallHandler rolls it back on failure,
     * so after a failed request for page 3 the next attempt asks for page 3 again.
     */
    private void loadMore() {
        page++;
        LoadType = LOAD_MORE;
        loadLiveListData(page, count, cate_id, keyword, order, status, teacher_id, begin_time, end_time);
    }

    @Override
    public void onClick(View arg0) {
        // Each of the three header tabs opens its own window under suspension_lay.
        switch (arg0.getId()) {
            case R.id.live_per:
                // Categories are fetched only when none are held; the window opens at once and is
                // filled when GetCategoryHandler receives the reply.
                if (commonListDatas.size() == 0) {
                    getCommonCategory();
                }
                allPopupWindow.showAsDropDown(suspension_lay, 0, 0);
                break;

            case R.id.live_teacher_ll:
                // Every time the window opens, the teacher load type is set to LOAD_NEW, but a
                // request is sent only when no teachers have been loaded yet.
                LiveTeacherLoadType = LOAD_NEW;
                if (liveTeacherDatas.size() == 0) loadLiveTeacherData();
                teachertPopupWindow.showAsDropDown(suspension_lay, 0, 0);
                break;

            case R.id.live_con_ll:
                filtratePopupWindow.showAsDropDown(suspension_lay, 0, 0);
                break;
        }
    }

    /**
     * 所有分类选择窗体
     */
    public void initAllPopupWindow() {
        // Builds the three-column category picker. A click on a row with children fills the next
        // column. A click on a leaf row sets the header title and reloads the grid for that
        // category through getDataByCateId, which also closes the window.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_category_window, null);
        category_f = (ListView) view.findViewById(R.id.category_f);
        category_t = (ListView) view.findViewById(R.id.category_t);
        category_th = (ListView) view.findViewById(R.id.category_th);
        LinearLayout all_pop_ll = (LinearLayout) view.findViewById(R.id.all_pop_ll);

        // All three adapters get the same arguments apart from their list and background colour.
        // The second and third columns start with whatever list objects the fields hold now, and
        // later clicks push new lists through setListDatas.
        firstCategoryListAdapter = new OfflineCommonCategoryListAdapter(
                mContext, 2, commonListDatas, false,R.color.white);
        secondCategoryListAdapter = new OfflineCommonCategoryListAdapter(
                mContext, 2, commonSecondListDatas, false,R.color.offline_dialog_list_l);
        thirdCategoryListAdapter = new OfflineCommonCategoryListAdapter(
                mContext, 2, commonThirdListDatas, false,R.color.offline_dialog_list_ll);

        category_f.setAdapter(firstCategoryListAdapter);
        category_t.setAdapter(secondCategoryListAdapter);
        category_th.setAdapter(thirdCategoryListAdapter);

        // Highlights the first top-level row before any click.
        firstCategoryListAdapter.setSelect(0);
        category_f.setOnItemClickListener((new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // A new first-level choice resets the second-level position to 0, because the
                // second column is about to be replaced.
                firstCatePosition = position;
                secondCatePosition = 0;
                firstCategoryListAdapter.setSelect(position);

                // A first-level entry without children is a leaf: it empties the second column and
                // loads its own category at once.
                if (commonListDatas.get(position).getSecondCategory() != null) {
                    commonSecondListDatas = commonListDatas.get(position)
                            .getSecondCategory();
                } else {
                    commonSecondListDatas = new ArrayList<>();
                    live_title_per.setText(commonListDatas.get(position).getTitle());
                    getDataByCateId(commonListDatas, position);
                }

                // Pre-fills the third column with the children of the first second-level entry, or
                // empties it when there are none.
                if (commonSecondListDatas.size() > 0 && commonSecondListDatas
                        .get(0).getSecondCategory() != null) {
                    commonThirdListDatas = commonSecondListDatas.get(0)
                            .getSecondCategory();
                } else {
                    commonThirdListDatas = new ArrayList<>();
                }
                secondCategoryListAdapter.setListDatas(commonSecondListDatas);
                thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            }
        }));


        category_t.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                secondCatePosition = position;
                secondCategoryListAdapter.setSelect(position);

                // A second-level entry with children only fills the third column; a leaf sets the
                // title and loads.
                if (commonSecondListDatas.size() > 0 && commonSecondListDatas
                        .get(position).getSecondCategory() != null) {
                    commonThirdListDatas = commonSecondListDatas.get(position)
                            .getSecondCategory();
                } else {
                    commonThirdListDatas = new ArrayList<>();
                    // A row titled "全部" shows its first-level parent's title in the header, but
                    // the category id sent is still that of the clicked row.
                    live_title_per.setText("全部".equals(commonSecondListDatas.get(position).getTitle()) ? commonListDatas.get(firstCatePosition).getTitle() : commonSecondListDatas.get(position).getTitle());
                    getDataByCateId(commonSecondListDatas, position);
                }


                thirdCategoryListAdapter.setListDatas(commonThirdListDatas);

            }
        }));

        category_th.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Third-level rows are always treated as leaves. A "全部" row takes the title of the
                // second-level entry at secondCatePosition.
                thirdCategoryListAdapter.setSelect(position);
                live_title_per.setText("全部".equals(commonThirdListDatas.get(position).getTitle()) ? commonSecondListDatas.get(secondCatePosition).getTitle() : commonThirdListDatas.get(position).getTitle());
                getDataByCateId(commonThirdListDatas, position);
            }
        });
        // Tapping the outer layout, outside the lists, closes the picker.
        all_pop_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                allPopupWindow.dismiss();
            }
        });

        // Full-screen and focusable, so the window takes key events such as back; the background
        // drawable tints the area behind the lists.
        allPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        allPopupWindow.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        allPopupWindow.setBackgroundDrawable(dw);
    }

    /**
     * 根据点击的条目 加载相应分类的直播列表
     *
     * @param ListDatas
     * @param position
     */
    private void getDataByCateId(ArrayList<CommonCategory> ListDatas, int position) {
        // Takes the clicked entry's id as cate_id and starts a fresh page-1 load with all the
        // other current filters kept, then closes the picker.
        CommonCategory common = ListDatas.get(position);
        System.out.println("<><><><>id = " + common.getId() + "name = " + common.getTitle());
        cate_id = common.getId();
        LoadType = LOAD_NEW;
        // The expression page = 1 both resets the field and passes 1 as the page argument.
        loadLiveListData(page = 1, count, cate_id, keyword, order, status, teacher_id, begin_time, end_time);
        allPopupWindow.dismiss();

        if (allPopupWindow != null) {
            allPopupWindow.dismiss();

        }
    }

    /**
     * The reply goes to handler (GetCategoryHandler), not to mHandler, so it ends up in
     * updateCategoryList.
     */
    private void getCommonCategory() {

        //获取技能、语言、音乐等分类（公共方法）
        String tokenString = Utils.getTokenString(mContext);
        url = "http://www.edu-app.example/index.php?app=api&mod=Home&act=getCateList" + tokenString;
        System.out.println("获取公共的分类接口url: " + withoutToken(url, tokenString));
        NetDataHelper.getJSON_1(mContext, handler, url, false);
    }

    /**
     * Only the success case is handled; failure and empty replies leave the category lists as they
     * were, so the picker shows whatever it held before.
     */
    public class GetCategoryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: // 成功
                    // msg.obj is cast straight to JSONArray, so the success message must carry a
                    // JSONArray.
                    updateCategoryList((JSONArray) msg.obj);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 获取公共所有分类接口 数据适配器
     *
     * @param jsonArray
     */
    private void updateCategoryList(JSONArray jsonArray) {

        // list is local and dropped once this method returns; the lasting effect is what
        // jsonArrayToCateList adds to commonListDatas and pushes into the adapters. A null array
        // changes nothing.
        ArrayList<BeanContent> list = new ArrayList<>();
        if (jsonArray != null) {
            jsonArrayToCateList(jsonArray, list);
            if (list.size() == 0) {
            }
        }
    }

    /**
     * 数据刷新
     *
     * @param data
     * @param list
     */
    private void jsonArrayToCateList(JSONArray data, ArrayList<BeanContent> list) {

        // Copies the current top-level entries into list, then adds each parsed category to both
        // list and commonListDatas through ListAddUtils.add.
        try {
            for (int i = 0; i < commonListDatas.size(); i++) {
                list.add(commonListDatas.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                CommonCategory category = new CommonCategory(
                        data.getJSONObject(i));
                ListAddUtils.add(list, category);
                ListAddUtils.add(commonListDatas, category);
            }
            System.out.println("0 -- commonListDatas.size() = " + commonListDatas.size());
            // If commonListDatas is still empty at this point, get(0) throws
            // IndexOutOfBoundsException; that is not a JSONException, so it leaves this method
            // without being caught here.
            if (commonListDatas.get(0).getSecondCategory() != null) {
                commonSecondListDatas = commonListDatas.get(0).getSecondCategory();
            }
            // When the first entries have no children, the second and third lists keep whatever
            // they already held.
            if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(0).getSecondCategory() != null) {
                commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
            }
            // Highlights the first row in each column, to match the pre-filled second and third
            // lists.
            firstCategoryListAdapter.setSelect(0);
            secondCategoryListAdapter.setListDatas(commonSecondListDatas);
            thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            secondCategoryListAdapter.setSelect(0);
            thirdCategoryListAdapter.setSelect(0);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //选择项目
    private ArrayList<CommonCategory> commonListDatas = new ArrayList<>();
    /**
     * Children of the selected first-level entry, shown in the second column; reassigned on each
     * first-level click.
     */
    private ArrayList<CommonCategory> commonSecondListDatas = new ArrayList<>();
    /**
     * Children of the selected second-level entry, shown in the third column.
     */
    private ArrayList<CommonCategory> commonThirdListDatas = new ArrayList<>();


    /**
     * 筛选不同的状态
     *
     * @param view
     */
    public void StatusClick(View view) {
        // Stores the chosen status and highlights it. Nothing reloads until sure is tapped in
        // SureClick; any other view id leaves status unchanged.
        int vId = view.getId();
        changeStatusOpress(vId);
        switch (vId) {
            case R.id.live_living: // 在线
                // Sent as status=living; free sends status=free.
                status = "living";
                break;
            case R.id.live_free: // 试听免费
                status = "free";
                break;
            default:
                break;
        }
    }

    /**
     * 筛选不同的排序方式 默认为default
     *
     * @param view
     */
    public void OrderClick(View view) {
        // Stores the chosen sort order and highlights it; the list reloads only when sure is
        // tapped.
        int vId = view.getId();
        changeOrderOpress(vId);
        switch (vId) {
            case R.id.live_default: // 默认
                order = "default";
                break;
            case R.id.live_new: // 最新
                order = "new";
                break;
            case R.id.live_hot: // 人气
                order = "hot";
                break;
            case R.id.live_pirce_down: // 价格高到低
                order = "t_price_down";
                break;
            case R.id.live_pirce_up: // 价格低到高
                order = "t_price";
                break;
            case R.id.live_near: // 离我最近
                // The nearest option sends an empty value, so the URL carries &order= with nothing
                // after it.
                order = "";
                break;
            default:
                break;
        }
    }

    /**
     * sure applies the filters collected by StatusClick and OrderClick. reset only restores the
     * defaults and highlights and keeps the window open, so the defaults reach the list at the
     * next sure or another load.
     */
    public void SureClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.sure: // 确定
                filtratePopupWindow.dismiss();
                LoadType = LOAD_NEW;
                // Always starts again from page 1 as LOAD_NEW, so the grid is replaced rather than
                // appended.
                loadLiveListData(page = 1, count, cate_id, keyword, order, status, teacher_id, begin_time, end_time);
                break;
            case R.id.reset: // 重置
                //重新置默认值
                page = 1;
                cate_id = "";
                keyword = "";
                order = "default";
                status = "";
                teacher_id = 0;
                begin_time = 0;
                end_time = 0;
                live_living.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_free.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                // default is the restored order, so its option is the only one shown pressed.
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                // Restores the category and teacher header labels, since cate_id and teacher_id
                // are cleared too.
                live_title_per.setText("课程专业");
                live_title_teacher.setText("讲师");
                break;
            default:
                break;
        }
    }

    /**
     * 修改筛选不同的状态时 被按下的背景图片
     *
     * @param vId
     */
    private void changeStatusOpress(int vId) {
        // Exactly one of the two status options is left pressed; an unknown id changes nothing.
        switch (vId) {
            case R.id.live_living: // 在线
                live_living.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_free.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_free: // 试听免费
                live_living.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_free.setBackgroundResource(R.drawable.live_conditon_bag_press);
                break;
            default:
                break;
        }
    }

    /**
     * 修改筛选不同的排序方式 被按下时的背景图片
     *
     * @param vId
     */
    private void changeOrderOpress(int vId) {
        // Each branch presses one of the six order options and unpresses the other five, so only
        // one is ever shown selected.
        switch (vId) {
            case R.id.live_default: // 默认
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_new: // 最新
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_hot: // 人气
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_pirce_down: // 价格高到低
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_pirce_up: // 价格低到高
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_near: // 离我最近
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_press);
                break;
            default:
                break;
        }

    }


    /**
     * 筛选
     */
    public void initFiltratePopupWindow() {
        // Keeps references to every option view so the click methods can change their backgrounds
        // later.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_live_condition_window, null);
        live_living = (TextView) view.findViewById(R.id.live_living);
        live_free = (TextView) view.findViewById(R.id.live_free);
        live_default = (TextView) view.findViewById(R.id.live_default);
        live_new = (TextView) view.findViewById(R.id.live_new);
        live_hot = (TextView) view.findViewById(R.id.live_hot);
        live_pirce_down = (TextView) view.findViewById(R.id.live_pirce_down);
        live_pirce_up = (TextView) view.findViewById(R.id.live_pirce_up);
        live_near = (TextView) view.findViewById(R.id.live_near);
        sure = (TextView) view.findViewById(R.id.sure);
        reset = (TextView) view.findViewById(R.id.reset);
        View top = view.findViewById(R.id.top);
        // Tapping the top strip closes the filter window without applying anything.
        top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                filtratePopupWindow.dismiss();
            }
        });

        // Same full-screen, focusable, tinted setup as the category window.
        filtratePopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        filtratePopupWindow.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        filtratePopupWindow.setBackgroundDrawable(dw);
    }

    /**
     * 讲师
     */


    private ArrayList<LiveTeacher> liveTeacherDatas;
    /**
     * 1-based page number of the teacher list, separate from page so the two lists page on their
     * own.
     */
    private int livepage;
    /**
     * Teacher list inside the teacher popup; the second scroll listener reads its footer state.
     */
    private RecyclerView sortListView;
    private LiveTeacherRecyclerAdapter liveTeacherRecyclerAdapter;
    /**
     * Receives teacher list replies; created in initView before any teacher request is sent.
     */
    private TeacherHandler teacherHandler;

    //下拉加载更多
    private EndlessRecyclerOnScrollListener mOnScrollListener2 = new EndlessRecyclerOnScrollListener() {
        // Same paging rule as the grid listener, but for the teacher list: it waits while the
        // footer is Loading, loads the next page while hasLivTeacherData is true, and otherwise
        // shows TheEnd.
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(sortListView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Loader", "the state is Loading, just wait..");
                return;
            }
            if (hasLivTeacherData) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(ZhiboListActivity.this,
                        sortListView, count,
                        LoadingFooter.State.Loading, null);
                loadTeacherMore();
            } else {
                // the end
                RecyclerViewStateUtils.setFooterViewState(
                        ZhiboListActivity.this, sortListView, count,
                        LoadingFooter.State.TheEnd, null);
            }
        }
    };


    /**
     * Moves to the next teacher page and marks the reply as an append; TeacherHandler rolls
     * livepage back if the request fails.
     */
    private void loadTeacherMore() {
        livepage++;
        LiveTeacherLoadType = LOAD_MORE;
        loadLiveTeacherData();
    }

    public void initTeacherPopupWindow() {
        // Builds the teacher picker. Picking a teacher closes it, shows the name in the header and
        // reloads the grid from page 1 filtered by that teacher.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_live_teacher_window, null);
        sortListView = (RecyclerView) view.findViewById(R.id.live_teacher_list);
        View top = view.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                teachertPopupWindow.dismiss();
            }
        });

        liveTeacherRecyclerAdapter = new LiveTeacherRecyclerAdapter(this);
        // liveTeacherDatas is still empty here; rows arrive later through updateLectureList.
        liveTeacherRecyclerAdapter.addAll(liveTeacherDatas);
        mHeaderAndFooterRecyclerViewAdapter2 = new HeaderAndFooterRecyclerViewAdapter(liveTeacherRecyclerAdapter);
        liveTeacherRecyclerAdapter.setOnItemClickListener(new LiveTeacherRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                teachertPopupWindow.dismiss();
                LiveTeacher liveTeacher = (LiveTeacher) liveTeacherRecyclerAdapter.getItem(position);
                live_title_teacher.setText("" + liveTeacher.getName());
                // An empty id gives teacher_id 0, the same value reset uses. A non-numeric or null
                // id makes Integer.parseInt throw NumberFormatException.
                if (!"".equals(liveTeacher.getId())) {
                    teacher_id = Integer.parseInt(liveTeacher.getId());
                } else {
                    teacher_id = 0;
                }
                LoadType = LOAD_NEW;
                // Keeps cate_id, order and status, and only swaps in the new teacher_id.
                loadLiveListData(page = 1, count, cate_id, keyword, order, status, teacher_id, begin_time, end_time);
            }
        });
        sortListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        sortListView.setLayoutManager(manager);
        sortListView.setNestedScrollingEnabled(true);
        // Without this listener the teacher list would never load past its first page.
        sortListView.addOnScrollListener(mOnScrollListener2);
        teachertPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        teachertPopupWindow.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        teachertPopupWindow.setBackgroundDrawable(dw);
    }

    /**
     * 获取直播-讲师列表
     */
    private String LiveTeacherLoadType = "";
    /**
     * LiveTeacherLoadType and this flag play the roles of LoadType and hasData for the teacher
     * list only.
     */
    private boolean hasLivTeacherData = true;

    /**
     * Sends only paging parameters; with livepage 2 and count 10 the URL ends in &page=2&count=10,
     * and the reply goes to TeacherHandler.
     */
    private void loadLiveTeacherData() {
        String tokenString = Utils.getTokenString(mContext);
        String url = "http://www.edu-app.example/index.php?app=api&mod=Live&act=getLiveTeachers" + tokenString;
        url += "&page=" + livepage;
        url += "&count=" + count;
        System.out.println("直播-讲师列表 url: " + withoutToken(url, tokenString));
        NetDataHelper.getJSON_1(mContext, teacherHandler, url, false);
    }

    /**
     * Used only for log output. String.replace removes every occurrence of the token; a null or
     * empty token returns the URL unchanged.
     */
    private static String withoutToken(String url, String tokenString) {
        if (tokenString == null || tokenString.isEmpty()) {
            return url;
        }
        return url.replace(tokenString, "");
    }


    private void addLiveTeacherItems(ArrayList<LiveTeacher> list) {
        // Appends only this page's rows; updateLectureList has already added them to
        // liveTeacherDatas.
        liveTeacherRecyclerAdapter.addAll(list);
    }


    /**
     * Routes live list replies by message code: success parses rows, failure allows a retry, and
     * empty ends paging.
     */
    public class ListMallHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: // 成功
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    updateLiveList((JSONArray) msg.obj);
                    break;
                case 275: // 失败
                    System.out.println("返回结果 ERROR");
                    // Undoes the page++ from loadMore, so the next scroll to the end asks for the
                    // same page again; a failed LOAD_NEW keeps page at 1.
                    if (LoadType.equals(LOAD_MORE)) {
                        page--;
                    }
                    // Returning the footer to Normal is what makes the scroll listener willing to
                    // try again.
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    break;
                case 276: // 无数据
                    System.out.println("返回结果 EMPTY");
                    // An empty fresh load clears the grid and shows the empty view. An empty
                    // LOAD_MORE keeps the rows already shown.
                    if (LoadType.equals(LOAD_NEW)) {
                        System.out.println("加载更多");
                        listDatas.clear();
                        mDataAdapter.setDatas(listDatas);
                        tv_wu.setVisibility(View.VISIBLE);
                    } else {
                        System.out.println("重新加载数据" + listDatas.size());
                        tv_wu.setVisibility(View.GONE);
                    }
                    // Any empty reply ends paging, so the next scroll to the end shows TheEnd.
                    hasData = false;
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    break;
            }
        }
    }


    private void updateLectureList(JSONArray listArray) {
        //清空列表
        if (isOne) {
            // isOne is the same flag updateLiveList sets to false, so this clear runs only if a
            // teacher reply is parsed before any live list reply.
            liveTeacherDatas.clear();
            isOne = false;
        }
        try {
            ArrayList<LiveTeacher> lists = new ArrayList<>();
            // 若返回的数据条数小于count，说明没有更多数据
            if (listArray.length() >= count) {
                // Uses the same full-page rule as the live list: fewer than count rows ends paging
                // for the teacher list.
                com.umeng.socialize.utils.Log.i("还有数据");
                hasLivTeacherData = true;
            } else {
                com.umeng.socialize.utils.Log.i("没有数据");
                hasLivTeacherData = false;
            }


            // Each parsed teacher goes into both the running list and this page's list. A
            // JSONException stops the loop, keeps the rows already added to liveTeacherDatas, and
            // skips the adapter update.
            for (int i = 0; i < listArray.length(); i++) {
                LiveTeacher list = new LiveTeacher(listArray.getJSONObject(i));
                liveTeacherDatas.add(list);
                lists.add(list);
            }

            // LOAD_MORE appends just this page. LOAD_NEW hands the adapter the whole
            // liveTeacherDatas list, not only this page.
            if (LiveTeacherLoadType.equals(LOAD_MORE)) {
                System.out.println("加载更多" + liveTeacherDatas.size() + lists.size());
                addLiveTeacherItems(lists);
            } else if (LiveTeacherLoadType.equals(LOAD_NEW)) {
                System.out.println("重新加载数据" + liveTeacherDatas.size() + lists.size());
                liveTeacherRecyclerAdapter.setDatas(liveTeacherDatas);
            }
            // A Normal footer lets mOnScrollListener2 request the next teacher page.
            RecyclerViewStateUtils.setFooterViewState(sortListView, LoadingFooter.State.Normal);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles teacher list replies with the same codes as ListMallHandler; an empty reply stops
     * paging but, unlike the live list, leaves the rows already shown.
     */
    public class TeacherHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: // 成功
                    updateLectureList((JSONArray) msg.obj);
                    break;
                case 275: // 失败
                    if (LiveTeacherLoadType.equals(LOAD_MORE)) {
                        // Only an append rolls the page back, so the failed teacher page is asked
                        // for again on the next scroll.
                        livepage--;
                    }
                    RecyclerViewStateUtils.setFooterViewState(sortListView, LoadingFooter.State.Normal);
                    break;
                case 276: // 无数据
                    System.out.println("返回结果 EMPTY");
                    hasLivTeacherData = false;
                    RecyclerViewStateUtils.setFooterViewState(sortListView, LoadingFooter.State.Normal);
                    break;
            }
        }
    }


}
