/*
 * Shows the user's exchange records. onCreate builds the views, adds a scroll listener and pairs a
 * GetJsonHandler with an OwnerTransactionAdapter, then initData fetches exchange orders over the
 * network. The JSON reply becomes OrdersBean items for the adapter, and a numbered Message run
 * through the handler updates the list or reports an error. Pull-to-refresh calls refresh, which
 * reruns initData.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OwnerTransactionAdapter;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.handler.GetJsonHandler;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.moudle.owner.orders.OrdersBean;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易界面
 */
public class OwnerTransactionActivity extends MyActivity
{
	/** 订单列表 **/
	private ListView listview;
	private OwnerTransactionAdapter adapter;
	private GetJsonHandler handler;
	private TextView wu_jl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_transaction);
		initCenterTitleToolbar(this, true, getResources().getString(R.string.my_exchange_record));
		initView();
		initListener();
		// The handler takes the ListView, so it is built only after initView has found it. The
		// adapter must be attached before initData, whose callback uses both.
		handler = new GetJsonHandler(this, listview);
		adapter = new OwnerTransactionAdapter(this);
		handler.setAdapter(adapter);

		initData();
	}

	private void initListener()
	{
		listview.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			// Refresh is allowed only when position 0 is first and its top edge sits at 0, so a
			// list scrolled even slightly down cannot start a pull. With no child views, enable
			// stays false.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				boolean enable = false;
				if (listview != null && listview.getChildCount() > 0)
				{
					// check if the first item of the list is visible
					boolean firstItemVisible = listview.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = listview.getChildAt(0).getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				setSlide(enable);
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView()
	{
		setSwipeRefreshLayout();
		setRefresh(false);

		listview = (ListView) findViewById(R.id.listview);
		wu_jl = (TextView) findViewById(R.id.wu_jl);
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	/** 获取我的订单数据 **/
	private void initData()
	{
		try
		{
			if (!IsNet.isNets(this))
			{
			}
			String path = "http://api.example/index.php?app=api&mod=Order&act=getOrder" + Utils.getTokenString(this)
					+ "&type=exchange";
			Log.i("info", "GET_ORDER requested");
			NetComTools.getInstance(this).getNetJson(path, new JsonDataListener()
			{
				@Override
				public void OnReceive(JSONObject result)
				{
					try
					{
						int code = result.getInt("code");
						// Success needs code 1 and a non-null data field. Any other reply shows
						// the wu_jl placeholder and sends message 272 with a no-records text.
						if (code == 1 && !result.isNull("data"))
						{
							List<OrdersBean> list = new ArrayList<>();
							JSONArray jsonArray = result.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++)
							{
								// An item that OrdersBean rejects is logged and skipped, so one
								// bad entry does not drop the rest.
								try
								{
									OrdersBean ob = new OrdersBean(jsonArray.optJSONObject(i));
									list.add(ob);
								} catch (DataInvalidException e)
								{
									e.printStackTrace();
									Log.e("info", "item = null");
								}
							}
							wu_jl.setVisibility(View.GONE);
							adapter.setList(list);
							Message msg = handler.obtainMessage(17);
							// handleMessage is called directly, so the handler's work runs at once
							// on this thread rather than being queued.
							handler.handleMessage(msg);
							setRefresh(false);
						} else
						{
							wu_jl.setVisibility(View.VISIBLE);
							Message msg = handler.obtainMessage(272);
							msg.obj = "没有任何记录";
							handler.handleMessage(msg);
							setRefresh(false);
						}
					} catch (JSONException e)
					{
						// A reply missing code, or whose data is not an array, ends here as
						// message 16 with a parse-failure text.
						e.printStackTrace();
						Message msg = handler.obtainMessage(16);
						msg.obj = "数据解析失败";
						handler.handleMessage(msg);
						setRefresh(false);
					}
				}

				@Override
				public void OnError(String error)
				{
					// Network errors reuse message 16; only the text differs from parse failures.
					Message msg = handler.obtainMessage(16);
					msg.obj = "网络访问失败";
					handler.handleMessage(msg);
					setRefresh(false);
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
			Message msg = handler.obtainMessage(16);
			msg.obj = "网络访问失败";
			handler.handleMessage(msg);
		}
	}

	@Override
	protected void refresh()
	{
		// Reloads the whole list from the server on each pull.
		super.refresh();
		initData();
	}
}
