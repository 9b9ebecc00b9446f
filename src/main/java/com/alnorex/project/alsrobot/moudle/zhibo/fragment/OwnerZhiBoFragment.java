/*
 * Shows a paged list of the user's bought courses, either live courses or videos, as chosen by
 * isLive. initData picks the endpoint, resets paging and calls loadData, which builds the request
 * URL and hands the handler to NetDataHelper. Replies come back to the handler as message codes,
 * and code 274 passes its JSONArray to updateCouresesList. That method merges the page into
 * listData, then either builds the adapter on the first load or swaps in the merged list.
 * onLoadMore and refresh drive the next page or a restart through the shared fields page,
 * isLoadData, loaddata_first and refreshFoot.
 */
package com.alnorex.project.alsrobot.moudle.zhibo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OwnerCoursesListAdapter;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 购买的直播或点播课程
 */
@SuppressLint("ValidFragment")
public class OwnerZhiBoFragment extends MyFragment_v4 implements OnRefreshListener{
	private TextView kc_wu;
	private LoadDataListView listview;
	private OwnerCoursesListAdapter adapter;
	private ArrayList<Courses> listData;
	//是否还有更多数据
	private boolean isLoadData;
	/**
	 * page starts at 1 and count is the page size; jsonArrayToList compares each reply's length
	 * with count to decide whether more pages exist.
	 */
	private int page = 1;
	private int count = 5;
	//下拉刷新 ,  首次加载数据
	private boolean loaddata_first,refreshFoot;

	private boolean isLive=false;
	String baseUrl;
	/**
	 * isLive is set only here, and kept in the arguments for a fragment that the system rebuilds.
	 * True loads the live list through getJSON_1 and marks the adapter type "2". False loads
	 * bought videos through getJSON_0 with type "1".
	 */
	public OwnerZhiBoFragment(boolean isLive){
		this.isLive=isLive;
		Bundle args = new Bundle();
		args.putBoolean("isLive", isLive);
		setArguments(args);
	}

