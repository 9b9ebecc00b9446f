/*
 * Shows a group's detail screen from values passed in the launching intent, and fetches two member
 * lists from the server: current members and members awaiting approval. onCreate reads the extras
 * and builds the views, handlers and lists; each onResume then sends both requests again. Each
 * response comes back as a Message to its own Handler, which parses the JSON array into a shared
 * list and sets a fresh adapter on the matching horizontal list. Tapping either section opens the
 * member management screen, with a TYPE flag saying which list it should show.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.GroupMemberHorizontalListAdapter;
import com.alnorex.project.alsrobot.bean.GroupMember;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.utils.ViewUtils;
import com.alnorex.project.alsrobot.widget.CustomShapeImageView;
import com.alnorex.project.alsrobot.widget.HorizontalListView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extras must be read and the views built before onResume's requests, because the responses go to
 * handlers that initView creates.
 */
public class GroupDetailsActivity extends MyActivity implements View.OnClickListener {
	private static final String TAG = "GroupDetailsActivity";

	private TextView group_details_name, group_details_topiccount, group_details_memmbercount, group_details_instro, group_details_announce;

	private RelativeLayout group_memmber_rl, rl, group_memmber_apply_rl;

	private LinearLayout group_memmber_apply_lay;

	private HorizontalListView groupMemberHorListView, groupApplyMemberHorListView;

	private GroupMemberHorizontalListAdapter groupMemberAdapter;

	private Handler mHandler;
	private Handler applyHandler;

	private String url;
	private String appurl;
	private CustomShapeImageView groupPhoto;

