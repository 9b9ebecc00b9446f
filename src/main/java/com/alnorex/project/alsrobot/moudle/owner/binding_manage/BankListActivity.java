/*
 * Lists the user's bound bank cards and offers ways to add and manage cards. initView sets up the
 * toolbar and a RecyclerView whose card adapter is wrapped by a header-and-footer adapter. Every
 * onResume requests the list again with LoadType set to LOAD_NEW. The handler passes a successful
 * reply to updateMallGoodsList, which parses "card_list" into MyBank items, shows them and adds
 * the add-card footer while the running count is small. Error and empty replies clear the list and
 * show the same footer, whose click opens OwnerAddBankCard, and the toolbar menu's manage item
 * opens BankManageActivity.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.MyBankRecylerAdapter;
import com.alnorex.project.alsrobot.bean.MyBank;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.listener.LoadMoreListener;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.more.mall.RecyclerViewUtils;
import com.alnorex.project.alsrobot.moudle.owner.OwnerAddBankCard;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListActivity extends MBaseFragmentActivity implements View.OnClickListener{

    /**
     * Used only as a prefix in the request log line.
     */
    private static final String TAG = "BuyCouponFragment";
    private Toolbar mToolbar;
    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";
    /**
     * Filled only by updateMallGoodsList and never cleared here, so it holds every card parsed
     * since initView, across repeated loads.
     */
    private ArrayList<MyBank> listDatas;
    private Handler listHandler ;

    /**
     * Set only in onResume, always to LOAD_NEW; updateMallGoodsList shows the parsed cards only
     * when it equals LOAD_NEW.
     */
    private String LoadType = ""; // 标记什么点击事件触发的加载数据
    private RecyclerView mRecyclerView = null;
    /**
     * Set as the RecyclerView adapter so RecyclerViewUtils can attach a footer below
     * mDataAdapter's rows.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private MyBankRecylerAdapter mDataAdapter = null;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected String getActivityName() {
        return "银行卡";
    }

    @Override
    protected void initView() {
        initToolbar();
        listHandler = new ListMallHandler();
        listDatas = new ArrayList<MyBank>();
        // recyclerView 用于列表展示
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mDataAdapter = new MyBankRecylerAdapter(this);
        // listDatas is still empty here, so the adapter starts with no rows.
        mDataAdapter.addAll(listDatas);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        // Tapping a card row does nothing.
        mDataAdapter.setOnItemClickListener(new MyBankRecylerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

            }

        });
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onResume() {
        // Loading in onResume runs the first request after creation and refreshes the list again
        // after returning from the add or manage screens.
        super.onResume();
        LoadType = LOAD_NEW;
        loadListDatas();
    }

    /**
     * Only the bank_manage item starts an activity; every item is reported as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()){
                case R.id.bank_manage:
                    Intent intent = new Intent(BankListActivity.this,BankManageActivity.class);
                    startActivity(intent);
                    break;
            }
            return true;
        }
    };

    /**
     * Created in initView on the UI thread, so its messages are handled there and it may change
     * the adapter.
     */
    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            JSONObject jsonObject;
            switch (msg.what) {
                // Only 274 has its payload read. 275 and 276 clear the shown cards and show the
                // add-card footer.
                case 274:
                    // 正常返回
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    jsonObject = (JSONObject) msg.obj;
                    updateMallGoodsList(jsonObject);
                    break;
                case 275:
                    // 返回结果有错误
                    System.out.println("返回结果 ERROR");
                    mDataAdapter.setDatas(new ArrayList<MyBank>());
                    displayFooter();
                    break;
                case 276:
                    // 没有更多结果
                    System.out.println("返回结果 EMPTY");
                    mDataAdapter.setDatas(new ArrayList<MyBank>());
                    displayFooter();
                    break;
                default:
                    break;
            }
        }
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The built-in title is blanked and the text goes to the layout's own title view instead.
        mToolbar.setTitle("");
        openOptionsMenu();

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null){

            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        TextView titleView = (TextView) mToolbar.findViewById(R.id.title);

        titleView.setText(getActivityName());
        initToolbarNav(mToolbar,R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bank_menu, menu);
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    // 加载已绑定银行卡列表
    private void loadListDatas(){
        String token = Utils.getTokenString(mContext);
        String url = "https://www.edu-portal.example/index.php?app=api&mod=User&act=banks"
                + token;
        url += "&limit=10";
        // 日志中不输出 token
        System.out.println(TAG+"已绑定银行卡列表 url: " + (token == null ? url : url.replace(token, "")));
        // The reply arrives in listHandler, which dispatches on msg.what.
        NetDataHelper.getJSON_1(mContext,listHandler,url,false);
    }

    private void updateMallGoodsList(JSONObject jsonObject){
        JSONArray listArray;
        try {
            // A missing "card_list" key throws before anything changes, leaving the shown list as
            // it was; a rejected item stops parsing partway, after the earlier items were already
            // appended to listDatas.
            listArray = jsonObject.getJSONArray("card_list");
            ArrayList<MyBank> lists = new ArrayList<MyBank>();
            for (int i =0;i<listArray.length(); i++){
                MyBank list = new MyBank(listArray.getJSONObject(i));
                listDatas.add(list);
                lists.add(list);
            }

            // Counts the running total in listDatas, not just this reply: with 3 cards per load
            // the footer is added on the first three loads (3, 6, 9) and not on the fourth (12).
            if(listDatas.size() < 11) {
                displayFooter();
            }

            if(LoadType.equals(LOAD_NEW)) {// 第一次加载数据
                System.out.println("重新加载数据"+listDatas.size() + lists.size());
                // Replaces the rows with this reply's cards only, so the screen shows the latest
                // reply even though listDatas keeps growing.
                mDataAdapter.setDatas(lists);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }

    }


    private void displayFooter() {

        // A new footer is built on every call; its click opens OwnerAddBankCard, and coming back
        // triggers the reload in onResume.
        AddBankFooter normalFooter = new AddBankFooter(mContext, new LoadMoreListener() {
            @Override
            public void onLoadMoreFooterClick() {
                // 跳转到添加银行卡界面
                Intent intent = new Intent(BankListActivity.this, OwnerAddBankCard.class);
                startActivity(intent);
            }
        });
        RecyclerViewUtils.setFooterView(mRecyclerView, normalFooter);
    }
}
