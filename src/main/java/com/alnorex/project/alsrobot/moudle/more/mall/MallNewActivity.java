/*
 * Shows the mall screen with a rotating advert banner, a horizontal rank list of goods and a
 * tabbed pager holding one FragmentMall per category. initView sends three requests through
 * NetDataHelper, and each reply arrives on its own Handler: BannerHandler fills LoopAdapter,
 * GetMallCategoryHandler builds the tabs and pager, and RankMallHandler appends to rankDatas. The
 * shared fields page, count, keyword and resultType feed loadRankMallData, and refresh and
 * onLoadMore reset them. A search action on the text field passes the keyword to the fragment of
 * the tab that is showing.
 */
package com.alnorex.project.alsrobot.moudle.more.mall;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.LoopAdapter;
import com.alnorex.project.alsrobot.bean.AdvertBean;
import com.alnorex.project.alsrobot.bean.BeanContent;
import com.alnorex.project.alsrobot.bean.MallCategory;
import com.alnorex.project.alsrobot.bean.MallGoodsRank;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.HorizontalListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;
import com.alnorex.project.alsrobot.widget.banner.ColorPointHintView;
import com.alnorex.project.alsrobot.widget.banner.RollPagerView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城Activity
 */
public class MallNewActivity extends MyFragmentActivity implements OnRefreshListener {
    /**
     * Both branches set page to 1 and empty rankDatas before the request, because RankMallHandler
     * appends to the list and would otherwise duplicate rows. The else branch also restores count
     * to 6.
     */
    @Override
    protected void refresh() {
        if (resultType == 0) {
            page = 1;
            rankDatas.clear();
        } else {
            page = 1;
            count = 6;
            rankDatas.clear();
            resultType = 1;
        }
        // Uses the keyword field, so after a search from the text box the rank list is reloaded
        // with that keyword.
        loadRankMallData("rank", keyword, page, count);
    }

    /**
     * With resultType 0, which initView sets, this delegates to loadMore. Otherwise it resets
     * page, count and resultType the way refresh does. Neither branch sends a request here.
     */
    @Override
    public void onLoadMore() {
        com.umeng.socialize.utils.Log.i("00000", "loadmore");

        if (resultType == 0) {
            loadMore();
        } else {
            page = 1;
            count = 6;
            rankDatas.clear();
            resultType = 1;
        }
    }

    /**
     * Empties rankDatas in both branches. The adapter keeps showing that same list object until
     * its next setData call.
     */
    private void loadMore() {
        if (resultType == 0) {

            rankDatas.clear();
        } else {
            page = 1;
            count = 6;
            rankDatas.clear();
            resultType = 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static final String TAG = "MallNewActivity";

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    /**
     * Search text sent as the keyword parameter of rank requests. It is replaced on each IME
     * search action.
     */
    private String keyword = "";
    /**
     * One entry per category tab. updateMallCategoryList appends to it, and the list itself is
     * handed to TabPageIndicatorAdapter, so both hold the same list.
     */
    private ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
    private MyListener listener = new MyListener();

    /**
     * Categories received so far. jsonArrayToMallList copies them into each new tab list, and
     * every FragmentMall is given this list.
     */
    private ArrayList<MallCategory> mallCategoryListDatas;

    private Handler mallhandler;
    private RollPagerView mLoopViewPager;
    private LoopAdapter mLoopAdapter;
    private Context mContext;
    /**
     * Holds the last built category or rank request URL; both requests overwrite it.
     */
    private String url;
    private String bannerurl;
    private Handler bannerHandler;
    private EditText mall_search_et;
    private MallGoodsRankHorListAdapter rankHorListAdapter;
    private HorizontalListView rank_good_hl;
    /**
     * Shared with rankHorListAdapter from construction. RankMallHandler appends to it, and refresh
     * and loadMore clear it.
     */
    private ArrayList<MallGoodsRank> rankDatas;
    private int resultType;
    /**
     * Rank paging starts from page 1 with 6 items, the values initView and the resets use.
     */
    private int page;
    private int count;
    private Handler rankHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_new);
        initCenterTitleToolbar(this, true, "商城");
        initView();
        initListener();

    }

