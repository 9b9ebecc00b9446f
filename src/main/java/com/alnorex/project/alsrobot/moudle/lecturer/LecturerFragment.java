/*
 * Shows a paged, refreshable list of lecturers fetched from the server, filtered by category, sort
 * order and school. onCreateView runs initView, initData and loadData in that order, so the
 * handler and the list exist before the first request is sent. RequestHandler receives each reply
 * and passes the JSON array to updateLecturerList. Pages build up in the lecturers field. The
 * adapter is rebuilt on a first load or refresh and given the merged list on later pages.
 * onRefresh goes back to page 1, and onLoadMore moves on a page only while the last reply was
 * full.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 讲师
 */
public class LecturerFragment extends MyFragment_v4 implements AdapterView.OnItemClickListener, OnRefreshListener {
    private final static String TAG = LecturerFragment.class.getSimpleName();

    private Context mContext;
    private LoadDataListView listview;

    private RequestHandler handler;

    private LecturerFragment instance;
    private LecturerListAdapter list_adapter;
    private ArrayList<Lecturer> lecturers;

    /**
     * Lazily creates a separate LecturerFragment and caches it in this object's own field, so the
     * fragment returned is never this one.
     */
    public LecturerFragment getInstance() {
        if (instance == null) {
            instance = new LecturerFragment();
        }
        return instance;
    }

