/*
 * Lists one lecturer's courses page by page, with pull-to-refresh and load-more. onAttach takes
 * the lecturer id from the host activity's "teacher" extra. onCreateView builds the views,
 * initData sets page 1 with 8 items per page, and loadData requests that page. RequestHandler
 * passes each reply to updateCouresesList, which rebuilds the whole list from the courses gathered
 * so far plus the new page. It creates the adapter on the first reply and calls setData after
 * that. refresh restarts at page 1 with nothing gathered, and onLoadMore moves to the next page
 * only while the last page came back full.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LecturerCourseFragment extends MyFragment_v4 implements View.OnClickListener, AdapterView.OnItemClickListener,OnRefreshListener {
	private LoadDataListView listView;
	private LecturerCourseAdapter adapter;
	
	/**
	 * True while the last page held at least count items, so another page may exist.
	 */
	private boolean isLoadData;
	private int page;
	private int count;
	private String basePath;
	private boolean loaddata_first;
	/**
	 * False after a pull-to-refresh, so updateCouresesList then leaves the footer alone.
	 */
	private boolean refreshFoot;
	private LinearLayout prog_layout;
	private boolean isFirstLoad=false;
	/**
	 * All courses gathered across pages, in page order. updateCouresesList copies it into every
	 * new list.
	 */
	private ArrayList<Courses> courses;
	private RequestHandler handler;
	private TextView tv_wu;
	private int id;
	private Lecturer data;
	/**
	 * newInstance returns a new fragment on every call.
	 */
	private static LecturerCourseFragment instance;
	public static LecturerCourseFragment newInstance(){
		return new LecturerCourseFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// The host activity must supply a Lecturer under "teacher", because its id is read right
		// away.
		data = (Lecturer) activity.getIntent().getSerializableExtra("teacher");
		id = data.getId();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The order matters: initView finds listView before initListener and initData use it, and
		// initData sets basePath and page before loadData reads them.
		main = inflater.inflate(R.layout.lecture_course_list,null);
		setSwipeRefreshLayout(main);
		initView();
		initListener();
		initData();
		loadData();
		return main;
	}

	private void initListener() {
		listView.setScroolListener(new LoadDataListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Swipe-to-refresh is enabled only when the list sits at its very top, meaning
				// position 0 is first and its top edge is at 0. An empty list disables it.
				boolean enable = false;
				if(listView != null && listView.getChildCount() > 0){
					// check if the first item of the list is visible
					boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				setSlide(enable);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initView() {

		tv_wu = (TextView)main.findViewById(R.id.tv_wu);

		LinearLayout fragment_place = (LinearLayout) main.findViewById(R.id.fragment_place);
		ChuYouApp.getInstance().setNetState(fragment_place);
		listView = (LoadDataListView)main.findViewById(R.id.listview);
		prog_layout = (LinearLayout)main.findViewById(R.id.prog_layout);
		listView.setOnItemClickListener(this);
		
	}

	private void initData() {
		handler = new RequestHandler();
		isFirstLoad =false;
		page = 1;
		isLoadData = true;
		count=8;
		courses = new ArrayList<Courses>();
		
		// The token query string is fixed once here. Page, count and teacher_id are appended on
		// each request.
		basePath = "https://www.school-portal.example/index.php?app=api&mod=Teacher&act=teacherVideoList"+Utils.getTokenString(mContext);
		loaddata_first=true;
		refreshFoot = true;
		
	}
	
	private void loadData(){
		String path = basePath;
		path+="&page="+page;
		path+="&count="+count;
		path+="&teacher_id="+id;
		NetDataHelper.getJSONArray(mContext, handler, path);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The adapter exists only after the first reply. Every tap opens the recorded-course
		// screen whatever the course type, with CLEAR_TOP.
		Courses courses = (Courses) adapter.getItem(position);
		Intent intent = new Intent(mContext, CoursesDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", courses);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 把已有课程和新解析的课程加入list
	 * @param data
	 */
	private void jsonArrayToList(JSONArray data,ArrayList<Courses> list){
		// With count 8, a page of 8 keeps paging on and a page of 5 stops it. A final page of
		// exactly 8 still allows one more request, which returns fewer.
		if( data.length() >= count ){
			isLoadData = true;
		}else{
			isLoadData = false;
		}
		
		
		// The new list starts with the earlier pages so the adapter gets the full list.
		for(int i=0;i<courses.size();i++)
		{
			list.add(courses.get(i));
		}
		
		
		// A single try wraps the loop, so a bad item ends parsing at that point. Items before it
		// are kept and items after it are dropped.
		try {
			for(int i=0;i<data.length();i++){
				Courses course = new Courses(data.getJSONObject(i));
				list.add(course);
				courses.add(course);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataInvalidException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 更新课程列表
	 * @param jsonArray
	 */
	private void updateCouresesList(JSONArray jsonArray) {
		
		ArrayList<Courses> list = new ArrayList<Courses>();
		// A null reply (code 276) stops paging and shows only what was already gathered.
		if( jsonArray!=null ){
			jsonArrayToList(jsonArray,list);
		}else{
			isLoadData = false;
			for(int i=0;i<courses.size();i++)
			{
				list.add(courses.get(i));
			}
		}

		// The first reply creates the adapter and registers load-more. Later replies only swap the
		// data.
		if(isFirstLoad==false){
			adapter = new LecturerCourseAdapter(mContext, list);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(this);
			isFirstLoad = true;			
		}else{
			adapter.setData(list);
		}
		
		// After a pull-to-refresh, refreshFoot is false and the footer is left as it is.
		if( refreshFoot ){
			listView.footerHiden();
		}
		listView.setIsRefreshable(false);
		listView.setVisibility(View.VISIBLE);
		prog_layout.setVisibility(View.GONE);
		setRefresh(false);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	protected void refresh(){
		// Page and the gathered courses are reset before the request, so the reply replaces the
		// whole list.
		System.out.println("refresh");
		page = 1;
		refreshFoot = false;
		courses.clear();
		loadData();
	}


	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		
		// When no further page is expected, the footer switches to its no-data state and no
		// request is sent.
		if( !isLoadData ){
			listView.footerHiden();
			listView.setNoData();
		}else{
			listView.setHasData();
			// The footer is set to hide once this page arrives.
			refreshFoot = true;
			page++;
			loadData();
		}
	}


	public class RequestHandler extends android.os.Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// Code 274 carries the page as a JSONArray.
			case 274:
				updateCouresesList((JSONArray) msg.obj);
				break;
			
				case 276:
					tv_wu.setVisibility(View.VISIBLE);
				updateCouresesList(null);
				break;

			case 275:
				// A 275 message with no text only stops the refresh spinner.
				if (msg.obj == null) {
					setRefresh(false);
					break;
				}
				String str = msg.obj.toString();
				// The text "ok" also stops paging. Any text is then shown as a toast.
				if(str.equals("ok")){
					isLoadData = false;
				}

				Utils.showToast(mContext, str);
				listView.footerHiden();
				setRefresh(false);

				break;
			}

		}

	}
	
	
	
	
}
