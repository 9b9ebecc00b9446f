/*
 * Base list adapter that keeps its items in an ArrayList of MyBean and reuses row views through
 * MyHolder. Subclasses supply createView, which builds a holder and its view, and initView, which
 * fills that view for a position.
 */
package com.alnorex.project.alsrobot.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnorex.project.alsrobot.utils.ListAddUtils;

import java.util.ArrayList;

public abstract class MyBaseAdapter extends BaseAdapter {
	protected Context mContext;
	/** 适配器的数据类 */
	private ArrayList<MyBean> beans=new ArrayList();

	/**适配器的构造函数*/
	protected MyBaseAdapter(Context context){
		setContext(context);
    }
	
	/**设置Context,可用于适配器数据类中*/
	public void setContext(Context context){
		mContext=context;
	}
	
	/**获得Context，可用于适配器数据类中*/
	public Context getContext(){
		return mContext;
	}
	
	/**为适配器设定数据源*/
	public void setData(Object beans) {
		try {
			// The cast checks only that the object is an ArrayList. Any other object leaves an
			// empty list. A null makes beans null, and getCount later replaces it with an empty
			// list.
			this.beans = (ArrayList<MyBean>) beans;
		} catch (Exception e) {
			this.beans = new ArrayList<MyBean>();
		}
		notifyDataSetChanged();
	}
	/**为适配器添加数据源*/
	public void addData(Object beans){
		try {
			// If the argument is not an ArrayList, an empty list is passed instead, and nothing is
			// appended.
			ListAddUtils.addAll(this.beans, (ArrayList<MyBean>)beans);
		} catch (Exception e) {
			ListAddUtils.addAll(this.beans, new ArrayList<MyBean>());
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		if(beans==null){
			beans = new ArrayList<MyBean>();
		}
		return beans.size();
	}

	@Override
	public MyBean getItem(int i) {
		return beans.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position itself serves as the id.
		return i;
	}

	
	/**创建一个(继承自MyHolder的)视图*/
	protected abstract MyHolder createView(int position);
	
	/**初始化一个(MyHolder的子类)视图*/
	protected abstract void initView(int position, View view, MyHolder viewHolder);
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		MyHolder viewHolder;
		// createView runs only when the list view has no recycled row. The holder is kept in the
		// view's tag, so a recycled row gets its holder back without a new lookup.
		if (view == null) {
			viewHolder = createView(i);
			view=viewHolder.getView();
			view.setTag(viewHolder);
		} else {
			viewHolder = (MyHolder) view.getTag();
		}
		initView(i, view, viewHolder);
		return view;
	}
}
