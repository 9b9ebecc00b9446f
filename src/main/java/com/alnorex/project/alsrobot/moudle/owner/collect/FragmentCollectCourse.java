/*
 * Shows the user's collected video courses of one type, filling a list from a locally cached reply
 * and then from a fresh network request. onCreateView builds the request URL, the handler and the
 * list, and onResume or a pull-to-refresh then calls getNetCoursesData. Both the cached and the
 * network replies are parsed into Courses lists and posted as messages to WorkerHandler. The
 * handler alone touches the views: it hands the list to the adapter, toggles the empty-state text
 * and stops the refresh indicator.
 */
package com.alnorex.project.alsrobot.moudle.owner.collect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OwnerCoursesListAdapter;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.CacheSpUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：用户已经收藏的视频课程列表
 */
@SuppressLint("ValidFragment")
public class FragmentCollectCourse extends MyFragment_v4 {
    /**
     * Empty-state text, shown when a reply has no courses or an error message arrives.
     */
    private TextView kc_wu;
    private ListView listview;
    private OwnerCoursesListAdapter adapter;
    private WorkerHandler handler;
    /**
     * Shared by every post in this class; each post obtains a fresh Message and stores it here
     * before sending.
     */
    private Message msg;
    private String path;
    // 课程类型
    private String type;

    /**
     * The type is appended to the request URL, so each instance lists one course type.
     */
    public FragmentCollectCourse(String type) {
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment reloads the cached and then the
        // network data.
        getNetCoursesData();//获取网络课程信息
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.refresh_list, null);
        // Must be created before initData and before any getNetCoursesData call, since every
        // result path posts through it. It is bound to the looper of the thread running
        // onCreateView.
        handler = new WorkerHandler();
        initData();

        setSwipeRefreshLayout(main);

