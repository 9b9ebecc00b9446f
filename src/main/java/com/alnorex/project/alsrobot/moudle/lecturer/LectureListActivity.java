/*
 * Hosts a LecturerFragment with three drop-down filters above it, each a full-screen PopupWindow
 * anchored under suspension_lay: a three-level category picker, a paged list of campuses, and a
 * fixed list of sort orders. Category and campus lists come from HTTP requests made through
 * NetDataHelper.getJSON_0. Their replies arrive as Message objects on GetCategoryHandler and
 * TeacherHandler and are parsed there. A final choice in any popup updates the matching title
 * TextView and calls lecturerFragment.loadAgain with the shared cate_id and searchOrder fields, so
 * the latest category and sort are always sent together; a campus pick first writes school_id into
 * the fragment. Opening one popup dismisses the other two.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OfflineCommonCategoryListAdapter;
import com.alnorex.project.alsrobot.adapter.OfflineSchoolRecyclerAdapter;
import com.alnorex.project.alsrobot.adapter.SearchSortListAdapter;
import com.alnorex.project.alsrobot.bean.BeanContent;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.bean.OfflineSchool;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.more.mall.LoadingFooter;
import com.alnorex.project.alsrobot.moudle.more.mall.RecyclerViewStateUtils;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LectureListActivity extends MyFragmentActivity implements View.OnClickListener {
	/**
	 * Created in setDefaultFragment and kept so that every filter handler reloads through this one
	 * instance.
	 */
	private LecturerFragment lecturerFragment;
	private TextView live_title_per;
	private TextView live_title_teacher;
	private TextView live_title_condition;
	/**
	 * First-level categories; empty until the first category reply, and onClick uses that
	 * emptiness to decide whether to fetch.
	 */
	private ArrayList<CommonCategory> commonListDatas = new ArrayList<>();

	private String url;
	private Handler handler;
	private OfflineCommonCategoryListAdapter firstCategoryListAdapter;
	private OfflineCommonCategoryListAdapter secondCategoryListAdapter;
	private OfflineCommonCategoryListAdapter thirdCategoryListAdapter;
	private ListView category_f;
	private ListView category_t;
	private ListView category_th;
	private LinearLayout live_per;
	private LinearLayout live_teacher_ll;
	private LinearLayout live_con_ll;
	/**
	 * Second- and third-level lists now on screen; click handlers reassign these fields to child
	 * lists, so each reassignment must be followed by setListDatas to hand the new list to its
	 * adapter.
	 */
	private ArrayList<CommonCategory> commonSecondListDatas = new ArrayList<>();
	private ArrayList<CommonCategory> commonThirdListDatas = new ArrayList<>();
	private LinearLayout suspension_lay;
	private PopupWindow allPopupWindow;
	private PopupWindow teachertPopupWindow;
	private PopupWindow sortPopupWindow;

	private OfflineSchoolRecyclerAdapter liveTeacherRecyclerAdapter ;
	private ArrayList<OfflineSchool> liveTeacherDatas;
	private String school_id ;
	/**
	 * livepage and count become the page and count query parameters of the campus request; count
	 * is also the full-page threshold in updateLectureList.
	 */
	private int livepage;
	private int count;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter2 = null;
	private RecyclerView sortListView;
	private ArrayList<String> sortDatas;
	private SearchSortListAdapter sortadapter;
	private String searchOrder = "default"; // 默认：智能排序，new：最新，hot：热点
	/**
	 * Index of the chosen first-level item, read when a second-level "全部" entry takes its parent's
	 * title; secondCatePosition does the same for the third level and is reset to 0 whenever a new
	 * first-level item is chosen.
	 */
	private int firstCatePosition;
	private int secondCatePosition;
	
	 private static final String LOAD_NEW = "load_new";
    private static final String LOAD_MORE = "load_more";
    
    private String   LoadType ="";//加载方式
    /**
     * LOAD_NEW or LOAD_MORE; decides whether updateLectureList replaces the adapter content with
     * the whole accumulated list or appends only the new page.
     */
    private String   LiveTeacherLoadType ="";//加载方式
	/**
	 * True when the last campus page came back full (at least count rows), so another page may
	 * exist.
	 */
	private boolean hasLivTeacherData = true;
	private TeacherHandler teacherHandler;

	/**
	 * Empty until a category is picked; a sort chosen before that sends no category.
	 */
	String cate_id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_list);
		//初始化
		//设置标题
		initCenterTitleToolbar(this, true, "讲师");
		live_title_per = (TextView) findViewById(R.id.live_title_per);
		live_title_teacher = (TextView) findViewById(R.id.live_title_teacher);
		live_title_condition = (TextView) findViewById(R.id.live_title_condition);
		suspension_lay = (LinearLayout) findViewById(R.id.suspension_lay) ;

		live_per = (LinearLayout) findViewById(R.id.live_per) ;
		live_teacher_ll = (LinearLayout) findViewById(R.id.live_teacher_ll) ;
		live_con_ll = (LinearLayout) findViewById(R.id.live_con_ll) ;
		live_per.setOnClickListener(this);
		live_teacher_ll.setOnClickListener(this);
		live_con_ll.setOnClickListener(this);
		// The handlers and both lists must exist before the init methods below run:
		// initTeacherPopupWindow passes liveTeacherDatas to its adapter and initSortPopupWindow
		// fills sortDatas. Both handlers are created on the main thread, so their handleMessage
		// runs there and may update views.
		livepage = 1;
		count = 10;
		handler = new GetCategoryHandler();
		teacherHandler = new TeacherHandler();
		liveTeacherDatas = new ArrayList<>();
		sortDatas = new ArrayList<>();
		//设置默认的fragment
		setDefaultFragment();
		// All three popups are built now, before any click, because each onClick branch dismisses
		// the other two windows without a null check.
		initAllPopupWindow() ;
		initTeacherPopupWindow();
		initSortPopupWindow();

	}


	/**
	 * Puts a new LecturerFragment into id_content and keeps its reference for later loadAgain
	 * calls.
	 */
	private void setDefaultFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		lecturerFragment = new LecturerFragment();
		transaction.replace(R.id.id_content, lecturerFragment);
		transaction.commit();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.live_per:

				// Categories are fetched only on the first opening; the popup is shown at once and
				// its lists fill in when GetCategoryHandler receives the reply.
				if(commonListDatas.size()==0){
					getCommonCategory();//获取服务器分类数据
				}

				teachertPopupWindow.dismiss();
				sortPopupWindow.dismiss();
				allPopupWindow.showAsDropDown(suspension_lay, 0, 0);//分类的弹窗显示在悬浮布局的下面
				break;
			case R.id.live_teacher_ll:
				// The campus list is requested only while still empty, and later openings reuse
				// the loaded rows. The load type is set to LOAD_NEW on every opening, so a reply
				// replaces the adapter contents with the full list.
				LiveTeacherLoadType = LOAD_NEW;
				if (liveTeacherDatas.size() == 0) {
					loadLiveTeacherData();//初始化老师列表的数据
				}
				allPopupWindow.dismiss();
				sortPopupWindow.dismiss();
				teachertPopupWindow.showAsDropDown(suspension_lay, 0, 0);//显示在布局的底部
				break;
			case R.id.live_con_ll:
				allPopupWindow.dismiss();
				teachertPopupWindow.dismiss();
				sortPopupWindow.showAsDropDown(suspension_lay, 0, 0);//显示在布局的底部
				break;
		}
	}

	public void initAllPopupWindow(){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_category_window,null);
		category_f = (ListView) view.findViewById(R.id.category_f);
		category_t = (ListView) view.findViewById(R.id.category_t);
		category_th = (ListView) view.findViewById(R.id.category_th);
		LinearLayout all_pop_ll = (LinearLayout) view.findViewById(R.id.all_pop_ll);

		// Each adapter starts with the field list held at this moment; because the click handlers
		// later reassign commonSecondListDatas and commonThirdListDatas, new content reaches the
		// adapters only through setListDatas.
		firstCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonListDatas, false, R.color.white);
		secondCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonSecondListDatas, false,R.color.offline_dialog_list_l);
		thirdCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonThirdListDatas, false,R.color.offline_dialog_list_ll);

		category_f.setAdapter(firstCategoryListAdapter);
		category_t.setAdapter(secondCategoryListAdapter);
		category_th.setAdapter(thirdCategoryListAdapter);

		//默认显示第一项
		firstCategoryListAdapter.setSelect(0);
		//第一个分类栏
		category_f.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A first-level item with children only opens its second level and loads nothing;
				// a leaf item sets the bar title and reloads the lecturers at once. Either way the
				// third column then shows the children of the new second level's first entry, or
				// nothing. Example: picking index 2 with three children lists those three in the
				// middle column and the first child's children on the right.
				firstCatePosition = position;
				secondCatePosition = 0;
				firstCategoryListAdapter.setSelect(position);
				if(commonListDatas.get(position).getSecondCategory() != null ){
					commonSecondListDatas = commonListDatas.get(position).getSecondCategory();
				}else {
					commonSecondListDatas = new ArrayList<>();

					live_title_per.setText(commonListDatas.get(position).getTitle());

					// 根据点击的分类请求列表数据
					getDataByCateId(commonListDatas,position);


				}

				//有数据默认显示第一条
				commonThirdListDatas = new ArrayList<>();
				if (commonSecondListDatas.size() > 0) {
					if (commonSecondListDatas.get(0).getSecondCategory() != null) {
						commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
					}

				}
				secondCategoryListAdapter.setListDatas(commonSecondListDatas);
				thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
			}
		});

		//第二个分类栏
		category_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second-level item with children fills the third column and loads nothing; a
                // leaf loads by its own id. An entry titled "全部" puts the first-level title on the
                // bar instead of "全部", while its own id is still the one sent.
                secondCatePosition = position;
				secondCategoryListAdapter.setSelect(position);

				if (commonSecondListDatas.size()>0 && commonSecondListDatas.get(position).getSecondCategory() != null) {
					commonThirdListDatas = commonSecondListDatas.get(position).getSecondCategory();
				}else {
					commonThirdListDatas = new ArrayList<>();

					if("全部".equals(commonSecondListDatas.get(position).getTitle())){
						live_title_per.setText(commonListDatas.get(firstCatePosition).getTitle());
					}else{
						live_title_per.setText(commonSecondListDatas.get(position).getTitle());
					}

					// 根据点击的分类请求列表数据
					getDataByCateId(commonSecondListDatas,position);
				}
				thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
			}
		});
		
		//第三个分类栏
		category_th.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every third-level click reloads; a "全部" entry again shows its parent's title,
				// found through secondCatePosition.
				thirdCategoryListAdapter.setSelect(position);
				
				if("全部".equals(commonThirdListDatas.get(position).getTitle())){
					live_title_per.setText(commonSecondListDatas.get(secondCatePosition).getTitle());
				}else{
					live_title_per.setText(commonThirdListDatas.get(position).getTitle());
				}

				// 根据点击的分类请求列表数据
				getDataByCateId(commonThirdListDatas,position);
			}
		});

		// 点击弹窗背景关闭弹窗
		all_pop_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allPopupWindow.dismiss();
			}
		});

		allPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		allPopupWindow.setFocusable(true);
		// ARGB colour with alpha 0xB0 (176 of 255), so the screen behind shows through as dimmed
		// black around the lists.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		allPopupWindow.setBackgroundDrawable(dw);
	}


	/**
	 * Stores the picked id in cate_id so a later sort choice reuses it. searchOrder is "default" until
	 * a sort entry has been picked.
	 */
	private void getDataByCateId(ArrayList<CommonCategory> ListDatas, int position) {
           // 根据点击的分类重新加载讲师列表
		cate_id = ListDatas.get(position).getId();

		// Sends the current searchOrder, so a sort chosen earlier is kept; this method does not
		// change the fragment's school_id.
		lecturerFragment.loadAgain(cate_id,searchOrder);

		if(allPopupWindow!=null){
			allPopupWindow.dismiss();
		}
	}

	private void getCommonCategory() {

		// The token query string from Utils.getTokenString is appended to the request, and the log
		// line below removes that same string so the token is not printed.
		url = "https://www.edu-portal.example/index.php"+"?app=api&mod=Teacher&act=getTeacherCategory" +
				Utils.getTokenString(mContext) ;
		System.out.println("获取讲师的分类接口url: " + url.replace(Utils.getTokenString(mContext), ""));
		NetDataHelper.getJSON_0(mContext, handler, url, false);

	}

	public class GetCategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 274 is acted on, with msg.obj cast to the JSONArray of first-level
            // categories; any other code leaves the popup lists as they are.
            switch (msg.what) {
                case 274: // 加载成功
                    updateCategoryList((JSONArray)msg.obj);;
                    break;
                default:
                    break;
            }
        }
    }

	private void updateCategoryList(JSONArray jsonArray) {
		ArrayList<BeanContent> list = new ArrayList<>();
		// A null array changes nothing.
		if (jsonArray != null) {
			jsonArrayToCateList(jsonArray,list);
			if (list.size() == 0) {
			}
		}
	}

	private void jsonArrayToCateList(JSONArray data,ArrayList<BeanContent> list ) {
		try {
			 // list receives the categories already held followed by the new ones, while
			 // commonListDatas itself gains each parsed category through ListAddUtils.add.
			 for (int i = 0; i < commonListDatas.size(); i++) {
	                list.add(commonListDatas.get(i));//添加一级分类
	            }
			
			for (int i = 0; i < data.length(); i++) {
				CommonCategory category= new CommonCategory(data.getJSONObject(i));
				ListAddUtils.add(list,category);
				ListAddUtils.add(commonListDatas, category);
			}
            System.out.println("0 -- commonListDatas.size() = " + commonListDatas.size());
            // After parsing, the second and third columns are preset to the first top-level item's
            // branch, and the first entry of each column is marked, matching the setSelect(0) made
            // in initAllPopupWindow.
            if (commonListDatas.get(0).getSecondCategory() != null) {
                commonSecondListDatas = commonListDatas.get(0).getSecondCategory();
            }
            if (commonSecondListDatas.size() > 0) {
                if (commonSecondListDatas.get(0).getSecondCategory() != null) {
                    commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
                }

            }
            firstCategoryListAdapter.setSelect(0);
            secondCategoryListAdapter.setListDatas(commonSecondListDatas);
            thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            secondCategoryListAdapter.setSelect(0);
            thirdCategoryListAdapter.setSelect(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public  void initTeacherPopupWindow(){
		// Campus picker: a RecyclerView wrapped in HeaderAndFooterRecyclerViewAdapter so a loading
		// footer can be shown, with tap areas top and down that close the window.
		View  view =LayoutInflater.from(this).inflate(R.layout.dialog_live_teacher_window,null) ;
		sortListView =(RecyclerView) view.findViewById(R.id.live_teacher_list);
		View top = view.findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				teachertPopupWindow.dismiss();
			}
		});
		View down = view.findViewById(R.id.down);
		down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				teachertPopupWindow.dismiss();
			}
		});
		liveTeacherRecyclerAdapter = new OfflineSchoolRecyclerAdapter(this);
		// liveTeacherDatas is still empty when onCreate calls this, so the list starts blank until
		// the first reply.
		liveTeacherRecyclerAdapter.addAll(liveTeacherDatas);
		mHeaderAndFooterRecyclerViewAdapter2 = new HeaderAndFooterRecyclerViewAdapter(liveTeacherRecyclerAdapter);
		liveTeacherRecyclerAdapter.setOnItemClickListener(new OfflineSchoolRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The campus id is stored both here and on the fragment before loadAgain, which
				// keeps the current category and sort.
				teachertPopupWindow.dismiss();
				OfflineSchool liveTeacher = liveTeacherRecyclerAdapter.getItem(position);
				//更改条件的标题
				live_title_teacher.setText(""+liveTeacher.getTitle());
				// Picking a campus records school_id and reloads the lecturers of that campus.
				LoadType = LOAD_NEW;
				school_id = liveTeacher.getId();
				lecturerFragment.school_id = school_id;
				lecturerFragment.loadAgain(cate_id,searchOrder);

			}
		});
		sortListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter2);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL); // 设置纵向
		sortListView.setLayoutManager(manager);
		sortListView.setNestedScrollingEnabled(true) ;
		teachertPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		teachertPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		teachertPopupWindow.setBackgroundDrawable(dw);
	}


	/**
	 * Builds the paged request from livepage and count (page 1, 10 rows, as set in onCreate); the
	 * reply goes to teacherHandler.
	 */
	private void loadLiveTeacherData() {

		String  url = "https://www.edu-portal.example/index.php" + "?app=api&mod=Video&act=screen" +
				Utils.getTokenString(mContext);
		url =url+"&page="+livepage;
		url =url+"&count="+count;
		System.out.println("线下课-校区 url: " + url.replace(Utils.getTokenString(mContext), ""));
		NetDataHelper.getJSON_0(mContext, teacherHandler, url, false);
	}

	private void addLiveTeacherItems(ArrayList<OfflineSchool> list) {
		liveTeacherRecyclerAdapter.addAll(list);
	}


	public class TeacherHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On 274 the campus rows are read from the "school" array of the JSONObject in
			// msg.obj; a reply without that key throws JSONException, which is only printed. Code
			// 276 is just logged and nothing changes.
			switch (msg.what) {
				case 274: // 加载成功
					try {
						JSONArray school = ((JSONObject)msg.obj).getJSONArray("school");
						updateLectureList(school);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				case 276: // 返回结果为空
					System.out.println("返回结果 EMPTY");
					break;
				default:
					break;
			}
		}
	}

	private void updateLectureList(JSONArray listArray) {
		try {
			ArrayList<OfflineSchool> lists = new ArrayList<>();

			// A full page suggests more may follow: with count 10, a reply of 10 rows sets the
			// flag and one of 7 rows clears it.
			if(listArray.length()>=count){
				Log.i("还有数据");
				hasLivTeacherData = true;
			}
			else{
				Log.i("没有数据");
				hasLivTeacherData = false;
			}

			// Every parsed row is appended to liveTeacherDatas, which keeps growing across pages.
			for (int i = 0; i < listArray.length(); i++) {
				OfflineSchool list = new OfflineSchool(listArray.getJSONObject(i));
				liveTeacherDatas.add(list);
				lists.add(list);
			}
			// LOAD_MORE hands the adapter only this page's rows; LOAD_NEW hands it the whole
			// accumulated list. With any other value nothing reaches the adapter, though
			// liveTeacherDatas has still grown.
			if(LiveTeacherLoadType.equals(LOAD_MORE)){
				System.out.println("加载更多"+liveTeacherDatas.size() + lists.size());
				addLiveTeacherItems(lists);
			}
			else if(LiveTeacherLoadType.equals(LOAD_NEW)){
				System.out.println("重新加载数据"+liveTeacherDatas.size() + lists.size());
				liveTeacherRecyclerAdapter.setDatas(liveTeacherDatas);
			}
			// The footer returns to Normal after any reply parsed without error.
			RecyclerViewStateUtils.setFooterViewState(sortListView, LoadingFooter.State.Normal);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public  void initSortPopupWindow(){


		View  view =LayoutInflater.from(this).inflate(R.layout.dialog_search_sort_window,null) ;
		ListView sortListView =(ListView) view.findViewById(R.id.sort_window_list);
		View top = view.findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sortPopupWindow.dismiss();
			}
		});

		// Entry order must match the switch below: indices 0, 1 and 2 select "default", "new" and
		// "hot".
		sortDatas.add("智能排序");
		sortDatas.add("最新");
		sortDatas.add("热门老师");

		sortadapter = new SearchSortListAdapter(mContext,sortDatas);
		sortListView.setAdapter(sortadapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("排序 -1,, = "+sortDatas.get(position));
				// A position outside 0 to 2 leaves searchOrder unchanged, but the reload and title
				// update below still run.
				switch (position){
					case 0:
						searchOrder = "default";
						break;
					case 1:
						searchOrder = "new";
						break;
					case 2:
						searchOrder = "hot";
						break;
				}

				//根据分类和排序参数重新加载列表数据
				lecturerFragment.loadAgain(cate_id,searchOrder);

				live_title_condition.setText(sortDatas.get(position));
				sortPopupWindow.dismiss();

			}
		});

		sortPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		sortPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		sortPopupWindow.setBackgroundDrawable(dw);
	}
}