    /**
     * The list adapter, the three handlers and the banner adapter are all created before the three
     * requests at the end, since the replies are delivered to those handlers and write into those
     * objects.
     */
    private void initView() {
        mContext = this;
        resultType = 0;
        mall_search_et = (EditText) findViewById(R.id.mall_search_et);
        rankDatas = new ArrayList<>();
        rank_good_hl = (HorizontalListView) findViewById(R.id.rank_good_hl);
        rankHorListAdapter = new MallGoodsRankHorListAdapter(mContext, rankDatas);
        rank_good_hl.setAdapter(rankHorListAdapter);

        setSwipeRefreshLayout();
        rank_good_hl.setSwipeLayout(mSwipeLayout);
        mallhandler = new GetMallCategoryHandler();
        mallCategoryListDatas = new ArrayList<MallCategory>();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.projectPager);
        mLoopViewPager = (RollPagerView) findViewById(R.id.loop_view_pager);
        bannerHandler = new BannerHandler();

        rankHandler = new RankMallHandler();


        mLoopViewPager.setPlayDelay(3000);
        mLoopAdapter = new LoopAdapter(mContext, mLoopViewPager);
        mLoopViewPager.setAdapter(mLoopAdapter);
        mLoopViewPager.setHintView(new ColorPointHintView(mContext, mContext.getResources().getColor(R.color.blue), Color.WHITE));
        page = 1;
        count = 6;
        GetMallBanner();
        // Asks for categories with goods_category_id 0; the reply builds all the tabs.
        getMallCategory(0);
        loadRankMallData("rank", keyword, page, count);
    }

    private void initListener() {
        // Only the keyboard's search action is handled: it stores the text, hides the keyboard and
        // forwards the keyword to the tab that is showing. Returning true consumes the action, and
        // other actions return false so default handling continues.
        mall_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    keyword = mall_search_et.getText().toString();
                    hide(mall_search_et);
                    // Tabs exist only after the category reply arrives, so before that a search
                    // just records the keyword. The cast relies on updateMallCategoryList adding
                    // only FragmentMall instances.
                    if (!fragmenList.isEmpty()) {
                        FragmentMall fm = (FragmentMall) fragmenList.get(viewPager.getCurrentItem()).getFragment();
                        fm.searchData(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 软键盘隐藏
     *
     * @param v
     */
    private void hide(View v) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 商城排行榜
     * ?app=api&mod=Goods&act=index
     */
    private void loadRankMallData(String type, String keyword, int page, int count) {
        // The parameters shadow the fields of the same names, so the passed values are used. The
        // URL is base + token string + query, with only the keyword URL-encoded. For example, type
        // rank, keyword car, count 6 and page 1 give &type=rank&keyword=car&count=6&page=1 after
        // the token. The log line leaves out the token string.
        String base = "https://www.mall-api.example/index.php?app=api&mod=Goods&act=index";
        String query = "&type=" + type;
        query += "&keyword=" + URLEncoder.encode(keyword);
        query += "&count=" + count;
        query += "&page=" + page;
        url = base + Utils.getTokenString(mContext) + query;
        System.out.println(TAG + "商城排行榜列表 url: " + base + query);
        NetDataHelper.getJSONObject_C2(mContext, rankHandler, url);
    }

    /**
     * Receives the rank reply. setRefresh(false) runs before the switch, so it runs for every
     * message code.
     */
    public class RankMallHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setRefresh(false);
            switch (msg.what) {
                // msg.obj is the JSON reply, and every item of data.rank is appended to rankDatas.
                // If parsing fails part way, the items parsed so far stay and are still passed to
                // the adapter.
                case 274:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        JSONArray rankdata = obj.getJSONObject("data").getJSONArray("rank");
                        for (int i = 0; i < rankdata.length(); i++) {
                            MallGoodsRank rank = new MallGoodsRank(rankdata.getJSONObject(i));
                            rankDatas.add(rank);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rankHorListAdapter.setData(rankDatas);
                    break;
                // Codes 275 and 276 only print to standard output; rankDatas and the adapter are
                // left as they were.
                case 275:

                    System.out.println("返回结果 ERROR");

                    break;
                case 276:

                    System.out.println("返回结果 EMPTY");

                    break;
            }
        }
    }

    public class GetMallCategoryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only code 274 is handled, and here msg.obj is a JSONArray of categories; on any
                // other code no tabs are built.
                case 274:
                    updateMallCategoryList((JSONArray) msg.obj);
                    break;
            }
        }
    }

    /**
     * 获取商城分类标题
     * ?app=api&mod=Goods&act=getGoodsCate
     */
    private void getMallCategory(int goods_category_id) {
        String base = "https://www.mall-api.example/index.php?app=api&mod=Goods&act=getGoodsCate";
        String query = "&goods_category_id=" + goods_category_id;
        // Overwrites the shared url field, the same one loadRankMallData sets.
        url = base + Utils.getTokenString(this) + query;
        Log.i(TAG, "获取商城的分类接口url: " + base + query);

        NetDataHelper.getJSON_1(mContext, mallhandler, url, true);
    }

    /**
     * 把JsonArray封装的商城分类数据转换成list类型
     *
     * @param data
     * @param list
     */
    private void jsonArrayToMallList(JSONArray data, ArrayList<BeanContent> list) {
        // list first gets the categories already held. Then each parsed category goes through
        // ListAddUtils.add into both list and mallCategoryListDatas with the same item. If each
        // add appends, 2 stored and 3 received give 5 entries in each.
        try {

            for (int i = 0; i < mallCategoryListDatas.size(); i++) {
                list.add(mallCategoryListDatas.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                MallCategory ca = new MallCategory(data.getJSONObject(i));
                ListAddUtils.add(list, ca);
                ListAddUtils.add(mallCategoryListDatas, ca);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * 商城分类名称
     *
     * @param jsonArray
     */
    private void updateMallCategoryList(JSONArray jsonArray) {
        // Each tab takes its title from mallCategoryListDatas at the same index as list, which
        // assumes the two lists line up. Tabs are appended to fragmenList and a new adapter is set
        // on every call.
        ArrayList<BeanContent> list = new ArrayList<BeanContent>();
        System.out.println(mallCategoryListDatas.size() + "," + list.size());
        jsonArrayToMallList(jsonArray, list);

        for (int i = 0; i < list.size(); i++) {

            fragmenList.add(new FragmentBean(mallCategoryListDatas.get(i).getTitle(), new FragmentMall(i, viewPager, mallCategoryListDatas)));
        }
        tabs.setShouldExpand(true);
        viewPager.setAdapter(new TabPageIndicatorAdapter(getSupportFragmentManager(), fragmenList));
        // Keeps all other pages alive while swiping. With a single category the value is 0, which
        // ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(listener);
    }


    /**
     * 商城广告接口url
     */
    protected void GetMallBanner() {
        String base = "https://www.mall-api.example/index.php?app=api&mod=Home&act=getAdvert";
        String query = "&place=app_goods_banner";
        // Stored in bannerurl rather than url, so the category and rank requests do not overwrite
        // it.
        bannerurl = base + Utils.getTokenString(this) + query;
        Log.i(TAG, "商城广告 url: " + base + query);
        NetDataHelper.getJSON_1(mContext, bannerHandler, bannerurl, true);
    }


    /**
     * 返回键
     *
     * @param v
     */
    @OnClick(R.id.title_back)
    public void title_backOnClick(View v) {

        // Marked with @OnClick for R.id.title_back; closes the activity.
        finish();
    }


    /**
     * 广告Handler
     */
    public class BannerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // pd is dismissed only on code 274 and only if it exists. A null obj leaves
                    // the banner unchanged.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    if (msg.obj != null) {
                        checkAdvert((JSONArray) msg.obj);
                    }

                    break;
                case 275:

                    // On code 275, msg.obj is the text shown in the toast.
                    String str = (String) msg.obj;
                    Utils.showToast(mContext, str);
                    break;
            }
        }
    }

    /**
     * Each advert is parsed separately, so a bad entry is skipped and the rest still reach the
     * banner. The adapter gets the new list even when it is empty.
     */
    private void checkAdvert(JSONArray array) {
        if (array != null) {
            ArrayList<AdvertBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(new AdvertBean(array.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mLoopAdapter.setData(list);
        }
    }

    /**
     * Returns fragments and titles straight from the FragmentBean list it was given, which is the
     * activity's fragmenList itself.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private ArrayList<FragmentBean> fragmens = new ArrayList<FragmentBean>();

        public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<FragmentBean> fragmenLists) {
            super(fm);
            this.fm = fm;
            this.fragmens = fragmenLists;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmens.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return fragmens.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmens.get(position).getTitle();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged,
            // which setFragments relies on to show the new list.
            return POSITION_NONE;
        }

        public void setFragments(ArrayList<FragmentBean> fragments) {
            if (this.fragmens != null) {
                // Removes every current fragment and runs the transaction at once, so they are
                // gone before the new list is installed and the pager is notified.
                FragmentTransaction ft = fm.beginTransaction();
                for (int i = 0; i < fragmens.size(); i++) {
                    ft.remove(fragmens.get(i).getFragment());
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            this.fragmens = fragments;
            notifyDataSetChanged();
        }
    }

    /**
     * All three callbacks are empty, so tab changes trigger nothing here.
     */
    public class MyListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
        }
    }
}
