/*
 * Shows a list of category beans and reacts to taps according to categoryType. For types 0 and 1
 * it hands the tapped category's id and title back to the hosting activity as its result and
 * closes that activity. For type 2 it passes leaf categories to the GridOnClickListener. The list,
 * the type, the first-level name and the listener all arrive through the constructor, and
 * onCreateView inflates the layout before initView wires the adapter and the click handler.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.CategoryFragmentListAdapter;
import com.alnorex.project.alsrobot.bean.ArticleLibCategory;
import com.alnorex.project.alsrobot.bean.BeanContent;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.bean.MallCategory;
import com.alnorex.project.alsrobot.listener.GridOnClickListener;
import com.alnorex.project.alsrobot.my.MyFragment_v4;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CategoryFragment extends MyFragment_v4 {
	private ListView list;
	private GridOnClickListener gocl;
	private ArrayList<? extends BeanContent> listDatas;
	private int categoryType;
	private String firstCateName;
	private CategoryFragmentListAdapter adapter;
	public CategoryFragment() {
		
	}
	/**
	 * A null list is swapped for an empty one, so the adapter and the later get(position) calls
	 * always have a list to work on.
	 */
	public CategoryFragment( Context context, int categoryType, String firstCateName,
			 ArrayList<? extends BeanContent> listDatas,GridOnClickListener gocl) {
		this.mContext=context;
		this.gocl = gocl;
		if (listDatas == null)
			this.listDatas =new ArrayList<BeanContent>();
		else
			this.listDatas = listDatas;
		this.categoryType = categoryType;
		this.firstCateName = firstCateName;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without being attached, because the fragment manager attaches the
		// returned view itself.
		main=inflater.inflate(R.layout.mall_category_list_fragment, container,false);
		initView();
		return main;
	}
	
	private void initView() {
		adapter =new CategoryFragmentListAdapter(mContext, categoryType, listDatas, gocl);
		list = (ListView) main.findViewById(R.id.mall_category_fragment_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// Each branch casts the tapped element to the bean type that goes with
						// categoryType, so the list's element type must match the type passed in.
						if (categoryType == 0) {
							MallCategory mall = (MallCategory) listDatas.get(position);
							
							intent.putExtra("id", mall.getGoods_category_id());
							intent.putExtra("name", mall.getTitle());
							// Result code 100 carries the "id" and "name" extras back to the
							// activity that started the host, and finish() then returns to it.
							getActivity().setResult(100, intent);
							getActivity().finish();
						} else if (categoryType == 1) {
							ArticleLibCategory article = (ArticleLibCategory) listDatas
									.get(position);
							intent.putExtra("id", article.getDoc_category_id());
							intent.putExtra("name", article.getTitle());
							getActivity().setResult(100, intent);
							getActivity().finish();
						} else if (categoryType == 2) {
							CommonCategory category  = (CommonCategory) listDatas.get(position);
							// only leaf categories open the search directly; "全部" stands for the whole first-level category
							if (category.getSecondCategory() == null || category.getSecondCategory().size() == 0) {
								// For example, a child titled "全部" under first-level "Robotics"
								// sends gridOnClick(id, "Robotics"), and any other title is sent
								// as it is; tapping a type-2 entry that has subcategories does
								// nothing.
								gocl.gridOnClick(category.getId(), "全部".equals(category.getTitle())?firstCateName:category.getTitle());
							}
						}
					}
				});
	}
	
	
}
