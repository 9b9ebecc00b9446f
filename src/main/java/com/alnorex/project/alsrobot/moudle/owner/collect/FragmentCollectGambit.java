/*
 * Lists the current user's collected group topics in a pull-to-refresh list and lets the user act
 * on each topic through two dialogs. initData builds the request URL in path, which
 * getNetCoursesData also uses as the cache key, so initData must run first. Cached and live
 * responses are both parsed into CollectTheme lists and posted to WorkerHandler, which rebuilds
 * the adapter and shows or hides the kc_wu empty view. The adapter's item callback opens the more
 * or reply dialog, whose buttons call themeOperat, themeDelete or themeReply. All three send their
 * results to ThemeOperateHandler, which closes the dialogs and reloads the list.
 */
package com.alnorex.project.alsrobot.moudle.owner.collect;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.CollectThemeListAdapter;
import com.alnorex.project.alsrobot.bean.CollectTheme;
import com.alnorex.project.alsrobot.bean.GroupTheme;
import com.alnorex.project.alsrobot.bean.ReceiveGoodsAddress;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.listener.ListItemClickInterface;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.CacheSpUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收藏的话题
 *
 */
public class FragmentCollectGambit extends MyFragment_v4 {
    private LoadDataListView listview;
    /**
     * Empty-state view: every WorkerHandler message hides it first, and it is shown again on ERROR
     * or when a successful parse yields zero topics.
     */
    private TextView kc_wu;
    private WorkerHandler handler;
    /**
     * Shared by every send in this class, including the network callbacks, so it only ever holds
     * the most recently obtained message.
     */
    private Message msg;
    /**
     * path serves as both the list request URL and the CacheSpUtils key, so any change to it also
     * changes which cached response is read; the other three keep the last URL built for an
     * operation, reply or delete.
     */
    private String path, theme_operate_url, teheme_reply_url, teheme_delete_url;
    private String type;
    /**
     * Replaced by the list from each successful parse and cleared before reloading after a
     * successful topic operation.
     */
    private ArrayList<CollectTheme> listData;
    private CollectThemeListAdapter adapter;
    /**
     * Both dialogs are rebuilt on every item callback, so these always point to the most recently
     * created pair, the ones ThemeOperateHandler dismisses.
     */
    private Dialog moreDialog, replyDialog;
    /**
     * True only when the tapped topic's uid string equals the logged-in user's uid converted to a
     * string.
     */
    private boolean isGroupCreater;

    private Handler themeOperaterHandler;
    private static final String TAG = "FragmentCollectGambit";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        main = inflater.inflate(R.layout.load_refresh_list, null);
        handler = new WorkerHandler();
        themeOperaterHandler = new ThemeOperateHandler();
        listData = new ArrayList<CollectTheme>();
        // Must precede getNetCoursesData below, which reads path; an empty keyword sends an empty
        // keyword value.
        initData("");

