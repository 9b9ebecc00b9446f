/*
 * Shows video-course search results in a paging list and reloads them when the search terms
 * change. OrganSearch builds a query URL from the current fields and page, and the reply reaches
 * WorkerHandler, which passes it to updateCouresesList to merge it with the courses gathered so
 * far and show it. A first load, or the first reply after refresh or fresh, builds a new adapter.
 * A load-more advances page and hands the adapter the grown list instead. Views exist only after
 * onCreateView, so the handler drops replies that arrive earlier.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.umeng.socialize.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 简述 查询视频课程界面
 */
@SuppressLint("ValidFragment")
public class SearchResultVideoClassFragment extends MyFragment_v4 implements OnRefreshListener {
    /**
     * Shown when a reply yields an empty list and hidden whenever a list reply arrives;
     * WorkerHandler treats a null value here as views not yet created.
     */
    private TextView kc_wu;
    private LoadDataListView listview;
    private OwnerCoursesListAdapter currentAdapter;
    private WorkerHandler handler;
    // 保存当前请求的JSON数据
    private ArrayList<Courses> courses;
    // 页码
    private int page;
    /**
     * Page size sent with every request. A reply with at least this many items keeps load-more on:
     * with count 10, 10 items keep it on and 7 turn it off.
     */
    private int count;
    // 是否加载数据
    private boolean isLoadData;
    // 记录是否第一次加找数据
    private boolean loaddata_first;
    /**
     * True after a load-more and false after refresh or fresh; updateCouresesList hides the list
     * footer only when it is true.
     */
    private boolean refreshFoot;
    private LinearLayout refresh_layout;
    /**
     * Only the value 4 changes the request, by adding vip_id; the type parameter is always sent as
     * 1.
     */
    private  int searchType;
    private  String cate_id = "";//班级ID
    private  String order = "";//排序
    private static final String TAG = "SearchResultVideoClassFragment";
    /**
     * Rebuilt from the start on every OrganSearch call.
     */
    private String url ;
    private String  keyword = "";//搜索关键字
    /**
     * Set only by setData and setBundle, and sent only when searchType is 4.
     */
    private String  vip_id;

    private String  location = "";//定位点

    /**
     * The framework recreates fragments through this constructor, so after recreation the search
     * values come from setData, setBundle or fresh rather than from the four-argument constructor.
     */
    public SearchResultVideoClassFragment(){

    }

    /**
     * Shared instance handed out by getInstance and cleared in onDestroy.
     */
    private static SearchResultVideoClassFragment instance;
    /**
     * Lazily creates one shared fragment with empty keyword, cate_id and order and searchType 0;
     * callers then supply terms through setData, setBundle or fresh.
     */
    public static SearchResultVideoClassFragment getInstance(){
        System.out.println("SearchResultVideoClassFragment 0，");
        if(instance == null){
            System.out.println("SearchResultVideoClassFragment 1，");
            instance = new SearchResultVideoClassFragment();
        }

        return instance;
    }

       public SearchResultVideoClassFragment(int searchType, String cate_idd, String order, String keyword){
           this.searchType = searchType;
           this.cate_id = cate_idd;
           this.order = order;
           this.keyword = keyword;
       }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores search terms without sending a request; they take effect when initView runs
     * OrganSearch, or on the next refresh or load-more.
     */
    public void setData(int searchType,String cate_idd,String order,String keyword,String vip_id){
          this.searchType = searchType;
        this.cate_id = cate_idd;
        this.order = order;
        this.keyword = keyword;
        this.vip_id = vip_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.search_result_video_fragment_layout, container,
                false);
        System.out.println("SearchResultVideoClassFragment - onCreateView() keyword ="+keyword);

