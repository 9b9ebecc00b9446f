/*
 * Shows a list of course Q&A items fetched from the server, with three tabs that pick the sort
 * order sent as the order parameter. onCreate finds the views, sets the default state, highlights
 * the first tab and starts the first fetch. A tab click clears the list, hides the list view
 * behind the refresh layout and fetches again. The fetch result arrives as a message on qcHandler,
 * which creates the adapter on the first result and swaps its data on later ones, then reveals the
 * list. The destroyed flag and the removed callbacks keep late results from touching views after
 * onDestroy.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.QaCourseAdapter;
import com.alnorex.project.alsrobot.bean.CourseQa;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class QaCourseActivity extends MyActivity implements View.OnClickListener, AdapterView.OnItemClickListener,OnRefreshListener {
    private static final String TAG = QaCourseActivity.class.getSimpleName();

    private String title_str = "课程问答";
    private TextView title, back, newer, hot, reply;
    private LoadDataListView listview;
    private LinearLayout refresh_layout;
    private QaCourseAdapter adapter;
    private String url;
    private int type;
    private ArrayList<CourseQa> qaList;
    /**
     * isFirstLoad tells updateQaList whether to create the adapter or reuse the existing one.
     */
    private boolean isLoadData, isFirstLoad;
    private boolean refreshFoot;
    /**
     * Set in onDestroy and checked first by qcHandler, so a message handled after destruction
     * changes nothing.
     */
    private boolean destroyed;

    /**
     * ARGB text colours for tabs; clearAll applies the unselected one to all tabs and setTab
     * applies the selected one to a single tab.
     */
    private static int unselected = 0xff414443;
    private static int selected = 0xff2069cf;
    /**
     * Holds the view id of the active tab, not the 0..2 tab position, so onClick can compare it
     * with v.getId(); being static, it is shared by every instance of this activity.
     */
    private static int selectedIndex =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_courese_layout);

        // Order matters: setTab needs the views from initView, and loadData needs the url built in
        // initData.
        initView();
        initData();
        setTab(0);
        loadData();
    }

    private void initView(){
        title = (TextView) findViewById(R.id.title);
        title.setText(title_str);
        back = (TextView) findViewById(R.id.title_back);
        refresh_layout = (LinearLayout) findViewById(R.id.refresh_layout);
        listview = (LoadDataListView) findViewById(R.id.listview);
        newer = (TextView) findViewById(R.id.newer);
        hot = (TextView) findViewById(R.id.hot);
        reply = (TextView) findViewById(R.id.reply);

        back.setOnClickListener(this);
        newer.setOnClickListener(this);
        hot.setOnClickListener(this);
        reply.setOnClickListener(this);
        listview.setOnItemClickListener(this);
    }

    private void initData(){
        isFirstLoad = true;
        // type is sent as the order value; onClick keeps it in step with selectedIndex.
        type = 1;//默认类型：1最新，2热门，3回复
        selectedIndex = R.id.newer;
        qaList = new ArrayList<CourseQa>();
        // The token query string is appended here once; loadData adds the order parameter on each
        // call.
        url = "https://www.school.example/index.php?app=api&mod=Wenda&act=getWendaByCourse" + Utils.getTokenString(this);
    }
    private void loadData(){
        String path = url;
        // Example: with type 2 the request ends in "&order=2".
        path += "&order="+type;

        // The token string is removed from the logged URL, so the log line carries no token.
        Log.i(TAG, "问答列表URL:" + path.replace(Utils.getTokenString(this), ""));
        // The result is delivered later as a message to qcHandler, not returned here.
        NetDataHelper.getJSONArray(this, qcHandler, path);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Drops any queued fetch results so that none is handled after the activity is gone.
        qcHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // index is the tab position passed to setTab: newer 0, hot 1, reply 2.
        int index = 0;
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                return;
            case R.id.newer:
                index = 0;
                // Tapping the tab that is already active returns early, with no reload.
                if(selectedIndex == R.id.newer){
                    return;
                }
                type = 1;
                selectedIndex = R.id.newer;
                break;
            case R.id.hot:
                index = 1;
                if(selectedIndex == R.id.hot){
                    return;
                }
                type = 2;
                selectedIndex = R.id.hot;
                break;
            case R.id.reply:
                index = 2;
                if(selectedIndex == R.id.reply){
                    return;
                }
                type = 3;
                selectedIndex = R.id.reply;
                break;
        }

        // The list stays hidden behind the loading layout until qcHandler restores both views.
        listview.setVisibility(View.GONE);
        refresh_layout.setVisibility(View.VISIBLE);
        qaList.clear();
        loadData();
        setTab(index);
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onLoadMore(){
        listview.footerHiden();
        listview.setNoData();
    }

    /**
     * 设置tab选择
     * @param index
     */
    private void setTab(int index){
        // Resetting every tab first leaves only the chosen tab highlighted.
        clearAll();
        Drawable img = getResources().getDrawable(R.drawable.bottom_line);
        // setCompoundDrawables draws nothing unless the drawable's bounds are set.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        switch (index) {
            case 0:
                newer.setTextColor(selected);
                newer.setCompoundDrawables(null, null, null, img);
                break;

            case 1:
                hot.setTextColor(selected);
                hot.setCompoundDrawables(null, null, null, img);
                break;
            case 2:
                reply.setTextColor(selected);
                reply.setCompoundDrawables(null, null, null, img);
                break;
            default:
                break;
        }
    }
    /**
     * 清除所有样式
     */
    private void clearAll(){
        newer.setTextColor(unselected);
        newer.setCompoundDrawables(null, null, null, null);
        hot.setTextColor(unselected);
        hot.setCompoundDrawables(null, null, null, null);
        reply.setTextColor(unselected);
        reply.setCompoundDrawables(null, null, null, null);
    }


    private Handler qcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                // 274 carries the JSONArray in obj, 275 carries a String shown as a toast, and 276
                // counts as an empty result.
                case 274:
                    updateQaList((JSONArray)msg.obj);
                    break;
                case 275:
                    Utils.showToast(QaCourseActivity.this, (String)msg.obj);
                    break;
                case 276:
                    updateQaList(null);
                    break;
                default:
                    break;
            }
            // Runs for every message, including unknown codes, so the loading layout never stays
            // up once any reply arrives.
            listview.setVisibility(View.VISIBLE);
            refresh_layout.setVisibility(View.GONE);
        }
    };

    //解析JsonArray ，存入list中
    private void jsonArrayToList(JSONArray data, ArrayList<CourseQa> list){
        // The try wraps the whole loop, so a JSONException at item i stops parsing while items
        // 0..i-1 stay in the list.
        try {
            for(int i = 0; i < data.length(); i++){
                CourseQa qa = new CourseQa(data.getJSONObject(i));
                list.add(qa);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //刷新
    private void updateQaList(JSONArray jsonArray){
        // A fresh list is built on each call; qaList is not passed to the adapter.
        ArrayList<CourseQa> list = new ArrayList<CourseQa>();
        if(jsonArray != null){
            jsonArrayToList(jsonArray, list);
        }else{
            // A null array (message 276) is the only case that clears isLoadData.
            isLoadData = false;
        }
        // The first result creates the adapter and registers the refresh listener; later results
        // replace the adapter's data and notify it.
        if(isFirstLoad){
            adapter = new QaCourseAdapter(this, list);
            listview.setAdapter(adapter);
            listview.setOnRefreshListener(this);
            isFirstLoad = false;
        }else{
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
        listview.setIsRefreshable(false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
