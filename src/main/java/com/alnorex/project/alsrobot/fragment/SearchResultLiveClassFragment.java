/*
 * Searches the server for live classes and shows them in a paged list that loads more on demand.
 * The search terms come from the constructor or from setBundle, and OrganLiveSearch builds the GET
 * URL and hands it to NetDataHelper. The reply arrives on WorkerHandler: what 274 goes to
 * updateCouresesList, which parses Courses objects, collects every page loaded so far and binds
 * the adapter, while what 276 shows the no-data footer. onLoadMore asks for the next page only
 * while the last page came back full, and refresh returns to page 1 and rebuilds the adapter.
 * initView calls initData first, which resets the paging state, so the search sent from
 * onCreateView always starts at page 1.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OwnerCoursesListAdapter;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ViewUtils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SearchResultLiveClassFragment extends MyFragment_v4 implements OnRefreshListener {


    private LoadDataListView listview;

    private OwnerCoursesListAdapter currentAdapter;

    /**
     * These default to empty strings, so the URL gets, for example, "&location=" with no value.
     */
    private String keyword = "";
    private String location = "";
    private String cate_id = "";
    private String order = "";

    /**
     * Value 4 adds the vip_id parameter to the search URL.
     */
    private int searchType;

    private String url;

    /**
     * Every course loaded so far across pages; each reply's list is built starting from these.
     */
    private ArrayList<Courses> courses;
    /**
     * True when the last page held at least count items; onLoadMore requests another page only
     * while this is true.
     */
    private boolean isLoadData;
    /**
     * While true, the next reply builds a new adapter and registers the load-more listener.
     */
    private boolean loaddata_first ;
    private int page ;
    private int count ;

    /**
     * Set true by onLoadMore and false by refresh; when true, the footer is hidden after a reply.
     */
    private boolean refreshFoot ;

    private WorkerHandler handler;

    private static final String TAG = "SearchResultLiveClassFragment";

    private static SearchResultLiveClassFragment instance;

    private LinearLayout refresh_layout;
    /**
     * Set only by setBundle and sent only when searchType is 4.
     */
    private String vip_id;
    private TextView kc_wu;

    public SearchResultLiveClassFragment() {

    }

    public SearchResultLiveClassFragment(int searchType, String id, String order, String keyword) {
        this.searchType = searchType;
        this.cate_id = id;
        this.order = order;
        this.keyword = keyword;
    }


    public static SearchResultLiveClassFragment getInstance(){

        if(instance == null){
            instance = new SearchResultLiveClassFragment();
        }

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.search_result_live_fragment_layout, container,false);
        setSwipeRefreshLayout(view);

        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    private void initData() {

        if (handler == null)
            handler = new WorkerHandler();

        // Pages are numbered from 1; count is both the page size sent to the server and the
        // threshold for a full page.
        page = 1 ;
        courses = new ArrayList<Courses>();
        loaddata_first = true;
        refreshFoot = true;
        isLoadData = true;
        count = 10;
        courses = new ArrayList<Courses>();

    }

    /**
     * Reads the search terms from the bundle keys, then refresh sends a page-1 search with them.
     */
    public void setBundle(Bundle b){

        keyword = b.getString("SEARCHCONTENT");
        cate_id = b.getString("SEARCHID");
        searchType = b.getInt("SEARCHTYPE");
        order = b.getString("SEARCHORDER");
        vip_id = b.getString("VIPID");

        refresh();
    }


    private void initView(View view) {
        initData();
        kc_wu = view.findViewById(R.id.empty_data);
        listview = view.findViewById(R.id.search_result_live_listview);
        refresh_layout = view.findViewById(R.id.refresh_layout);

        // The first search is sent as soon as the views are bound.
        OrganLiveSearch(keyword, location, searchType, page, count, cate_id, order);

    }


    /**
     * For example, keyword "robot", page 2, count 10, an empty cate_id and order "new" append
     * "&keyword=robot&location=&type=2&page=2&count=10&order=new". Only the keyword is URL-encoded
     * as UTF-8; a null keyword is caught by the null check and sent as "&keyword=".
     */
    protected void OrganLiveSearch (String keyword, String location, int searchType, int page, int count, String cate_id, String order){
        url = "http://www.learning-site.example/index.php?app=api&mod=Home&act=search";
        try {
            // 搜索关键字
            if (!"".equals(keyword) && keyword != null) {
                url += "&keyword=" + URLEncoder.encode(keyword, "utf-8");
            } else {
                url += "&keyword=";
            }
            // 根据位置搜索
            url += "&location=" + location;

            url += "&type=" + 2;

            url += "&page=" + page;

            url += "&count=" + count;
            // 分类id

            if(cate_id != null && !cate_id.trim().isEmpty()) {
                // Added only when cate_id is non-null and not blank after trimming.
                url += "&cate_id=" + cate_id;
            }
            // 排序
            url += "&order=" + order;

            // VIP专区

            if (searchType == 4){

                // String concatenation writes a null vip_id as the text "null".
                url += "&vip_id=" + vip_id;

            }

            Log.i(TAG, "搜索直播课 url: " + url);

            if (handler == null)
                handler = new WorkerHandler();


            NetDataHelper.getJSON_1(mContext, handler, url, false);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the "list" array of the first element. With count 10, a list of 7 sets isLoadData
     * false, so the next onLoadMore shows no data. The output list gets the earlier courses first,
     * then the new ones; each new course is also added to the courses field.
     */
    private void jsonArrayToList(JSONArray data, ArrayList<Courses> courses) {


        JSONArray course;
        JSONObject ob;
        try {


            ob = data.getJSONObject(0);

            course = ob.getJSONArray("list");

            //  不足10条  就不加载数据
            if (course.length() >= count) {
                isLoadData = true;
            } else {
                isLoadData = false;
            }

            // The parameter shadows the field, so this copies the field's earlier pages into the
            // output list.
            for (int j = 0; j < this.courses.size(); j++) {

                courses.add(this.courses.get(j));
            }

            for (int i = 0; i < course.length(); i++) {

                ob = course.getJSONObject(i);

                // 课程信息
                Courses course1 = new Courses(ob);
                ListAddUtils.add(courses, course1);
                ListAddUtils.add(this.courses,course1);
            }


        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null array sets isLoadData false, and the adapter is still bound with an empty list.
     */
    private void updateCouresesList(JSONArray data){


        ArrayList<Courses> courseslist = new ArrayList<Courses>();
        if (data != null) {

            jsonArrayToList(data, courseslist);

            // Only a non-null but empty reply shows the empty-data view; the handler hid it before
            // calling here.
            if (courseslist.size() == 0) {
                kc_wu.setVisibility(View.VISIBLE);
            }
        }else {
            isLoadData = false;
        }


        if (loaddata_first) {
            currentAdapter = new OwnerCoursesListAdapter(mContext,courseslist);

            listview.setAdapter(currentAdapter);
            listview.setOnRefreshListener(this);
            loaddata_first = false;

        } else {
            // The accumulated list replaces the adapter's data and the courses field, and it
            // already holds the earlier pages plus the new one.
            currentAdapter.setData(courseslist);

            courses = courseslist;
            currentAdapter.notifyDataSetChanged();

        }
        ViewUtils.setListViewHeightBasedOnChildren(listview);

        // After a refresh this stays false, so the footer keeps its state.
        if (refreshFoot) {
            listview.footerHiden();
        }
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);

        // The loading layout is hidden once any reply has been processed.
        refresh_layout.setVisibility(View.GONE);

        //结束刷新加载
        setRefresh(false);
    }



    @SuppressLint("HandlerLeak")
    public class WorkerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // kc_wu is null until initView runs, so a reply that arrives earlier is dropped.
            if (kc_wu == null) {
                return;
            }
            switch (msg.what) {

                case 274: // 成功

                    kc_wu.setVisibility(View.GONE);
                    JSONArray jsons = (JSONArray) msg.obj;
                    updateCouresesList(jsons);
                    break;

                case 276: //没数据

                    // No courses are parsed here; the adapter keeps its current rows.
                    listview.footerHiden();
                    listview.setNoData();
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onLoadMore() {

        Log.i("3333", "loadmore");

        // No request is sent; the footer just shows that there is no more data.
        if (isLoadData == false) {
            // 没有更多数据

            listview.footerHiden();
            listview.setNoData();
        } else {

            listview.setHasData();

            refreshFoot = true;
            // The page number goes up before the request and the reply is appended to the loaded
            // courses.
            page++;

            Log.i("44444", "loadmorepage=="+page+"courses.size()==" + courses.size());
            OrganLiveSearch(keyword, location, searchType, page, count, cate_id, order);
        }
    }

    @Override
    protected void refresh() {
        // Because courses is emptied, the next reply holds only page 1, and loaddata_first makes
        // it build a fresh adapter.
        page = 1;
        refreshFoot = false;

        loaddata_first = true;
        if (courses != null) {
            // Replaced only when it already exists, so it stays null until initData has run.
            courses = new ArrayList<Courses>();
        }

        // Before onCreateView the list is null, but the request is still sent.
        if (listview != null) {

            listview.setHasData();
        }

        OrganLiveSearch(keyword, location, searchType, page, count, cate_id, order);
    }
}
