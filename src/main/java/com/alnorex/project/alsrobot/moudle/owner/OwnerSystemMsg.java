/*
 * Lists system notifications: onCreate builds the token-bearing URL and calls getSystemMsg, which
 * either waits on a background thread for connectivity or requests the JSON. OnReceive converts
 * the data array into SystemMsg objects, hands them to the adapter, and then posts SUCCESS or
 * ERROR to the handler, which refreshes the list or shows the empty label and a toast. Tapping an
 * item opens the detail screen with that SystemMsg as the data extra.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OwnerSystemMsgAdapter;
import com.alnorex.project.alsrobot.bean.SystemMsg;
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

public class OwnerSystemMsg extends MyActivity {

	private ListView listview;
	private OwnerSystemMsgAdapter adapter;
	private TextView te_wu;
	/**
	 * Message codes for the handler; ERROR carries the text to show in msg.obj.
	 */
	private static final int ERROR = 0x10;
	private static final int SUCCESS = 0x11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_system_message);
		initCenterTitleToolbar(this,true, "系统消息");
		te_wu = (TextView)findViewById(R.id.te_wu);
		listview = (ListView)findViewById(R.id.listview);
		adapter = new OwnerSystemMsgAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is passed as a Parcelable extra, which OwnerSystemMsgDetails reads
				// under the same key.
				startActivity(new Intent(OwnerSystemMsg.this, OwnerSystemMsgDetails.class).putExtra("data", adapter.getItem(position)));
			}
		});
		String path = "http://www.robotlearning.example/index.php?app=api&mod=Home&act=notify"+Utils.getTokenString(this);
		getSystemMsg(path);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the network wait loop so that it does not call getSystemMsg once the screen is
		// gone.
		if(re!=null){
			try{
				re.interrupt();
			}catch(Exception e){}
		}
	}
	private Thread re;
	/**
	 * Same retry scheme as getUserInfo in the settings screen: poll until there is network or an
	 * interrupt, then call again; any exception while starting also leads to another call with the
	 * same path.
	 */
	private void getSystemMsg(final String path) {
		try{
			if(!IsNet.isNets(this)){
				// wait in the background until the network is back, then retry
				re = new Thread(){
					@Override
					public void run() {
						while(!IsNet.isNets(OwnerSystemMsg.this) && !isInterrupted()){

						}
						if(!isInterrupted()) getSystemMsg(path);
					}
				};
				re.start();
			}else{
				NetComTools.getInstance(this).getNetJson(path,new JsonDataListener() {
					@Override
					public void OnReceive(JSONObject jsonObject) {
						try{
							// A data key that is missing or JSON null counts as no messages, while
							// an empty array still takes the SUCCESS path with an empty list.
							if(jsonObject.getInt("code")==0&&!jsonObject.isNull("data")){
								JSONArray array = jsonObject.getJSONArray("data");
								List<SystemMsg> list = new ArrayList<SystemMsg>();
								for(int i=0;i<array.length();i++){
									JSONObject object = array.getJSONObject(i);
									int id = object.getInt("id");
									String title = object.getString("title");
									String content = object.getString("body");
									String ctime = object.getString("ctime");
									// The raw ctime is converted by Utils.parseUnixTime into
									// yyyy-MM-dd HH:mm:ss text before it is stored.
									ctime = Utils.parseUnixTime(ctime, "yyyy-MM-dd HH:mm:ss");
									// Only an is_read of 1 marks the message as seen; 0 or any
									// other number means unseen.
									boolean issee = object.getInt("is_read")==1?true:false;
									SystemMsg msg = new SystemMsg(id, title, content, ctime, issee);
									list.add(msg);
								}
								// The list is replaced inside the callback, while
								// notifyDataSetChanged is left to the handler below.
								adapter.setList(list);
								Message msg = handler.obtainMessage(SUCCESS);
								handler.sendMessage(msg);
							}else{
								Message msg = handler.obtainMessage(ERROR);
								msg.obj = "暂无任何消息";
								handler.sendMessage(msg);
							}
						}catch(JSONException e){
							handler.obtainMessage(ERROR, "数据解析失败").sendToTarget();
						}
					}
					@Override
					public void OnError(String error) {
						handler.obtainMessage(ERROR, "访问网络失败").sendToTarget();
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
			getSystemMsg(path);
		}
	}
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The empty label is hidden for every message and shown again only for ERROR, so a
			// later success clears it.
			te_wu.setVisibility(View.GONE);
			switch (msg.what) {
				case SUCCESS:
					adapter.notifyDataSetChanged();
					break;
				case ERROR:
					te_wu.setVisibility(View.VISIBLE);
					String error = msg.obj.toString();
					Toast.makeText(OwnerSystemMsg.this, error, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
