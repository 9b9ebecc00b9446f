/*
 * Shows the current user's followers in a list with pull-to-refresh. onCreate builds the views,
 * installs a scroll listener that allows the refresh gesture only when the list is at its very
 * top, creates the GetJsonHandler and fetches the follower JSON; refresh() repeats that fetch with
 * the stored path. The network callback turns the "data" array into Attention objects and posts a
 * SUCCESS, EMPTY or ERROR message to GetJsonHandler. On the main thread, the handler fills the
 * adapter or shows the empty-state text, then stops the refresh spinner.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.FansListAdapter;
import com.alnorex.project.alsrobot.bean.Attention;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerFansActivity extends MyActivity implements AdapterView.OnItemClickListener{

    private ListView fans_listview;
    private TextView fans_null;
    private GetJsonHandler handler;
    /**
     * Built once in onCreate with the user's token appended; refresh() reuses this same string.
     */
    private String path;
    private FansListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_fans);
        initCenterTitleToolbar(this, true, "我的粉丝");
        initView();
        initListener();
        // Must exist before getFans runs, because both network callbacks and getFans' catch block
        // post through it.
        handler = new GetJsonHandler(this);
        path = "http://www.app-host.example/index.php?app=api&mod=User&act=user_followers" + Utils.getTokenString(this);
        getFans(path);
    }
    private void initListener(){
        fans_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // With no children there is no child 0, so enable stays false and an empty list
                // cannot be pulled to refresh. If the first row is visible but its top is at -12
                // px (scrolled partway), enable is also false.
                if(fans_listview != null && fans_listview.getChildCount() > 0){
                    // check if the first item of the list is visible
                    boolean firstItemVisible = fans_listview.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = fans_listview.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Runs on every scroll callback, so the refresh gesture is re-enabled or disabled
                // continuously as the user scrolls.
                setSlide(enable);
            }
        });
    }
    @Override
    protected void refresh() {
        super.refresh();
        getFans(path);
    }

    private void initView() {
        setSwipeRefreshLayout();
        fans_null = (TextView) findViewById(R.id.fans_null);
        fans_listview = (ListView) findViewById(R.id.fans_listview);
        adapter = new FansListAdapter(OwnerFansActivity.this);
        fans_listview.setAdapter(adapter);
    }

    /**
     * Non-static inner class so it can reach the activity's fans_null and adapter. It is created
     * in onCreate, so it dispatches on the main thread where view updates are allowed.
     */
    public class GetJsonHandler extends Handler {

        /**
         * Message codes shared only by this handler and getFans.
         */
        public static final int ERROR = 16;
        public static final int SUCCESS = 17;
        public static final int EMPTY = 272;
        private ListView mListView;
        private Context mContext;

        public GetJsonHandler(Context context) {

            mContext = context;
        }

        public void setAdapter(BaseAdapter adapter) {
            mListView.setAdapter(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hidden first so that a successful reload after an empty result clears the old
            // notice.
            fans_null.setVisibility(View.GONE);
            switch (msg.what) {
                // Shows the same empty-state text as EMPTY; the error description getFans puts in
                // msg.obj is not displayed.
                case ERROR:
                    fans_null.setText("暂时没有任何粉丝！");
                    fans_null.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    // If "data" was a zero-length array, the list empties but the empty-state text
                    // stays hidden.
                    List<Attention> list = (List) msg.obj;
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    break;

                case EMPTY:
                    fans_null.setText("暂时没有任何粉丝！");
                    fans_null.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Runs for every message code, including unknown ones, so any reply ends a
            // pull-to-refresh.
            setRefresh(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * When offline no message is posted: only the spinner is stopped and the list keeps its
     * current rows.
     */
    private void getFans(String path){

        try {
            if (IsNet.isNets(OwnerFansActivity.this)) {
                NetComTools.getInstance(OwnerFansActivity.this).getNetJson(path, new JsonDataListener() {
                    // Shared by both callbacks of this listener; each branch obtains a fresh
                    // Message before assigning it.
                    private Message msg;

                    @Override
                    public void OnReceive(JSONObject jsonObject) {

                        try {
                            Log.i("info_fans", jsonObject.toString());
                            // Only code 0 with a non-null "data" counts as success.
                            // {"code":0,"data":null} or a non-zero code gives EMPTY, and a missing
                            // key makes getInt or get throw JSONException, which gives ERROR.
                            if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                List<Attention> list = new ArrayList<Attention>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject data = array.getJSONObject(i);
                                    // If any element is not a JSON object, the whole response
                                    // becomes ERROR and the entries already parsed are dropped.
                                    Attention atten = new Attention(data);
                                    list.add(atten);
                                }
                                msg = handler.obtainMessage(GetJsonHandler.SUCCESS);
                                msg.obj = list;
                                handler.sendMessage(msg);
                            } else {
                                msg = handler.obtainMessage(GetJsonHandler.EMPTY);
                                handler.sendMessage(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            msg = handler.obtainMessage(GetJsonHandler.ERROR);
                            msg.obj = "数据解析失败";
                            handler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void OnError(String error) {
                        msg = handler.obtainMessage(GetJsonHandler.ERROR);
                        msg.obj = "网络访问失败";
                        handler.sendMessage(msg);

                    }
                });
            } else {
                setRefresh(false);
            }
        }catch (Exception e){
            e.printStackTrace();
            Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
            msg.obj = "网络访问失败";
            handler.sendMessage(msg);
        }

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