	// 小组成员
	private ArrayList<GroupMember> listData;
	// 待审核小组成员
	private ArrayList<GroupMember> applyListData;
	private String groupId;// 小组ID
	private String groupName;// 小组名称
	private String groupLogourl;// 小组logo
	private String groupTopicCount;// 动态数量
	private String groupMembercount;// 成员数
	private String groupInstro;// 小组简介
	private String groupAnnounce;// 小组公告
	private boolean isGroupCreater;
	/**
	 * Kept as an int from the extras and passed on unchanged to the management screen.
	 */
	private int isGroupManager;
	private String guid;
	private Bitmap groupPhotoBitmap;// 头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_details_layout);
		// Runs during onCreate, so the handlers and lists exist before onResume sends its first
		// request.
		getIntentData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 小组成员
		loadGroupMemberListData(groupId, "",1, 10);
		// 待审核小组成员
		loadApplyGroupMemberListData(groupId, "apply",1, 10);
	}

	private void getIntentData() {
		// The activity must be started with an extras Bundle; getExtras() returning null makes
		// this line throw.
		groupId = getIntent().getExtras().getString("GroupId");
		groupName = getIntent().getExtras().getString("GroupName");
		groupLogourl = getIntent().getExtras().getString("GroupLogoUrl");
		groupTopicCount = getIntent().getExtras().getString("GroupTopicCount");
		groupMembercount = getIntent().getExtras().getString("GroupMemberCount");
		groupInstro = getIntent().getExtras().getString("GroupInstro");
		groupAnnounce = getIntent().getExtras().getString("GroupAnnounce");
		isGroupCreater=getIntent().getExtras().getBoolean("ISGROUPCREATER");
		isGroupManager=getIntent().getExtras().getInt("ISGROUPMANAGER");
		guid=getIntent().getExtras().getString("GUID");
		groupPhotoBitmap = getIntent().getExtras().getParcelable("BITMAP");
		initCenterTitleToolbar(this, true, groupName);
		initView();
	}

	private void initView() {
		rl = (RelativeLayout) findViewById(R.id.rl);
		groupMemberHorListView = (HorizontalListView) findViewById(R.id.group_member_horizontal_lay);
		group_memmber_rl = (RelativeLayout) findViewById(R.id.group_memmber_rl);
		groupApplyMemberHorListView = (HorizontalListView) findViewById(R.id.group_member_apply_horizontal_lay);
		group_memmber_apply_lay = (LinearLayout) findViewById(R.id.group_memmber_apply_lay);
		group_memmber_apply_rl = (RelativeLayout) findViewById(R.id.group_memmber_apply_rl);

		groupPhoto = (CustomShapeImageView) findViewById(R.id.group_details_img);
		group_details_name = (TextView) findViewById(R.id.group_details_name);
		group_details_topiccount = (TextView) findViewById(R.id.group_details_topiccount);
		group_details_memmbercount = (TextView) findViewById(R.id.group_details_memmbercount);
		group_details_instro = (TextView) findViewById(R.id.group_details_instro);
		group_details_announce = (TextView) findViewById(R.id.group_details_announce);

		group_details_topiccount.setText(groupTopicCount);
		group_details_memmbercount.setText(groupMembercount);
		group_details_instro.setText(groupInstro);
		group_details_announce.setText(groupAnnounce);
		group_details_name.setText(groupName);

		ImageLoaderUtils.displayImage(groupPhoto, groupLogourl);

		// A blurred copy of the passed-in bitmap becomes the header background only when a logo
		// URL is present; with a null or empty URL, rl keeps whatever background the layout gives
		// it.
		if (!"".equals(groupLogourl) && groupLogourl != null) {
			if (groupPhotoBitmap != null) {
				// 25.0f is the blur radius handed to ViewUtils.blurBitmap.
				Drawable drawble = new BitmapDrawable(ViewUtils.blurBitmap(mContext, groupPhotoBitmap, 25.0f));
				rl.setBackgroundDrawable(drawble);
			} else {
				rl.setBackgroundResource(R.mipmap.group_default_bg);
			}
		}
		setClickListener();
		mHandler = new GroupMemberHandler();
		applyHandler = new ApplyGroupMemberHandler();
		listData = new ArrayList<GroupMember>();
		applyListData = new ArrayList<GroupMember>();
	}

	private void setClickListener() {
		group_memmber_rl.setOnClickListener(this);
		group_memmber_apply_rl.setOnClickListener(this);
	}

	/**
	 * 请求数据,获取小组成员列表
	 */
	private void loadGroupMemberListData(String group_id, String type,int page, int count) {
		String token = Utils.getTokenString(this);
		// The token string is appended directly after the action parameter, before the group,
		// type, page and count parameters. An empty type requests the regular member list.
		url = "http://www.school.example/index.php?app=api&mod=Group&act=getGroupMember" + token;
		url += "&group_id=" + group_id;
		url += "&type=" + type;
		url += "&page=" + page;
		url += "&count=" + count;
		Log.i(TAG, "小组成员列表 url: " + withoutToken(url, token));
		// The reply arrives later as a Message on mHandler; this method returns without waiting.
		NetDataHelper.getJSON_1(mContext, mHandler, url, false);
	}

	/**
	 * Parses every array element into a GroupMember and appends it through ListAddUtils to both
	 * the passed list and listData. listData is cleared first, so afterwards it holds only this
	 * response's members. A JSONException stops parsing at the bad element and keeps the members
	 * parsed so far.
	 */
	private void jsonArrayToList(JSONArray data, ArrayList<GroupMember> list) {
		try {
			listData.clear();
			System.out.println("111--" + listData.size() + "list.size()==" + list.size());
			for (int i = 0; i < listData.size(); i++) {
				list.add(listData.get(i));
			}

			for (int i = 0; i < data.length(); i++) {
				GroupMember group = new GroupMember(data.getJSONObject(i));
				ListAddUtils.add(list, group);
				ListAddUtils.add(listData, group);
			}
			System.out.println("222--" + listData.size() + "list.size()==" + list.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * When the array is null, listData keeps its earlier contents, and a new adapter is still set
	 * over it.
	 */
	private void updateLecturerList(JSONArray jsonArray) {
		ArrayList<GroupMember> list = new ArrayList<GroupMember>();
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);
		}
		groupMemberAdapter = new GroupMemberHorizontalListAdapter(mContext, listData);
		groupMemberHorListView.setAdapter(groupMemberAdapter);
	}

	/**
	 * 请求数据,获取待审核小组成员列表
	 */
	private void loadApplyGroupMemberListData(String group_id, String type,int page, int count) {
		String token = Utils.getTokenString(this);
		appurl = "http://www.school.example/index.php?app=api&mod=Group&act=getGroupMember" + token;
		appurl += "&group_id=" + group_id;
		appurl += "&type=" + type;
		appurl += "&page=" + page;
		appurl += "&count=" + count;
		Log.i(TAG, "待审核小组成员列表 url: " + withoutToken(appurl, token));
		NetDataHelper.getJSON_1(mContext, applyHandler, appurl, false);
	}

	/**
	 * Used only for logging. A null or empty token returns the URL as is; otherwise String.replace
	 * removes every occurrence of the token text, so the token does not appear in the log line.
	 */
	private static String withoutToken(String requestUrl, String token) {
		if (token == null || token.length() == 0) {
			return requestUrl;
		}
		return requestUrl.replace(token, "");
	}

	/**
	 * Works like jsonArrayToList, but refills applyListData from the apply response.
	 */
	private void jsonArrayToApplyApplyList(JSONArray data, ArrayList<GroupMember> applylist) {
		try {
			System.out.println("apply 111--" + applyListData.size() + "applylist.size()==" + applylist.size());
			applyListData.clear();
			for (int i = 0; i < applyListData.size(); i++) {
				applylist.add(applyListData.get(i));
			}
			for (int i = 0; i < data.length(); i++) {
				GroupMember group = new GroupMember(data.getJSONObject(i));
				ListAddUtils.add(applylist, group);
				ListAddUtils.add(applyListData, group);
			}
			System.out.println("apply 222--" + applyListData.size() + "applylist.size()==" + applylist.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void updateApplyMemeberList(JSONArray jsonArray) {
		ArrayList<GroupMember> list = new ArrayList<GroupMember>();
		if (jsonArray != null) {
			jsonArrayToApplyApplyList(jsonArray, list);
		}
		// Reuses the groupMemberAdapter field, so after this runs the field points to the
		// applicant adapter, not the member adapter.
		groupMemberAdapter = new GroupMemberHorizontalListAdapter(mContext, applyListData);
		groupApplyMemberHorListView.setAdapter(groupMemberAdapter);
	}

	/**
	 * Only what 274 acts on; any other code leaves the member list as it was.
	 */
	public class GroupMemberHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:// 成功
				// For 274, msg.obj is expected to hold a JSONArray; a null array still rebuilds
				// the adapter over the current listData.
				JSONArray jsonobjs = (JSONArray) msg.obj;
				updateLecturerList(jsonobjs);
				break;
			}
		}
	}

	public class ApplyGroupMemberHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:// 成功
				JSONArray jsonobjs = (JSONArray) msg.obj;
				System.out.println("jsonobjs.length()="+jsonobjs.length());
				// An empty successful reply hides the whole applicant section; a non-empty one
				// shows it before the list is filled.
				if (jsonobjs.length()==0) {
					group_memmber_apply_lay.setVisibility(View.GONE);
				} else {
					group_memmber_apply_lay.setVisibility(View.VISIBLE);
				}
				updateApplyMemeberList(jsonobjs);
				break;
			// A failure is only logged, so the section keeps its current visibility and contents.
			case 275:// 失败
				System.out.println("jsonobjs.length()= ERROR");
				break;
			case 276:// 无数据
				System.out.println("jsonobjs.length()= EMPTY");
				// A no-data reply also hides the applicant section, the same as an empty array
				// under 274.
				group_memmber_apply_lay.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// A new Bundle per click, so extras from an earlier tap never carry over.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.group_memmber_rl:
			Intent intent = new Intent(GroupDetailsActivity.this, GroupMemberManageActivity.class);
			// TYPE "1" asks the management screen for current members, while the applicant branch
			// below sends "0". The group id travels under the key "GROUPIDD".
			bundle.putString("TYPE", "1");
			bundle.putString("GROUPIDD", groupId);
			bundle.putBoolean("ISGROUPCREATER", isGroupCreater);
			bundle.putInt("ISGROUPMANAGER", isGroupManager);
			bundle.putString("GUID", guid);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.group_memmber_apply_rl:
			Intent intent1 = new Intent(GroupDetailsActivity.this, GroupMemberManageActivity.class);
			bundle.putString("TYPE", "0");
			bundle.putString("GROUPIDD", groupId);
			bundle.putBoolean("ISGROUPCREATER", isGroupCreater);
			bundle.putInt("ISGROUPMANAGER", isGroupManager);
			bundle.putString("GUID", guid);
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;
		}
	}

}
