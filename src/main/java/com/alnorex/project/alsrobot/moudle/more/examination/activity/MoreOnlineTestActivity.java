/*
 * Shows a paged, filterable list of exam papers for one exam module, and starts either a practice
 * run or a face-checked exam for the chosen paper. The module comes from the launching intent. The
 * category and level popups set mId and level, reset page to 1 and call getTestListData, which
 * replaces the list on page 1 and appends to it on later pages. Tapping a paper fills a detail
 * popup and stores it in meb. The popup's buttons call getPagerInfo with type 1 directly, or with
 * type 2 after a face check that may run through faceHandler, getPersonStatueHandler and
 * onActivityResult; the paper reply is handled by handler.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.adapter.ExamTypeRecyclerAdapter;
import com.alnorex.project.alsrobot.face.FaceCheckingActivity;
import com.alnorex.project.alsrobot.face.FaceUtils;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.moudle.more.examination.MBasePopupWindow;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.ExaminationListAdapter;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.MBaseAdapter;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MBaseBean;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MExamBean;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.Moudles;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.TestClassify;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.utils.XUtilsHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreOnlineTestActivity extends MBaseFragmentActivity implements View.OnClickListener {

	/**
	 * Shows the title of the category picked in the category popup.
	 */
	private TextView live_title_per;
	private TextView live_title_condition;
	/**
	 * Detail popup for the tapped paper, holding title, question count, score, time and the
	 * practice/exam buttons.
	 */
	private PopupWindow window;
	/**
	 * 1-based page of the paper list; the category pick, the level confirm and initData reset it
	 * to 1, and scrolling to the end raises it.
	 */
	private int page;
	private LinearLayout suspension_lay;
	private LinearLayout live_per;
	private LinearLayout live_con_ll;
	private ListView lv_test;
	private MBaseAdapter testAdapter;
	private ArrayList<MBaseBean> testListInfos;
	private ArrayList<TestClassify> testClassifyInfos;
	/**
	 * Subject id sent as subject_id; it starts empty and is set from the picked category.
	 */
	private String mId;
	private RecyclerView sortListView;
	private ExamTypeRecyclerAdapter liveTeacherRecyclerAdapter;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter2;
	private PopupWindow sortPopupWindow;
	private PopupWindow allPopupWindow;
	private LinearLayout ll_test_loading;
	private TextView tv_test_wu;

	private TextView title;
	private TextView question_count;
	private TextView score;
	private TextView exam_time;
	private TextView test;
	private TextView exam;
	private Moudles moudle;

	/**
	 * Page size sent as count with every paper-list request.
	 */
	private static int COUNT = 10;

	@Override
	protected String getActivityName() {
		return "在线考试";
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 274:
					if (mContext != null) {
						// Builds the paper from the returned JSON object and passes along
						// exam_type, which getPagerInfo saved before the request went out.
						startActivity(new Intent(mContext, StartExaminationActivity.class).putExtra("data", new MExamBean((JSONObject) msg.obj)).putExtra("type", exam_type));
					}
					break;
				
				case 275:
					if (msg.obj != null) {
						ToastUtils.show(mContext, msg.obj.toString());
					}
					break;
					
				case 276:
					if (msg.obj != null) {
						ToastUtils.show(mContext, msg.obj.toString());
					}
					break;
					
				default:
					break;
			}
			dimissProgressDialog();
		}
	};

	/**
	 * Difficulty level sent with the list request; TimeClick sets it to 1, 2 or 3.
	 */
	private int level = 1;

	@Override
	protected void initListener() {
		
		lv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a stored oauth_token the user goes to login instead of seeing the detail
				// popup.
				if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
					Intent intent = new Intent();
					intent.putExtra("SkipToHome", false);
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				} else {
					// Dims the screen behind the popup; the dismiss listener set below restores
					// full alpha.
					setBackgroundAlpha(0.7f);
					meb = (MExamBean) testAdapter.getItem(position);
					title.setText(meb.getExams_paper_title());
					question_count.setText(meb.getQuestions_count() + "题");
					score.setText(meb.getScore() + "分");
					// A reply time of 0 is shown as unlimited; for example, 30 is shown as "30分钟".
					exam_time.setText(meb.getReply_time() == 0 ? "无限制" : meb.getReply_time() + "分钟");

					// The practice button is hidden only when the module's is_practice is 0.
					if (moudle.getIs_practice() == 0) {
						test.setVisibility(View.GONE);
					} else {
						test.setVisibility(View.VISIBLE);
					}

					window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
				}
			}
		});
		lv_test.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				switch (scrollState) {
				// State 0 is the idle state. Loading is triggered only when scrolling stops with
				// the last loaded row visible; for example, with 10 rows loaded the last visible
				// position 9 equals size - 1, so page becomes 2.
				case 0:
					int last = lv_test.getLastVisiblePosition();
					int size = testListInfos.size();
					if (last == size - 1) {
						page++;
						getTestListData();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		test.setOnClickListener(this);
		exam.setOnClickListener(this);
		
		live_per.setOnClickListener(this);
		live_con_ll.setOnClickListener(this);

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_online_test;
	}

	@Override
	protected void initView() {
		initCenterTitleToolbar(this, true, getActivityName());

		// The module must be in the intent under "bean"; the list request and the practice check
		// read it.
		moudle = (Moudles) getIntent().getSerializableExtra("bean");

		live_title_per = (TextView) findViewById(R.id.live_title_per);
		live_title_condition = (TextView) findViewById(R.id.live_title_condition);
		suspension_lay = (LinearLayout) findViewById(R.id.suspension_lay);
		live_per = (LinearLayout) findViewById(R.id.live_per);
		live_con_ll = (LinearLayout) findViewById(R.id.live_con_ll);
		lv_test = (ListView) findViewById(R.id.lv_test);
		ll_test_loading = (LinearLayout) findViewById(R.id.ll_test_loading);
		tv_test_wu = (TextView) findViewById(R.id.tv_test_wu);

		lv_test.setAdapter(testAdapter = new ExaminationListAdapter(mActivity));

		View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_zixun_layout, null);

		title = (TextView) view.findViewById(R.id.title);
		question_count = (TextView) view.findViewById(R.id.question_count);
		score = (TextView) view.findViewById(R.id.score);
		exam_time = (TextView) view.findViewById(R.id.exam_time);
		test = (TextView) view.findViewById(R.id.test);
		exam = (TextView) view.findViewById(R.id.exam);

		// The popup's views are looked up first so that initListener and the item click can fill
		// them and attach listeners.
		window = new MBasePopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true, true, true);
		
		// Both filter popups must exist before initListener runs, because onClick dismisses and
		// shows them.
		initAllPopupWindow();
		initFiltratePopupWindow();

	}

	@Override
	protected void initData() {

		testClassifyInfos = new ArrayList<>();
		
		// An empty subject id matches the "全部" entry that getClassify puts first.
		mId = "";
		page = 1;
		level = 1;
		testListInfos = new ArrayList<>();

		getClassify();
		getTestListData();
	}

	/**
	 * Loads the exam categories into the category popup's adapter. The list is rebuilt on each
	 * success, so repeated calls do not duplicate entries.
	 */
	private void getClassify() {
		XUtilsHttp xutils = XUtilsHttp.getInstance();
		String url = "https://www.school.example/index.php?app=api&mod=Exams&act=getSubjectCategory" + Utils.getTokenString(this);
		Log.i("info", "考试分类 ： " + url.replace(Utils.getTokenString(this), ""));
		xutils.get(url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(mActivity, R.string.xutil_http_faile);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject json = new JSONObject(arg0.result);
					String array = json.getString("data");
					Gson gson = new Gson();
					testClassifyInfos = new ArrayList<>();
					// The first entry carries an empty subject id, so picking it restores the
					// unfiltered request sent at start-up.
					TestClassify tc = new TestClassify();
					tc.setSubject_id("");
					tc.setTitle("全部");
					testClassifyInfos.add(tc);
					testClassifyInfos.addAll((List<TestClassify>) gson.fromJson(array,
							new TypeToken<List<TestClassify>>() {
							}.getType()));
					liveTeacherRecyclerAdapter.setDatas(testClassifyInfos);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests one page of papers for the current subject, level, page and module. The reply
	 * replaces or extends testListInfos, which is then handed to the adapter.
	 */
	private void getTestListData() {
		XUtilsHttp xutils = XUtilsHttp.getInstance();
		String url = "https://www.school.example/index.php?app=api&mod=Exams&act=getPaperList" + Utils.getTokenString(this);
		url += "&subject_id=" + mId;
		url += "&page=" + page;
		url += "&level=" + level;
		url += "&count=" + COUNT;
		url += "&module_id=" + moudle.getExams_module_id();
		Log.i("info", "result = " + url.replace(Utils.getTokenString(this), ""));
		xutils.get(url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Undoes the page increment from the scroll listener, so the next scroll to the
				// end asks for the same page again.
				if (page > 1) {
					page--;
				}
				ToastUtils.show(mActivity, R.string.xutil_http_faile);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ll_test_loading.setVisibility(View.GONE);
				Log.i("info", "result = " + arg0.result);
				try {
					JSONArray array = new JSONObject(arg0.result).optJSONArray("data");
					ArrayList<MBaseBean> templist=new ArrayList<>();
					// Page 1 starts a new list, so a changed filter drops the old rows; any later
					// page is appended.
					if (page == 1) {
						testListInfos = new ArrayList<>();
					}
					if(array != null) {
						for (int i = 0; i < array.length(); i++) {
							testListInfos.add(new MExamBean(array.optJSONObject(i)));
						}
					}
					
					// The empty-state text depends on the whole list, not just the last page, so
					// an empty later page keeps the old rows shown.
					if (testListInfos.size() == 0) {
						tv_test_wu.setVisibility(View.VISIBLE);
					} else {
						tv_test_wu.setVisibility(View.GONE);
					}
					testAdapter.setmList(testListInfos);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Exam type of the last getPagerInfo call, read by handler when the paper arrives: 1 for
	 * practice, 2 for exam.
	 */
	int exam_type;

	/**
	 * Paper tapped last; it must be set before getPagerInfo runs.
	 */
	private MExamBean meb;

	/**
	 * Requests the full paper for meb with the given exams_type and leaves exams_users_id empty.
	 * The reply goes to handler.
	 */
	public void getPagerInfo(int exams_type) {
		exam_type = exams_type;
		String url = "https://www.school.example/index.php?app=api&mod=Exams&act=getPaperInfo" + Utils.getTokenString(this);
		url += "&paper_id=" + meb.getExams_paper_id();
		url += "&exams_type=" + exams_type;
		url += "&exams_users_id=";
		Log.i("info", "获取试卷 : " + url.replace(Utils.getTokenString(this), ""));

		NetDataHelper.getJSONObject_C1(this, handler, url);
	}
	
	/**
	 * Shows the progress dialog first; every path out of the face check either fetches the paper
	 * or dismisses it. When FaceUtils.faceCheck returns true the paper is fetched at once;
	 * otherwise faceHandler continues.
	 */
	private void faceCheck() {
		showProgressDialog("获取试题中...", false);
		boolean isStart = FaceUtils.faceCheck(mContext, "exams", faceHandler, ChuYouApp.isOpenFaceMoudleExamSingleCheck);
		
		if(isStart) {
			getPagerInfo(2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any OK result, such as from FaceCheckingActivity started with request 100, marks face
		// checking as done and fetches the exam paper.
		if(resultCode == Activity.RESULT_OK) {
			ChuYouApp.getInstance().setIsFaceChecking(true);
			
			getPagerInfo(2);
		} else {
			dimissProgressDialog();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler getPersonStatueHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			
				case 274:
					try {
						int status = ((JSONObject) msg.obj).getInt("status");
						if(status == 0) {
							int operationType = 3;
							
							FaceUtils.showYesOrNoDialog(mContext, "您还没有完善您的个人人脸信息，是否立即去完善？", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
										startActivityForResult(new Intent(mContext, FaceCheckingActivity.class).putExtra("OperationType", operationType), 100);
									
									dialog.dismiss();
								}
							});
							
						} else if(status == 1) {
							int operationType = 2;
							FaceUtils.showYesOrNoDialog(mContext, "是否开始扫脸验证？", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												startActivityForResult(new Intent(mContext, FaceCheckingActivity.class).putExtra("OperationType", operationType), 100);
												
												dialog.dismiss();	
												
											}
								});
							
						} else if(status == 2) {
							int operationType = 4;
							FaceUtils.showYesOrNoDialog(mContext, "您还没有完善您的个人人脸信息，是否立即去完善？", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
										startActivityForResult(new Intent(mContext, FaceCheckingActivity.class).putExtra("OperationType", operationType), 100);
										
									dialog.dismiss();	
									
								}
							});
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
					
				default:
					break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler faceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 274:
					String url = "https://www.school.example/index.php?app=api&mod=Youtu&act=getFaceStatus" + Utils.getTokenString(mContext);
					System.out.println("获取人物人脸储存状态 url: " + url.replace(Utils.getTokenString(mContext), ""));
					NetDataHelper.getJSON_1(mContext, getPersonStatueHandler, url, true);
					break;

				case 275:
					if (msg.obj != null) {
						ToastUtils.show(mContext, msg.obj.toString());
					}
					dimissProgressDialog();
					break;
					
				case 276:
					getPagerInfo(2);
					break;
			}

		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.live_per:
			// Categories are fetched again only if none loaded yet, such as after a failed first
			// request.
			if (testClassifyInfos.size() == 0) {
				getClassify();
			}
			// Only one filter popup is open at a time; the other one is dismissed before this one
			// drops down under suspension_lay.
			sortPopupWindow.dismiss();
			allPopupWindow.showAsDropDown(suspension_lay, 0, 0);
			break;

		case R.id.live_con_ll:
			allPopupWindow.dismiss();
			sortPopupWindow.showAsDropDown(suspension_lay, 0, 0);
			break;
			
		case R.id.test:
			// Practice uses exam type 1 with no face check; exam goes through faceCheck and type
			// 2.
			getPagerInfo(1);
			window.dismiss();
			break;
			
		case R.id.exam:
			faceCheck();
			window.dismiss();
			break;
		}
	}

	/**
	 * Builds the full-screen category popup. Its top and bottom areas close it, and the list is
	 * wrapped in a header/footer adapter.
	 */
	public void initAllPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_live_teacher_window, null);
		sortListView = (RecyclerView) view.findViewById(R.id.live_teacher_list);
		View topView = view.findViewById(R.id.top);
		topView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allPopupWindow.dismiss();
			}
		});
		View downView = view.findViewById(R.id.down);
		downView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allPopupWindow.dismiss();
			}
		});

		liveTeacherRecyclerAdapter = new ExamTypeRecyclerAdapter(mContext);
		mHeaderAndFooterRecyclerViewAdapter2 = new HeaderAndFooterRecyclerViewAdapter(liveTeacherRecyclerAdapter);

		liveTeacherRecyclerAdapter.setOnItemClickListener(new ExamTypeRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				allPopupWindow.dismiss();
				TestClassify liveTeacher = (TestClassify) liveTeacherRecyclerAdapter.getItem(postion);
				// Picking a category updates the bar title and subject id, then reloads from page
				// 1.
				live_title_per.setText("" + liveTeacher.getTitle());
				mId = liveTeacher.getSubject_id();
				page = 1;
				getTestListData();
			}
		});

		sortListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter2);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		sortListView.setLayoutManager(manager);
		sortListView.setNestedScrollingEnabled(true);

		allPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
				.MATCH_PARENT, true);
		allPopupWindow.setFocusable(true);
		// Translucent black background, so the list shows dimmed behind the popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		allPopupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * Builds the full-screen level popup and keeps its three level views and the confirm view for
	 * changeStatusOpress and SureClick.
	 */
	public void initFiltratePopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_exam_window, null);
		level_one=(TextView)view.findViewById(R.id.level_one);
		level_two=(TextView)view.findViewById(R.id.level_two);
		level_three=(TextView)view.findViewById(R.id.level_three);
		sure=(TextView)view.findViewById(R.id.sure);
		View topView = view.findViewById(R.id.top);
		topView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortPopupWindow.dismiss();
			}
		});
			
		sortPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
				.MATCH_PARENT, true);
		sortPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		sortPopupWindow.setBackgroundDrawable(dw);
	}
	private  TextView level_one,level_two,level_three,sure;
	/**
	 * Highlights the chosen level and clears the other two; ids other than the three level views
	 * change nothing.
	 */
	private void changeStatusOpress(int mun) {
		switch (mun) {
			case R.id.level_one:
				level_one.setBackgroundResource(R.drawable.live_conditon_bag_press);
				level_two.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
				level_three.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
				break;
			case R.id.level_two:
				level_one.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
				level_two.setBackgroundResource(R.drawable.live_conditon_bag_press);
				level_three.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
				break;
			case R.id.level_three:
				level_one.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
				level_two.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
				level_three.setBackgroundResource(R.drawable.live_conditon_bag_press);
				break;
		}
	}
	/**
	 * Takes the tapped view like a click handler. It only records the level; the list reloads when
	 * SureClick confirms it.
	 */
	public void TimeClick(View v) {
		int mun = v.getId();
		changeStatusOpress(mun);
		
		switch (mun) {
		case R.id.level_one:
			level = 1;
			break;
		case R.id.level_two:
			level = 2;
			break;
		case R.id.level_three:
			level = 3;
			break;
		}
	}
	/**
	 * On the confirm view, closes the popup and reloads from page 1 with the chosen level.
	 */
	public void SureClick(View v) {
		int mun = v.getId();
		switch (mun) {
			case R.id.sure:
					sortPopupWindow.dismiss();
					page=1;
					getTestListData();
				break;
		}
	}
}
