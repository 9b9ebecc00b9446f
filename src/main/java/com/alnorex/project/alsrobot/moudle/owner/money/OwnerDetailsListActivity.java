/*
 * Shows a paged list of detail records of one of three kinds, chosen by the intent's "type" extra,
 * which defaults to 1. onCreate sets the title, creates the handler and calls initView, which sets
 * LoadType to LOAD_NEW and sends the first request with mHandler. Replies arrive in
 * ListMallHandler: data goes to updateLiveList, while the error and empty codes adjust paging
 * state. When the list is scrolled to its end, the scroll listener calls loadMore, which sets
 * LoadType to LOAD_MORE and moves page forward. LoadType decides whether a reply replaces the list
 * or is appended to it. hasData and the footer state decide whether another page may be requested.
 */
package com.alnorex.project.alsrobot.moudle.owner.money;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.DetailsRecyclerAdapter;
import com.alnorex.project.alsrobot.bean.Details;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.moudle.more.mall.EndlessRecyclerOnScrollListener;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.more.mall.LoadingFooter;
import com.alnorex.project.alsrobot.moudle.more.mall.RecyclerViewStateUtils;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerDetailsListActivity extends MyFragmentActivity implements
		View.OnClickListener {
	private TextView tv_wu;

	/**
	 * Page size, set to 10 in initView. It is sent as the limit and compared with each reply's
	 * length to decide whether more pages may exist.
	 */
	private int count;
	private ArrayList<Details> listDatas;

	// 加载更多
	private static final String LOAD_MORE = "load_more";
	// 加载重置
	private static final String LOAD_NEW = "load_new";

	private RecyclerView mRecyclerView = null;
	/**
	 * Makes the first reply clear listDatas once. Later replies only add to it.
	 */
	private boolean isOne=true;
	private boolean hasData=true;//判断是否有更多数据
	private DetailsRecyclerAdapter mDataAdapter = null;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	
	/**
	 * 1, 2 or 3 selects both the title and the endpoint. Any other value gets the title of type 1
	 * but no endpoint at all.
	 */
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_list);
		type = getIntent().getIntExtra("type", 1);
		initCenterTitleToolbar(this, true,type==3?"余额明细":(type==2?"收入明细":"积分明细"));
		mHandler = new ListMallHandler();
		initView();
	}



	// 网络请求
	private void loadDetailsListData() {
		// If type is not 1, 2 or 3, no branch matches and the URL is built from the token and
		// paging parameters alone.
		String url = "";
		if (type == 1) {//积分
			url+="https://www.learning-portal.example/index.php?app=api&mod=User&act=credit&tab=1";
		}else if (type==2) {//收入
			url+="https://www.learning-portal.example/index.php?app=api&mod=User&act=spilt&tab=1";
		}else if (type==3) {//余额
			url+="https://www.learning-portal.example/index.php?app=api&mod=User&act=account&tab=1";
		}
		String tokenString = Utils.getTokenString(mContext);
		url+=tokenString;
		url+="&limit="+count;
		url+="&page="+page;
		// 日志中不输出令牌
		System.out.println("info  明细流水 列表 url: "+url.replace(String.valueOf(tokenString), ""));
		NetDataHelper.getJSON_1(mContext, mHandler, url, false);
	}

	/**
	 * The parameter holds the parsed reply, not a URL. A full page means more may follow. With
	 * count 10, a reply of 10 items keeps hasData true, while 7 items sets it false and the next
	 * scroll to the end shows the end footer. On LOAD_NEW the adapter gets only this page. On
	 * LOAD_MORE the page is appended.
	 */
	private void updateLiveList(JSONObject url) {
		
		if(isOne){
			listDatas.clear();
			isOne=false;
		}
		try {
			JSONArray data = url.getJSONArray("data");
			ArrayList<Details> lists = new ArrayList<Details>();
			if(data.length()>=count){
				com.umeng.socialize.utils.Log.i("还有数据");
				hasData=true;
			}else{
				com.umeng.socialize.utils.Log.i("没有数据");
				hasData  = false;
			}
			// The empty-view text is shown only when a fresh load returns nothing. Loading more
			// always hides it.
			if(LoadType.equals(LOAD_NEW)){
				if(data.length()==0){
					tv_wu.setVisibility(View.VISIBLE);
				}else{
					tv_wu.setVisibility(View.GONE);
				}
			}
			else{
				tv_wu.setVisibility(View.GONE);
			}
			
			for(int i=0;i<data.length();i++){
				Details item = new Details(data.getJSONObject(i));
				listDatas.add( item );
				lists.add( item );
			}
			
			if(LoadType.equals(LOAD_MORE)){
				System.out.println("加载更多");
				addItems(lists);
			}else if(LoadType.equals(LOAD_NEW)){
				System.out.println("重新加载数据"+listDatas.size()+lists.size());
				mDataAdapter.setDatas(lists);
			}

			// Puts the footer back to Normal so the scroll listener's Loading guard lets the next
			// page through.
			RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataInvalidException e) {
			e.printStackTrace();
		}
	}
	
	private void addItems(ArrayList<Details> list) {
		mDataAdapter.addAll(list);
	}
	
	private void initView() {
		tv_wu = (TextView) findViewById(R.id.tv_wu);
		count =10;
		listDatas=new ArrayList<Details>();
		
		mRecyclerView = (RecyclerView) findViewById(R.id.list);
		mDataAdapter = new DetailsRecyclerAdapter(this);
		// listDatas is still empty here, so the adapter starts with no rows.
		mDataAdapter.addAll(listDatas);
		// The wrapping adapter is what the RecyclerView shows, which is why the loading footer can
		// sit below the rows.
		mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
		//条目点击
		mDataAdapter.setOnItemClickListener(new DetailsRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Details obj = (Details) mDataAdapter.getItem(position);
			}
		});
		mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
		// 设置默认动画
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setNestedScrollingEnabled(true);

		mRecyclerView.addOnScrollListener(mOnScrollListener);
		
		// LoadType must be LOAD_NEW before the first request, so that its reply replaces the list
		// and can show the empty view.
		LoadType=LOAD_NEW;
		loadDetailsListData();
		

	}

	//添加下拉加载监听
		private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
			@Override
			public void onLoadNextPage(View view) {
				super.onLoadNextPage(view);
				// While a request is already loading, further scroll-to-end events are ignored, so
				// the same page is not requested twice.
				LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
				if (state == LoadingFooter.State.Loading) {
					Log.d("@Cundong", "the state is Loading, just wait..");
					return;
				}
				if(hasData){
					// loading more
					RecyclerViewStateUtils.setFooterViewState(OwnerDetailsListActivity.this, mRecyclerView, count, LoadingFooter.State.Loading, null);
					loadMore();
				} else {
					//the end
					RecyclerViewStateUtils.setFooterViewState(OwnerDetailsListActivity.this, mRecyclerView, count, LoadingFooter.State.TheEnd, null);
					return;
				}
			}
		};

		private Handler mHandler;

		/**
		 * Runs on the thread that created it in onCreate, and checks LoadType to decide how to
		 * treat each reply. On the ERROR reply, a failed load-more moves page back one, so the
		 * next scroll asks for the same page again. On the EMPTY reply, a fresh load clears the
		 * list and shows the empty view. In either of those cases hasData becomes false, so no
		 * further pages are requested.
		 */
		public class ListMallHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 274:
					System.out.println("返回结果 SUCCESS" + msg.obj.toString());
					JSONObject obj = (JSONObject) msg.obj;
					updateLiveList(obj);
					break;
				case 275:
					System.out.println("返回结果 ERROR");
					if (LoadType.equals(LOAD_MORE)) {
						page--;
					}
					RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
					break;
				case 276:
					System.out.println("返回结果 EMPTY");
					if(LoadType.equals(LOAD_NEW)){
						System.out.println("加载更多");
						listDatas.clear();
						mDataAdapter.setDatas(listDatas);
						tv_wu.setVisibility(View.VISIBLE);
					}else {
						System.out.println("重新加载数据"+listDatas.size());
						tv_wu.setVisibility(View.GONE);
					}
					hasData = false;
					RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
					
					break;
				}
			}

		}
		
		
		/**
		 * Pages are numbered from 1. It is read when the URL is built, so it must be changed
		 * before loadDetailsListData runs.
		 */
		private int page=1;
		/**
		 * Empty until initView sets LOAD_NEW. It is compared with equals, so it must never be set
		 * to null.
		 */
		private String LoadType="";
		/**
		 * Sets the mode before moving the page and sending the request, so the handler appends the
		 * reply. For example, page 1 becomes 2.
		 */
		private void loadMore() {
			LoadType=LOAD_MORE;
			page++;
			loadDetailsListData();
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			}
		}


	

	

}
