/*
 * Loads the user's note list into a ListView, first from a cached copy of the last response and
 * then from the network, and opens a note's comment screen on tap. getNetData posts the cached
 * JSON if there is any and then requests the same URL. Each network response is stored in the
 * cache under that URL and reported to NoteHandler as SUCCESS, EMPTY or ERROR. The handler,
 * created on the UI thread, installs a new adapter, keeps the array in list for click lookups,
 * toggles the empty-text view and ends the refresh indicator. Pull-to-refresh calls getNetData
 * again with the stored path.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.NoteCommentActivity;
import com.alnorex.project.alsrobot.adapter.NoteListAdapter;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.CacheSpUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的笔记
 */
public class OwnerNoteActivity extends MyActivity {

	private ListView note_listview;
	private NoteListAdapter adapter;
	private NoteHandler handler;
	private TextView biji_null;
	/**
	 * Last note array delivered by a SUCCESS message; item clicks read rows from it by position,
	 * so it stays in step with the adapter only because both are set from the same message.
	 */
	private JSONArray list;
	/**
	 * Request URL, used also as the cache key and handed to the adapter; set once in onCreate and
	 * reused by refresh.
	 */
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_biji_layout);
		initCenterTitleToolbar(this,true,"我的笔记");
		initView();
		initListener();
		handler = new NoteHandler();

		// 获取我的笔记数据
		path = "https://www.school.example/index.php?app=api&mod=Home&act=getNoteList"
				+ Utils.getTokenString(this);
		// The handler must already exist here, because getNetData may post the cached result
		// before the request is even sent.
		getNetData(path);
	}

	private void initListener() {

		note_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OwnerNoteActivity.this,
						NoteCommentActivity.class);
				// A missing key throws before putExtras runs, so the comment screen is then
				// started with no extras at all; the exception is only printed.
				try {
					Bundle bundle = new Bundle();
					JSONObject data = list.getJSONObject(position);

					// The name is read from "username", else from "uname", else it stays an empty
					// string.
					String username = "";
					if (data.has("username")) {
						username = data.getString("username");
					} else if (data.has("uname")) {
						username = data.getString("uname");
					}
					bundle.putString("userName", username);
					bundle.putInt("id", data.getInt("id"));
					bundle.putString("noteTitle", data.getString("note_title"));
					bundle.putString("noteDescription",
							data.getString("note_description"));
					bundle.putString("strtime", data.getString("strtime"));
					bundle.putString("zan", data.getString("note_help_count"));
					bundle.putString("noteCommentCount",
							data.getString("note_comment_count"));
					bundle.putString("userFace",
							data.getString("userface"));
					intent.putExtras(bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// With CLEAR_TOP, if the comment screen is already in the task, the activities
				// above it are closed instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				OwnerNoteActivity.this.startActivity(intent);
			}
		});
		note_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is allowed only when the list is at its very top: first visible
				// position 0 and the first child's top edge at 0. A list with no children keeps it
				// off, and position 0 with top at -12 pixels also keeps it off.
				boolean enable = false;
				if (note_listview != null && note_listview.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = note_listview.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = note_listview.getChildAt(0).getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				setSlide(enable);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refresh() {
		super.refresh();
		// Re-fetching shows the cached copy first again, then the fresh response replaces it.
		getNetData(path);
	}

	private void initView() {
		setSwipeRefreshLayout();
		setRefresh(false);
		biji_null = (TextView) findViewById(R.id.biji_null);
		note_listview = (ListView) findViewById(R.id.note_listview);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	// 连接网络
	private void getNetData(final String path) {
		// A cached copy with code 0 and non-null data is shown at once; any other cached code
		// posts EMPTY, and an unreadable cache is only logged. The network request below runs in
		// every case.
		String str =CacheSpUtils.getCacheByString(this,path);
		if(!TextUtils.isEmpty(str)){
			try {
				JSONObject cacheJson =new JSONObject(str);
				if(cacheJson.getInt("code")==0&&cacheJson.get("data")!= JSONObject.NULL){
					Message msg = handler.obtainMessage(NoteHandler.SUCCESS);
					msg.obj = cacheJson.get("data");
					handler.sendMessage(msg);
				}else{
					Message msg = handler.obtainMessage(NoteHandler.EMPTY);
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			if (!IsNet.isNets(this)) {//无网络
			}
			NetComTools.getInstance(this).getNetJson(path,
					new JsonDataListener() {
						@Override
						public void OnReceive(JSONObject jsonObject) {
							// The response is cached before it is checked, so an error-code
							// response becomes the copy shown on the next load.
							CacheSpUtils.setCacheByString(OwnerNoteActivity.this, path,
									jsonObject.toString());
							try {
								// SUCCESS needs code 0 and non-null data; the handler casts that
								// data to JSONArray, so data of another JSON type would fail there
								// rather than here.
								if(jsonObject.getInt("code")==0&&jsonObject.get("data")!=JSONObject.NULL){
									Message msg = handler.obtainMessage(NoteHandler.SUCCESS);
									msg.obj = jsonObject.get("data");
									handler.sendMessage(msg);
								}else{
									Message msg = handler.obtainMessage(NoteHandler.EMPTY);
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg = handler
										.obtainMessage(NoteHandler.ERROR);
								msg.obj = "数据解析失败！";
								handler.sendMessage(msg);
							}
						}
						@Override
						public void OnError(String error) {
							Message msg = handler.obtainMessage(NoteHandler.ERROR);
							msg.obj = "网络访问失败失败！";
							handler.sendMessage(msg);

						}
					});//End 获取数据
		}catch(Exception e){
			e.printStackTrace();
			Message msg =handler.obtainMessage(NoteHandler.ERROR);
			msg.obj="网络访问失败失败！";
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	public class NoteHandler extends Handler {
		public static final int SUCCESS = 0x10;
		public static final int ERROR = 0x11;
		/**
		 * 0x110 is 272, so all three codes stay distinct.
		 */
		public static final int EMPTY =  0x110;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The empty-text view is hidden first and shown again only for ERROR and EMPTY, so
			// after a SUCCESS it stays hidden.
			biji_null.setVisibility(View.GONE);
			switch (msg.what) {
			case SUCCESS:
				adapter = new NoteListAdapter(OwnerNoteActivity.this,
						(JSONArray) msg.obj);
				list = (JSONArray) msg.obj;
				adapter.setUrl(path);
				note_listview.setAdapter(adapter);
				break;
			case ERROR:
				biji_null.setVisibility(View.VISIBLE);
				Toast.makeText(OwnerNoteActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
				case EMPTY:
					biji_null.setVisibility(View.VISIBLE);
					break;
			default:
				break;
			}
			// Every message ends the refresh indicator, including codes not handled above.
			setRefresh(false);
		}
	}

}
