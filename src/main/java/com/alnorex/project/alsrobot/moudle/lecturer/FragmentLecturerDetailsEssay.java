/*
 * Shows EssayBean articles in a ListView through EssayAdapter, with an empty notice when there are
 * none. The constructor's list feeds the adapter in onCreateView, and refreshArticle later updates
 * both the notice and the adapter's data.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.EssayAdapter;
import com.alnorex.project.alsrobot.my.MyFragment_v4;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentLecturerDetailsEssay extends MyFragment_v4 {

    private ArrayList<EssayBean> articlelist;

    private ListView list;

    private EssayAdapter adapter;

    private ViewPager vp;
    private ScrollView scrollView;
    private TextView empty;

    public FragmentLecturerDetailsEssay(ViewPager vp, ArrayList<EssayBean> list, ScrollView scrollView) {

        this.vp = vp;
        articlelist = list;
        this.scrollView = scrollView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.list, null);

        list = (ListView) main.findViewById(R.id.list);
        empty = (TextView) main.findViewById(R.id.empty);

        // A null list counts as empty and shows the notice; the adapter is still built with that
        // null list.
        if (articlelist == null || articlelist.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }

        adapter = new EssayAdapter(mContext, articlelist, true);
        list.setAdapter(adapter);

        return main;
    }


    /**
     * Only valid after onCreateView, since empty and adapter are assigned there.
     */
    public void refreshArticle(ArrayList<EssayBean> articles) {
        if (articles == null || articles.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
        adapter.setData(articles);
    }
}
