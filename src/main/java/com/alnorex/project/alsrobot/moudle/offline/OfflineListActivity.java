/*
 * Shows a paged list of offline courses that the user can filter by a three-level category tree,
 * by campus, by a time window and by sort order, and lets the user message a teacher or pay for a
 * course. Picking a category or campus, or confirming the filter window, stores the filter in a
 * field (cate_id, school_id, time, order) and calls loadLiveListData with page 1 and LoadType
 * LOAD_NEW; scrolling to the end raises page and sets LOAD_MORE. NetDataHelper posts each reply to
 * a Handler, whose what code picks success, error or empty, and LoadType then decides whether the
 * adapter's items are replaced or appended. The campus list inside its popup pages the same way
 * with its own page, load type and handler, while categories come from MyConfig or from one
 * request handled by GetCategoryHandler. Buying stores the tapped course and pay method, requests
 * an order, and buyHandler hands the reply either to Alipay or to a WeChat PayReq.
 */
package com.alnorex.project.alsrobot.moudle.offline;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.adapter.OffLineRecyclerAdapter;
import com.alnorex.project.alsrobot.adapter.OfflineCommonCategoryListAdapter;
import com.alnorex.project.alsrobot.adapter.OfflineSchoolRecyclerAdapter;
import com.alnorex.project.alsrobot.alipay.Alipay;
import com.alnorex.project.alsrobot.bean.BeanContent;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.bean.OfflineSchool;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.dialog.PayDialog;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.moudle.more.mall.EndlessRecyclerOnScrollListener;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.more.mall.LoadingFooter;
import com.alnorex.project.alsrobot.moudle.more.mall.RecyclerViewStateUtils;
import com.alnorex.project.alsrobot.moudle.owner.OwnerPrivateLetterDialog;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.TimeUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the three header tabs; the filter buttons reach
 * TimeClick, OrderClick and SureClick, which take the tapped View.
 */
public class OfflineListActivity extends MyFragmentActivity implements View.OnClickListener {
	private TextView tv_wu;
	/**
	 * Holds only the category request URL built by getCommonCategory; the course and campus
	 * requests build local URLs instead.
	 */
	private String url;
	/**
	 * 课程专业
	 */
	private PopupWindow allPopupWindow;
	private TextView live_title_per;
	private LinearLayout live_per;
	private ListView category_f, category_t, category_th;
	private LinearLayout suspension_lay;

	private LinearLayout live_teacher_ll;
	private TextView live_title_teacher;

	/**
	 * 筛选
	 */
	private LinearLayout live_con_ll;
	private TextView live_title_condition;
	private PopupWindow filtratePopupWindow;
	TextView time_one, time_three, time_six, time_no;
	TextView live_default, live_new, live_hot, live_pirce_down, live_pirce_up;
	TextView sure, reset;
	TextView zixun, yuyue;
	/**
	 * Indices of the last chosen first- and second-level categories; the lower-level handlers use
	 * them to show the parent's title when the chosen entry is titled 全部.
	 */
	private int firstCatePosition,secondCatePosition;
	/**
	 * Current filters sent with every course request; school_id starts null, and loadLiveListData
	 * leaves it out of the URL while it is null or empty.
	 */
	private String cate_id = "", order = "default", school_id;
	/**
	 * Time window as a comma-separated pair of values from TimeUtils.dataToStamp; the end part is
	 * empty when there is no limit, as set by initView, the time_no case of TimeClick and reset.
	 */
	String time = "";
	private Calendar calendar;

	/**
	 * Page numbers of the course list and the campus list; the two lists page independently, and
	 * both start at 1 in initView.
	 */
	private int page, livepage;
	/**
	 * count is the page size, set to 10 in initView and sent with both list requests; a reply
	 * shorter than it marks the last page. The date fields are filled only by TimeClick.
	 */
	private int count, mCurrYear, mCurrMonth, mCurrDay;

	/**
	 * Tells the course handlers whether the pending reply replaces the list (LOAD_NEW) or extends
	 * it (LOAD_MORE); it must be set before each request, because the reply is matched against it
	 * later.
	 */
	private String LoadType = "";
	private static final String LOAD_NEW = "load_new";
	private static final String LOAD_MORE = "load_more";

	/**
	 * Every course received since the last first-page reload; updateLiveList appends to it and an
	 * empty reply for LOAD_NEW clears it.
	 */
	private ArrayList<OfflineCourse> listDatas;
	/**
	 * handler takes category replies and mHandler takes course-list replies; both must exist
	 * before initView sends its first request.
	 */
	private Handler handler, mHandler;

