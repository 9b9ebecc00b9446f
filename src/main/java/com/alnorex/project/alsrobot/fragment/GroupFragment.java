/*
 * Shows a paged list of groups for one category id, fetched from the group API and shown in a
 * LoadDataListView. initView sets the paging flags, wires row clicks and asks for page 1.
 * NetDataHelper sends the reply to GroupHandler, which passes the JSONArray to updateLecturerList.
 * The first reply binds the adapter to grouplistData; later replies merge old and new rows into a
 * fresh list that replaces it. Pull-to-refresh goes through refresh and fresh, load-more through
 * onLoadMore, and both lead back to loadGroupListData.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.GroupFragmentListAdapter;
import com.alnorex.project.alsrobot.bean.Group;
import com.alnorex.project.alsrobot.moudle.more.GroupTopciListActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组的tab页fragment
 */
@SuppressLint("ValidFragment")
public class GroupFragment extends MyFragment_v4 implements OnRefreshListener{
	
	private Context mContext;
	private LoadDataListView listview;
	private boolean isLoadData;//判断是否有数据的标志
	private boolean loaddata_first;//第一次加载数据的标志
	private boolean refreshFoot;//判断是否有刷新
	private int page;//当前页数
	private int count;//每一页显示的条数
	private ArrayList<Group> grouplistData;//存储列表数据
	private TextView group_tv_wu;//无内容的显示
	private GroupFragmentListAdapter mCategoryAdapter;
	private Handler mGroupHandler;
	private String groupurl;
	private String cateid;
	private LinearLayout group_refresh_layout;//刷新
	private String groupCategoryName;

	public GroupFragment() {
		super();
	}

