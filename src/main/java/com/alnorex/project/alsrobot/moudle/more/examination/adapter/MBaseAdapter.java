/*
 * Keeps a list of beans and turns each one into a list row through a view holder that subclasses
 * build. setmList replaces the list, addBean and addAllBean append to it, and each ends with
 * notifyDataSetChanged so the list redraws. getView makes a holder only for a fresh row and keeps
 * it in the view's tag for reuse.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MBaseBean;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.MBaseViewHolder;

import java.util.ArrayList;

public abstract class MBaseAdapter extends BaseAdapter {

    protected MBaseFragmentActivity mActivity;

    public MBaseAdapter(MBaseFragmentActivity activity) {
        mActivity = activity;
    }

    protected ArrayList<? super MBaseBean> mList;

    /**
     * Unchecked cast: any value that is not an ArrayList throws ClassCastException here.
     */
    public void setmList(Object mList) {
        this.mList = (ArrayList<? super MBaseBean>) mList;
        notifyDataSetChanged();
    }

    /**
     * Needs mList to exist first; setmList or getCount creates it.
     */
    public void addBean(MBaseBean bean) {
        mList.add(bean);
        notifyDataSetChanged();
    }
    
    public void addAllBean(Object mList) {
        this.mList.addAll((ArrayList<? extends MBaseBean>) mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Creating an empty list lets an adapter with no data report 0 rows.
        if (mList == null) {
            mList = new ArrayList<Object>();
        }
        return mList.size();
    }

    @Override
    public MBaseBean getItem(int arg0) {
        return (MBaseBean) mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    protected void showData(MBaseViewHolder holder, MBaseBean bean, int position) {
        holder.setBean(bean);
    }


    @Override
    public View getView(int position, View view, ViewGroup group) {
        MBaseViewHolder holder;

        if (view == null) {
            holder = initView(view);
            view = holder.getView();
            view.setTag(holder);
        } else {
            holder = (MBaseViewHolder) view.getTag();
        }

        // Runs on every bind, whether the row is fresh or recycled.
        holder.initListener();
        showData(holder, getItem(position), position);

        return view;
    }


    protected abstract MBaseViewHolder initView(View view);
}