        listview = (ListView) main.findViewById(R.id.listview);
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        adapter = new OwnerCoursesListAdapter(mContext);
        listview.setAdapter(adapter);
        initListener();
        return main;
    }

    private void initListener() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Sliding stays disabled unless the list is at its very top; an empty list (no
                // children) keeps it disabled.
                boolean enable = false;
                if (listview != null && listview.getChildCount() > 0) {
                    // 检查第一个项目是否可见。
                    boolean firstItemVisible = listview.getFirstVisiblePosition() == 0;
                    // 检查是否滚动到顶部。
                    boolean topOfFirstItemVisible = listview.getChildAt(0).getTop() == 0;
                    // For example, first position 0 with the first child's top at -5 after a small
                    // scroll gives false, so the gesture is disabled until the top reaches exactly
                    // 0.
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                setSlide(enable);
            }
        });
    }

    private void initData() {
        // The full URL, including the token and type, doubles as the cache key in
        // getNetCoursesData, so different types or tokens never share cached replies.
        path = "http://www.learning.example/index.php?app=api&mod=Video&act=getCollectVideoList"
                + Utils.getTokenString(mContext) + "&type=" + type;
        Log.i("info", "type = " + type);
    }

    // 刷新
    @Override
    protected void refresh() {
        super.refresh();
        getNetCoursesData();// 获取网络课程信息
    }

    private void getNetCoursesData() {
        // The cached reply is posted first so the list shows something at once; the network reply
        // below is posted later and replaces it through adapter.setData.
        String str = CacheSpUtils.getCacheByString(mContext, path);// 获取缓存
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject cachejson = new JSONObject(str);
                int code = cachejson.getInt("code");
                // Only code 0 with a non-null data field counts as success; any other code or a
                // JSON null data field takes the error branch.
                if (code == 0 && cachejson.get("data") != JSONObject.NULL) {
                    // 处理数据
                    Log.d("DEBUG", cachejson.toString());
                    ArrayList<Courses> data = new ArrayList<Courses>();
                    JSONArray array = cachejson.getJSONArray("data");
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        Courses course = new Courses(array.getJSONObject(i));
                        data.add(course);
                    }
                    // The parsed list travels in msg.obj and is read back by WorkerHandler, which
                    // casts it to ArrayList of Courses.
                    msg = handler.obtainMessage(WorkerHandler.COURSES_SUCCESS);
                    msg.obj = data;
                    handler.sendMessage(msg);
                } else {// 没有数据
                    msg = handler.obtainMessage(WorkerHandler.ERROR);
                    msg.obj = "暂无课程信息";
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg = handler.obtainMessage(WorkerHandler.ERROR);
                msg.obj = "数据获取失败，请检测网络设置！";
                handler.sendMessage(msg);
            } catch (DataInvalidException e) {
                e.printStackTrace();
                msg = handler.obtainMessage(WorkerHandler.ERROR);
                msg.obj = "数据获取失败，请检测网络设置！";
                handler.sendMessage(msg);
            }

        }

        // Runs even when the cache produced a result, so with a network connection there are
        // normally two posts.
        try {
            if (IsNet.isNets(mContext)) {// 判断有无网络
                NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {
                    @Override
                    public void OnReceive(JSONObject jsonObject) {
                        try {
                            // The raw reply is cached before its code is checked, so a failed or
                            // empty reply also replaces the cached one.
                            CacheSpUtils.setCacheByString(mContext, path, jsonObject.toString());// 设置缓存
                            int code = jsonObject.getInt("code");
                            if (code == 0 && jsonObject.get("data") != JSONObject.NULL) { // 有数据
                                // 处理数据
                                Log.d("DEBUG", jsonObject.toString());
                                ArrayList<Courses> data = new ArrayList<Courses>();
                                JSONArray array = jsonObject.getJSONArray("data");
                                int len = array.length();
                                for (int i = 0; i < len; i++) {
                                    Courses course = new Courses(array.getJSONObject(i));
                                    data.add(course);
                                }
                                msg = handler.obtainMessage(WorkerHandler.COURSES_SUCCESS);
                                msg.obj = data;
                                handler.sendMessage(msg);
                            } else {// 没数据
                                msg = handler.obtainMessage(WorkerHandler.ERROR);
                                msg.obj = "暂无课程信息";
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg = handler.obtainMessage(WorkerHandler.ERROR);
                            msg.obj = "数据获取失败，请检测网络设置！";
                            handler.sendMessage(msg);
                        } catch (DataInvalidException e) {
                            e.printStackTrace();
                            msg = handler.obtainMessage(WorkerHandler.ERROR);
                            msg.obj = "数据获取失败，请检测网络设置！";
                            handler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void OnError(String error) {
                        msg = handler.obtainMessage(WorkerHandler.ERROR);
                        // Here obj holds a string resource id rather than text; the handler reacts
                        // only to what, not to obj.
                        msg.obj = R.string.get_server_data_faile;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                // With no network only the refresh indicator is stopped; any cached list posted
                // above stays on screen.
                setRefresh(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown while checking the connection or starting the request reach
            // here; callback failures are handled inside OnReceive.
            msg = handler.obtainMessage(WorkerHandler.ERROR);
            msg.obj = "请检测网络是否通畅！";
            handler.sendMessage(msg);
        }
    }

    public class WorkerHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reset first so each message decides the empty-state visibility from scratch.
            kc_wu.setVisibility(View.GONE);// 一开始是隐藏的
            switch (msg.what) {
                case COURSES_SUCCESS:
                    ArrayList<Courses> Courses = (ArrayList<Courses>) msg.obj;
                    adapter.setData(Courses);
                    // An empty but successful list still shows the empty-state text.
                    if (Courses.size() > 0) {
                        kc_wu.setVisibility(View.GONE);
                    } else {
                        kc_wu.setVisibility(View.VISIBLE);
                    }
                    break;

                case ERROR:
                    kc_wu.setVisibility(View.VISIBLE);// 显示提示
                    break;
            }
            // Every message, success or error, ends the refresh indicator.
            setRefresh(false);
        }

        /**
         * Message codes for the what field: 1 carries a course list, 16 signals any failure or
         * empty reply.
         */
        public static final int COURSES_SUCCESS = 1;
        public static final int ERROR = 16;
    }
}