	/**
	 * The category id is also stored in the arguments so that onCreate can read it back when the
	 * system rebuilds the fragment through the no-argument constructor.
	 */
	public GroupFragment(Context context, String cate_id) {
		super();
		mContext = context;
		cateid = cate_id;
		Bundle args = new Bundle();
		args.putString("cate_id", cate_id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is still null when the fragment was built through the no-argument constructor,
		// so the host activity is used instead.
		if (mContext == null) mContext = getActivity();
		cateid = getArguments().getString("cate_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		View empty = inflater.inflate(R.layout.group_list_fragment, group, false);
		setSwipeRefreshLayout(empty);
        initView(empty);
        return empty;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// grouplistData is created in initView, which runs from onCreateView; onResume comes after
		// that, so the list exists here.
		System.out.println("GroupFragment - onResume()" + grouplistData.size());
	}
	
	@Override
	public void refresh() {
		fresh();		
	}

	public void fresh(){
		// Paging restarts at 1 and the stored rows are cleared, so the next reply is merged into
		// an empty list instead of being appended to the old rows.
		page = 1;
		// With refreshFoot false, updateLecturerList leaves the footer alone for this reply.
		refreshFoot = false;
		grouplistData.clear();
		if (null != listview) {
			listview.setHasData();
		}	
		loadGroupListData(1, 5, cateid);
	}

	private void initView(View empty) {
		// loaddata_first makes the first reply create and bind the adapter; every later reply only
		// replaces its data.
		loaddata_first = true;  //首次加载数据
		refreshFoot = true; //还有刷新标志
		page = 1; //当前的页数为第一页
		count = 5; //默认每页最多显示5条数据
		mGroupHandler = new GroupHandler();
		grouplistData = new ArrayList<Group>();
		
		group_tv_wu = (TextView) empty.findViewById(R.id.group_tv_wu); //无小组
		listview = (LoadDataListView) empty.findViewById(R.id.group_list); //listview
		group_refresh_layout = (LinearLayout) empty.findViewById(R.id.group_refresh_layout); //刷新
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while the list is refreshing and on the footer row; position
				// indexes grouplistData directly.
				if (!listview.getIsRefreshable() && view != listview.getfooterView()) {
					Group coGroup= grouplistData.get(position);
					Intent intent = new Intent(mContext, GroupTopciListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("UID", ""+coGroup.getUid());
					bundle.putString("GROUPID", ""+coGroup.getId());
					bundle.putString("GROUPCATEGORYID", ""+coGroup.getCid0());
					bundle.putString("GROUPNAME", ""+coGroup.getName());
					// groupCategoryName comes from the "title" of the latest reply. Before any
					// reply it is null, and the concatenation then yields the text "null".
					bundle.putString("GROUPCATEGORYNAME", ""+groupCategoryName);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
			}
		});
		loadGroupListData(page, count, cateid);
	}
	
	/**
	 * The token string sits between the base URL and the paging query; the log line prints the URL
	 * without the token.
	 */
	private void loadGroupListData(int page, int count, String cate_id) {
		String baseGroupUrl = "https://www.service-host.example/index.php?app=api&mod=Group&act=getList";
		String query = "&page=" + page + "&count=" + count + "&cate_id=" + cate_id;
		groupurl = baseGroupUrl + Utils.getTokenString(mContext);
		groupurl += query;
		System.out.println("GroupFragment小组列表 groupurl: " + baseGroupUrl + query);
		NetDataHelper.getJSON_1(mContext, mGroupHandler, groupurl, true);
	}
	
	private void jsonArrayToList(JSONArray data, ArrayList<Group> list) {
		try {
			// The reply's first element holds the category "title" and its "group_list"; a
			// JSONException here leaves isLoadData at its previous value.
			JSONObject obj = data.getJSONObject(0);
			groupCategoryName = obj.getString("title");//分类名
			JSONArray arrays = obj.getJSONArray("group_list");//小组列表
			// A full page means there may be more. With count 5, a reply of 5 groups sets
			// isLoadData true and allows onLoadMore; a reply of 3 sets it false.
			if (arrays.length() >= count) { //判断是否还有数据
				Log.i("还有数据");
				isLoadData = true;
			} else {
				Log.i("没有数据");
				isLoadData = false;
			}
			
			//把数据加入list集合中
			for (int i = 0; i < grouplistData.size(); i++) {
				list.add(grouplistData.get(i));
			}
			
			for (int i = 0; i < arrays.length(); i++) {
				Group group = new Group(arrays.getJSONObject(i));
				ListAddUtils.add(list, group);
				ListAddUtils.add(grouplistData, group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 小组列表
	 */
	private void updateLecturerList(JSONArray jsonArray) {
		ArrayList<Group> list = new ArrayList<Group>();
		// A null array adds no rows and blocks further paging; the empty-state text is shown when
		// the merged list has no rows.
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);
			if (list.size() == 0) {
				group_tv_wu.setVisibility(View.VISIBLE);
			}
		} else {
			isLoadData = false;
		}

		if (loaddata_first) {
			// On the first reply the adapter is bound to grouplistData itself and this fragment
			// becomes the list's load-more listener.
			mCategoryAdapter = new GroupFragmentListAdapter(mContext, grouplistData, groupCategoryName);
			listview.setAdapter(mCategoryAdapter);
			listview.setOnRefreshListener(this);
			loaddata_first = false;
		} else {
			// Later replies hand the merged list to the adapter and make it the new grouplistData,
			// so the next page is merged onto it.
			mCategoryAdapter.setData(list);
			grouplistData = list;
			mCategoryAdapter.notifyDataSetChanged();
		}

		if (refreshFoot) {
			listview.footerHiden();
		}
		
        // Clearing the refreshable flag lets the row-click check in onItemClick pass again. The
        // loading layout and the swipe indicator are then hidden.
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
		group_refresh_layout.setVisibility(View.GONE);
        setRefresh(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
	
	/**
	 * 加载数据
	 */
	@Override
	public void onLoadMore() {
		System.out.println("GroupFragment加载更多:  isLoadData = " + isLoadData + " refreshFoot== " + refreshFoot);
		// isLoadData reflects whether the last reply was a full page.
		if (!isLoadData) { //判断有没有下一页数据，无数据则隐藏底部
			listview.footerHiden();
			listview.setNoData();
		} else { //有数据，读取下一页的数据
			listview.setHasData();
			refreshFoot = true;
			page++;
			loadGroupListData(page, count, cateid);
		}
	}
	
	public class GroupHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 274 carries the reply array in obj.
			case 274:
				JSONArray groupJsonArray = (JSONArray) msg.obj;//获取数据
				updateLecturerList(groupJsonArray);
				break;
			case 275:
				System.out.println("GroupHandler;ERROR " + msg.obj + " msg.what ="
						+ msg.what);
				// On 275, obj is only logged; the footer is closed and marked as having no more
				// data.
				listview.footerHiden();
				listview.setNoData();
				break;
			default:
				break;
			}
		}
	}
	
}
