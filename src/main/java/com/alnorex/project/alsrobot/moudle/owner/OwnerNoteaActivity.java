/*
 * Shows the user's note list from a single network fetch without any cache, and opens a note's
 * detail screen with the tapped Note passed as a Parcelable. When no network is detected,
 * getNetData starts a background thread that polls connectivity until it returns and then repeats
 * the fetch; onDestroy interrupts that thread. Responses go to NoteHandler as SUCCESS, EMPTY or
 * ERROR, and only SUCCESS (a new adapter) and ERROR (a toast) change the screen.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.NoteListAdapter;
import com.alnorex.project.alsrobot.bean.Note;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的笔记
 */
public class OwnerNoteaActivity extends MyActivity {

	private TextView title_back;
	private ListView note_listview;
	private NoteListAdapter adapter;
	private NoteHandler handler;
	/**
	 * Connectivity polling thread, kept so onDestroy can interrupt it.
	 */
	private Thread netRetryThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.owner_biji_layout);
		initView();
		handler = new NoteHandler();

		// 获取笔记数据
		String path = "https://www.school.example/index.php?app=api&mod=Home&act=getNoteList" + Utils.getTokenString(this);
		getNetData(path);
	}

	/* ----------------初始化---------------- */
	private void initView() {
		title_back = (TextView) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		note_listview = (ListView) findViewById(R.id.note_listview);
		note_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				Intent intent = new Intent(OwnerNoteaActivity.this, OwnerNoteDetails.class);
				Bundle bundle = new Bundle();
				// The Note comes from the adapter installed by the last SUCCESS message, so the
				// row clicked and the data passed always come from the same list.
				Note note = adapter.getItem(position);
				bundle.putParcelable("data", note);
				intent.putExtras(bundle);
				startActivity(intent);
				Log.d("DEBUG", "onItemClick position:" + position + " note title:" + note.getNote_title());
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupting ends the polling loop at its next isInterrupted check; a fetch the thread
		// has already started keeps running.
		if (netRetryThread != null) {
			try {
				netRetryThread.interrupt();
			} catch (Exception e) {
			}
		}
	}

	// 连接网络
	private synchronized void getNetData(final String path) {
		try {
			if (!IsNet.isNets(this)) {
				netRetryThread = new Thread() {
					@Override
					public void run() {
						// Checks connectivity again and again with no pause until it returns or
						// the thread is interrupted, then fetches from this background thread and
						// stops.
						while (!isInterrupted()) {
							if (IsNet.isNets(OwnerNoteaActivity.this)) {
								getNetData(path);
								break;
							}
						}
					}
				};
				netRetryThread.start();
			} else {
				NetComTools.getInstance(this).getNetJson(path,
						new JsonDataListener() {
							@Override
							public void OnReceive(JSONObject jsonObject) {
								try {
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
									// A parse failure is reported as EMPTY, which the handler
									// passes over without changing the screen.
									handler.sendEmptyMessage(NoteHandler.EMPTY);
								}
							}

							@Override
							public void OnError(String error) {
								handler.obtainMessage(NoteHandler.ERROR, "访问网络失败").sendToTarget();

							}
						});
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any exception while starting the fetch makes getNetData call itself at once with the
			// same path, with no count limiting the repeats.
			getNetData(path);
		}
	}

	@SuppressLint("HandlerLeak")
	public class NoteHandler extends Handler {
		public static final int SUCCESS = 0x10;
		public static final int ERROR = 0x11;
		/**
		 * Same codes as the handler in the cached note screen; 0x110 is 272.
		 */
		public static final int EMPTY = 0x110;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				adapter = new NoteListAdapter(OwnerNoteaActivity.this,(JSONArray) msg.obj);
				note_listview.setAdapter(adapter);
				break;
			case ERROR:
				Toast.makeText(OwnerNoteaActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

}
