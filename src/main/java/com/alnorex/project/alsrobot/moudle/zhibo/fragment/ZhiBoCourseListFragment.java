/*
 * Shows a course's sections in a list and, when a section is tapped, fetches that section's room
 * data and opens the matching player. A tap goes through play(), which sends the user to login
 * when no oauth_token is stored, or else requests the room JSON into handler. Message 274 hands
 * that JSON to checkZhiBo, which branches on the room type: a VodSite lookup, a DWLive or
 * DWLiveReplay login, a viewer-id request, or a join-by-link parse. The SDK login listeners set
 * isSuccessed and dismiss a loading popup, and that popup's dismiss listener opens the live or
 * replay screen only when isSuccessed is true. checkZhiBo casts mContext to ZhiBoDetailsActivity,
 * so the fragment must be given that activity as its context.
 */
package com.alnorex.project.alsrobot.moudle.zhibo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.ccsskt.example.util.ParseCCMsgUtil;
import com.bokecc.dwlivedemo_new.activity.PcLivePlayActivity;
import com.bokecc.dwlivedemo_new.activity.ReplayActivity;
import com.bokecc.dwlivedemo_new.base.BasePopupWindow;
import com.bokecc.dwlivedemo_new.popup.TxtLoadingPopup;
import com.bokecc.dwlivedemo_new.util.LoginUtil;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.vod.VodSite;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.moudle.zhibo.MyZhiBoActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.PlayActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.bean.SectionBean;
import com.alnorex.project.alsrobot.moudle.zhibo.bean.ZhiBoRoomBean;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.utils.ViewUtils;
import com.vhall.uilibs.Param;
import com.vhall.uilibs.watch.WatchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ZhiBoCourseListFragment extends MyFragment_v4 implements VodSite.OnVodListener {
	/**
	 * Shared instance built lazily by getInstance and cleared in onDestroy only when it is the one
	 * being destroyed, so a later getInstance call builds a fresh fragment.
	 */
	private static ZhiBoCourseListFragment instance;

	/**
	 * Once an instance exists, the context passed on later calls is ignored. Instances made here
	 * carry no "courses" argument, so courses stays null until setData is called.
	 */
	public static ZhiBoCourseListFragment getInstance(Context context) {
		if (instance == null) {
			instance = new ZhiBoCourseListFragment();
			instance.setContext(context);
		}
		return instance;
	}

	private void setContext(Context c) {
		this.mContext = c;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Fragments built with the public constructors are never stored in instance, so destroying
		// one of them must not clear the shared reference.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * No-argument constructor the framework uses to recreate the fragment; state then comes back
	 * from the "courses" argument bundle in onCreateView.
	 */
	public ZhiBoCourseListFragment() {
	}

	private Courses courses;

	private LayoutInflater inflater;
	private ListView setion_list;
	private TextView te_wu;
	private MyExpandableAdapter adapter;

	private Dialog mProgressDialog;
	/**
	 * Receives the result of the play-URL request made in play(): 274 carries the room JSON for
	 * checkZhiBo, while 275 and 276 carry text that is shown as a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				checkZhiBo((JSONObject) msg.obj);
				break;
			case 275:
				ToastUtils.show(mContext, msg.obj.toString());
				break;
			case 276:
				ToastUtils.show(mContext, msg.obj.toString());
				break;
			default:
				break;
			}
		}

		;
	};


	/**
	 * Receives the viewer-id response for type 5 rooms. Any failure reading user_id, including a
	 * null or non-JSON obj, falls back to VHStart(null), which then takes the id from the profile
	 * email or a guest value.
	 */
	private Handler handler_vh_user = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				VHStart(((JSONObject) msg.obj).optString("user_id"));
			} catch (Exception e) {
				VHStart(null);
			}
		}

		;
	};

	private SwipeRefreshLayout swipeRefreshLayout;
	private ZhiBoRoomBean zbrb;
	private ZhiBoDetailsActivity zhiBoDetailsActivity;

	private boolean hasCcReplay = false;

	private String livePlayback;
	private String currentLiveId;
	private String password;
	private String userId;
	private String roomId;
	private String viewerName;
	/**
	 * Starts as true and is overwritten from body.is_live for type 4 rooms; ccHandler case 1 fills
	 * liveIds only while this is false.
	 */
	private boolean isLive = true;
	private List<String> liveIds = new ArrayList<String>();

	private TxtLoadingPopup mLoadingPopup;
	private TxtLoadingPopup mLoadingPopup2;

	private DWLive dwLive = DWLive.getInstance();
	private DWLiveReplay dwLiveReplay = DWLiveReplay.getInstance();

	/**
	 * Shared by both login listeners and both popup dismiss listeners. It is reset to false before
	 * each startLogin, so a success left over from an earlier login cannot open a player when the
	 * user cancels the popup with back or an outside touch.
	 */
	boolean isSuccessed = false;

	/**
	 * Login callbacks hop to the UI thread to dismiss the popup. When the fragment is detached
	 * (getActivity is null) they return early, and the popup is not dismissed.
	 */
	private DWLiveLoginListener dwLiveLoginListener = new DWLiveLoginListener() {
		@Override
		public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
			isSuccessed = true;
			info = publishInfo;
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoadingPopup.dismiss();
				}
			});
		}

		@Override
		public void onException(final DWLiveException exception) {
			isSuccessed = false;
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoginUtil.toast(mContext, exception.getLocalizedMessage());
					mLoadingPopup.dismiss();
				}
			});
		}
	};

	private DWLiveReplayLoginListener dwLiveReplayLoginListener = new DWLiveReplayLoginListener() {
		@Override
		public void onException(final DWLiveException exception) {
			isSuccessed = false;
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoginUtil.toast(mContext, exception.getLocalizedMessage());
					mLoadingPopup2.dismiss();
				}
			});
		}

		@Override
		public void onLogin(TemplateInfo templateInfo) {
			isSuccessed = true;
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoadingPopup2.dismiss();
				}
			});
		}
	};

	/**
	 * -1 and -2 toast the string in obj; within this class only -2 is sent, from checkZhiBo when a
	 * replay is missing. Case 1 replaces liveIds and takes the first entry as currentLiveId, so an
	 * empty list there throws IndexOutOfBoundsException.
	 */
	private Handler ccHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:// 直播失败
				String failLiveReason = (String) msg.obj;
				Toast.makeText(getActivity(), failLiveReason, Toast.LENGTH_SHORT).show();
				break;
			case -2: // 回放失败
				// msg.obj : 错误信息
				String failReplayReason = (String) msg.obj;
				Toast.makeText(getActivity(), failReplayReason, Toast.LENGTH_SHORT).show();
				break;
			case 0: // 获取userId和roomId
				Map<String, String> map = (Map<String, String>) msg.obj;
				String userId = map.get("userid");
				String roomId = map.get("roomid");
				break;
			case 1: // 课程列表
				if (!isLive) {
					liveIds.clear();
					List<String> ccList = (ArrayList<String>) msg.obj;
					for (String liveId : ccList) {
						liveIds.add(liveId);
					}
					currentLiveId = liveIds.get(0);
				}
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Besides setting the fields, this puts courses into the argument bundle so it survives
	 * recreation. The refresh layout is not kept in arguments, which is why onCreateView looks it
	 * up again. courses must be non-null because the log line calls isBuy().
	 */
	public ZhiBoCourseListFragment( Context context,Courses courses, SwipeRefreshLayout swipeRefreshLayout) {
		this.mContext = context;
		this.courses = courses;
		this.swipeRefreshLayout = swipeRefreshLayout;
		Log.i("ZhiBoCourseListFragment"," 直播列表构造方法 courses.isBuy() ="+courses.isBuy());
		Bundle args = new Bundle();
		args.putSerializable("courses", courses);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		main = inflater.inflate(R.layout.fragment_zhibo_course_list, null);
		// Arguments, when present, replace whatever the constructor stored.
		if (getArguments() != null) {
			courses = (Courses) getArguments().getSerializable("courses");
		}
		if (swipeRefreshLayout == null) {
			// Covers fragments that were recreated or built through getInstance, which have no
			// refresh layout passed in.
			swipeRefreshLayout = MyActivity.findSwipeRefreshLayout(getActivity().getWindow().getDecorView());
		}
		// VodSite must be initialised here, before checkZhiBo can build a VodSite for a type 1
		// replay.
		VodSite.init(mContext, new OnTaskRet() {
			@Override
			public void onTaskRet(boolean arg0, int arg1, String arg2) {
			}
		});

		// The progress dialog must exist before parseUrl's callbacks use it. initView must run
		// before initListener, which needs setion_list and adapter.
		initProgressDialog();
		initView(main);
		initListener();
		Log.i("ZhiBoCourseListFragment", " onCreateView（）- courses.isBuy() ="+(courses != null && courses.isBuy()));
		return main;

	}
	private void initView(View view) {
		te_wu = (TextView) view.findViewById(R.id.te_wu); // 提示 无直播列表
		setion_list = (ListView) view.findViewById(R.id.setion_list); // 课程列表ListView
		// A null course or an empty section list shows the "no live list" text. The adapter
		// accepts a null list because getCount replaces it with an empty one.
		if (courses == null || courses.getSections().size() == 0) {
			te_wu.setVisibility(View.VISIBLE);
		} else {
			te_wu.setVisibility(View.GONE);
		}
		adapter = new MyExpandableAdapter(courses == null ? null : courses.getSections());
		setion_list.setAdapter(adapter);
		// Sizes the ListView to its rows only once, at creation; setData does not repeat this.
		ViewUtils.setListViewHeightBasedOnChildren(setion_list);

		mLoadingPopup2 = new TxtLoadingPopup(mContext);
		mLoadingPopup2.setKeyBackCancel(true);
		mLoadingPopup2.setOutsideCancel(true);
		mLoadingPopup2.setTipValue("正在打开回放...");
		// Dismissal is the only route to ReplayActivity. A successful login dismisses the popup
		// with isSuccessed true, while a user cancel or a login error dismisses it with
		// isSuccessed false, so nothing opens.
		mLoadingPopup2.setOnPopupDismissListener(new BasePopupWindow.OnPopupDismissListener() {
			@Override
			public void onDismiss() {
				if (isSuccessed) {
					// 跳转
					Intent intent = new Intent(mContext, ReplayActivity.class);
					startActivity(intent);
				}
			}
		});
		mLoadingPopup = new TxtLoadingPopup(mContext);
		mLoadingPopup.setKeyBackCancel(true);
		mLoadingPopup.setOutsideCancel(true);
		mLoadingPopup.setTipValue("正在打开直播...");
		mLoadingPopup.setOnPopupDismissListener(new BasePopupWindow.OnPopupDismissListener() {
			@Override
			public void onDismiss() {
				if (isSuccessed) {
					// 跳转
					Intent intent = new Intent(mContext, PcLivePlayActivity.class);
					startActivity(intent);
				}
			}
		});


	}

	/**
	 * 提炼domain地址
	 * 
	 * @param domain
	 * @return
	 */
	private String getDomain(String domain) {
		String http = "http://";
		domain = domain.substring(http.length(), domain.length());
		domain = domain.substring(0, domain.indexOf("/"));
		return domain;
	}

	ParseCCMsgUtil ccMsgUtil;

	/**
	 * 判断直播类型
	 * 
	 * @param obj
	 */
	private void checkZhiBo(JSONObject obj) {
		// Purchase state is read from the host activity's zhibo, not from this fragment's courses.
		// When the course is not bought, the host's show_buy is called instead of opening a
		// player.
		zbrb = new ZhiBoRoomBean(obj);
		Log.i("ZhiBoCourseListFragment",   " -))))  课程是否购买"+courses.isBuy());
		zhiBoDetailsActivity = (ZhiBoDetailsActivity)mContext;
        if (zhiBoDetailsActivity.zhibo.isBuy()) { //判断课程是否购买
			if (zbrb.getType() == 1) {
               if (zbrb.getLivePlayback() != null) { // 有回放, 通过VodSite获取点播
				   InitParam initParam = new InitParam();
				   initParam.setDomain(getDomain(zbrb.getBody().getDomain()));// 域名
				   // An eight-character playback number is passed as the vod number; any other
				   // length is passed as a liveId. For example, "12345678" becomes setNumber,
				   // while "abc123" becomes setLiveId.
				   if ((zbrb.getLivePlayback().getNumber()).length() == 8) { // 8位时为点播编号
					   initParam.setNumber(zbrb.getLivePlayback().getNumber()); // 点播编号
				   } else {
					   String liveId = zbrb.getLivePlayback().getNumber();
					   // 否则作为liveId
					   initParam.setLiveId(liveId);
				   }
				   initParam.setLoginAccount(""); // 登录帐号
				   initParam.setLoginPwd(""); // 密码
				   initParam.setVodPwd(zbrb.getLivePlayback().getToken());// token
				   initParam.setNickName("ccc"); // 昵称
				   initParam.setServiceType(ServiceType.TRAINING);
				   initParam.setK("");
				   // A new VodSite is built per tap. Its result comes back through onVodObject
				   // because this fragment is registered as its listener.
				   vodSite = new VodSite(mContext);
				   vodSite.setVodListener(this);
				   vodSite.getVodObject(initParam);
			   } else {
                   // When there is no playback, the whole room bean is passed to MyZhiBoActivity
                   // under "sb".
                   Intent intent = new Intent(mContext, MyZhiBoActivity.class);
                   intent.putExtra("sb", zbrb);
                   startActivity(intent);
			   }
			} else if (zbrb.getType() == 3) { // 此类型不处理

			} else if (zbrb.getType() == 4) { // CC直播

				// These are cleared so that values from a previous tap cannot carry over. Reading
				// stops at the first missing key, which leaves every later field null.
				password = null;
				userId = null;
				roomId = null;
				viewerName = null;
				livePlayback = null;
				try {
					// is_live is read first, so if it is missing, every field stays null and the
					// null check below returns with an error toast. pwd uses optString with a null
					// default, so a room without a password still continues.
					isLive = obj.getJSONObject("body").getInt("is_live") == 1;
					password = obj.getJSONObject("body").optString("pwd", null);
					userId = obj.getJSONObject("body").getString("userid");
					roomId = obj.getJSONObject("body").getString("roomid");
					viewerName = obj.getJSONObject("body").getString("account");
					livePlayback = obj.getJSONObject("body").getString("livePlayback");
					Log.i("info", "currentLiveId = " + currentLiveId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (userId == null || roomId == null || viewerName == null) {
					ToastUtils.show(mContext, "数据信息错误");
					return;
				}
				// A null or empty password selects the login overload that takes no password.
				if (isLive) { // 判断是在直播
					mLoadingPopup.show(main.findViewById(R.id.view));
					if (password == null || "".equals(password)) {
						dwLive.setDWLiveLoginParams(dwLiveLoginListener,
								userId,
								roomId,
								viewerName);
					} else {
						dwLive.setDWLiveLoginParams(dwLiveLoginListener,
								userId,
								roomId,
								viewerName,
								password);
					}
					isSuccessed = false;
					dwLive.startLogin();
				}else{ // 直播已结束，跳转到回放界面
					mLoadingPopup2.show(main.findViewById(R.id.view));
					Log.i("info", "userId="+userId+"roomId="+roomId+"livePlayback="+livePlayback+"viewerName="+viewerName);
					// org.json's getString returns the text "null" for a JSON null, so that text
					// is also treated as having no replay. isSuccessed is cleared before the popup
					// is dismissed, so ReplayActivity does not open, and message -2 then shows the
					// toast.
					if ( livePlayback == null || livePlayback .isEmpty() || livePlayback.equals("null")){
						Message msg = new Message();
						msg.what = -2;
						msg.obj = "该课时暂时没有回放";
						isSuccessed = false;
						if(mLoadingPopup2!=null){
							mLoadingPopup2.dismiss();
						}
						ccHandler.sendMessage(msg);
					} else{

						if (password == null || "".equals(password)) {
							dwLiveReplay.setLoginParams(dwLiveReplayLoginListener,false,
									userId,
									roomId,
									livePlayback,
									viewerName);
						} else {
							dwLiveReplay.setLoginParams(dwLiveReplayLoginListener,false,
									userId,
									roomId,
									livePlayback,
									viewerName,
									password);
						}
						isSuccessed = false;
						dwLiveReplay.startLogin();
					}
				}

			} else if (zbrb.getType() == 5) { // 微吼直播
				// Type 5 first fetches a viewer id; the response goes to handler_vh_user, which
				// calls VHStart.
				String vhUser = "https://api.example/index.php?app=api&mod=Live&act=getWhUserId" + Utils.getTokenString(mContext);
				NetDataHelper.getJSON_1(mContext, handler_vh_user, vhUser, false);
			} else if (zbrb.getType() == 6) { // 通过链接加入课堂
				try {
					JSONObject body = obj.getJSONObject("body");
					String url = null;
					String pwd=null;
					// An is_teacher value of 1 selects the teacher URL and password; any other
					// value selects the student ones.
					if(1==body.getInt("is_teacher")) {
						url = obj.getJSONObject("body").getString("teacher_join_url");
						pwd = obj.getJSONObject("body").getString("teacher_join_pwd");
					}else{
						url = obj.getJSONObject("body").getString("student_join_url");
						pwd = obj.getJSONObject("body").getString("student_join_pwd");
					}
					String name = obj.getJSONObject("body").getString("account");
					parseUrl(name, url, pwd);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				 ToastUtils.show(mContext, "暂不支持此直播类型！");
			}
		} else {
			try{
				((ZhiBoDetailsActivity) mContext).show_buy();
			}catch (NullPointerException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * The viewer id is taken from the argument if non-empty, else from the profile email unless it
	 * is null, the text "null" or empty, else from a fixed guest value. The type extra is 1 while
	 * live and 2 when a playback exists; with neither, it toasts and opens nothing.
	 */
	private void VHStart(String id) {

		Intent intent = new Intent(mContext, WatchActivity.class);
		Param param = new Param();
		TelephonyManager telephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		param.userName = ChuYouApp.getMy().getUserName();

		if(id !=null && !id.isEmpty()){
			param.userVhallId = id;
		}else{
			if(ChuYouApp.getMy().getEmail() != null && !ChuYouApp.getMy().getEmail().equals("null") && !ChuYouApp.getMy().getEmail().isEmpty()){
				param.userVhallId = ChuYouApp.getMy().getEmail();
			}else{
				param.userVhallId = "guest@users.example";
			}
		}

		// getDeviceId needs the phone-state permission on the platform.
		param.userCustomId = telephonyMgr.getDeviceId();
		param.userAvatar =ChuYouApp.getMy().getUserFace();
		Log.i("info","avatar = "+ChuYouApp.getMy().getUserFace());
		param.watchId = zbrb.getBody().getNumber();
		intent.putExtra("param", param);
		if (zbrb.getBody().is_live()) { // 直播中
			intent.putExtra("type", 1);
		} else {
			if (zbrb.getBody().isLivePlayback()) { // 有回放
				intent.putExtra("type", 2);
			} else {
				ToastUtils.show(mContext, "数据信息错误");
				return;
			}
		}
		startActivity(intent);


	}
	PublishInfo info;

	/**
	 * Not cancelable by the user. parseUrl's onSuccess is the only place that closes it, since
	 * onFailure only shows a toast.
	 */
	private void initProgressDialog() {
		mProgressDialog = new Dialog(mContext, R.style.ProgressDialog);
		mProgressDialog.setContentView(R.layout.progress_layout);
		mProgressDialog.setCancelable(false);
		mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	/**
	 * The isShowing check keeps show from being called on an already visible dialog.
	 */
	protected void showProgress() {
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	private void parseUrl(String name, String url, String pwd) {
		// Builds a new parser per call. onStart shows the blocking dialog while the link is
		// parsed.
		ccMsgUtil = new ParseCCMsgUtil(mContext);
		ccMsgUtil.parseUrl(name,pwd, url,new ParseCCMsgUtil.ParseCallBack(){
			@Override
			public void onStart() {
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}

			@Override
			public void onSuccess() {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(String err) {
				ToastUtils.show(mContext,err);
			}
		});

	}


	private void play(SectionBean sb) {
		// A missing or empty oauth_token sends the user to login, and no request is made.
		// Otherwise the response reaches handler, where code 274 leads to checkZhiBo.
		if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
			startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
		} else {
			String getPlayUrl = "https://api.example/index.php?app=api&mod=Live&act=getLiveUrl" + Utils.getTokenString(mContext) + "&live_id=" + sb.getLive_id() + "&section_id=" + sb.getId(); // 根据直播课程live_id
			NetDataHelper.getJSONObject_C1(mContext, handler, getPlayUrl);
		}
	}

	private void initListener() {
		setion_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// currentLiveId is set for the tapped section after the request is started.
				// getView repeats the same steps for taps on a row.
				play(adapter.getItem(position));
				currentLiveId = adapter.getItem(position).getLive_id();
			}

		});

		setion_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**
			 * 滚动状态改变时调用
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			/**
			 * 滚动时调用
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only while the first row is the first visible item,
				// so scrolling up inside the list does not trigger a refresh.
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
				}
			}
		});

	}

	/**
	 * Must be called after onCreateView has created adapter, and with a non-null course; the list
	 * height is not recomputed here.
	 */
	public void setData(Courses zhibo) {
		this.courses = zhibo;
		System.out.println("直播章节数目"+zhibo.getSections().size());
		adapter.setData(zhibo.getSections());
	}

	class MyExpandableAdapter extends BaseAdapter {
		private List<SectionBean> list;

		MyExpandableAdapter(List<SectionBean> list) {
			this.list = list;
		}

		/**
		 * Updates the empty-state text to match the new list. A null list throws here on size().
		 */
		public void setData(List<SectionBean> list) {
			this.list = list;
			if (list.size() == 0) {
				te_wu.setVisibility(View.VISIBLE);
			} else {
				te_wu.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Replaces a null list with an empty one, so an adapter built with no course shows
			// zero rows.
			if (list == null) {
				list = new ArrayList<SectionBean>();
			}
			return list.size();
		}

		@Override
		public SectionBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.textview, null);
				vh = new ViewHolder();
				vh.title = (TextView) convertView.findViewById(R.id.title);
				vh.zhibo_state = (TextView) convertView.findViewById(R.id.zhibo_state);
				vh.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.title.setText(getItem(position).getTitle());
			vh.title.setSelected(true);
			// Displays a 1-based index, so position 0 shows "1".
			vh.num.setText((position + 1) + "");
			vh.zhibo_state.setText(getItem(position).getNote());
			// The listener is set again on every bind, so a recycled row always plays the section
			// at its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(adapter.getItem(position));
					currentLiveId = getItem(position).getLive_id();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView num;
			TextView title;
			TextView zhibo_state;
		}
	}

	private VodSite vodSite;

	@Override
	public void onVodObject(String vodId) {
		GenseeLog.d("", "onVodObject vodId = " + vodId);
		mHandler.sendMessage(mHandler.obtainMessage(RESULT.ON_GET_VODOBJ, vodId));
	};

	@Override
	public void onVodDetail(VodObject vodObj) {
		GenseeLog.d("", "onVodDetail " + vodObj);
		if (vodObj == null) {
			return;
		}
		vodObj.getDuration();

		vodObj.getEndTime();
		vodObj.getStartTime();
		vodObj.getStorage();

	};

	@Override
	public void onVodErr(int err) {
	};

	@Override
	public void onQaHistory(String id, List<QAMsg> listQa, int first, boolean hasNext) {

	}

	/**
	 * Opens PlayActivity with the vod id under "play_param". Of the RESULT codes, this class sends
	 * only ON_GET_VODOBJ.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case (RESULT.ON_GET_VODOBJ):
				String vodId = ((String) msg.obj);
				System.out.println("vodId===" + vodId);
				Intent i = new Intent(mContext, PlayActivity.class);
				i.putExtra("play_param", vodId);
				startActivity(i);
				break;

			default:
				break;
			}
		};
	};

	public interface RESULT {
		public static final int DOWNLOAD_ERROR = 2;
		public static final int DOWNLOAD_STOP = 3;
		public static final int DOWNLOADER_INIT = 4;
		public static final int DOWNLOAD_START = 5;
		public static final int ON_GET_VODOBJ = 100;
	}

	@Override
	public void onChatHistory(String id, List<ChatMsg> listChat, int first, boolean hasNext) {

	}

	/**
	 * Maps VodSite error codes to messages; any code not listed yields an empty string.
	 */
	private String getErrMsg(int code) {
		String msg = "";
		switch (code) {

		case -107:
			msg = "请检查参数";
			break;
		case -106:
			msg = "请检查填写的serviceType";
			break;
		case -105:
			msg = "数据过期";
			break;
		case -104:
			msg = "无网络请检查网络连接";
			break;
		case -103:
			msg = "站点不可用";
			break;
		case -101:
			msg = "超时";
			break;
		case -100:
			msg = "domain 不正确";
			break;
		case 14:
			msg = "调用getVodObject失败";
			break;
		case 15:
			msg = "点播编号不存在或点播不存在";
			break;
		case 16:
			msg = "点播密码错误";
			break;
		case 17:
			msg = "登录帐号或登录密码错误";
			break;
		case 18:
			msg = "不支持移动设备";
			break;
		case -201:
			msg = "请先调用getVodObject";
			break;
		default:
			break;
		}
		return msg;
	}

}
