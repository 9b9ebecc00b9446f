/*
 * Shows one list of the user's Qa entries, fetched from the URL passed to the constructor with the
 * token string appended. onCreateView wires the views, creates the handler and list in initData,
 * then calls loadData. RequestHandler receives the reply, and on success updateCourseList merges
 * it into datas and the adapter. Only onCreateView and refresh send requests; no load-more
 * listener is registered on the list.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OwnerQuestionAdapter;
import com.alnorex.project.alsrobot.bean.Qa;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.utils.ViewUtils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的问答
 */
@SuppressLint("ValidFragment")
public class OwnerQaFragment extends MyFragment_v4 implements AdapterView.OnItemClickListener,View.OnClickListener {
	
	private boolean isLoadData, loaddata_first, refreshFoot;
	/**
	 * count is used only for the full-page check and page only in a log line, since the request
	 * URL carries no paging query.
	 */
	private int page, count;
    private LoadDataListView listview;
    private OwnerQuestionAdapter list_adapter;
	private String baseUrl;
	private ArrayList<Qa> datas;
	private TextView tv_wu;
	private RequestHandler handler;
	private Context mContext;
	private String str;
	
	/**
	 * str is the request URL used by loadData.
	 */
	public OwnerQaFragment(String str) {
		super();
		this.str = str;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View Qaview = inflater.inflate(R.layout.owner_qa_fragment, container, false);
		setSwipeRefreshLayout(Qaview);
		initView(Qaview);
		initData();
		loadData();
		return Qaview;
	}
	
	@Override
	public void onAttach(Activity mActivity) {
		// mContext is set here, before onCreateView, so initData and loadData can build the token
		// string.
		super.onAttach(mActivity);
		mContext=mActivity;
	}
	
	private void initView(View Qaview) {
		tv_wu = (TextView) Qaview.findViewById(R.id.tv_wu);//无内容
		listview = (LoadDataListView) Qaview.findViewById(R.id.owner_qa_list);
		// The footer is hidden from the start.
		listview.getfooterView().setVisibility(View.GONE);
		listview.setOnItemClickListener(this);
	}
	
	private void initData() {
		// The handler and datas must exist before loadData runs, because the reply uses both.
		handler = new RequestHandler();
		datas = new ArrayList<Qa>();

		loaddata_first = true;
		refreshFoot = true;
		page = 1;
		count = 5;
		baseUrl = "http://www.service-host.example/index.php?app=api&mod=Video&act=videoList";
		baseUrl += Utils.getTokenString(mContext);
	}
	
	private void loadData() {
		String url = str + Utils.getTokenString(mContext);
		Log.i("", "我的问答列表 url: " +str);
		NetDataHelper.getJSON_0(mContext, handler, url,false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@SuppressLint("HandlerLeak")
	public class RequestHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tv_wu.setVisibility(View.GONE);
			switch (msg.what){
				case 274:
					// After refresh sets loaddata_first, the old entries are dropped so the new
					// reply replaces them.
					if (loaddata_first) {
						datas.clear();
					}
					JSONArray courseArray = (JSONArray) msg.obj;
					updateCourseList(courseArray);
					break;
				case 276:
					// An empty reply only shows the empty text and stops the indicator; the
					// current rows stay.
					tv_wu.setVisibility(View.VISIBLE);
					setRefresh(false);
					break;
				case 275:
					// The error text is shown as a toast, and an "ok" text also clears isLoadData.
					// A null obj only stops the indicator.
					String error =(String) msg.obj;
					if(error!=null){
					if(error.equals("ok")){
						isLoadData = false;
					}
						Utils.showToast(mContext, error);
						listview.footerHiden();
					}
					setRefresh(false);
					break;
			}
		}
	}
	
	
	
	// 把所有数据解析出来放到list集合
	private void jsonArrayToList(JSONArray data, ArrayList<Qa> list) {
        // A full page counts as possibly having more; with count 5, 5 entries set isLoadData true.
        if (data.length() >= count) {//判断是否有下一页数据
			isLoadData = true;
			Log.i("3333","还有我的问答"+data.length());
		} else {
			isLoadData = false;
			Log.i("3333", "没有我的问答"+data.length());
		}
        for (int i = 0; i < datas.size(); i++) {
			list.add(datas.get(i));//先把原来的数据放进去
		}
		try {
			for (int i = 0; i < data.length(); i++) {
				Qa mQuestion = new Qa(data.getJSONObject(i));
				list.add(mQuestion);//所有数据放进list集合
				datas.add(mQuestion);				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//把数据放到listviw里
	private void updateCourseList(JSONArray jsonArray) {
		System.out.println("第" + page+ "次 请求数据有 " + jsonArray.length() + "跳数据");
		ArrayList<Qa> list = new ArrayList<Qa>();
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);
			if(list.size() == 0){
				tv_wu.setVisibility(View.VISIBLE);
			}
		} else {
			isLoadData = false;
		}
        Log.i("3333", "还有meiyou Qa isLoadData==" + isLoadData);
        // On the first success the adapter is built on datas; later the merged list becomes both
        // the adapter list and datas.
        if (loaddata_first) {
			list_adapter = new OwnerQuestionAdapter(mContext, datas);
			listview.setAdapter(list_adapter);
			loaddata_first = false;
		} else {
			list_adapter.setList(list);
			datas = list;
			list_adapter.notifyDataSetChanged();
		}
		ViewUtils.setListViewHeightBasedOnChildren(listview);
		if (refreshFoot) {
			listview.footerHiden();
		}
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        setRefresh(false);
	}
	
	/**listview item点击事件*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
	
	/**点击事件*/
	@Override
	public void onClick(View v){
	}
	
	@Override
	public void refresh() {
		// loaddata_first is set so the next success clears datas and builds a new adapter;
		// refreshFoot false leaves the footer alone.
		page = 1;
		loaddata_first = true;
		refreshFoot = false;
		if (null != listview) {
			listview.setHasData();
		}
        loadData();
	}
}
