/*
 * Shows the user's bound bank card in a refreshable list and opens the binding screen to add or
 * edit it. loadData sends the card request through NetDataHelper with BankHandler as the receiver.
 * The handler's message code decides whether the reply is parsed into the list, shown as a toast
 * or treated as empty, and it then calls setRefresh(false) in every case. The adapter is created
 * on the first reply and afterwards only given new data. Any return from the binding screen
 * triggers a reload.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OwnerBankCardAdapter;
import com.alnorex.project.alsrobot.bean.BankCard;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 我的银行卡
public class OwneBankCard extends MyActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = OwneBankCard.class.getSimpleName();
    private final String title_str = "我的银行卡";
    private ListView listView;
    private BankHandler bankHandler;
    private TextView title, title_back, title_right, tv_wu;
    private ArrayList<BankCard> list;
    private OwnerBankCardAdapter adapter;
    /**
     * Set to true in initData before the first load, so the first handled reply creates the
     * adapter; it is cleared once that is done.
     */
    private boolean isFirstLoad;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.owner_bank);
        initView();
        initListener();
        initData();
        loadData();
    }

    private void initListener() {
        //解决listview与SwipeRefreshLayout的滑动事件冲突
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is allowed only when row 0 is the first visible row and its top edge is
                // at 0, so a list scrolled even slightly keeps the gesture for scrolling; a list
                // with no child views passes false.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                setSlide(enable);
            }
        });
    }

    private void initView() {
        setSwipeRefreshLayout();
        title = (TextView) findViewById(R.id.title);
        title.setText(title_str);
        tv_wu = (TextView) findViewById(R.id.tv_wu);
        title_back = (TextView) findViewById(R.id.title_back);
        title_right = (TextView) findViewById(R.id.title_right);
        title_right.setText("添加");
        // The add action starts hidden and is made visible only by the 276 branch in BankHandler.
        title_right.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview);

        title_back.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The add action is hidden again until the new reply decides whether it should show.
        title_right.setVisibility(View.GONE);
        loadData();
    }

    private void initData() {
        bankHandler = new BankHandler();
        isFirstLoad = true;
        // The URL is built once with the token from Utils and reused by every reload.
        url = "http://www.edu-portal.example/index.php?app=api&mod=User&act=card" + Utils.getTokenString(this);
    }

    private void loadData() {
        Log.i(TAG, "获取银行卡列表");
        NetDataHelper.getJSONObject(this, bankHandler, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                Intent intent = new Intent();
                intent.setClass(this, OwnerAddBankCard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // onActivityResult ignores both the request code and the result, so any return
                // from the binding screen reloads the list.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    public class BankHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The empty notice is hidden first and shown again only by the 276 branch, so it never
            // stays over newly loaded data.
            tv_wu.setVisibility(View.GONE);
            switch (msg.what) {
                // 274 brings a JSONObject in msg.obj that is parsed into the list; 275 shows
                // msg.obj as a toast and leaves the list alone; 276 empties the list and shows the
                // add action and the empty notice.
                case 274:
                    updateCouresesList((JSONObject) msg.obj);
                    title_right.setVisibility(View.INVISIBLE);
                    break;
                case 275:
                    Utils.showToast(OwneBankCard.this, "" + msg.obj);
                    break;
                case 276:
                    title_right.setVisibility(View.VISIBLE);
                    title_right.setVisibility(View.VISIBLE);
                    tv_wu.setVisibility(View.VISIBLE);
                    updateCouresesList(null);
                    break;
            }
            setRefresh(false);
        }
    }

    /**
     * 将JSONObject解析为BankCard并加入list
     */
    private void jsonArrayToList(JSONObject data, ArrayList<BankCard> list) {
        // The whole object becomes a single BankCard, so the list holds at most one card; a parse
        // failure is only logged and leaves the list empty.
        try {
            BankCard bankCard = new BankCard(data);
            list.add(bankCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateCouresesList(JSONObject jsonObject) {
        // A fresh list replaces the old one on every reply, so onItemClick's list.get(position)
        // reads the same data the adapter shows.
        list = new ArrayList<>();
        if (jsonObject != null) {
            jsonArrayToList(jsonObject, list);
        }
        if (isFirstLoad) {
            adapter = new OwnerBankCardAdapter(this, list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            isFirstLoad = false;
        } else {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, OwnerAddBankCard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tapped BankCard is passed serialized under "id", which OwnerAddBankCard reads to
        // prefill its form.
        intent.putExtra("id", list.get(position));
        startActivityForResult(intent, 100);
    }
}
