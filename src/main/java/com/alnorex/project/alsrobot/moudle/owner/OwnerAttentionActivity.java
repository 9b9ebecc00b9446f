/*
 * Loads the list of users the signed-in user follows and shows it in a list with swipe-to-refresh.
 * onCreate builds the request path once from the stored uid and token and keeps it in path, so
 * refresh() can repeat the same request. getAttention turns every outcome into a Message for
 * GetJsonHandler: a parsed list, empty data, a parse error or a network failure. GetJsonHandler is
 * the only place that updates the list and the guanzhu_null notice and stops the refresh spinner.
 * The scroll listener lets the pull-to-refresh gesture start only while the list is at its very
 * top.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.AttentionListAdapter;
import com.alnorex.project.alsrobot.bean.Attention;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerAttentionActivity extends MyActivity implements View.OnClickListener {

	private ListView attention_listview;
	private AttentionListAdapter adapter;
	private int userId;
	private GetJsonHandler handler;
	private TextView guanzhu_null;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_attention);
		// 添加标题
		initCenterTitleToolbar(this, true, "我的关注");
		// uid defaults to 0 when nothing is stored, and that 0 is still sent as user_id.
		userId = PreferenceUtil.getInstance(this).getInt("uid", 0);
		initView();
		initListener();
		// The handler must exist before getAttention runs, because every reply path posts to it.
		// It is created here on the main thread, so its messages are handled there and
		// handleMessage may touch views.
		handler = new GetJsonHandler(this);
		path = "https://www.eduapi.example/index.php?app=api&mod=User&act=user_following" + Utils.getTokenString(this)
				+ "&user_id=" + userId;
		getAttention(path);
	}

	private void initListener() {
		attention_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				boolean enable = false;
				// With no children yet, enable stays false. Both checks are needed: position 0 can
				// be the first visible item yet be scrolled partly off screen, giving a negative
				// top such as -40.
				if (attention_listview != null && attention_listview.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = attention_listview.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = attention_listview.getChildAt(0).getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible ? true : false;
				}
				setSlide(enable);
			}
		});
	}

	@Override
	protected void refresh() {
		super.refresh();
		// Reuses the path built in onCreate; the reply ends in GetJsonHandler, which calls
		// setRefresh(false).
		getAttention(path);
	}

	private void initView() {
		setSwipeRefreshLayout();

		guanzhu_null = (TextView) this.findViewById(R.id.guanzhu_null);
		attention_listview = (ListView) findViewById(R.id.attention_listview);
		adapter = new AttentionListAdapter(this);
		attention_listview.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取关注数据
	 */
	private void getAttention(String path) {

		try {
			if (IsNet.isNets(this)) {
				NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
					private Message msg;

					@Override
					public void OnReceive(JSONObject jsonObject) {
						try {
							Log.i("info_guanzhu", jsonObject.toString());
							// A code other than 0, or data that is JSON null, both lead to the
							// EMPTY notice rather than an error.
							if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
								JSONArray array = jsonObject.getJSONArray("data");
								List<Attention> list = new ArrayList<>();
								// An empty array still takes the SUCCESS path: the adapter gets an
								// empty list and the notice is hidden.
								for (int i = 0; i < array.length(); i++) {
									JSONObject data = array.getJSONObject(i);
									Attention atten = new Attention(data);
									list.add(atten);
								}

								msg = handler.obtainMessage(GetJsonHandler.SUCCESS);
								msg.obj = list;
								handler.sendMessage(msg);
							} else {
								msg = handler.obtainMessage(GetJsonHandler.EMPTY);
								msg.obj = "您还没有关注任何人！";
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							msg = handler.obtainMessage(GetJsonHandler.ERROR);
							msg.obj = "数据解析失败！";
							handler.sendMessage(msg);
						}
					}

					@Override
					public void OnError(String error) {
						msg = handler.obtainMessage(GetJsonHandler.ERROR);
						msg.obj = "网络访问失败！";
						handler.sendMessage(msg);
					}
				});
			} else {
				Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
				msg.obj = "网络访问失败！";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
			msg.obj = "网络访问失败！";
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * A non-static inner class, so handleMessage can reach the activity's guanzhu_null and adapter
	 * directly.
	 */
	public class GetJsonHandler extends Handler {

		public static final int ERROR = 16;
		public static final int SUCCESS = 17;
		public static final int EMPTY = 272;
		private Context mContext;
		private ListView mListView;
		private BaseAdapter mAdapter;

		public GetJsonHandler(Context mContext) {
			this.mContext = mContext;
		}

		public void setAdapter(BaseAdapter mAdapter) {
			this.mAdapter = mAdapter;
			mListView.setAdapter(mAdapter);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case ERROR:
					guanzhu_null.setText((String) msg.obj);
					guanzhu_null.setVisibility(View.VISIBLE);
					break;
				case SUCCESS:
					guanzhu_null.setVisibility(View.GONE);
					List<Attention> list = (List<Attention>) msg.obj;
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					break;
				case EMPTY:
					guanzhu_null.setText((String) msg.obj);
					guanzhu_null.setVisibility(View.VISIBLE);
					break;
			}
			// Runs after every message kind, so the refresh indicator stops whether loading
			// succeeded or not.
			setRefresh(false);
		}
	}
}
