/*
 * Shows the user's study records in a pull-to-refresh list. refresh requests them through
 * NetDataHelper, and listHandler rebuilds rows and a new SimpleAdapter from the reply. A long
 * press opens a confirm dialog whose ok button sends a delete for that record's id. deleteHandler
 * reloads the list after a successful delete, so rows always reflects the last loaded reply.
 */
package com.alnorex.project.alsrobot.moudle.owner.study_recode;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.moudle.owner.OwnerExitOrCacheCleanDialog;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学习记录 (User&act=getRecord)：每条为课程与章节及学习时间；长按删除 (User&act=delRecords)。
 */
public class OwnerStudyRecodeActivity extends MyActivity {
	private ListView listview;
	private TextView kc_wu;
	/**
	 * Each row maps id, title and info. The long-click handler reads the id by list position, so
	 * rows must stay in the same order the adapter shows.
	 */
	private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_study_recode);
		initCenterTitleToolbar(this, true, "学习记录");
		setSwipeRefreshLayout();
		listview = (ListView) findViewById(R.id.listview);
		kc_wu = (TextView) findViewById(R.id.kc_wu);
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is captured when the long press happens, so the dialog deletes that
				// record even if the list reloads while it is open.
				final String recordId = rows.get(position).get("id");
				OwnerExitOrCacheCleanDialog dialog = new OwnerExitOrCacheCleanDialog(OwnerStudyRecodeActivity.this);
				dialog.setTitle("删除学习记录");
				dialog.setMessage("确认删除该学习记录?");
				dialog.setOkMessage("确定");
				dialog.setCancelMessage("取消");
				dialog.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
					@Override
					public void dialogdo(Dialog d) {
						NetDataHelper.getJSON_1(OwnerStudyRecodeActivity.this, deleteHandler,
								MyConfig.DELETE_STUDY_RECODE + Utils.getTokenString(OwnerStudyRecodeActivity.this)
										+ "&ids=" + recordId, false);
						d.dismiss();
					}
				});
				dialog.show();
				// Returning true consumes the long press, so no ordinary item click follows.
				return true;
			}
		});
		refresh();
	}

	@Override
	protected void refresh() {
		NetDataHelper.getJSON_1(this, listHandler, MyConfig.GET_RECORD + Utils.getTokenString(this), false);
	}

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stops the refresh spinner for every reply, whether it succeeded or not.
			setRefresh(false);
			rows = new ArrayList<HashMap<String, String>>();
			if (msg.what == 274 && msg.obj instanceof JSONArray) {
				JSONArray array = (JSONArray) msg.obj;
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("id", item.optString("id"));
					row.put("title", item.optString("video_title"));
					// info joins the section title, two spaces, and ctime formatted as yyyy-MM-dd
					// HH:mm.
					row.put("info", item.optString("section_title") + "  "
							+ Utils.parseUnixTime(item.optString("ctime"), "yyyy-MM-dd HH:mm"));
					rows.add(row);
				}
			}
			kc_wu.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			listview.setAdapter(new SimpleAdapter(OwnerStudyRecodeActivity.this, rows,
					R.layout.owner_study_recode_item, new String[]{"title", "info"},
					new int[]{R.id.recode_title, R.id.recode_info}));
		}
	};

	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// After a delete, the whole list is fetched again instead of removing the row locally.
			// A failure message that arrives as a String is shown as a toast.
			if (msg.what == 274) {
				refresh();
			} else if (msg.obj instanceof String) {
				Utils.showToast(OwnerStudyRecodeActivity.this, (String) msg.obj);
			}
		}
	};
}