    /**
     * isLoadData is true when the last reply filled a whole page. loaddata_first makes the next
     * reply build a new adapter, and refreshFoot decides whether the footer is hidden after a
     * reply.
     */
    private boolean isLoadData;
    private int page, count;
    private boolean loaddata_first, refreshFoot;
    private TextView tv_wu;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lecturer_fragment, container, false);
        setSwipeRefreshLayout(v);
        initView(v);
        initData();
        loadData();
        return v;
    }

    /**
     * These filters go with every request, and empty values are sent as empty parameters.
     * loadAgain replaces cate_id and orderBy.
     */
    private String cate_id = "", orderBy = "default";
    String school_id = "";

    private void initView(View v) {
        // The indicator stays on until a reply arrives. updateLecturerList and the handler's other
        // branches turn it off.
        setRefresh(true);
        tv_wu = (TextView) v.findViewById(R.id.tv_wu);
        LinearLayout fragment_place = (LinearLayout) v.findViewById(R.id.fragment_place);
        ChuYouApp.getInstance().setNetState(fragment_place);
        listview = (LoadDataListView) v.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);

    }

    private void initData() {
        handler = new RequestHandler();
        lecturers = new ArrayList<Lecturer>();
        // Eight items per page. A reply with fewer than eight marks the end of the list in
        // jsonArrayToList.
        loaddata_first = true;
        refreshFoot = true;
        page = 1;
        count = 8;
    }

    private void loadData() {
        // The reply is not returned here; it is processed by RequestHandler, which is passed along
        // with the URL.
        String str = "http://www.school-portal.example/index.php?app=api&mod=Teacher&act=getTeacherList" + Utils.getTokenString(mContext);
        str += "&page=" + page;
        str += "&count=" + count;
        str += "&cateId=" + cate_id;
        str += "&orderBy=" + orderBy;
        str += "&school_id=" + school_id;
        // Removes the token part from the URL before logging it.
        Log.i(TAG, "讲师列表 url: " + str.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_0(mContext, handler, str, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Json解析
    private void jsonArrayToList(JSONArray data, ArrayList<Lecturer> list) {

        // With count 8, a reply of 8 items lets onLoadMore ask for the next page, while a reply of
        // 5 stops further loading.
        if (data.length() >= count)
            isLoadData = true;
        else
            isLoadData = false;
        // Copies the lecturers already shown into the new list first, so the list holds earlier
        // pages followed by this one. This copy must happen before setData clears the adapter's
        // previous list, because from the second page on that list is the same object as
        // lecturers.
        for (int i = 0; i < lecturers.size(); i++) {
            list.add(lecturers.get(i));
        }
        try {

            for (int i = 0; i < data.length(); i++) {
                Lecturer list_item = new Lecturer(data.getJSONObject(i));
                // Each parsed lecturer goes into both the new list and the running list. A JSON
                // error stops parsing at that item and keeps the items parsed before it.
                ListAddUtils.add(list, list_item);
                ListAddUtils.add(lecturers, list_item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 更新
    private void updateLecturerList(JSONArray data) {
        ArrayList<Lecturer> list_datas = new ArrayList<Lecturer>();
        // A null array sets isLoadData false, so no more pages are requested. An array that yields
        // no lecturers shows the empty-state text.
        if (data != null) {
            jsonArrayToList(data, list_datas);
            if (list_datas.size() == 0) {
                tv_wu.setVisibility(View.VISIBLE);
            }
        } else {
            isLoadData = false;
        }
        // On a first load or after a refresh, a new adapter wraps the list and the refresh
        // listener is attached. Otherwise the existing adapter takes the merged list, which also
        // becomes lecturers.
        if (loaddata_first) {// 第一次获取数据
            list_adapter = new LecturerListAdapter(mContext, list_datas);
            listview.setAdapter(list_adapter);
            listview.setOnRefreshListener(this);
            loaddata_first = false;
        } else {
            list_adapter.setData(list_datas);
            lecturers = list_datas;
            list_adapter.notifyDataSetChanged();
        }
        // The footer is hidden after loading a further page but left alone after a
        // pull-to-refresh, because onRefresh clears refreshFoot.
        if (refreshFoot)
            listview.footerHiden();
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        setRefresh(false);
    }

    @SuppressLint("HandlerLeak")
    public class RequestHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply hides the empty-state text first. Only an empty result in
            // updateLecturerList and the 276 branch show it again.
            tv_wu.setVisibility(View.GONE);
            switch (msg.what) {

                case 274:
                    // Clearing on a first load or refresh makes the reply replace the old pages
                    // instead of being added after them.
                    if (loaddata_first) {
                        lecturers.clear();
                    }
                    updateLecturerList((JSONArray) msg.obj);
                    break;

                case 275:
                    // A null message only stops the indicator. Otherwise the text is shown as a
                    // toast and the footer switches to its no-data state; the text "ok" also stops
                    // further page loads.
                    if (msg.obj == null) {
                        setRefresh(false);
                        return;
                    }
                    String result = msg.obj.toString();
                    if ((result.equals("ok"))) {
                        isLoadData = false;
                    }
                    Utils.showToast(mContext, result);
                    listview.footerHiden();
                    listview.setNoData();
                    setRefresh(false);
                    break;
                // Shows the empty-state text and ends loading without touching the adapter or the
                // list.
                case 276:
                    tv_wu.setVisibility(View.VISIBLE);
                    listview.footerHiden();
                    listview.setNoData();
                    setRefresh(false);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void refresh() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // Clicks are ignored while the list is refreshing and on the footer view. Otherwise the
        // lecturer is passed under the "teacher" key to LecturerDetailsActivity.
        if (!listview.getIsRefreshable() && view != listview.getfooterView()) {
            Lecturer list_item = list_adapter.getItem(position);
            Intent intent = new Intent(mContext, LecturerDetailsActivity.class);
            intent.putExtra("teacher", list_item);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        System.out.println("onRefresh");
        // Resets to page 1 and sets loaddata_first, so the reply clears lecturers and builds a
        // fresh adapter. setHasData lets the footer load again.
        page = 1;
        refreshFoot = false;
        loaddata_first = true;
        if (listview != null)
            listview.setHasData();
        loadData();
    }

    /**
     * Replaces the category and sort order, then reloads from page 1.
     */
    public void loadAgain(String id, String order) {
        this.cate_id = id;
        this.orderBy = order;
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page only when the last reply was full. Otherwise the footer shows
        // that nothing more can be loaded.
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
        } else {
            listview.setHasData();
            refreshFoot = true;
            page++;
            loadData();
        }
    }
}