        // initView must run after inflation because it looks up views in this layout and
        // immediately starts the first search.
        setSwipeRefreshLayout(view);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        System.out.println("SearchResultVideoClassFragment - onActivityCreated()");
    }

    @Override
    public void onStart() {
        super.onStart();

        System.out.println("SearchResultVideoClassFragment - onStart()");
    }

    @Override
    public void onPause() {
        super.onPause();

        System.out.println("SearchResultVideoClassFragment - onPause()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points here, so destroying an older
        // fragment does not drop a newer shared instance.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is used by OrganSearch for the network call and by the adapter, so it has to be
        // set before initView runs.
        this.mContext = activity;
    }

    /**
     * Resets paging to page 1 with 10 per page and marks the next reply as a first load, so that
     * reply creates a new adapter. An existing handler is kept, because setBundle may already have
     * created one for an earlier request.
     */
    private void initData() {

        if (handler == null) {
            handler = new WorkerHandler();
        }
        page = 1;

        courses = new ArrayList<>();
        loaddata_first = true;
        refreshFoot = true;
        isLoadData = true; // 初始化默认有数据
        count = 10;
        courses = new ArrayList<Courses>();

    }

    private void initView(View view) {

        initData();


        kc_wu = (TextView) view.findViewById(R.id.empty_data);

        listview = (LoadDataListView) view.findViewById(R.id.search_result_video_listview);
        refresh_layout = (LinearLayout) view.findViewById(R.id.refresh_layout);

        // Sends the first page request with whatever terms were set before the view was created.
        OrganSearch(keyword,location,searchType,page,count,cate_id,order);

    }

    /**
     * Reads the search terms from the bundle and at once reruns the search from page 1. A missing
     * string key leaves its field null: a null keyword is sent as an empty keyword, and a null
     * cate_id is left out.
     */
    public void setBundle(Bundle bundle){
        keyword = bundle.getString("SEARCHCONTENT");
        cate_id = bundle.getString("SEARCHID");
        searchType = bundle.getInt("SEARCHTYPE");
        order = bundle.getString("SEARCHORDER");
        vip_id = bundle.getString("VIPID");
        refresh();
    }


    // 搜索视频课程
    protected void OrganSearch(String keyword,String location,int searchType, int page, int count,
                               String cate_id,String order) {

        //http请求地址
        url = "http://www.learning.example/index.php?app=api&mod=Home&act=search";

        // Keyword is URL-encoded as UTF-8 only when non-empty. Location, cate_id and order go in
        // as given, and a blank cate_id is left out. For example, keyword robot, page 2, count 10,
        // empty location and order, and searchType 1 give
        // &keyword=robot&location=&type=1&page=2&count=10&order=.
        try {
            if(keyword!=null&&!"".equals(keyword)){
                url += "&keyword="+ URLEncoder.encode(keyword, "utf-8") ;
            }
            else{
                url += "&keyword=";
            }
            url +="&location="+location;
            url +="&type=1" ;
            url +="&page="+ page;
            url +="&count="+ count;
            if(cate_id!=null&&!cate_id.trim().isEmpty()){
                url +="&cate_id="+ cate_id  ;
            }
            url +="&order="+ order;

            if(4==searchType){
                url +="&vip_id="+ vip_id;
            }

            System.out.println(TAG+"搜索视频课 url: "+url);

            // The handler can still be null here when setBundle starts a search before initView
            // has run initData.
            if(handler==null){

                handler = new WorkerHandler();

            }

            // Passes the WorkerHandler so that its handleMessage can take the reply to this
            // request.
            NetDataHelper.getJSON_1(mContext,handler, url,false);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills list with the courses gathered so far, followed by the new page read from the list
     * array of data's first element, and also adds the new courses to courses. With 10 earlier
     * courses and 7 new ones, list ends with 17 entries and isLoadData becomes false, since 7 is
     * less than count. A JSON or DataInvalidException failure stops the loop and keeps what was
     * added before it.
     */
    private void jsonArrayToList(JSONArray data, ArrayList<Courses> list) {
        try {
            JSONArray arrays = data.getJSONObject(0).getJSONArray("list");

            if (arrays.length() >= count) {
                Log.i("还有数据");
                isLoadData = true;
            } else {
                Log.i("没有数据");
                isLoadData = false;
            }

            for (int i = 0; i < courses.size(); i++) {
                list.add(courses.get(i));
            }

            for (int i = 0; i < arrays.length(); i++) {

                Courses course = new Courses(arrays.getJSONObject(i));

                ListAddUtils.add(list, course);
                ListAddUtils.add(courses, course);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a reply into the adapter's contents. A null reply ends paging, and an empty result
     * shows the empty-data text. On a first load a new adapter is created and the list's load-more
     * listener is attached. Otherwise the adapter gets the whole gathered list, and courses is
     * replaced by it so the next page builds on it.
     */
    private void updateCouresesList(JSONArray jsonArray) {

        ArrayList<Courses> list = new ArrayList<>();

        if (jsonArray != null) {
            jsonArrayToList(jsonArray, list);

            if (list.size()==0)
            {
                kc_wu.setVisibility(View.VISIBLE);

            }

        }
        else {
            isLoadData = false;
        }
        if (loaddata_first) {

            currentAdapter = new OwnerCoursesListAdapter(mContext,list);
            listview.setAdapter(currentAdapter);
            listview.setOnRefreshListener(this);
            currentAdapter.notifyDataSetChanged();
            loaddata_first = false;
        } else {
            currentAdapter.setData(list);
            courses = list;
            currentAdapter.notifyDataSetChanged();
        }
        ViewUtils.setListViewHeightBasedOnChildren(listview);
        if (refreshFoot) {
            listview.footerHiden();
        }
        // Ends the loading state: pull refresh is turned off on the list, the list is shown, the
        // loading layout is hidden, and the inherited setRefresh is called with false.
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);

        refresh_layout.setVisibility(View.GONE);
        setRefresh(false);

    }

    /**
     * Created without a Looper argument, it binds to the creating thread's Looper, and
     * handleMessage runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    public class WorkerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive before initView has found the views are dropped.
            if (kc_wu == null) {
                return;
            }
            switch (msg.what) {
                // Message 274 carries the reply as a JSONArray in obj. The empty text is hidden
                // first, and updateCouresesList shows it again if the result is empty.
                case 274:
                    // 更新列表信息
                    kc_wu.setVisibility(View.GONE);
                    JSONArray jsons = (JSONArray) msg.obj;
                    updateCouresesList(jsons);
                    break;
                // Message 276 only marks the list as having no more data; the rows already shown
                // stay as they are.
                case 276:
                    listview.footerHiden();
                    listview.setNoData();
                    break;
            }
        }
    }


    /**
     * Called by the list when the user pulls up for more. If the last reply was short, it only
     * shows the no-data footer. Otherwise page is advanced before sending, so page 1 becomes 2 for
     * the next request.
     */
    @Override
    public void onLoadMore() {
        Log.i( "上拉加载");
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
        }
        else {
            listview.setHasData();
            refreshFoot = true;
            page++;
            OrganSearch(keyword,location,searchType, page,count,cate_id,order);
        }
    }
    /**
     * Restarts the search at page 1 with the current terms and an emptied course list, so the
     * reply rebuilds the adapter instead of appending. The listview null check covers calls from
     * setBundle before the view exists.
     */
    @Override
    protected void refresh() {
        page = 1;
        refreshFoot = false;
        loaddata_first = true;
        if (courses != null) {
            courses = new ArrayList<Courses>();
        }
        if (listview != null) {
            listview.setHasData();
        }
        OrganSearch(keyword,location,searchType, page,count,cate_id,order);
    }

    //更新搜索条件并重新搜索
    public void fresh(String Fkeyword,String Flocation,int FsearchType,String Fcate_id,String Forder)
    {
        // Unlike refresh, this also replaces location; it is the only method here that sets it.
        keyword = Fkeyword;
        location = Flocation;
        searchType = FsearchType;
        page = 1;
        cate_id = Fcate_id;//班级ID
        order = Forder;//排序
        refreshFoot = false;
        loaddata_first = true;
        if (courses != null) {
            courses = new ArrayList<Courses>();
        }
        OrganSearch(keyword,location,searchType, page,count,cate_id,order);
    }

}
