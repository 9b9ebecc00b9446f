/*
 * Shows a paged question-and-answer list fetched as a JSON array, and lets the user switch the
 * sort tab, pick a category, search, publish or open a question. Every fetch goes through
 * loadData, which builds a query from page, count, wdtype and type and hands the reply to handler.
 * handler then calls updateQaList, which either replaces the adapter rows or appends to them,
 * depending on loaddata_first. refresh and onChange restart at page 1, while onLoadMore advances
 * the page until an empty reply clears isLoadData. The running activity is kept in a static field
 * so QaClassifyActivity can push a chosen category back through onChange.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Qa;
import com.alnorex.project.alsrobot.bean.QaBean;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class QaActivity extends MyActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    public static String TAG = QaActivity.class.getSimpleName();
    /**
     * Set in onCreate and returned by getInstance; QaClassifyActivity uses it to reach this
     * activity directly instead of returning a result.
     */
    private static QaActivity qa;
    /**
     * Tab text colors as ARGB ints: clearAll applies unselected to all three tabs, and setTab
     * applies selected to the active one.
     */
    private static int unselected = 0xff414443;
    private static int selected = 0xff2069cf;
    /**
     * Holds the view id of the active sort tab (R.id.newer, R.id.hot or R.id.reply), not a
     * position; onClick compares against it so tapping the active tab does not reload. Being
     * static, it is shared with any other instance of this activity.
     */
    private static int selectedIndex = 0;
    private static String baseUrl;
    /**
     * One-based page number sent to the server; initData and refresh reset it to 1, and onLoadMore
     * increments it.
     */
    private int page;
    /**
     * True when the next reply should replace the adapter rows instead of appending; updateQaList
     * clears it after handling that reply.
     */
    private boolean loaddata_first;
    /**
     * True when the footer should be hidden after a reply arrives: onLoadMore sets it, and refresh
     * clears it.
     */
    private boolean refreshFoot;
    /**
     * Becomes false once a reply with no data arrives, after which onLoadMore stops requesting
     * pages; refresh sets it back to true.
     */
    private boolean isLoadData;
    /**
     * Category id sent as the wdtype parameter; 0 for the default category, otherwise taken from
     * the chosen QaBean in onChange.
     */
    private int wdtype;
    private int count;
    /**
     * Sort mode sent as the type parameter: 1 newest, 2 hot, 3 awaiting reply, matching the tab
     * labels set in onClick.
     */
    private int type;
    private QaListAdapter adapter;
    private Toolbar mToolbar;
    private LoadDataListView listview;
    private LinearLayout type_ll;
    private PopupWindow popupWindow;
    private LinearLayout search;
    private QaBean qb;
    private TextView te_wu;
    private TextView type_s, newer, hot, reply;
    /**
     * Publishing passes the current category qb to QaPublish. The classify screen is started with
     * request code 100, but the chosen category comes back through onChange rather than
     * onActivityResult.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent();
            switch (item.getItemId()) {
                case R.id.qa_publish:
                    intent.setClass(QaActivity.this, QaPublish.class);
                    intent.putExtra("qb", qb);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case R.id.qa_classify:
                    intent.setClass(QaActivity.this, QaClassifyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 100);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Receives the outcome of NetDataHelper.getJSONArray. Each case first stops the refresh
     * indicator and shows the list again, since refresh and onChange hide it while loading.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setRefresh(false);
            listview.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case 274://加载成功
                    updateQaList((JSONArray) msg.obj);
                    break;
                case 275://请求失败
                    // A failure while rows are already shown is reported as having reached the
                    // bottom, since it comes from paging; with an empty list, the message carried
                    // in msg.obj is shown instead.
                    if (adapter != null && adapter.getCount() != 0) {
                        Utils.showToast(QaActivity.this, "已经到最底部！");
                    } else {
                        Utils.showToast(QaActivity.this, (String) msg.obj);
                    }
                    listview.footerHiden();
                    break;
                case 276://没有更多数据了
                    // Passing null tells updateQaList to stop further paging and possibly show the
                    // empty notice.
                    updateQaList(null);
                    break;
                default:
                    break;
            }
        }

    };

    public int getWdtype() {
        return wdtype;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setWdtype(int wdtype) {
        this.wdtype = wdtype;
    }

    public static QaActivity getInstance() {
        return qa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_fragment);

        // Order matters: initView must find the views before initListener and setTab use them, and
        // initData must set baseUrl and the query fields before the first loadData.
        initToolBar();
        // Default category with id 0, matching wdtype 0 from initData; it is passed to QaPublish
        // until onChange replaces it.
        qb = new QaBean(0, "全部", "");
        qa = this;
        initView();
        initListener();
        initData();
        loadData();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        TextView title = mToolbar.findViewById(R.id.title);
        title.setText("问答");

        initToolbarNav(mToolbar, R.mipmap.arrow_blue);

        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.qa_menu, menu);
        return true;
    }

    private void initListener() {
        newer.setOnClickListener(this);
        hot.setOnClickListener(this);
        type_ll.setOnClickListener(this);
        reply.setOnClickListener(this);
        search.setOnClickListener(this);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        setSwipeRefreshLayout();
        setRefresh(false);
        te_wu = findViewById(R.id.te_wu);
        type_ll = findViewById(R.id.type_ll);
        type_s = findViewById(R.id.type);
        listview = findViewById(R.id.listview);
        LinearLayout fragment_place = findViewById(R.id.fragment_place);
        ChuYouApp.getInstance().setNetState(fragment_place);
        search = findViewById(R.id.search_btn);

        newer = findViewById(R.id.newer);
        hot = findViewById(R.id.hot);
        reply = findViewById(R.id.reply);
        // setTab needs newer, hot and reply found above; the newest tab is the starting sort,
        // matching type 1 from initData.
        setTab(0);
        selectedIndex = R.id.newer;
        initPopUpWindow();

        adapter = new QaListAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(this);
    }

    private void initData() {
        // Initial query: page 1 with 5 items, category 0, newest first.
        page = 1;
        count = 5;
        wdtype = 0;
        type = 1;
        loaddata_first = true;
        refreshFoot = true;
        isLoadData = true;

        //最新数据
        baseUrl = "http://www.qa-site.example/index.php?app=api&mod=Wenda&act=getWendaList" + Utils.getTokenString(this);
    }


    /**
     * Appends the paging and filter parameters to baseUrl; for example, page 2 with count 5,
     * wdtype 0 and type 2 gives &page=2&count=5&wdtype=0&type=2. The token is stripped from the
     * logged URL, and the reply reaches handler.
     */
    private void loadData() {
        String url = baseUrl;
        url = url + "&page=" + page;
        url = url + "&count=" + count;
        url = url + "&wdtype=" + wdtype;
        url = url + "&type=" + type;
        Log.i("info_url", url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSONArray(this, handler, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initPopUpWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_qa_type, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with outside-touchable, touches outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // The popup items share this activity's onClick: its hot item has the same id as the hot
        // tab, and news and backs are handled together with newer and reply.
        view.findViewById(R.id.news).setOnClickListener(this);
        view.findViewById(R.id.hot).setOnClickListener(this);
        view.findViewById(R.id.backs).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click hides the empty-list notice; updateQaList shows it again if the new query
        // comes back empty.
        te_wu.setVisibility(View.GONE);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.type_ll:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(type_ll);
                }
                break;
            case R.id.newer:
            case R.id.news:
                // Tab and popup ids share one case, so the popup is dismissed whichever was
                // tapped; the reload happens only when the sort actually changes.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (selectedIndex != R.id.newer) {
                    type = 1;
                    selectedIndex = R.id.newer;
                    type_s.setText("最新");
                    setTab(0);
                    refresh();
                }

                break;
            case R.id.hot:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (selectedIndex != R.id.hot) {
                    type = 2;
                    selectedIndex = R.id.hot;
                    type_s.setText("热门");
                    setTab(1);
                    refresh();
                }

                break;
            case R.id.reply:
            case R.id.backs:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (selectedIndex != R.id.reply) {
                    type = 3;
                    selectedIndex = R.id.reply;
                    type_s.setText("待回复");
                    setTab(2);
                    refresh();
                }

                break;
            case R.id.search_btn:
                intent.setClass(this, SearchActivity.class);
                intent.putExtra("type", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Clears all tabs, then colors the chosen one and draws the underline beneath it; indexes 0, 1
     * and 2 map to newer, hot and reply, and any other index leaves every tab unselected.
     */
    private void setTab(int index) {
        clearAll();
        Drawable img = getResources().getDrawable(R.drawable.bottom_line);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its natural size.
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

    private void clearAll() {
        newer.setTextColor(unselected);
        newer.setCompoundDrawables(null, null, null, null);
        hot.setTextColor(unselected);
        hot.setCompoundDrawables(null, null, null, null);
        reply.setTextColor(unselected);
        reply.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Turns each JSON object into a Qa, skipping any that fail to parse; a null array instead
     * marks the end of the data. The resulting rows replace the adapter contents on a first load,
     * or are appended on a later page.
     */
    private void updateQaList(JSONArray jsonArray) {
        ArrayList<Qa> list = new ArrayList<Qa>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    Qa qa = new Qa(jsonArray.getJSONObject(i));
                    ListAddUtils.add(list, qa);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            isLoadData = false;
            // The empty notice appears only when nothing is on screen: a fresh query, or an
            // adapter with no rows.
            if (loaddata_first || adapter.getCount() == 0) {
                te_wu.setVisibility(View.VISIBLE);
            }
        }

        if (loaddata_first) {
            adapter.setData(list);
            loaddata_first = false;
        } else {
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }

        // Only page loads hide the footer here, because refresh leaves refreshFoot false.
        if (refreshFoot) {
            listview.footerHiden();
        }
        listview.setIsRefreshable(false);

    }

    /**
     * Called from QaClassifyActivity with the tapped category: stores it for publishing, filters
     * by its id, resets the sort to newest and reloads from page 1.
     */
    public void onChange(QaBean qb) {
        this.qb = qb;
        wdtype = qb.getZy_wenda_category_id();
        listview.setVisibility(View.GONE);
        reset();
        refresh();
    }

    public void qaCourse() {
        String url = "https://www.qa-site.example/index.php?app=api&mod=Wenda&act=getWendaByCourse" + Utils.getTokenString(this);
        url = url + "&page=" + page;
        url = url + "&count=" + count;
        url = url + "&order=" + wdtype;
        Log.i(TAG, "问答列表URL:" + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSONArray(this, handler, url);
    }

    private void reset() {
        type = 1;
        selectedIndex = R.id.newer;
        type_s.setText("最新");
        setTab(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the list is refreshing, and on the footer row, which has no
        // adapter item.
        if (listview.getIsRefreshable() || view == listview.getfooterView()) {
            return;
        }
        Qa qa = adapter.getItem(position);
        Intent intent = new Intent(this, QaDetailsActivity.class);
        intent.putExtra("isFollow", qa.isFollow_state());
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", qa);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Restarts the current query at page 1 with the list hidden; loaddata_first makes the reply
     * replace the old rows.
     */
    @Override
    protected void refresh() {
        super.refresh();
        page = 1;
        refreshFoot = false;
        loaddata_first = true;
        isLoadData = true;
        listview.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // After a reply with no data, no further page is requested and the footer switches to its
        // no-data state.
        if (isLoadData == false) {
            listview.footerHiden();
            listview.setNoData();
        } else {
            listview.setHasData();
            refreshFoot = true;
            // The page advances before loading, so the first load-more after a refresh asks for
            // page 2.
            page++;

            loadData();
        }

    }

}
