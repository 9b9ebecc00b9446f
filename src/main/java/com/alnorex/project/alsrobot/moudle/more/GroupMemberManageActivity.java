/*
 * Lists a group's members or its pending applicants, and lets a creator or manager act on them.
 * onCreate reads the mode and the user's rights from the intent extras, then loadData requests the
 * rows and handler rebuilds the list from the reply. Tapping a row, when allowed, opens
 * showActions, and the chosen action goes to the member-manage endpoint. manageHandler then shows
 * the server's message, and after a successful action it calls loadData again, so the list is
 * fetched anew.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.GroupMemberHorizontalListAdapter;
import com.alnorex.project.alsrobot.bean.GroupMember;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组成员管理：TYPE "1" 为成员，"0" 为待审核成员；小组id为 GROUPIDD。
 * 创建者和管理员点一位成员：审核申请（通过/拒绝）或移出小组；创建者还可设置或取消管理员（Group&act=member）。
 */
public class GroupMemberManageActivity extends MyActivity {
	private ListView listview;
	private TextView te_wu;
	private boolean apply, isGroupCreater, canManage;
	private String groupId, guid;
	/**
	 * Used by both handler and the click listener: handler replaces it on each reply, and the
	 * listener reads it by row position, so the positions match the adapter set last.
	 */
	private ArrayList<GroupMember> list = new ArrayList<GroupMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_simple_list);
		Bundle extras = getIntent().getExtras();
		// Only TYPE "0" selects pending-applicant mode; any other value, or a missing one, shows
		// members.
		apply = "0".equals(extras.getString("TYPE"));
		groupId = extras.getString("GROUPIDD");
		guid = extras.getString("GUID");
		isGroupCreater = extras.getBoolean("ISGROUPCREATER");
		// Managing needs creator rights or ISGROUPMANAGER equal to 1; a missing int extra reads as
		// 0, which gives no rights.
		canManage = isGroupCreater || extras.getInt("ISGROUPMANAGER") == 1;
		initCenterTitleToolbar(this, true, apply ? "待审核成员" : "小组成员");
		listview = (ListView) findViewById(R.id.listview);
		te_wu = (TextView) findViewById(R.id.te_wu);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GroupMember member = list.get(position);
				// Users without rights get no menu for any row, and the row whose uid equals the
				// GUID extra opens no menu either.
				if (canManage && !member.getUid().equals(guid)) {
					showActions(member);
				}
			}
		});
		loadData();
	}

	private void loadData() {
		String url = "http://www.school.example/index.php?app=api&mod=Group&act=getGroupMember" + Utils.getTokenString(this);
		url += "&group_id=" + groupId;
		// In member mode the type value is sent empty, giving "&type=" with nothing after it.
		url += "&type=" + (apply ? "apply" : "");
		// Only the first page of up to 50 rows is requested; nothing here asks for further pages.
		url += "&page=1&count=50";
		NetDataHelper.getJSON_1(this, handler, url, false);
	}

	private void showActions(final GroupMember member) {
		final String[] actions;
		String[] labels;
		// In pending mode every role gets approve or refuse. In member mode the creator gets
		// remove plus an admin toggle chosen by the member's level ("admin" offers unadmin), and a
		// manager gets remove only.
		if (apply) {
			actions = new String[]{"agree", "refuse"};
			labels = new String[]{"通过", "拒绝"};
		} else if (isGroupCreater) {
			boolean admin = "admin".equals(member.getLevel());
			actions = new String[]{"remove", admin ? "unadmin" : "admin"};
			labels = new String[]{"移出小组", admin ? "取消管理员" : "设为管理员"};
		} else {
			actions = new String[]{"remove"};
			labels = new String[]{"移出小组"};
		}
		new AlertDialog.Builder(this)
				.setTitle(member.getUname() + (apply ? "：" + member.getReason() : ""))
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = MyConfig.GROUP_MEMBER_MAANGE + Utils.getTokenString(GroupMemberManageActivity.this);
						// actions and labels are built in step, so which, the tapped label's
						// index, picks the matching action code.
						url += "&group_id=" + groupId + "&uid=" + member.getUid() + "&action=" + actions[which];
						NetDataHelper.getJSONObject_C2(GroupMemberManageActivity.this, manageHandler, url);
					}
				}).show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh list replaces the old one on every reply. Any message other than 274 with a
			// JSONArray leaves it empty, so te_wu shows; rows that fail to parse are skipped.
			list = new ArrayList<GroupMember>();
			if (msg.what == 274 && msg.obj instanceof JSONArray) {
				JSONArray array = (JSONArray) msg.obj;
				for (int i = 0; i < array.length(); i++) {
					try {
						list.add(new GroupMember(array.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			listview.setAdapter(new GroupMemberHorizontalListAdapter(GroupMemberManageActivity.this, list));
			te_wu.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		}
	};

	private Handler manageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On 274 the reply object's msg field is shown and the list is reloaded; on 275
			// msg.obj is shown as a plain string; other codes are ignored.
			if (msg.what == 274) {
				Toast.makeText(GroupMemberManageActivity.this, ((JSONObject) msg.obj).optString("msg"), Toast.LENGTH_SHORT).show();
				loadData();
			} else if (msg.what == 275) {
				Toast.makeText(GroupMemberManageActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