        setSwipeRefreshLayout(main);
        listview = (LoadDataListView) main.findViewById(R.id.listview);
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        initListener();
        // May post cached data immediately and then request fresh data, so the list can be filled
        // twice.
        getNetCoursesData();
        return main;

    }

    /**
     * Builds a fresh more-options dialog on each call; only the area with id top gets a listener
     * here, and the five option rows are wired in WorkerHandler's item callback after the dialog
     * is shown.
     */
    public void initMoreDialog() {
        moreDialog = new Dialog(mContext, R.style.dialog_style);
        moreDialog.setContentView(R.layout.dialog_group_theme_list_item_more);
        moreDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = null;
        WindowManager.LayoutParams lp = null;
        if (mContext instanceof Activity) {
            dialogWindow = moreDialog.getWindow();
            lp = dialogWindow.getAttributes();
            lp.x = 0;
            // With an Activity context, the window gets a zero horizontal offset, a vertical
            // offset equal to the full display height, screen width and content height; other
            // contexts keep the style's defaults.
            lp.y = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            moreDialog.onWindowAttributesChanged(lp);

        }

        TextView view1 = (TextView) moreDialog.findViewById(R.id.group_more_settop);
        TextView view2 = (TextView) moreDialog.findViewById(R.id.group_more_setessence);
        TextView view3 = (TextView) moreDialog.findViewById(R.id.group_more_collect);
        TextView view4 = (TextView) moreDialog.findViewById(R.id.group_more_lock);
        TextView view5 = (TextView) moreDialog.findViewById(R.id.group_more_delete);
        View view6 = moreDialog.findViewById(R.id.top);
        // Tapping the top area closes the dialog, in addition to the outside-touch cancel enabled
        // above.
        view6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreDialog != null) {
                    moreDialog.dismiss();
                }
            }
        });
    }


    /**
     * Creates a new reply dialog on each call; its buttons are wired only after it is shown in the
     * item callback.
     */
    public void initReplyDialog() {
        replyDialog = new Dialog(mContext, R.style.dialog_style);
        replyDialog.setContentView(R.layout.dialog_group_topic_reply);
        replyDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Sends a set or clear request for one topic flag: the click handlers pass action 2 when the
     * flag is currently "1" and 1 otherwise, with type one of top, dist, collect or lock. For tid
     * 42 already topped, the query ends with &tid=42&action=2&type=top. The response is delivered
     * to themeOperaterHandler.
     */
    private void themeOperat(String tid, int action, String type) {
        theme_operate_url = "https://www.server.example/index.php?app=api&mod=Group&act=operatTopic" + Utils.getTokenString(mContext);

        // The one-argument URLEncoder.encode uses the platform's default charset.
        theme_operate_url += "&tid=" + URLEncoder.encode(tid);
        theme_operate_url += "&action=" + action;
        theme_operate_url += "&type=" + URLEncoder.encode(type);

        Log.i(TAG, "话题题操作 tid: " + tid + ", action: " + action + ", type: " + type);
        NetDataHelper.getJSONObject_C2(mContext, themeOperaterHandler, theme_operate_url);
    }

    /**
     * Sends a reply with the text URL-encoded into the query string; because it shares
     * themeOperaterHandler, a successful reply also closes both dialogs and reloads the list.
     */
    private void themeReply(String tid, String content) {
        teheme_reply_url = "https://www.server.example/index.php?app=api&mod=Group&act=commentTopic" + Utils.getTokenString(mContext);

        teheme_reply_url += "&tid=" + URLEncoder.encode(tid);
        teheme_reply_url += "&content=" + URLEncoder.encode(content);

        Log.i(TAG, "话题回复 tid: " + tid);
        NetDataHelper.getJSONObject_C2(mContext, themeOperaterHandler, teheme_reply_url);

    }


    /**
     * Requests deletion of one topic within its group; the result follows the same handler path as
     * the other operations.
     */
    private void themeDelete(String tid, String group_id) {
        teheme_delete_url = "https://www.server.example/index.php?app=api&mod=Group&act=deleteTopic" + Utils.getTokenString(mContext);

        teheme_delete_url += "&tid=" + URLEncoder.encode(tid);
        teheme_delete_url += "&group_id=" + URLEncoder.encode(group_id);


        Log.i(TAG, "话题删除 tid: " + tid + ", group_id: " + group_id);
        NetDataHelper.getJSONObject_C2(mContext, themeOperaterHandler, teheme_delete_url);

    }


    private void initListener() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Swipe refresh is enabled only when the list sits exactly at its top: the first
            // visible position is 0 and the first child's top edge is at 0. Scrolling down 5 px
            // gives a top of -5, which disables it.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // With no child views, as with an empty list, enable stays false, so
                // pull-to-refresh is turned off.
                boolean enable = false;
                if (listview != null && listview.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listview.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listview.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                setSlide(enable);
            }
        });

        // Row taps do nothing; per-topic actions arrive through the adapter's
        // ListItemClickInterface callback.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    /**
     * Always requests the first page of 10 items; the keyword goes into the keysord parameter
     * after the token string from Utils.getTokenString.
     */
    private void initData(String keyword) {
        path = "https://www.server.example/index.php?app=api&mod=Group&act=getCollectList" + Utils.getTokenString(mContext);
        path += "&page=" + 1;
        path += "&count=" + 10;
        path += "&keysord=" + URLEncoder.encode(keyword);
    }


    /**
     * Posts any cached response first, then, if the network is available, fetches fresh data and
     * posts that too. Either path sends COURSES_SUCCESS with a parsed list or ERROR with a
     * message.
     */
    private void getNetCoursesData() {
        //1.首先，读取缓存
        String str = CacheSpUtils.getCacheByString(mContext, path);
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject cachejson = new JSONObject(str);
                int code = cachejson.getInt("code");
                // Only code 1 with non-null data counts as success; if data is present but not a
                // JSON array, getJSONArray throws and the catch reports ERROR.
                if (code == 1 && cachejson.get("data") != JSONObject.NULL) {
                    Log.d("DEBUG", "" + cachejson.toString());
                    ArrayList<CollectTheme> data = new ArrayList<CollectTheme>();
                    JSONArray array = cachejson.getJSONArray("data");
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject object = array.getJSONObject(i);
                        CollectTheme theme = new CollectTheme(object);
                        data.add(theme);
                    }
                    msg = handler.obtainMessage(WorkerHandler.COURSES_SUCCESS);
                    msg.obj = data;
                    handler.sendMessage(msg);
                } else {
                    msg = handler.obtainMessage(WorkerHandler.ERROR);
                    msg.obj = "暂无课程信息";
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg = handler.obtainMessage(WorkerHandler.ERROR);
                msg.obj = "数据获取失败，请检测网络设置！";
                handler.sendMessage(msg);
            }
        }
        //2.判断网络是否可用
        try {
            // When offline, only the refresh indicator is stopped, so any cached list already
            // posted stays on screen.
            if (IsNet.isNets(mContext)) {
                Log.i(TAG, "我收藏的话题 request");
                NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {

                    @Override
                    public void OnReceive(JSONObject jsonObject) {
                        try {
                            //更新缓存
                            CacheSpUtils.setCacheByString(mContext, path, jsonObject.toString());
                            int code = jsonObject.getInt("code");
                            if (code == 1 && jsonObject.get("data") != JSONObject.NULL) {
                                Log.d("DEBUG", "" + jsonObject.toString());
                                ArrayList<CollectTheme> data = new ArrayList<CollectTheme>();
                                JSONArray array = jsonObject.getJSONArray("data");
                                int len = array.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    CollectTheme theme = new CollectTheme(object);
                                    data.add(theme);
                                }
                                msg = handler.obtainMessage(WorkerHandler.COURSES_SUCCESS);
                                msg.obj = data;
                                handler.sendMessage(msg);
                            } else {
                                msg = handler.obtainMessage(WorkerHandler.ERROR);
                                msg.obj = "暂无话题收藏信息";
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg = handler.obtainMessage(WorkerHandler.ERROR);
                            msg.obj = "数据获取失败，请检测网络设置！";
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void OnError(String error) {
                        msg = handler.obtainMessage(WorkerHandler.ERROR);
                        // This sends a resource id rather than text, but the ERROR case ignores
                        // msg.obj and only shows the empty view.
                        msg.obj = R.string.get_server_data_faile;
                        handler.sendMessage(msg);
                    }

                });
            } else {
                setRefresh(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = handler.obtainMessage(WorkerHandler.ERROR);
            msg.obj = "请检测网络是否通畅！";
            handler.sendMessage(msg);
        }
    }


    /**
     * Reloads with the same path, so a refresh always fetches page 1 again.
     */
    @Override
    protected void refresh() {
        super.refresh();
        getNetCoursesData();
    }


    /**
     * 解析获取课程信息
     *
     */
    public class WorkerHandler extends Handler {
        /**
         * what codes used by getNetCoursesData; any other value only stops the refresh indicator.
         */
        public static final int COURSES_SUCCESS = 1;
        public static final int ERROR = 16;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            kc_wu.setVisibility(View.GONE);
            switch (msg.what) {

                case COURSES_SUCCESS:
                    // A new adapter is built on every success, replacing the previous one along
                    // with its listener.
                    listData = (ArrayList<CollectTheme>) msg.obj;
                    adapter = new CollectThemeListAdapter(mContext, listData, new ListItemClickInterface() {
                        @Override
                        public void themeCallback(GroupTheme datas, String type) {

                        }

                        @Override
                        public void themeCallback(CollectTheme datas, String type) {
                            // The dialogs are recreated on every tap so labels and visibility
                            // reflect only this topic's current flags.
                            isGroupCreater = datas.getUid().equals(ChuYouApp.getMy().getUid() + "");
                            initMoreDialog();
                            initReplyDialog();
                            // "0" opens the more-options dialog and "1" opens the reply dialog;
                            // any other type does nothing beyond rebuilding the dialogs.
                            if (type.equals("0")) {
                                moreDialog.show();
                                TextView setTop = (TextView) moreDialog.findViewById(R.id.group_more_settop);
                                TextView setSsence = (TextView) moreDialog.findViewById(R.id.group_more_setessence);
                                TextView collect = (TextView) moreDialog.findViewById(R.id.group_more_collect);
                                TextView lock = (TextView) moreDialog.findViewById(R.id.group_more_lock);
                                TextView delete = (TextView) moreDialog.findViewById(R.id.group_more_delete);

                                //1.如果话题的发表人不是创建人或不是管理员，隐藏置顶、精华、锁定
                                if (!isGroupCreater || datas.getIs_admin() != 1) {
                                    setTop.setVisibility(View.GONE);
                                    setSsence.setVisibility(View.GONE);
                                    lock.setVisibility(View.GONE);
                                }

                                // Delete is offered only on topics posted by the logged-in user.
                                if (!datas.getUid().equals(ChuYouApp.getMy().getUid() + "")) {
                                    delete.setVisibility(View.GONE);
                                }

                                if (datas.getTop().equals("1")) {
                                    setTop.setText("取消置顶");
                                }

                                if (datas.getDist().equals("1")) {
                                    setSsence.setText("取消精华");
                                }

                                if (datas.getLock().equals("1")) {
                                    lock.setText("取消锁定");
                                }

                                if (datas.getIs_collect() == 1) {
                                    collect.setText("取消收藏");
                                }

                                // Each option sends its request and leaves the dialog open; it
                                // closes only when ThemeOperateHandler receives the success code.
                                setTop.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (datas.getTop().equals("1")) {
                                            themeOperat(datas.getTid()+"", 2, "top");
                                        } else {                                        //0未置顶 1置顶
                                            themeOperat(datas.getTid()+"", 1, "top");
                                        }
                                    }
                                });
                                setSsence.setOnClickListener(new View.OnClickListener() {//精华
                                    @Override
                                    public void onClick(View v) {
                                        if (datas.getDist().equals("1")) {
                                            themeOperat(datas.getTid()+"", 2, "dist");
                                        } else {
                                            themeOperat(datas.getTid()+"", 1, "dist");
                                        }
                                    }
                                });
                                collect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (datas.getIs_collect() == 1) {
                                            themeOperat(datas.getTid()+"", 2, "collect");
                                        } else {
                                            themeOperat(datas.getTid()+"", 1, "collect");
                                        }
                                    }
                                });
                                lock.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (datas.getLock().equals("1")) {
                                            themeOperat(datas.getTid()+"", 2, "lock");
                                        } else {
                                            themeOperat(datas.getTid()+"", 1, "lock");
                                        }
                                    }
                                });
                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deletion sends the topic's group id along with its tid.
                                        themeDelete(datas.getTid()+"", datas.getGid());
                                    }
                                });

                            } else if (type.equals("1")) {
                                // The reply dialog keeps any text until success, when
                                // ThemeOperateHandler dismisses it, or the user cancels.
                                replyDialog.show();
                                final EditText replyContent = (EditText) replyDialog.findViewById(R.id.topic_reply_content);
                                Button sure = (Button) replyDialog.findViewById(R.id.sure);
                                Button cancel = (Button) replyDialog.findViewById(R.id.cancel);

                                sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String conent = replyContent.getText().toString();
                                        System.out.println("回复内容 :" + conent);
                                        // Only a completely empty string is rejected;
                                        // whitespace-only text is sent as a reply.
                                        if ("".equals(conent)) {
                                            Toast.makeText(mContext, "请输入回复内容", Toast.LENGTH_SHORT).show();
                                        } else {
                                            themeReply(datas.getTid()+"", conent);
                                        }

                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        replyDialog.dismiss();
                                    }
                                });
                            }

                        }

                        @Override
                        public void receiveGoodsCallback(ReceiveGoodsAddress datas, String type) {

                        }


                    });
                    listview.setAdapter(adapter);
                    // Shows the empty view when the server returned an empty array with code 1.
                    if (listData.size() > 0) {
                        kc_wu.setVisibility(View.GONE);
                    } else {
                        kc_wu.setVisibility(View.VISIBLE);
                    }
                    break;
                case ERROR:
                    kc_wu.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Runs for every message, including unknown codes, so the refresh indicator always
            // stops.
            setRefresh(false);
        }
    }


    /**
     * 话题操作结果
     */
    public class ThemeOperateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final JSONObject object;
            String msgString = null;
            switch (msg.what) {
                // msg.obj is cast to String and shown as a toast; the dialogs stay open so the
                // user can retry.
                case 275:   //数据有错
                    Log.i(TAG, "error");
                    String back = (String) msg.obj;
                    Toast.makeText(mContext, back, Toast.LENGTH_SHORT).show();
                    break;
                case 274: //数据正确
                    // On success, closes whichever dialogs exist, clears the list and reloads it
                    // from cache and network before showing the server's msg text.
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                    }
                    if (replyDialog != null) {
                        replyDialog.dismiss();
                    }
                    listData.clear();
                    getNetCoursesData();

                    object = (JSONObject) msg.obj;
                    System.out.println("我收藏的话题操作response" + object.toString());
                    try {
                        // If the response has no msg field, the exception is logged and msgString
                        // stays null.
                        msgString = object.get("msg").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(mContext, msgString, Toast.LENGTH_SHORT).show();
                    break;
                // No data: only logged, the dialogs remain open and the list is not reloaded.
                case 276:   //无数据
                    Log.i(TAG, "empty");
                    break;
                default:
                    break;
            }
        }
    }

}
