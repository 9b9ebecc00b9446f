/*
 * Shows the group categories as swipeable tabs. onCreate sets up the toolbar and views, then
 * requests the category list over the network with this activity's Handler as the receiver. When
 * that handler gets message 274, it turns each JSON entry into a Category in listData and a
 * GroupFragment page in fragmenList, then wires up the pager and the tab strip. The toolbar's add
 * item sends a user with no stored token to login; otherwise it opens group creation with the
 * categories loaded so far.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lidroid.xutils.ViewUtils;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.Category;
import com.alnorex.project.alsrobot.fragment.GroupFragment;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.Utils;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GroupActivity
 * @Description: 小组分类列表
 */
public class GroupActivity extends MyFragmentActivity {
    /**
     * Appended to by the handler and handed whole to the creation screen; it is never cleared, so
     * a second success message would add duplicates.
     */
    private ArrayList<Category> listData;
    private Context mContext;
    private Toolbar mToolbar;
    private Handler mHandler; // 通知Handler
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private static final String TAG = "GroupActivity";
    private VPFragmentAdapter adapter;
    /**
     * Pages for the pager, in the same order as listData, since the same loop appends to both.
     */
    private ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolBar and initView look up views by id.
        setContentView(R.layout.activity_group);
        initToolBar();
        // 绑定view用
        ViewUtils.inject(this);
        initView();
    }

    private void initToolBar() {
        mToolbar = findViewById(R.id.toolbar);
        // A non-null empty title keeps the toolbar from showing a default title beside the custom
        // title view filled in below.
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        TextView textView = mToolbar.findViewById(R.id.title);
        textView.setText("小组");
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);

    }

    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.group_add://我要建组
                    String token = PreferenceUtil.getInstance(mContext).getString("oauth_token", "");
                    if (TextUtils.isEmpty(token)) {
                        Intent intent = new Intent(GroupActivity.this, LoginActivity.class);
                        intent.putExtra("SkipToHome", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(GroupActivity.this, GroupCreatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("GROUPAIMTYPE", "0");
                        // Passes whatever categories have loaded by the time of the click, so the
                        // list is empty if the request has not finished yet.
                        bundle.putParcelableArrayList("GROUPCATEGORY", listData);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    }
                    break;
                default:

                    break;
            }
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_menu, menu);
        return true;
    }

    private void initView() {
        // Must be set here, before the request below and before the handler builds GroupFragments
        // with it.
        mContext = this;
        LinearLayout place = findViewById(R.id.fragment_place);
        ChuYouApp.getInstance().setNetState(place);
        mHandler = new GroupCategoryHandler(); // 通知Handler初始化
        listData = new ArrayList<Category>();
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.projectPager);
        loadGroupCategoryListData();
        tabs.setShouldExpand(true);
    }

    /**
     * 加载小组分类列表数据
     */
    private void loadGroupCategoryListData() {
        url = "http://www.school.example/index.php?app=api&mod=Group&act=getGroupCate";
        Log.i(TAG, "小组分类列表 url: " + url);
        // The token part is appended after logging, so the log line shows only the base address.
        url += Utils.getTokenString(this);
        NetDataHelper.getJSON_1(mContext, mHandler, url, true);
    }


    public class GroupCategoryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: // 加载数据成功

                    // A 274 message is expected to carry a JSONArray in obj; any other type would
                    // throw ClassCastException here.
                    JSONArray jsonobjs = (JSONArray) msg.obj;
                    try {
                        // A JSONException, such as an entry without "title", ends the whole loop.
                        // Entries read before it stay in both lists, and the pager is still set up
                        // with them. For example, with 3 entries where the second lacks "id", only
                        // the first becomes a tab.
                        for (int i = 0; i < jsonobjs.length(); i++) {
                            JSONObject jsonObject = jsonobjs.getJSONObject(i);
                            String cate_id = jsonObject.getString("id");
                            String title = jsonObject.getString("title");
                            Category category = new Category(title);
                            category.setId(cate_id);
                            category.setTitle(title);
                            listData.add(category);

                            fragmenList.add(new FragmentBean(title, new GroupFragment(mContext, cate_id)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    viewPager.setAdapter(adapter = new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
                    // A limit of size minus one keeps every created page alive; with 5 categories
                    // the limit is 4. For 0 or 1 categories the value is -1 or 0, which ViewPager
                    // raises to its default of 1.
                    viewPager.setOffscreenPageLimit(fragmenList.size() -1);
                    // The tab strip takes its tabs from the pager's adapter, so it is attached
                    // only after the adapter has been set.
                    tabs.setViewPager(viewPager);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    //当通过startActivityForResult()方法启动一个新的Activty时，默认情况下，前一个Activity会来调用onActivityResult()
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 110 is handled, and then the returned name is only printed; any other
        // code is ignored.
        if (resultCode == 110) {
            String categoryName = data.getStringExtra("name");
            System.out.println("categoryName = " + categoryName);
        }
    }

    /**
     * 点击条目时切换到对应页面
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The clicked position is used directly as the page index, so the clicked list must
            // hold the categories in the same order as the pager.
            viewPager.setCurrentItem(position);
        }

    }

}
