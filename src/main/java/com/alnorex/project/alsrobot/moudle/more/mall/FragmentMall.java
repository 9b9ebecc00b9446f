package com.alnorex.project.alsrobot.moudle.more.mall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.MallCategory;
import com.alnorex.project.alsrobot.bean.MallGoodsRank;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商城某一分类下的商品列表
 */
@SuppressLint("ValidFragment")
public class FragmentMall extends MyFragment_v4 {
    private int index;
    private ViewPager viewPager;
    private ArrayList<MallCategory> categories;
    private LoadDataListView listview;
    private TextView kc_wu;
    private MallGoodsRankHorListAdapter adapter;
    private String keyword = "";

    public FragmentMall(int index, ViewPager viewPager, ArrayList<MallCategory> categories) {
        this.index = index;
        this.viewPager = viewPager;
        this.categories = categories;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.load_refresh_list, null);
        setSwipeRefreshLayout(main);
        listview = (LoadDataListView) main.findViewById(R.id.listview);
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        adapter = new MallGoodsRankHorListAdapter(getActivity(), new ArrayList<MallGoodsRank>());
        listview.setAdapter(adapter);
        loadData();
        return main;
    }

    public void searchData(String keyword) {
        this.keyword = keyword;
        loadData();
    }

    @Override
    protected void refresh() {
        super.refresh();
        loadData();
    }

    private void loadData() {
        String url = MyConfig.GET_MALL_GOODS + Utils.getTokenString(getActivity())
                + "&goods_category_id=" + categories.get(index).getGoods_category_id()
                + "&keyword=" + URLEncoder.encode(keyword) + "&page=1&count=20";
        NetDataHelper.getJSON_1(getActivity(), handler, url, false);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList<MallGoodsRank> list = new ArrayList<MallGoodsRank>();
            if (msg.what == 274 && msg.obj instanceof JSONArray) {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        list.add(new MallGoodsRank(array.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            adapter.setData(list);
            kc_wu.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            listview.footerHiden();
            setRefresh(false);
        }
    };
}
