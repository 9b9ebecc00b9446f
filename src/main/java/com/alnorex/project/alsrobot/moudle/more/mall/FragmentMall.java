/*
 * One page of a mall ViewPager that shows the goods of a category, page by page. Each instance
 * starts with the category at its index in the top-level list. loadData requests a page for cateId
 * and keyword, and handler appends the rows to datas and updates the list and its indicators.
 * Pull-to-refresh, search and a category change all go through reload, which restarts at page 1.
 * onLoadMore asks for the next page only when the last reply was full. Picking a category moves
 * the pager to the top-level tab that contains it and tells that tab's fragment to show it.
 */
package com.alnorex.project.alsrobot.moudle.more.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.CommonCategorySelectActivity;
import com.alnorex.project.alsrobot.bean.MallCategory;
import com.alnorex.project.alsrobot.bean.MallGoodsListData;
import com.alnorex.project.alsrobot.bean.MallGoodsRank;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商城某一分类下的商品列表，分页加载；点分类栏选分类（CommonCategorySelectActivity），
 * 选中的分类属于哪个标签页就切到那一页显示
 */
@SuppressLint("ValidFragment")
public class FragmentMall extends MyFragment_v4 implements OnRefreshListener {
    private int index;
    private ViewPager viewPager;
    private ArrayList<MallCategory> categories;
    private LoadDataListView listview;
    private TextView kc_wu, mall_category;
    private MallGoodsRankHorListAdapter adapter;
    private ArrayList<MallGoodsRank> datas = new ArrayList<MallGoodsRank>();
    private String keyword = "";
    private String cateId;
    /**
     * count is both the page size sent to the server and the threshold for deciding that more may
     * follow.
     */
    private int page = 1, count = 6;
    /**
     * True only when the last reply held a full page; it decides what onLoadMore does.
     */
    private boolean isLoadData;

    public FragmentMall(int index, ViewPager viewPager, ArrayList<MallCategory> categories) {
        this.index = index;
        this.viewPager = viewPager;
        this.categories = categories;
        // index must be a valid position in categories, or this lookup throws.
        this.cateId = categories.get(index).getGoods_category_id();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.fragment_mall, null);
        setSwipeRefreshLayout(main);
        listview = (LoadDataListView) main.findViewById(R.id.listview);
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        mall_category = (TextView) main.findViewById(R.id.mall_category);
        mall_category.setText("分类：" + categories.get(index).getTitle());
        mall_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector's reply arrives in onActivityResult, carrying the chosen "id" and
                // "name" extras.
                startActivityForResult(new Intent(getActivity(), CommonCategorySelectActivity.class).putExtra("CATEGORYKEY", "mall"), 100);
            }
        });
        adapter = new MallGoodsRankHorListAdapter(getActivity(), datas);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(this);
        loadData();
        return main;
    }

    public void searchData(String keyword) {
        // The keyword is kept for later pages and refreshes until it is replaced.
        this.keyword = keyword;
        reload();
    }

    /** 显示分类 id 的商品 */
    public void showCategory(String id, String name) {
        // Needs this fragment's view to exist, since it writes mall_category and reload uses the
        // adapter and list view.
        cateId = id;
        mall_category.setText("分类：" + name);
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 100 with data is handled; any other result returns without change.
        if (resultCode != 100 || data == null) {
            return;
        }
        String id = data.getStringExtra("id");
        // Example: a second-level id under the third top category matches at i = 2, so the pager
        // moves to tab 2 and that tab's fragment, not this one, loads the category. The search
        // stops at the first match.
        for (int i = 0; i < categories.size(); i++) {
            MallCategory top = categories.get(i);
            boolean found = id.equals(top.getGoods_category_id());
            for (int j = 0; !found && top.getSecondMallCategoryList() != null && j < top.getSecondMallCategoryList().size(); j++) {
                found = id.equals(top.getSecondMallCategoryList().get(j).getGoods_category_id());
            }
            if (found) {
                viewPager.setCurrentItem(i);
                ((FragmentMall) ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(i)).showCategory(id, data.getStringExtra("name"));
                return;
            }
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        reload();
    }

    private void reload() {
        // Clearing datas and notifying before the request keeps old rows from showing under the
        // new query, since handler only appends.
        page = 1;
        datas.clear();
        adapter.notifyDataSetChanged();
        listview.setHasData();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Example: with count 6, a reply of 6 rows lets the next call load page 2, while a reply
        // of 4 stops paging and hides the footer.
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
        } else {
            page++;
            loadData();
        }
    }

    private void loadData() {
        String url = MyConfig.GET_MALL_GOODS + Utils.getTokenString(getActivity())
                + "&goods_category_id=" + cateId
                + "&keyword=" + URLEncoder.encode(keyword) + "&page=" + page + "&count=" + count;
        NetDataHelper.getJSON_1(getActivity(), handler, url, false);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reset first, so a failed or non-array reply stops further paging.
            isLoadData = false;
            if (msg.what == 274 && msg.obj instanceof JSONArray) {
                JSONArray array = (JSONArray) msg.obj;
                // A full page, at least count rows, is taken to mean more may follow.
                isLoadData = array.length() >= count;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        datas.add(new MallGoodsListData(array.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // kc_wu shows only when no rows have been loaded on any page.
            kc_wu.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
            // Ends the footer and swipe-refresh indicators whether or not the request succeeded.
            listview.footerHiden();
            listview.setIsRefreshable(false);
            setRefresh(false);
        }
    };
}
