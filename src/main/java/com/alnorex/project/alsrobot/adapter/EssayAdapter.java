/*
 * Lists articles with an image, title and formatted date. The all flag decides whether every item
 * counts or at most three do. A null list is replaced by an empty one, both in the constructor and
 * in setData. Rows are inflated once and reused, but their child views are looked up again on
 * every bind.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.lecturer.EssayBean;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

/**
 * A lecturer's articles: image, title and date. It shows every article or, as a preview, the
 * first three (like PhotoAlbumAdapter).
 */
public class EssayAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<EssayBean> datas;
    private boolean all;

    public EssayAdapter(Context context, ArrayList<EssayBean> datas, boolean all) {
        // A null list becomes an empty one, so getCount never meets null.
        this.datas = datas == null ? new ArrayList<EssayBean>() : datas;
        this.all = all;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list, with null again becoming empty, and redraws the rows.
     */
    public void setData(ArrayList<EssayBean> list) {
        datas = list == null ? new ArrayList<EssayBean>() : list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // In preview mode, 5 articles show 3 rows and 2 articles show 2.
        return all ? datas.size() : Math.min(datas.size(), 3);
    }

    public EssayBean getItem(int i) {
        return datas.get(i);
    }

    public long getItemId(int i) {
        // The row id is the article's own id, not its position.
        return datas.get(i).getId();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // No holder is kept, so each bind looks up the image, title and time views again.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_essay, null);
        }
        EssayBean essay = getItem(i);
        ImageLoaderUtils.displayImage((ImageView) view.findViewById(R.id.img), essay.getImage());
        ((TextView) view.findViewById(R.id.title)).setText(essay.getArtTitle());
        ((TextView) view.findViewById(R.id.time)).setText(Utils.parseUnixTime(essay.getCtime(), "yyyy-MM-dd"));
        return view;
    }
}
