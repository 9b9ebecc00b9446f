/*
 * Lists the comments the current user has received. onCreate adds the token to the comment URL and
 * calls getCommentList. That method either fetches the response and parses it into OwnerComment
 * items, or, with no network, starts a thread that waits for connectivity and calls it again.
 * Results reach the ListView through GetJsonHandler messages, and the te_wu view shows when there
 * is nothing to list.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OwnerCommentListAdapter;
import com.alnorex.project.alsrobot.bean.OwnerComment;
import com.alnorex.project.alsrobot.bean.User;
import com.alnorex.project.alsrobot.handler.GetJsonHandler;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerCommentActivity extends MyActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

	private GetJsonHandler handler;
	private OwnerCommentListAdapter adapter;
	private ListView listView;
	private TextView te_wu;
	/** 等待网络恢复后重新请求的线程 */
	private Thread re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comment);
		initCenterTitleToolbar(this,true,"收到的评论");
		initView();
		String path = "https://www.app-server.example/index.php?app=api&mod=Message&act=comment"
				+ Utils.getTokenString(this);
		getCommentList(path);
	}

	private void initView() {
		te_wu = (TextView) findViewById(R.id.te_wu);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		// The handler is bound to the ListView here; the adapter is attached only once a response
		// has been parsed.
		handler = new GetJsonHandler(this, listView);
		adapter = new OwnerCommentListAdapter(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (re != null) {
			try {
				re.interrupt();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取评论列表
	 */
	private void getCommentList(final String path) {
		try {
			if (!IsNet.isNets(this)) {
				// Loops without sleeping, checking IsNet on every pass, until the network returns
				// or the thread is interrupted. It then calls getCommentList again on this
				// background thread.
				re = new Thread() {
					@Override
					public void run() {
						while (!IsNet.isNets(OwnerCommentActivity.this) && !isInterrupted()) {
						}
						if (!isInterrupted()) getCommentList(path);
					}
				};
				re.start();
			} else {
				NetComTools.getInstance(this).getNetJson(path,
						new JsonDataListener() {
							@Override
							public void OnReceive(JSONObject jsonObject) {
								try {
									if (jsonObject.getInt("code") == 0
											&& jsonObject.get("data") != JSONObject.NULL) {
										// The empty-state view is hidden only on a good response
										// and shown in the else branch.
										te_wu.setVisibility(View.GONE);
										JSONArray array = jsonObject
												.getJSONArray("data");
										List<OwnerComment> list = new ArrayList<OwnerComment>();
										for (int i = 0; i < array.length(); i++) {
											JSONObject object = array
													.getJSONObject(i);
											int id = object.getInt("id");
											int uid = object.getInt("uid"); // 评论者id
											// ctime is read as Unix time and formatted as
											// "yyyy-MM-dd HH:mm".
											String time = Utils.parseUnixTime(
													object.getString("ctime"),
													"yyyy-MM-dd HH:mm");
											String info = object
													.getString("info"); // 评论内容
											String to_comment = object
													.getString("to_comment");

											// uidinfo gives the commenter's User, and fidinfo
											// gives the second User stored in each OwnerComment.
											User user = new User(
													object.getJSONObject("uidinfo")); // 评论者的用户信息
											User q_user = new User(
													object.getJSONObject("fidinfo"));
											OwnerComment comment = new OwnerComment(id,
													uid, info, to_comment, time,
													user, q_user);
											list.add(comment);
										}
										adapter.setList(list);
										// The adapter is handed to the handler after its list is
										// set, and then what code 17 is posted.
										handler.setAdapter(adapter);

										Message msg = handler
												.obtainMessage(17);
										handler.sendMessage(msg);
									} else {
										te_wu.setVisibility(View.VISIBLE);
										Message msg = handler
												.obtainMessage(272);
										// Code 272 carries the no-comments text shown when code is
										// non-zero or data is null.
										msg.obj = "暂未收到任何评论";
										handler.sendMessage(msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Utils.showToast(OwnerCommentActivity.this, "数据解析失败");
								}
							}

							@Override
							public void OnError(String error) {
								Utils.showToast(OwnerCommentActivity.this, "访问网络失败");
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while starting the request calls getCommentList again at once with the
			// same path. There is no delay or retry limit.
			getCommentList(path);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

}
