/*
 * Lists the user's private-message threads from a server JSON array and opens the chat screen for
 * the tapped one. loadData passes the URL and a LetterHandler to NetDataHelper. LetterHandler
 * treats 274 as a JSONArray of letters, 275 as a hint string plus an empty list, and 276 as an
 * empty list; each of these ends in updateLetterList. The first update creates the adapter and
 * attaches a LetterDelHandler, and later updates swap the list in place. A 274 message on
 * LetterDelHandler reloads the list. initData must run before loadData so that handler and url are
 * set.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.LetterListAdapter;
import com.alnorex.project.alsrobot.bean.Letter;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class OwnerLetterActivity extends MyActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = OwnerLetterActivity.class.getSimpleName();
	private ListView letter_listview;// 私信列表
	private TextView te_wu;// 暂无私信
	/**
	 * True until the first updateLetterList call, which uses it to choose between creating the
	 * adapter and reusing it.
	 */
	private boolean isFirstLoad;
	private LetterListAdapter adapter;
	private LetterHandler handler;
	private LetterDelHandler delHandler;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_private_letter);
		initCenterTitleToolbar(this, true, "我的私信");

		initView();
		initData();
		loadData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		te_wu = (TextView) findViewById(R.id.te_wu);
		letter_listview = (ListView) findViewById(R.id.letter_listview);
		letter_listview.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		isFirstLoad = true;
		handler = new LetterHandler(OwnerLetterActivity.this);
		url = "http://www.app-host.example/index.php?app=api&mod=Message&act=index" + Utils.getTokenString(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 下载数据
	 */
	private void loadData() {
		Log.i(TAG, "私信列表url:" + url);
		NetDataHelper.getJSONArray(OwnerLetterActivity.this, handler, url);
	}

	public class LetterHandler extends Handler {

		private Context context;

		public LetterHandler(Context context) {

			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			te_wu.setVisibility(View.GONE);
			switch (msg.what) {
			case 274:
				updateLetterList((JSONArray) msg.obj);
				break;
			case 275:
				String hint = (String) msg.obj;
				// A hint equal to the text "null" gets no toast, but the empty-state view is still
				// shown.
				if (!"null".equals(hint)) {
					Utils.showToast(context, hint);
				}
				te_wu.setVisibility(View.VISIBLE);
				// 继续执行下面的空列表处理
			case 276:
				te_wu.setVisibility(View.VISIBLE);
				// Passing null yields an empty list, so the adapter is still created on the first
				// load.
				updateLetterList(null);
				break;
			default:
				break;
			}
		}
	}

	private void jsonArrayToList(JSONArray data, ArrayList<Letter> list) {
		for (int i = 0; i < data.length(); i++) {
			try {
				// Each bad entry is skipped on its own: five elements with the third malformed
				// give a list of four.
				Letter letter = new Letter(data.getJSONObject(i));
				list.add(letter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateLetterList(JSONArray jsonArray) {
		ArrayList<Letter> list = new ArrayList<Letter>();
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);
		}
		if (isFirstLoad) {// 第一次更新列表数据
			adapter = new LetterListAdapter(OwnerLetterActivity.this, list);
			delHandler = new LetterDelHandler();
			adapter.setHandler(delHandler);
			letter_listview.setAdapter(adapter);
			isFirstLoad = false;
		} else {// 刷新列表数据
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	public class LetterDelHandler extends Handler {

		public LetterDelHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				// 删除成功，则刷新私信列表
				loadData();
				break;
			case 275:
				Utils.showToast(OwnerLetterActivity.this, "删除失败");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(OwnerLetterActivity.this,
				OwnerChatMsgActivity.class);
		// The list gets its adapter only in updateLetterList, so any tap happens after adapter has
		// been assigned.
		Letter letter = (Letter) adapter.getItem(position);
		intent.putExtra("LETTER", letter);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

}
