/*
 * Lists the current user's offline courses, choosing its endpoint by type: 0 loads the user's own
 * classes and 1 loads collected classes. onCreateView reads type, wires the views and starts the
 * first request through initData. Replies reach the handler, which on success passes them to
 * updateCouresesList to merge with listData. Pull-to-refresh runs refresh and then initData again,
 * and onLoadMore requests the next page of the same endpoint. Tapping a row opens the offline
 * course detail screen.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OfflineCourseListAdapter;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.moudle.offline.OffLineDetailsActivity;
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
 * 我的线下课
 */
@SuppressLint("ValidFragment")
public class OwnerOfflineCoursesFragment extends MyFragment_v4 implements OnRefreshListener {
	
	/**
	 * isLoadData allows a further page, loaddata_first makes the next success rebuild the adapter,
	 * and refreshFoot makes a reply hide the footer.
	 */
	private boolean isLoadData, loaddata_first,refreshFoot;
	private int page = 1,count = 5;
	private LoadDataListView listview;
	private ArrayList<OfflineCourse> listData;
	private OfflineCourseListAdapter adapter;
	private TextView kc_wu; 
	int type;

	/**
	 * type is put into the arguments because onCreateView reads it from there, which also covers a
	 * fragment rebuilt through the no-argument constructor.
	 */
	public OwnerOfflineCoursesFragment(int type) {
		super();
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	public OwnerOfflineCoursesFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// main and mContext are inherited fields. initView must run before initData because the
		// handler uses kc_wu and listview.
		main = inflater.inflate(R.layout.load_refresh_list, null);
		type = getArguments().getInt("type");
		initView();
		initData();
		return main;
	}

	/**
	 * Resetting loaddata_first makes the handler clear listData and build a new adapter on the
	 * next success. A type other than 0 or 1 sends no request.
	 */
	public void initData() {
		page = 1;
		count = 5;
		loaddata_first = true;
		refreshFoot = true;
		if(type == 0){
			loadData();
		}else if(type == 1){
			loadCollectData();
		}
	}

	/** 
	 * 我的线下课
	*/
	protected void loadData() {
		String baseUrl = "http://www.service-host.example/index.php?app=api&mod=User&act=getLineClassList";
		String query = "&page=" + page + "&count=" + count;
		String url = baseUrl + Utils.getTokenString(mContext);
		url += query;
		Log.i("info", "我的线下课列表 url：" + baseUrl + query);
		// The swipe indicator stays on until the handler turns it off.
		setRefresh(true);
		NetDataHelper.getJSON_0(mContext, handler, url, false);
	}
	
	/** 
	 * 收藏线下课
	 */
	protected void loadCollectData() {
		String baseUrl = "http://www.service-host.example/index.php?app=api&mod=User&act=getCollectLineClass";
		String query = "&page=" + page + "&count=" + count;
		String url = baseUrl + Utils.getTokenString(mContext);
		url += query;
		Log.i("info", "我收藏的线下课列表 url：" + baseUrl + query);
		setRefresh(true);
		NetDataHelper.getJSON_0(mContext, handler, url, false);
	}
	
	private void jsonArrayToList(JSONArray data, ArrayList<OfflineCourse> list) {
		try {
			 // Here the reply array is the course list itself. With count 5, 5 courses mean
			 // another page may exist, and 4 mean none.
			 if (data.length() >= count) {
				com.umeng.socialize.utils.Log.i("还有数据");
				isLoadData = true;
			} else {
				com.umeng.socialize.utils.Log.i("没有数据");
				isLoadData = false;
			}
			for (int i = 0; i < listData.size(); i++) {
				list.add(listData.get(i));
			}
			for (int i = 0; i < data.length(); i++) {
				OfflineCourse group = new OfflineCourse(data.getJSONObject(i));
				ListAddUtils.add(list, group);
				ListAddUtils.add(listData, group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataInvalidException e) {
			e.printStackTrace();
		}
	}
	
	protected void updateCouresesList(JSONArray array) {
		ArrayList<OfflineCourse> list = new ArrayList<>();
		if (array != null) {
			jsonArrayToList(array, list);
			if (list.size() == 0) {
				kc_wu.setVisibility(View.VISIBLE);
			}
		} else {
			isLoadData = false;
		}
		// On the first success the adapter is built on listData itself; afterwards the merged list
		// replaces both the adapter data and listData.
		if (loaddata_first) {
			adapter = new OfflineCourseListAdapter(mContext, listData);
			listview.setAdapter(adapter);
			listview.setOnRefreshListener(this);
			loaddata_first = false;
		} else {
			adapter.setData(list);
			listData = list;
			adapter.notifyDataSetChanged();
		}
		if (refreshFoot) {
			listview.footerHiden();
		}
		listview.setIsRefreshable(false);
		listview.setVisibility(View.VISIBLE);
		setRefresh(false);
	}
	
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply first hides the empty text, and each case shows it again if needed.
			kc_wu.setVisibility(View.GONE);
			switch (msg.what) {
			case 276:
				System.out.println("MyConfig.EMPTY");
				// The empty text is shown only for the first page; an empty later page just closes
				// the footer.
				if (page == 1) {
					kc_wu.setVisibility(View.VISIBLE);
				}
				listview.footerHiden();
				listview.setNoData();
				break;
			case 274:
				System.out.println("MyConfig.SUCCESS");
				JSONArray data = (JSONArray) msg.obj;
				if (data.length() == 0) {
					kc_wu.setVisibility(View.GONE);
				}
				// After initData or refresh, the old rows are dropped before merging, so a
				// refreshed list does not repeat entries.
				if (loaddata_first) {
					listData.clear();
				}
				updateCouresesList(data);
				break;
			case 275:
				System.out.println("MyConfig.ERROR");
				// A failed page is rolled back so the next load-more asks for it again. For
				// example, page 3 fails and drops to 2, and the next onLoadMore requests 3.
				if (page > 1) {
					page--;
				}
				kc_wu.setVisibility(View.VISIBLE);
				listview.footerHiden();
				break;
			}
			// Whatever the reply, the indicator stops and the list is made visible.
			setRefresh(false);
			listview.setVisibility(View.VISIBLE);
		}
		
	};
	
	protected void initView() {
		setSwipeRefreshLayout(main);
		listData = new ArrayList<OfflineCourse>();
		kc_wu = (TextView) main.findViewById(R.id.kc_wu);
		listview = (LoadDataListView) main.findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
				// The course comes from the adapter, and its id is passed as a string under
				// OFFLINEID.
				OfflineCourse courses = (OfflineCourse) adapter.getItem(position);
				Intent intent = new Intent(mContext, OffLineDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("OFFLINEID", ""+courses.getCourse_id());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	protected void refresh() {
		page = 1;
		// refreshFoot false keeps the footer untouched for this reply; initData then resets page,
		// count and loaddata_first.
		refreshFoot = false;
		if (null != listview) {
			listview.setHasData();
		}
		initData();
	}

	@Override
	public void onLoadMore() {
		System.out.println("加载更多:  isLoadData = " + isLoadData + " refreshFoot== " + refreshFoot);
		if (!isLoadData) {
			listview.footerHiden();
			listview.setNoData();
		} else {
			listview.setHasData();
			refreshFoot = true;
			page++;
			if(type == 0){
				loadData();
			}else if(type == 1){
				loadCollectData();
			}
		}
	}

	
}
