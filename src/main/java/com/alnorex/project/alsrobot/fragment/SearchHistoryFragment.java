/*
 * Shows the user's recent search terms and a grid of hot search keywords fetched from the server.
 * The recent terms come from a comma-separated preference string, newest first and at most nine.
 * onCreateView calls initData to create the history list and handler, then fills the history,
 * binds the views and sends the hot-keyword request. The reply reaches HotHandler, which parses it
 * into HotSearch objects and sets the grid adapter. Tapping a history entry, or a hot keyword with
 * an empty url, calls the hosting CommonSearchNewActivity to show results; a hot keyword with a
 * url opens WebActivity instead.
 */
package com.alnorex.project.alsrobot.fragment;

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
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.CommonSearchNewActivity;
import com.alnorex.project.alsrobot.activity.WebActivity;
import com.alnorex.project.alsrobot.adapter.SearchHistoryListAdapter;
import com.alnorex.project.alsrobot.adapter.SearchHotGridAdapter;
import com.alnorex.project.alsrobot.bean.HotSearch;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.GridViewNoScroll;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SearchHistoryFragment extends MyFragment_v4 implements View.OnClickListener {

    private static final String TAG = SearchHistoryFragment.class.getSimpleName();
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static SearchHistoryFragment instance;
    /**
     * Set from the hosting activity in onAttach and used for preferences, adapters, intents and
     * the casts to CommonSearchNewActivity; being static, it is shared by every instance of the
     * class.
     */
    private static Context mContext;

    private TextView delete_record;
    private ListView search_history_list;
    private GridViewNoScroll search_hot_grid;
    private SearchHistoryListAdapter historyListAdapter;
    private Handler hotHandler;
    /**
     * Hot keywords gathered from server replies; the grid adapter and the grid click listener both
     * read this list by position.
     */
    private ArrayList<HotSearch> hotSearchListData = new ArrayList<>();

    //获取热门搜索条数
    private int hotcount;
    /**
     * Full hot-keyword request URL, rebuilt on each getHotData call.
     */
    private String hotrul;
    /**
     * Terms shown in the history list, created in initData; each history adapter is built over
     * this same list object, so clearing or filling it changes what the list shows.
     */
    private ArrayList<String> historyStrLists;

    public SearchHistoryFragment() {
    }

    public static SearchHistoryFragment getInstance(){

        if(instance == null){
            instance = new SearchHistoryFragment();
        }

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        //重新显示时重新读取搜索历史
        super.onHiddenChanged(hidden);

        System.out.println("onHiddenChanged() =" + hidden);

        // Needs onCreateView to have run, because the list, adapter and list view are created
        // there; clearing first stops getSearchSharedPreference from appending a second copy of
        // the terms.
        if(!hidden){
            historyStrLists.clear();
            getSearchSharedPreference();
            historyListAdapter.notifyDataSetChanged();
            search_history_list.setAdapter(historyListAdapter);
            delete_record.setVisibility(historyStrLists.size() > 0 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The bundle is not read; only the inherited refresh runs.
     */
    public void setBundle(Bundle b){
        refresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_search_history, container, false);

        // Order matters: initData creates historyStrLists, which getSearchSharedPreference appends
        // to, and initView must bind the grid before the hot-keyword reply can arrive.
        initData();
        getSearchSharedPreference();
        initView(view);
        getHotData();
        // Replaces the adapter initView made with a new one over the same list.
        historyListAdapter = new SearchHistoryListAdapter(mContext, historyStrLists);
        search_history_list.setAdapter(historyListAdapter);
        return view;
    }

    /**
     * Reverses the caller's list in place and keeps its first nine entries. For example, a list
     * a..l of twelve terms becomes l..a, so the terms l, k, j, i, h, g, f, e and d are kept.
     */
    public void refesh(ArrayList<String> historyStrLists){
        Collections.reverse(historyStrLists);
        this.historyStrLists.clear();
        for(int i = 0 ; i < historyStrLists.size(); i++){
            if (i < 9){
                this.historyStrLists.add(historyStrLists.get(i));
            }
        }

        historyListAdapter.notifyDataSetChanged();
    }


    /**
     * Appends without clearing, so callers clear first. For example, "a,b,,c" splits to [a, b, "",
     * c] and reverses to [c, "", b, a]; the nine-entry cap counts positions before empty terms are
     * skipped, so an empty slot uses up one of the nine and the result is c, b, a.
     */
    private void getSearchSharedPreference() {
        String searchhistory = Utils.getPreferences(mContext, "SEARCHHISTORY");
        if(searchhistory != null){
            ArrayList<String> tempHistoryStrLists = new ArrayList<>();
            String[] strs = searchhistory.split(",");
            for(int i = 0; i < strs.length; i++){
                tempHistoryStrLists.add(strs[i]);
            }
            Collections.reverse(tempHistoryStrLists);
            for(int i = 0 ; i < tempHistoryStrLists.size(); i++){
                if (i < 9){
                    System.out.println("xx ==" + tempHistoryStrLists.get(i) );

                    if(!"".equals(tempHistoryStrLists.get(i))){
                        historyStrLists.add(tempHistoryStrLists.get(i));
                    }
                }
            }
        }

    }

    private void initView(View view) {

        search_hot_grid = view.findViewById(R.id.search_hot_grid);
        delete_record = view.findViewById(R.id.delete_record);
        search_history_list = view.findViewById(R.id.search_history_list);
        // The position indexes historyStrLists directly, because the adapter shows that list in
        // the same order.
        search_history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CommonSearchNewActivity)mContext).displaySearchResultLay(historyStrLists.get(position));
            }
        });
        historyListAdapter = new SearchHistoryListAdapter(mContext, historyStrLists);
        if (historyStrLists.size() > 0) {
            delete_record.setVisibility(View.VISIBLE);
        }else {
            delete_record.setVisibility(View.GONE);
        }
        search_history_list.setAdapter(historyListAdapter);

        delete_record.setOnClickListener(this);
    }

    private void initData() {
        historyStrLists = new ArrayList<>();
        hotSearchListData.clear();
        // The handler is created on the thread that runs onCreateView, so replies are handled on
        // that thread.
        hotHandler = new HotHandler();
        // Sent as the count parameter of the hot-keyword request.
        hotcount = 9;
    }

    //    推荐搜索接口
    private void getHotData() {
        // The token string and the count parameter are appended to this base address.
        hotrul = "http://www.learning-site.example/index.php?app=api&mod=Home&act=getHotKeyword";
        hotrul += Utils.getTokenString(mContext);
        hotrul += ("&count=" + hotcount);

        Log.i(TAG, "推荐搜索 hotrul: " + hotrul);

        // The reply comes back to hotHandler, whose handleMessage treats what 274 as a JSONArray
        // of hot keywords.
        NetDataHelper.getJSON_1(mContext, hotHandler, hotrul, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.delete_record:
                historyStrLists.clear();
                historyListAdapter.setDatas(historyStrLists);
                historyListAdapter.notifyDataSetChanged();
                search_history_list.setAdapter(historyListAdapter);
                // Removes the stored history as well, so the next reload finds no terms.
                Utils.delPreferences(mContext, "SEARCHHISTORY");
                // The list was cleared just above, so this branch always hides the delete control.
                if (historyStrLists.size() > 0) {
                    delete_record.setVisibility(View.VISIBLE);
                }else {
                    delete_record.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    //推荐搜索
    private void updateHotList(JSONArray jsonArray){

        // Receives the earlier hot keywords plus the new ones, but only hotSearchListData feeds
        // the grid.
        ArrayList<HotSearch> hotSearches = new ArrayList<HotSearch>();

        // A null array leaves the grid as it was.
        if (jsonArray != null) {

            hotjsonArrayToList(jsonArray, hotSearches);
            if (hotSearches.size() == 0) {

            }
        }
    }

    /**
     * Parses each array element into a HotSearch and adds it through ListAddUtils.add to both the
     * caller's list and hotSearchListData. A new grid adapter and click listener are then set over
     * hotSearchListData. Keywords from an earlier reply stay in that list, so a later reply's
     * keywords follow them.
     */
    private void hotjsonArrayToList(JSONArray data,ArrayList<HotSearch> hotSearches) {
        JSONObject ob;
        try {
            for (int i =0; i < hotSearchListData.size();i++){
                hotSearches.add(hotSearchListData.get(i));
            }

            for (int i = 0; i < data.length(); i++) {
                ob = data.getJSONObject(i);
                // A JSONException from any element ends the loop; keywords parsed before it stay
                // in the lists, but the grid adapter is not reset for that reply.
                HotSearch hotSearch = new HotSearch(ob);
                ListAddUtils.add(hotSearches, hotSearch);
                ListAddUtils.add(hotSearchListData, hotSearch);
            }

            search_hot_grid.setAdapter(new SearchHotGridAdapter(mContext, hotSearchListData));

            search_hot_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //跳转的url若为空，在当前页面搜索该名称
                    if("".equals(hotSearchListData.get(position).getSk_url())){
                        ((CommonSearchNewActivity)mContext).displaySearchResultLay(hotSearchListData.get(position).getSk_name());
                    }else {
                        // Taken for any sk_url that is not the empty string; the page title comes
                        // from sk_text.
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("title", hotSearchListData.get(position).getSk_text());
                        intent.putExtra("url", hotSearchListData.get(position).getSk_url());
                        mContext.startActivity(intent);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only what 274 is handled, with obj cast to JSONArray and passed to updateHotList.
     */
    public class HotHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 274: // 加载推荐列表
                    updateHotList((JSONArray)msg.obj);
                    break;

                default:
                    break;
            }
        }
    }
}