	/**
	 * Used when the system rebuilds the fragment; isLive then comes back from the saved arguments
	 * in onCreateView.
	 */
	public OwnerZhiBoFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main = inflater.inflate(R.layout.load_refresh_list,null);
		// Read again here so that a rebuilt fragment, made through the no-arg constructor, gets
		// the value it was first created with.
		isLive = getArguments().getBoolean("isLive");
		// initView must run before initData, because loadData and the handler use listData,
		// listview and kc_wu.
		initView();
		initData();
		return main;
	}
	public void initData(){
		if(isLive){
			baseUrl ="https://www.learning.example/index.php?app=api&mod=Live&act=getMyLiveList";
		}else{
			baseUrl ="https://www.learning.example/index.php?app=api&mod=Video&act=getBuyVideosList";
		}
		// Resetting page to 1 and loaddata_first to true makes the next 274 reply clear listData
		// and build a new adapter.
		page=1;
		count=5;
		loaddata_first = true;
		refreshFoot = true;
		loadData();
	}
	
	
	protected void loadData() {
		// For page 2 the URL ends with the token string, then "&page=2&count=5".
		String url = baseUrl + Utils.getTokenString(mContext);
		url += "&page=" + page;
		url += ("&count=" + count);
		Log.i("info", "直播列表 url："+url);
		// The spinner is switched off again by the handler or by updateCouresesList.
		setRefresh(true);
		 try {
			 if(isLive){
				 NetDataHelper.getJSON_1(mContext, handler, url, false);
			 }else{
				 NetDataHelper.getJSON_0(mContext, handler, url, false);
			 }

		} catch (Exception e) {
			Message msg=new Message();
			msg.what= 275;
			handler.sendMessage(msg);
			if(isLive){
				NetDataHelper.getJSON_1(mContext, handler, url, false);
			}else{
				NetDataHelper.getJSON_0(mContext, handler, url, false);
			}
		}
	}
	
	/** 将jsonA转为lista.并为适配器添加数据源*/
	private void jsonArrayToList(JSONArray data,ArrayList<Courses> list) {
		try {
			// 数据完整
			if (data.length() >= count) {
				com.umeng.socialize.utils.Log.i("还有数据");
				isLoadData=true;
			} else {
				com.umeng.socialize.utils.Log.i("没有数据");
				isLoadData=false;
			}
			// list starts as a copy of the earlier pages, so after the loop below it holds every
			// page loaded so far.
			for (int i = 0; i < listData.size(); i++) {
				list.add(listData.get(i));
			}
			for (int i = 0; i < data.length(); i++) {
				Courses group = new Courses(data.getJSONObject(i));
				ListAddUtils.add(list, group);
				ListAddUtils.add(listData, group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataInvalidException e) {
			e.printStackTrace();
		}
	}
	
	
	/** 更新课程列表*/
	protected void updateCouresesList(JSONArray array) {
		ArrayList<Courses> list=new ArrayList<Courses>();
		if(array!=null){
			jsonArrayToList(array,list);
			// kc_wu was hidden by the handler, so it shows only when no items at all were merged.
			if (list.size() == 0) {
				kc_wu.setVisibility(View.VISIBLE);
			}
		}else{
			// A null array stops further load-more requests.
			isLoadData=false;
		}
		if (loaddata_first) {
			// On the first load the adapter holds listData itself, so the items merged into
			// listData are what it shows.
			adapter = new OwnerCoursesListAdapter(mContext, listData);
			if(isLive){
				adapter.setType("2");
			}else{
				adapter.setType("1");
			}

			listview.setAdapter(adapter);
			listview.setOnRefreshListener(this);
			loaddata_first = false;
		}else{
			// On later pages the merged list goes to the adapter, and listData is pointed at the
			// same list, so both refer to one list.
			adapter.setData(list);
			listData=list;
			adapter.notifyDataSetChanged();
		}
		if(refreshFoot){
			listview.footerHiden();
		}
		// 刷新（重新）加载数据 -设置不允许（再次）刷新
		listview.setIsRefreshable(false);
		listview.setVisibility(View.VISIBLE);
		setRefresh(false);
	}
	
	
	protected void initView(){
		setSwipeRefreshLayout(main);
		listData = new ArrayList<Courses>();
		kc_wu = (TextView) main.findViewById(R.id.kc_wu);
		listview = (LoadDataListView) main.findViewById(R.id.listview);
	}

	@Override
	protected void refresh() {
		page = 1;
		refreshFoot =false;
		if(listview!=null){
			// Turns the load-more footer back on after an earlier setNoData.
			listview.setHasData();
		}
		initData();
	}
	
	
	/**
	 * Runs on the thread that created the fragment. It hides kc_wu first, and each case may show
	 * it again.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			kc_wu.setVisibility(View.GONE);
			JSONArray jsonArray;
			switch (msg.what) {
			case 274:
				jsonArray = (JSONArray) msg.obj;
				if(jsonArray.length()==0){
					kc_wu.setVisibility(View.GONE);
				}
				// On a first load or a refresh, the old items are dropped before the new page is
				// merged.
				if (loaddata_first) {
					listData.clear();
				}
				updateCouresesList(jsonArray);
				break;
			case 276:
				// The empty text shows only for page 1; on later pages the loaded items stay, and
				// the footer says there is no more data.
				if (page == 1) {
					kc_wu.setVisibility(View.VISIBLE);
				}
				listview.footerHiden();
				listview.setNoData();// 没有数据
				break;
			case 275:
				// 加载失败
				kc_wu.setVisibility(View.VISIBLE);
				listview.footerHiden();
				break;
			}
			// Every message code ends the refresh spinner and shows the list.
			setRefresh(false);
			listview.setVisibility(View.VISIBLE);
		};
	};

	@Override
	public void onLoadMore() {
		System.out.println("加载更多:  isLoadData = " + isLoadData + " refreshFoot== "+ refreshFoot);
		// When the last reply was short or null, no request is made, and the footer shows the
		// no-data state.
		if (!isLoadData) { 
			listview.footerHiden();
			listview.setNoData();
		}else{
			listview.setHasData();
			refreshFoot =true;
			// page is raised before loadData, so the URL asks for the next page.
			page++;
			loadData();
		}
	}
}