	private RecyclerView mRecyclerView = null;
	/**
	 * True until the first course or campus reply is handled; that first reply clears its data
	 * list, and the flag then stays false.
	 */
	private boolean isOne = true;
	/**
	 * Whether another course page may exist; each reply sets it from its size, and
	 * mOnScrollListener reads it to load more or to show the end footer.
	 */
	private boolean hasData = true;
	private OffLineRecyclerAdapter mDataAdapter = null;

	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter2 = null;
	/**
	 * 加载更多
	 */
	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);

			// 设置正在加载更多
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);

			// Ignores the scroll event while a request is pending, so reaching the end twice never
			// asks for the next page twice.
			if (state == LoadingFooter.State.Loading) {
				Log.d("@Cundong", "the state is Loading, just wait..");
				return;
			}

			// Shows the loading footer and fetches the next page; with hasData false it shows the
			// end footer and sends nothing.
			if (hasData) {
				RecyclerViewStateUtils.setFooterViewState(OfflineListActivity.this, mRecyclerView, count, LoadingFooter.State.Loading,
						null);
				loadMore();
			} else {
				RecyclerViewStateUtils.setFooterViewState(OfflineListActivity.this, mRecyclerView, count, LoadingFooter.State.TheEnd,
						null);
			}
		}
	};

	/**
	 * 课程-专业
	 */
	private OfflineCommonCategoryListAdapter firstCategoryListAdapter;
	private OfflineCommonCategoryListAdapter secondCategoryListAdapter;
	private OfflineCommonCategoryListAdapter thirdCategoryListAdapter;
	/**
	 * The three category levels: the first is the top level, and the other two are replaced by the
	 * children of the entry picked in the level above.
	 */
	private ArrayList<CommonCategory> commonListDatas = new ArrayList<CommonCategory>();// 公用分类数据
	private ArrayList<CommonCategory> commonSecondListDatas = new ArrayList<CommonCategory>();
	private ArrayList<CommonCategory> commonThirdListDatas = new ArrayList<CommonCategory>();

	/**
	 * 校区列表
	 */
	private ArrayList<OfflineSchool> liveTeacherDatas;
	private PopupWindow teachertPopupWindow;
	private RecyclerView sortListView;
	private OfflineSchoolRecyclerAdapter liveTeacherRecyclerAdapter;
	private EndlessRecyclerOnScrollListener mOnScrollListener2 = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);

			// 设置正在加载更多
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(sortListView);

			if (state == LoadingFooter.State.Loading) {
				Log.d("@Cundong", "the state is Loading, just wait..");
				return;
			}

			// Mirrors the course listener for campuses, using hasLivTeacherData, which
			// updateLectureList and the empty reply in TeacherHandler set.
			if (hasLivTeacherData) {
				RecyclerViewStateUtils.setFooterViewState(OfflineListActivity.this, sortListView, count, LoadingFooter.State.Loading,
						null);
				loadTeacherMore();
			} else {
				RecyclerViewStateUtils.setFooterViewState(OfflineListActivity.this, sortListView, count, LoadingFooter.State.TheEnd,
						null);
			}
		}
	};

	private TeacherHandler teacherHandler;
	private String LiveTeacherLoadType = "";
	private boolean hasLivTeacherData = true;
    /**
     * Course of the last item button tapped in ListItemChildClick; buy reads its id, so a payment
     * always refers to that course.
     */
    OfflineCourse offlineCourse;
	private IWXAPI api;
	private Alipay al;
	private PayReq req;
	private PayDialog payDialog;

	/**
	 * Pay method of the last buy request; buyHandler reads it to choose the Alipay or WeChat
	 * branch when the reply arrives.
	 */
	String payStyle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		initCenterTitleToolbar(this, true, "线下课");
		// mHandler is created before initView because initView ends by sending the first course
		// request.
		mHandler = new ListMallHandler();
		initView();
	}

	/**
	 * Builds the course list GET URL from the given filters and page, then NetDataHelper.getJSON_0
	 * posts the reply to mHandler. Example: page 2, count 10, cate_id "", order "default",
	 * school_id null and time "T," give &cateId=&orderBy=default&time=T,&page=2&count=10, with no
	 * school_id parameter.
	 */
	private void loadLiveListData(int page, int count, String cate_id, String order2, String school_id, String time) {
		String url = "https://www.courses.example/index.php?app=api&mod=Video&act=lineClassList" + Utils.getTokenString(mContext);
		url += "&cateId=" + cate_id;
		url += "&orderBy=" + order2;
		if (school_id != null && !school_id.isEmpty()) {
			url += "&school_id=" + school_id;
		}
		url += "&time=" + time;
		url += "&page=" + page;
		url += "&count=" + count;
		System.out.println("info 线下课列表 url: " + url);

		NetDataHelper.getJSON_0(mContext, mHandler, url, false);
	}

	/**
	 * Turns one page of JSON into OfflineCourse items and hands them to the adapter according to
	 * LoadType. With count 10, a page of 10 items keeps hasData true; a page of 7 sets it false,
	 * so the next scroll to the end shows the end footer.
	 */
	private void updateLiveList(JSONArray listArray) {

		if (isOne) {
			listDatas.clear();
			isOne = false;
		}

		try {

			ArrayList<OfflineCourse> lists = new ArrayList<OfflineCourse>();

			if (listArray.length() >= count) {
				com.umeng.socialize.utils.Log.i("还有数据");
				hasData = true;
			} else {
				com.umeng.socialize.utils.Log.i("没有数据");
				hasData =false;
			}

			// The empty-list text shows only for a first page with no items; any items, or any
			// later page, hide it.
			if (LoadType.equals(LOAD_NEW) && listArray.length() == 0) {
				tv_wu.setVisibility(View.VISIBLE);
			} else {
				tv_wu.setVisibility(View.GONE);
			}

			for (int i = 0; i < listArray.length(); i++) {
				// If OfflineCourse fails to parse an item, the loop stops; items already added
				// stay in listDatas, but the adapter and footer are not updated for this reply.
				OfflineCourse list = new OfflineCourse(listArray.getJSONObject(i));
				listDatas.add(list);
				lists.add(list);
			}

			if (LoadType.equals(LOAD_MORE)) {
				System.out.println("加载更多");
				addItems(lists);
			} else if (LoadType.equals(LOAD_NEW)) {
				System.out.println("重新加载数据" + listDatas.size() + lists.size());
				// LOAD_NEW replaces the adapter's items with this page only, so the pages shown
				// before a filter change disappear.
				mDataAdapter.setDatas(lists);
			}
			// Resets the footer so the scroll listener's Loading guard lets the next page load.
			RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataInvalidException e) {
			e.printStackTrace();
		}

	}

	private void addItems(ArrayList<OfflineCourse> list) {
		mDataAdapter.addAll(list);
	}

	/**
	 * Per the printed texts, 274 is success with a JSONArray, 275 is an error and 276 is an empty
	 * result. An empty LOAD_NEW clears the list and shows tv_wu. An empty LOAD_MORE only hides
	 * tv_wu. Either way paging ends there and the footer stops loading.
	 */
	public class ListMallHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				System.out.println("返回结果 SUCCESS" + msg.obj.toString());
				updateLiveList((JSONArray) msg.obj);
				break;
			case 275:
				System.out.println("返回结果 ERROR");
				if (LoadType.equals(LOAD_MORE)) {
					page--;
				}
				RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
				break;
			case 276:
				System.out.println("返回结果 EMPTY");
				if (LoadType.equals(LOAD_NEW)) {
					System.out.println("加载更多");
					listDatas.clear();
					mDataAdapter.setDatas(listDatas);
					tv_wu.setVisibility(View.VISIBLE);
				} else {
					System.out.println("重新加载数据" + listDatas.size());
					tv_wu.setVisibility(View.GONE);
				}
				hasData = false;
				RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
				break;
			}
		}
	}

	/**
	 * Sets up the payment objects, the views, the paging state and the three filter popups, then
	 * sends the first course request with page 1, the default order and a time window that starts
	 * now and has no end.
	 */
	private void initView() {
		al=new Alipay(mContext);

		// Creates the WeChat API object and registers the app id with it; sendPayReq later sends
		// through this object.
		api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER");
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		req = new PayReq();
		initPayDialog();

		tv_wu = (TextView) findViewById(R.id.tv_wu);

		live_title_per = (TextView) findViewById(R.id.live_title_per);
		live_title_teacher = (TextView) findViewById(R.id.live_title_teacher);
		live_title_condition = (TextView) findViewById(R.id.live_title_condition);

		page = 1;
		livepage = 1;

		count = 10;
		listDatas = new ArrayList<OfflineCourse>();
		handler = new GetCategoryHandler();
		teacherHandler = new TeacherHandler();

		liveTeacherDatas = new ArrayList<OfflineSchool>();

		// Reuses the category list kept in MyConfig when one exists, and clears each item's
		// selection flag so no earlier choice shows as selected.
		if (MyConfig.commonListDatas == null) {
			commonListDatas = new ArrayList<CommonCategory>();
		} else {
			commonListDatas = MyConfig.commonListDatas;
		}

		for (int i = 0; i < commonListDatas.size(); i++) {
			commonListDatas.get(i).setSelect(false);
		}

		// The popups must be built after commonListDatas and liveTeacherDatas are assigned,
		// because their adapters are created from those lists, and before the tab listeners below
		// can show them.
		initAllPopupWindow();
		initFiltratePopupWindow();
		initTeacherPopupWindow();

		suspension_lay = (LinearLayout) findViewById(R.id.suspension_lay);
		live_per = (LinearLayout) findViewById(R.id.live_per);
		live_teacher_ll = (LinearLayout) findViewById(R.id.live_teacher_ll);
		live_con_ll = (LinearLayout) findViewById(R.id.live_con_ll);

		live_per.setOnClickListener(this);
		live_teacher_ll.setOnClickListener(this);
		live_con_ll.setOnClickListener(this);

		mRecyclerView = (RecyclerView) findViewById(R.id.list);



		mDataAdapter = new OffLineRecyclerAdapter(this);

		mDataAdapter.addAll(listDatas);
		mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
		mDataAdapter.setOnItemClickListener(new OffLineRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Opens the detail screen with the course id passed as the string extra OFFLINEID;
				// zixun and yuyue are only looked up here.
				zixun = ((TextView) view.findViewById(R.id.offline_zixun));
				yuyue = ((TextView) view.findViewById(R.id.offline_yuyue));

				OfflineCourse courses = (OfflineCourse) mDataAdapter.getItem(position);
				Intent intent = new Intent(mContext, OffLineDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("OFFLINEID",courses.getCourse_id() + "");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setNestedScrollingEnabled(true);
		mRecyclerView.addOnScrollListener(mOnScrollListener);

		LoadType = LOAD_NEW;
		// The window starts at the current time and its end is left empty.
		time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME1), TimeUtils.TIME1) + ",";

		// school_id is still null here, so the first request carries no school filter.
		loadLiveListData(page, count, cate_id, order, school_id, time);

	}

	/**
	 * page is raised before the request, lowered again on an error and not on an empty result.
	 */
	private void loadMore() {
		page++;
		LoadType = LOAD_MORE;
		loadLiveListData(page, count, cate_id, order, school_id, time);
	}

	@Override
	public void onClick(View v) {
		// Each tab hides the other two popups before showing its own below suspension_lay, so only
		// one filter window is open at a time. Category and campus data are requested only while
		// their lists are empty, so each loads once.
		switch (v.getId()) {
		case R.id.live_per:
			if (commonListDatas.size() == 0) {
				getCommonCategory();
			}
			teachertPopupWindow.dismiss();
			filtratePopupWindow.dismiss();
			allPopupWindow.showAsDropDown(suspension_lay, 0, 0);
			break;
		case R.id.live_teacher_ll:
			LiveTeacherLoadType = LOAD_NEW;
			if (liveTeacherDatas.size() == 0) {
				loadLiveTeacherData();
			}
			allPopupWindow.dismiss();
			filtratePopupWindow.dismiss();
			teachertPopupWindow.showAsDropDown(suspension_lay, 0, 0);
			break;
		case R.id.live_con_ll:
			allPopupWindow.dismiss();
			teachertPopupWindow.dismiss();
			filtratePopupWindow.showAsDropDown(suspension_lay, 0, 0);
			break;
		}
	}

	/**
	 * 课程-专业 筛选
	 */
	public void initAllPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_category_window, null);

		category_f = (ListView) view.findViewById(R.id.category_f);
		category_t = (ListView) view.findViewById(R.id.category_t);
		category_th = (ListView) view.findViewById(R.id.category_th);

		LinearLayout all_pop_ll = (LinearLayout) view.findViewById(R.id.all_pop_ll);

		firstCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonListDatas, false, R.color.white);
		secondCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonSecondListDatas, false, R.color.offline_dialog_list_l);
		thirdCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonThirdListDatas, false, R.color.offline_dialog_list_ll);

		category_f.setAdapter(firstCategoryListAdapter);
		category_t.setAdapter(secondCategoryListAdapter);
		category_th.setAdapter(thirdCategoryListAdapter);

		firstCategoryListAdapter.setSelect(0);

		category_f.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Picking a first-level entry resets the second-level position to 0, matching the
                // first second-level item that is used below to fill the third level.
                firstCatePosition = position;
                secondCatePosition = 0;
				firstCategoryListAdapter.setSelect(position);

				// An entry with children only fills the lower lists; an entry without children is
				// a leaf, so its title goes to the header and the course list reloads with its id.
				if (commonListDatas.get(position).getSecondCategory() != null) {
					commonSecondListDatas = commonListDatas.get(position).getSecondCategory();

				} else {
					commonSecondListDatas = new ArrayList<CommonCategory>();
					// 显示分类
					live_title_per.setText(commonListDatas.get(position).getTitle());
					getDataByCateId(commonListDatas, position);
				}

				// The third level gets the children of the first second-level entry, or an empty
				// list.
				if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(0).getSecondCategory() != null) {
					commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
				} else {
					commonThirdListDatas = new ArrayList<CommonCategory>();
				}
				secondCategoryListAdapter.setListDatas(commonSecondListDatas);
				thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
			}
		});

		category_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                secondCatePosition = position;
				secondCategoryListAdapter.setSelect(position);

				// A second-level entry without children is a leaf; if its title is 全部, the header
				// shows the first-level title at firstCatePosition instead.
				if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(position).getSecondCategory() != null) {
					commonThirdListDatas = commonSecondListDatas.get(position).getSecondCategory();
				} else {
					commonThirdListDatas = new ArrayList<CommonCategory>();
					// 显示分类
					live_title_per.setText(
							"全部".equals(commonSecondListDatas.get(position).getTitle()) ? commonListDatas.get(firstCatePosition).getTitle(): commonSecondListDatas.get(position).getTitle());
					getDataByCateId(commonSecondListDatas, position);
				}
				thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
			}
		});
		category_th.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				thirdCategoryListAdapter.setSelect(position);
				// Every third-level entry is a leaf; for 全部, the header shows the second-level
				// title at secondCatePosition.
				live_title_per.setText(
						"全部".equals(commonThirdListDatas.get(position).getTitle()) ? commonSecondListDatas.get(secondCatePosition).getTitle() : commonThirdListDatas.get(position).getTitle());
				getDataByCateId(commonThirdListDatas, position);
			}
		});

		// A tap on the backdrop closes the window only if categories already existed when the
		// window was built; a list loaded later by getCommonCategory does not add this listener.
		if (commonListDatas.size() != 0) {
			all_pop_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					allPopupWindow.dismiss();
				}
			});
		}

		// MATCH_PARENT in both directions, with focus, lets the window cover the screen, and the
		// ARGB background dims everything below it with semi-transparent black.
		allPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		allPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		allPopupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * Stores the chosen entry's id as cate_id, reloads from page 1 with the other filters kept,
	 * and closes the category window.
	 */
	private void getDataByCateId(ArrayList<CommonCategory> ListDatas, int position) {
		cate_id = ListDatas.get(position).getId();
		LoadType = LOAD_NEW;
		loadLiveListData(page = 1, count, cate_id, order, school_id, time);
		if (allPopupWindow != null) {
			allPopupWindow.dismiss();
		}
	}

	/**
	 * 调用接口
	 */
	private void getCommonCategory() {
		url = "https://www.courses.example/index.php?app=api&mod=Home&act=getCateList" + Utils.getTokenString(mContext);
		System.out.println("获取公共的分类接口url: " + url);
		// The reply goes to handler (GetCategoryHandler), which acts only on success.
		NetDataHelper.getJSON_1(mContext, handler, url, false);
	}

	private void updateCategoryList(JSONArray jsonArray) {
		ArrayList<BeanContent> list = new ArrayList<BeanContent>();
		// A null reply is ignored and leaves the category lists as they were.
		if (jsonArray != null) {
			jsonArrayToCateList(jsonArray, list);
			if (list.size() == 0) {
			}
		}
	}

	/**
	 * Appends each parsed category to commonListDatas through ListAddUtils.add, fills the second
	 * and third levels from the first entry's children, and selects the first item of each level.
	 */
	private void jsonArrayToCateList(JSONArray data, ArrayList<BeanContent> list) {
		try {
			for (int i = 0; i < commonListDatas.size(); i++) {
				list.add(commonListDatas.get(i));
			}
			for (int i = 0; i < data.length(); i++) {
				CommonCategory category = new CommonCategory(data.getJSONObject(i));
				ListAddUtils.add(list, category);
				ListAddUtils.add(commonListDatas, category);
			}

			System.out.println("0 -- commonListDatas.size() = " + commonListDatas.size());
			// If the first entry has no children, the second and third levels keep their previous
			// lists.
			if (commonListDatas.get(0).getSecondCategory() != null) {
				commonSecondListDatas = commonListDatas.get(0).getSecondCategory();
			}
			
			if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(0).getSecondCategory() != null) {
				commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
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

	/**
	 * Acts only on success; error and empty replies leave the category lists unchanged.
	 */
	public class GetCategoryHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				updateCategoryList((JSONArray) msg.obj);
				break;
			}
		}
	}

	/**
	 * 时间 筛选
	 * 
	 * @param view
	 */
	public void TimeClick(View view) {
		// Sets time to a window from now to the first day of a month 1, 3 or 6 months ahead,
		// moving into next year when the month passes 12. Example: in November mCurrMonth is 11,
		// so time_three gives 14, which is over 12, and the end becomes next year, month 2, day 1.
		// Nothing is requested until SureClick's sure button.
		calendar = Calendar.getInstance();
		mCurrYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the calendar month 1 to 12 that the
		// date strings use.
		mCurrMonth = calendar.get(Calendar.MONTH) + 1;

		int viewId = view.getId();
		changeStatusOpress(viewId);

		switch (viewId) {
		case R.id.time_one:
			if (mCurrMonth + 1 > 12) {
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3), TimeUtils.TIME1) + "," + TimeUtils.dataToStamp((mCurrYear + 1) + "-" + (mCurrMonth + 1 - 12) + "-1", TimeUtils.TIME1);
			} else {
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3), TimeUtils.TIME1) + "," + TimeUtils.dataToStamp(mCurrYear + "-" + (mCurrMonth + 1) + "-1", TimeUtils.TIME1);
			}
			break;
		case R.id.time_three:
			if (mCurrMonth + 3 > 12) {
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3), TimeUtils.TIME1) + "," + TimeUtils.dataToStamp((mCurrYear + 1) + "-" + (mCurrMonth + 3 - 12) + "-1", TimeUtils.TIME1);
			} else {
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3), TimeUtils.TIME1) + "," + TimeUtils.dataToStamp(mCurrYear + "-" + (mCurrMonth + 3) + "-1", TimeUtils.TIME1);
			}
			break;
		case R.id.time_six:
			if (mCurrMonth + 6 > 12) {
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3), TimeUtils.TIME1) + "," + TimeUtils.dataToStamp((mCurrYear + 1) + "-" + (mCurrMonth + 6 - 12) + "-1", TimeUtils.TIME1);
			} else {
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3), TimeUtils.TIME1) + "," + TimeUtils.dataToStamp(mCurrYear + "-" + (mCurrMonth + 6) + "-1", TimeUtils.TIME1);
			}
			break;
		case R.id.time_no:
			time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME1), TimeUtils.TIME1) + ",";
			break;
		}
	}

	/**
	 * 排序
	 * 
	 * @param view
	 */
	public void OrderClick(View view) {
		// Stores the server sort key for the tapped button and highlights that button; live_near
		// sends an empty orderBy. As with TimeClick, nothing is requested until sure.
		int viewId = view.getId();
		changeOrderOpress(viewId);
		switch (viewId) {
		case R.id.live_default:
			order = "default";
			break;
		case R.id.live_new:
			order = "new";
			break;
		case R.id.live_hot:
			order = "hot";
			break;
		case R.id.live_pirce_down:
			order = "t_price_down";
			break;
		case R.id.live_pirce_up:
			order = "t_price";
			break;
		case R.id.live_near:
			order = "";
			break;
		}
	}

	/**
	 * 确定
	 * 
	 * @param view
	 */
	public void SureClick(View view) {
		// sure closes the filter window and reloads page 1 with every current filter. reset
		// restores the default fields, highlights and header titles but sends no request, so the
		// list keeps its items until the next reload.
		int viewId = view.getId();
		switch (viewId) {
		case R.id.sure:
			filtratePopupWindow.dismiss();
			LoadType = LOAD_NEW;
			loadLiveListData(page = 1, count, cate_id, order, school_id, time);
			break;
		case R.id.reset:
			page = 1;
			cate_id = "";
			order = "default";
			// An empty school_id is left out of the URL, the same as null.
			school_id = "";
			time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME1), TimeUtils.TIME1) + ",";
			time_one.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_three.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_six.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_no.setBackgroundResource(R.drawable.live_conditon_bag_unpress);

			live_default.setBackgroundResource(R.drawable.live_conditon_bag_press);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);

			live_title_per.setText("课程专业");
			live_title_teacher.setText("讲师");

			break;
		}
	}

	/**
	 * Gives the tapped time button the pressed background and every other time button the
	 * unpressed one; any other id leaves all four unchanged.
	 */
	private void changeStatusOpress(int viewId) {
		switch (viewId) {
		case R.id.time_one:
			time_one.setBackgroundResource(R.drawable.live_conditon_bag_press);
			time_three.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_six.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_no.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.time_three:
			time_one.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_three.setBackgroundResource(R.drawable.live_conditon_bag_press);
			time_six.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_no.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.time_six:
			time_one.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_three.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_six.setBackgroundResource(R.drawable.live_conditon_bag_press);
			time_no.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.time_no:
			time_one.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_three.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_six.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_no.setBackgroundResource(R.drawable.live_conditon_bag_press);
			break;
		}
	}

	/**
	 * Does the same for the sort buttons; live_near has no field of its own, so its case only
	 * clears all five.
	 */
	private void changeOrderOpress(int viewId) {
		switch (viewId) {
		case R.id.live_default:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_press);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.live_new:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_press);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.live_hot:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_press);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.live_pirce_down:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_press);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.live_pirce_up:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_press);
			break;
		case R.id.live_near:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		}
	}

	/**
	 * Inflates the filter window and keeps its buttons in fields so the highlight methods and
	 * reset can restyle them; no listeners are set on them here.
	 */
	public void initFiltratePopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_offline_condition_window, null);
		time_one = (TextView) view.findViewById(R.id.time_one);
		time_three = (TextView) view.findViewById(R.id.time_three);
		time_six = (TextView) view.findViewById(R.id.time_six);
		time_no = (TextView) view.findViewById(R.id.time_no);

		live_default = (TextView) view.findViewById(R.id.live_default);
		live_new = (TextView) view.findViewById(R.id.live_new);
		live_hot = (TextView) view.findViewById(R.id.live_hot);
		live_pirce_down = (TextView) view.findViewById(R.id.live_pirce_down);
		live_pirce_up = (TextView) view.findViewById(R.id.live_pirce_up);

		sure = (TextView) view.findViewById(R.id.sure);
		reset = (TextView) view.findViewById(R.id.reset);

		View top = view.findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filtratePopupWindow.dismiss();
			}
		});

		filtratePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		filtratePopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		filtratePopupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * 校区列表翻页
	 * 
	 */
	private void loadTeacherMore() {
		// Follows the same order as loadMore: livepage is raised before the request, and
		// TeacherHandler lowers it again on an error.
		livepage++;
		LiveTeacherLoadType = LOAD_MORE;
		loadLiveTeacherData();
	}

	/**
	 * Builds the campus window around a paged RecyclerView; a tap on the top or bottom area closes
	 * it, and tapping a campus sets school_id and reloads the course list from page 1 with the
	 * other filters kept.
	 */
	public void initTeacherPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_live_teacher_window, null);
		sortListView = (RecyclerView) view.findViewById(R.id.live_teacher_list);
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
		liveTeacherRecyclerAdapter.addAll(liveTeacherDatas);
		mHeaderAndFooterRecyclerViewAdapter2 = new HeaderAndFooterRecyclerViewAdapter(liveTeacherRecyclerAdapter);
		liveTeacherRecyclerAdapter.setOnItemClickListener(new OfflineSchoolRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				teachertPopupWindow.dismiss();
				OfflineSchool liveTeacher = (OfflineSchool) liveTeacherRecyclerAdapter.getItem(position);
				// Concatenating with "" turns a null title into the text null instead of throwing.
				live_title_teacher.setText(liveTeacher.getTitle() + "");
				LoadType = LOAD_NEW;
				school_id = liveTeacher.getId();
				loadLiveListData(page = 1, count, cate_id, order, school_id, time);
			}
		});
		sortListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter2);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		sortListView.setLayoutManager(manager);
		sortListView.setNestedScrollingEnabled(true);
		sortListView.addOnScrollListener(mOnScrollListener2);


		teachertPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		teachertPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		teachertPopupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * 调用接口 校区列表
	 */
	private void loadLiveTeacherData() {
		// Campus requests send only livepage and count, so the campus list is the same whatever
		// course filters are set.
		String url = "https://www.courses.example/index.php?app=api&mod=Video&act=screen" + Utils.getTokenString(mContext);
		url += "&page=" + livepage;
		url += "&count=" + count;

		System.out.println("线下课-校区 url: " + url);
		NetDataHelper.getJSON_0(mContext, teacherHandler, url, false);
	}

	/**
	 * 数据处理
	 * 
	 */
	private void addLiveTeacherItems(ArrayList<OfflineSchool> list) {
		liveTeacherRecyclerAdapter.addAll(list);
	}

	/**
	 * Mirrors updateLiveList for campuses: a page shorter than count ends paging. LOAD_NEW hands
	 * the whole liveTeacherDatas list to the adapter, while LOAD_MORE hands only the new page.
	 */
	private void updateLectureList(JSONArray listArray) {

		if (isOne) {
			liveTeacherDatas.clear();
			isOne = false;
		}

		try {
			ArrayList<OfflineSchool> lists = new ArrayList<OfflineSchool>();

			if (listArray.length() >= count) {
				com.umeng.socialize.utils.Log.i("还有数据");
				 hasLivTeacherData = true;
			} else {
				com.umeng.socialize.utils.Log.i("没有数据");
				 hasLivTeacherData = false;
			}

			for (int i = 0; i < listArray.length(); i++) {
				OfflineSchool list = new OfflineSchool(listArray.getJSONObject(i));
				liveTeacherDatas.add(list);
				lists.add(list);
			}

			if (LiveTeacherLoadType.equals(LOAD_MORE)) {
				System.out.println("加载更多" + liveTeacherDatas.size() + lists.size());
				addLiveTeacherItems(lists);
			} else if (LiveTeacherLoadType.equals(LOAD_NEW)) {
				System.out.println("重新加载数据" + liveTeacherDatas.size() + lists.size());
				liveTeacherRecyclerAdapter.setDatas(liveTeacherDatas);
			}
			RecyclerViewStateUtils.setFooterViewState(sortListView, LoadingFooter.State.Normal);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 校区列表 handler
	 * 
	 */
	public class TeacherHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				JSONArray array;
				try {
					// Unlike ListMallHandler, the success payload here is a JSONObject and not the
					// array itself, so a reply without that key throws and is only printed.
					array = ((JSONObject) msg.obj).getJSONArray("school");
					updateLectureList(array);
				} catch (JSONException e) {
					e.printStackTrace();
				}//校区的数组键名为school;
				break;
			case 275:
				// An error undoes the livepage increase from loadTeacherMore, so the next scroll
				// asks for the same page again.
				if (LiveTeacherLoadType.equals(LOAD_MORE)) {
					livepage--;
				}
				RecyclerViewStateUtils.setFooterViewState(sortListView, LoadingFooter.State.Normal);
				break;
			case 276:
				System.out.println("返回结果 EMPTY");
				// An empty reply ends campus paging and leaves the shown items in place.
				hasLivTeacherData = false;
				RecyclerViewStateUtils.setFooterViewState(sortListView, LoadingFooter.State.Normal);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Gets an item button and its course, and saves the course for buy. zixun needs a stored
	 * oauth_token; without one it opens the login screen, and with one it opens a private-letter
	 * dialog to the teacher, whose teacher_uid must be a decimal integer string or parseInt
	 * throws. yuyue opens the pay dialog only when is_buy is "0".
	 */
	public void ListItemChildClick(View v, final OfflineCourse courses){

		offlineCourse=courses;
		switch (v.getId()){
			case R.id.offline_zixun:
				if (TextUtils.isEmpty(PreferenceUtil.getInstance(OfflineListActivity.this).getString("oauth_token",null))){
					startActivity(new Intent(OfflineListActivity.this, LoginActivity.class)
							.putExtra("SkipToHome", false));
				}else {
					OwnerPrivateLetterDialog dialog = new OwnerPrivateLetterDialog(this);
					dialog.setToUid(Integer.parseInt(courses.getTeacher_uid()));
					dialog.setRecvName(courses.getTeacher_name());
					dialog.show();
				}
				break;
			case R.id.offline_yuyue:
				if (courses.getIs_buy().equals("0")){
					payDialog.setPrice("¥"+courses.getPrice());
					payDialog.show();
				}
				break;
		}
	}

	public void initPayDialog() {
		// The dialog passes the chosen pay method string to buy, and buyHandler later compares
		// that string with alipay and wxpay.
		payDialog=new PayDialog(mContext, new PayDialog.BuyListener() {
			@Override
			public void buy_ls(String payStyle) {
				buy(payStyle);
			}
		});
	}

    /**
     * Requests an order for offlineCourse's id with the given pay method, and records the method
     * in payStyle before sending so buyHandler can read it when the reply arrives.
     */
    private void buy(String payWay) {
        String url = "https://www.courses.example/index.php?app=api&mod=Video&act=buyLineClass"
                + Utils.getTokenString(mContext) + "&vids=" + offlineCourse.getCourse_id();
        url += "&pay_for=" + payWay;
        Log.i("info", "url = " + url);
        payStyle=payWay;
        NetDataHelper.getJSON_1(mContext, buyHandler, url, false);
    }

	/**
	 * On success, alipay replies go to checkBuyData; wxpay replies with is_free 1 go there too,
	 * and other wxpay replies fill the PayReq from wxpay.public. Error and empty replies show
	 * msg.obj as a toast, so for these codes it must be a String.
	 */
	private Handler buyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 274:
					if ("alipay".equals(payStyle)) {
						checkBuyData((JSONObject) msg.obj);
					}else if ("wxpay".equals(payStyle)){
						JSONObject json= (JSONObject) msg.obj;
						if (json.optInt("is_free") == 1) {
							checkBuyData(json);
							break;
						}
						try {
							if (json.getJSONObject("wxpay")!=null){
								genPayReq(json.getJSONObject("wxpay").getJSONObject("public"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.showToast(mContext, "数据解析失败，请稍后重试！");
						}
					}
					break;
				case 275:
					Utils.showToast(mContext, (String)msg.obj);
					break;
				case 276:
					Utils.showToast(mContext, (String)msg.obj);
					break;
			}
		}
	};

    private void checkBuyData(JSONObject data) {
        try {
            // is_free 1 only shows a success toast; 0 passes the alipay.public string to
            // Alipay.pay; any other value does nothing.
            if (data.getInt("is_free") == 1) {
                Utils.showToast(mContext, "兑换成功");
            }else if (data.getInt("is_free") == 0){
                String pub_ali=data.getJSONObject("alipay").getString("public");
				al.pay(pub_ali,null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Copies the seven signed fields into the shared PayReq; a missing field throws before
	 * sendPayReq, so a partly filled request is never sent.
	 */
	private void genPayReq(JSONObject obj) {
		try {
			req.appId = obj.getString("appid");
			req.partnerId = obj.getString("partnerid");
			req.prepayId = obj.getString("prepayid");
			req.packageValue = obj.getString("package");
			req.nonceStr = obj.getString("noncestr");
			req.timeStamp = obj.getString("timestamp");
			req.sign = obj.getString("sign");

			sendPayReq();
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.showToast(mContext, "数据解析失败，请稍后重试！");
		}
	}

	private void sendPayReq() {
		// 微信客户端需支持支付接口
		if (api.getWXAppSupportAPI() >= 570425345) {
			api.sendReq(req);
		} else {
			Toast.makeText(mContext, "未检测到微信！", Toast.LENGTH_SHORT).show();
		}
	}
}
