/*
 * Fills one goods row per MallGoodsRank from the list held by ListDataAdapter. Each row shows the
 * title, the price as points, and a cover image loaded by ImageLoaderUtils.
 */
package com.alnorex.project.alsrobot.moudle.more.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.ListDataAdapter;
import com.alnorex.project.alsrobot.bean.MallGoodsRank;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 商品列表（排行榜横向列表与分类商品列表共用）
 */
public class MallGoodsRankHorListAdapter extends ListDataAdapter<MallGoodsRank> {
    public MallGoodsRankHorListAdapter(Context context, ArrayList<MallGoodsRank> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to reuse. A reused view keeps its
        // old contents, so every field is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_goods_item, null);
        }
        MallGoodsRank goods = mListData.get(position);
        ((TextView) convertView.findViewById(R.id.goods_title)).setText(goods.getTitle());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("积分：" + goods.getPrice());
        ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.goods_img), goods.getCover());
        return convertView;
    }
}
