/*
 * Shows a paged list of news items for the category stored in the fragment's arguments. initData
 * builds the list URL from the category id, page and count and passes ziXunHandler to
 * NetDataHelper.getJSON_1. The handler turns 274 and 276 into updateLecturerList and turns 275
 * into a rollback of the page number. datas holds every item loaded so far. onLoadMore asks for
 * the next page only after a full page arrived, while refresh returns to page 1 with datas
 * cleared.
 */
package com.alnorex.project.alsrobot.moudle.more.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.ZiXunListAdapter;
import com.alnorex.project.alsrobot.bean.SelectClassifyInfo;
import com.alnorex.project.alsrobot.bean.ZiXun;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The category arrives through a constructor argument, which Lint's ValidFragment check flags; the
 * annotation silences that check. The constructor keeps it in the arguments as well, which a
 * fragment that the system rebuilds through the no-argument constructor reads back.
 */
@SuppressLint("ValidFragment")
public class InfoListFragment extends MyFragment_v4 implements OnRefreshListener {
    private SelectClassifyInfo data;
    private LoadDataListView listview;
    private TextView kc_wu;
    private ZiXunListAdapter adapter;
    private ArrayList<ZiXun> datas = new ArrayList<>();
    /**
     * loaddata_first picks whether the adapter is still to be created, refreshFoot whether the
     * footer is hidden after an update, and isLoadData whether another page may exist.
     */
    private boolean loaddata_first, refreshFoot, isLoadData;
    /**
     * count is the page size sent to the server; page starts at 1.
     */
    private int count = 8, page = 1;
    private GetZiXunHandler ziXunHandler;

    public InfoListFragment() {
    }

    public InfoListFragment(SelectClassifyInfo data) {
        this.data = data;
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.load_refresh_list, null);
        // getArguments must be non-null, which only the one-argument constructor guarantees.
        data = (SelectClassifyInfo) getArguments().getSerializable("data");
        setSwipeRefreshLayout(main);
        initView();
        initData();
        return main;
    }

    private void initView() {
        listview = (LoadDataListView) main.findViewById(R.id.listview);
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        loaddata_first = true;
        refreshFoot = true;
        ziXunHandler = new GetZiXunHandler();
    }

    /**
     * 获取新闻资讯
     */
    private void initData() {
        String newUrl = "http://www.school.example/index.php?app=api&mod=News&act=getList&cid="
                + data.getZy_Topic_category_id() + "&page=" + page + "&count=" + count;
        System.out.println("获取资讯 url= " + newUrl);
        NetDataHelper.getJSON_1(mContext, ziXunHandler, newUrl, false);
    }

    @SuppressLint("HandlerLeak")
    public class GetZiXunHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    updateLecturerList((JSONArray) msg.obj);
                    break;
                case 276:
                    updateLecturerList(new JSONArray());
                    break;
                case 275:
                    System.out.println("GroupHandler;ERROR" + " " + msg.obj + " msg.what =" + msg.what);
                    // Undoing the increment from onLoadMore makes the next load ask for the same
                    // page again; page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                    listview.footerHiden();
                    listview.setIsRefreshable(false);
                    setRefresh(false);
                    break;
            }
        }
    }


    private void jsonArrayToList(JSONArray data, ArrayList<ZiXun> list) {
        try {
            // A full page may mean more items remain: 8 items with count 8 set isLoadData true,
            // and 5 items set it false.
            if (data.length() >= count) {
                Log.i("还有数据");
                isLoadData = true;
            } else {
                Log.i("没有数据");
                isLoadData = false;
            }
            // list receives the earlier items first and then each new one, which is also appended
            // to datas, so list holds every page loaded so far.
            for (int i = 0; i < datas.size(); i++) {
                list.add(datas.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                ZiXun zixun = new ZiXun(data.getJSONObject(i));
                ListAddUtils.add(list, zixun);
                ListAddUtils.add(datas, zixun);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新资讯列表
     */
    private void updateLecturerList(JSONArray jsonArray) {
        ArrayList<ZiXun> list = new ArrayList<ZiXun>();
        if (jsonArray != null) {
            jsonArrayToList(jsonArray, list);
            // The empty notice appears only when no page has yielded any item, not merely when the
            // latest page is empty.
            if (list.size() == 0) {
                kc_wu.setVisibility(View.VISIBLE);
                kc_wu.setText("暂时没有资讯数据");
            } else {
                kc_wu.setVisibility(View.GONE);
            }
        } else {
            isLoadData = false;
        }
        // The first response binds the adapter directly to datas; later ones hand it the combined
        // list and then point datas at that same list.
        if (loaddata_first) {
            adapter = new ZiXunListAdapter(mContext, datas);
            listview.setAdapter(adapter);
            listview.setOnRefreshListener(this);
            loaddata_first = false;
        } else {
            adapter.setData(list);
            datas = list;
            adapter.notifyDataSetChanged();
        }

        // refresh() sets refreshFoot false, so after a pull refresh the footer is left as it is.
        if (refreshFoot) {
            listview.footerHiden();
        }
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        setRefresh(false);

    }

    @Override
    public void onLoadMore() {
        // After a short page no request is made; the footer is hidden and the list is marked as
        // having no more data.
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
            return;
        } else {
            listview.setHasData();
        }
        refreshFoot = true;
        page++;
        initData();
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Page and flags are reset and datas is cleared before the request, so the next response
        // rebuilds the list from page 1 alone.
        page = 1;
        if (listview != null) {
            listview.setHasData();
        }
        isLoadData = true;
        refreshFoot = false;
        datas.clear();
        initData();
    }

}
