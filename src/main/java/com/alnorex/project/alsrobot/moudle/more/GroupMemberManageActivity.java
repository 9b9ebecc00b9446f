package com.alnorex.project.alsrobot.moudle.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.GroupMemberHorizontalListAdapter;
import com.alnorex.project.alsrobot.bean.GroupMember;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 小组成员列表：TYPE "1" 为成员，"0" 为待审核成员；小组id为 GROUPIDD
 */
public class GroupMemberManageActivity extends MyActivity {
	private ListView listview;
	private TextView te_wu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_simple_list);
		boolean apply = "0".equals(getIntent().getExtras().getString("TYPE"));
		initCenterTitleToolbar(this, true, apply ? "待审核成员" : "小组成员");
		listview = (ListView) findViewById(R.id.listview);
		te_wu = (TextView) findViewById(R.id.te_wu);
		String url = "http://www.school.example/index.php?app=api&mod=Group&act=getGroupMember" + Utils.getTokenString(this);
		url += "&group_id=" + getIntent().getExtras().getString("GROUPIDD");
		url += "&type=" + (apply ? "apply" : "");
		url += "&page=1&count=50";
		NetDataHelper.getJSON_1(this, handler, url, false);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrayList<GroupMember> list = new ArrayList<GroupMember>();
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
}
