/*
 * Shows one tab of coupons for a course, either the usable list (position 0) or the unusable list
 * (position 1), and returns the chosen coupon to BuyCouponAvtivity. onCreateView reads position
 * and course from the arguments and starts loadListCouponData, then builds the adapter chain and
 * the click listeners. The network reply reaches ListMallHandler, which sets the tab title on the
 * activity and passes the array to updateMallGoodsList. couponBean is the shared selection: it
 * becomes the first item after a load, changes on item clicks, and is sent back by the sure
 * button.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.BuyCouponAdapter;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.more.mall.LoadingFooter;
import com.alnorex.project.alsrobot.moudle.more.mall.RecyclerViewStateUtils;
import com.alnorex.project.alsrobot.moudle.owner.coupon.CouponBean;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择优惠卷Fragment，一个是可用，一个是不可用
 *
 */
@SuppressLint("ValidFragment")
public class BuyCouponFragment extends MyFragment_v4 {

	private static final String TAG = "BuyCouponFragment";
	/**
	 * LoadType is compared against these two in updateMallGoodsList: LOAD_NEW replaces the adapter
	 * data with the new batch, LOAD_MORE appends the batch.
	 */
	private static final String LOAD_MORE = "load_more";
	private static final String LOAD_NEW = "load_new";

	private Handler listHandler;
	private String LoadType = "";
	private TextView tv_wu;
	
	private RecyclerView mRecyclerView = null;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	private BuyCouponAdapter mDataAdapter = null;
	/**
	 * Current selection, returned as the "couponBean" extra; null means nothing is chosen.
	 */
	CouponBean couponBean;
	private ArrayList<CouponBean> listDatas;
	
	/**
	 * Lets the first response clear listDatas once; later responses only add to it.
	 */
	private boolean isOne=true;
	private RadioButton sure;

	private int count;

	private int position;       //0:可用优惠券   1:不可用优惠券
	private Courses course;


	public BuyCouponFragment() {

	}
	/**
	 * The bundle holds position and course so that onCreateView can read them again when the
	 * fragment is recreated through the no-arg constructor.
	 */
	public BuyCouponFragment(int postion,Courses course) {
		this.position = postion;
		this.course = course;
		Bundle args = new Bundle();
		args.putInt("position", postion);
		args.putSerializable("course", course);
		setArguments(args);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		main = inflater.inflate(R.layout.fragment_list_o, null);
		// Read from the arguments rather than the fields, because the fields stay unset after the
		// no-arg constructor.
		position = getArguments().getInt("position");
		course = (Courses) getArguments().getSerializable("course");
		listHandler = new ListMallHandler();
		tv_wu = (TextView) main.findViewById(R.id.tv_wu);
		count = 10;
		listDatas = new ArrayList<>();
		// The request is sent before mDataAdapter and sure are set up, so the handler callback
		// must run after onCreateView returns.
		LoadType = LOAD_NEW;
		loadListCouponData();
		
		sure = (RadioButton) main.findViewById(R.id.sure);
		// Returns the current couponBean, possibly null, with RESULT_OK and closes the host;
		// mContext must be a BuyCouponAvtivity for the cast.
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				((BuyCouponAvtivity)mContext).setResult(Activity.RESULT_OK, new Intent().putExtra("couponBean", couponBean));
				((BuyCouponAvtivity)mContext).finish();
			}
		});

		mRecyclerView = (RecyclerView) main.findViewById(R.id.list);
		mDataAdapter = new BuyCouponAdapter(getActivity(),position);
		mDataAdapter.addAll(listDatas);
		// Row 0 starts as the selection with the false flag, matching couponBean being set to item
		// 0 after loading.
		mDataAdapter.setSelectedItem(0,false);
		mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);

		mDataAdapter.setOnItemClickListener(new BuyCouponAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mDataAdapter.getIsSelectDouble()) {
					// While getIsSelectDouble() is true, only the row at getPresiousPosition can
					// be clicked, and that click unselects it and clears couponBean; any other row
					// shows a toast naming getTypeTxt and is ignored.
					if (mDataAdapter.getPresiousPosition() != position) {
						ToastUtils.show((Context) mContext, "请取消选择的"+mDataAdapter.getTypeTxt());
						return;
					}
					mDataAdapter.setSelectedItem(position, true);
					couponBean=null;
				}else {
					// Otherwise the clicked row becomes the selection and its item is stored for
					// the sure button.
					mDataAdapter.setSelectedItem(position, false);
					couponBean = (CouponBean) mDataAdapter.getItem(position);
				}
				mDataAdapter.notifyDataSetChanged();
			}
		});
		
		mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);          //也就是使用了HeaderAndFooterRecyclerViewAdapter

		
		final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setNestedScrollingEnabled(true);        //设置支持嵌套滑动

		return main;
	}

	/**
	 * Course type "1" uses the Video endpoint with id, type "2" uses the Live endpoint with
	 * live_id, and any other type leaves url null so no request is sent.
	 */
	private void loadListCouponData()
	{
		String url = null;

		Log.i("info","courses getType= "+course.getType());
		//1是点播，2是直播
		if (course.getType().equals("1")) {
			url = "https://www.edu-service.example/index.php?app=api&mod=Video&act=getCanUseCouponList" + Utils.getTokenString(mContext);
			url += "&id=" + course.getId();
		}else if(course.getType().equals("2")){
			url = "https://www.edu-service.example/index.php?app=api&mod=Live&act=getCanUseCouponList" + Utils.getTokenString(mContext);
			// Falls back to the course id when getLiveId() is 0, e.g. liveId 0 and id 42 give
			// live_id=42.
			url += "&live_id=" + (course.getLiveId()==0?course.getId():course.getLiveId());
		}

		// The unusable tab adds canot=1, so a live course with liveId 0 and id 42 on position 1
		// ends in &live_id=42&canot=1.
		if (url != null && position == 1) {  //不可用优惠券
			url+="&canot=1";
		}
		System.out.println("BuyCouponFragment可用优惠券列表");
		if(url != null){
			NetDataHelper.getJSON_1(mContext, listHandler, url, false);
		}
	}

	/**
	 * Builds one CouponBean per JSON object, adding it both to listDatas as a running total and to
	 * lists as this batch, then hands only the batch to the adapter according to LoadType.
	 */
	private void updateMallGoodsList(JSONArray listArray)
	{
		if (isOne) {
			listDatas.clear();
			isOne=false;
		}

		try {
			ArrayList<CouponBean> lists=new ArrayList<>();
			
			// Only the usable tab toggles the sure button and the empty text tv_wu.
			if (position==0) {  //可用优惠券
				if (listArray.length()==0) {
					sure.setVisibility(View.GONE);
					tv_wu.setVisibility(View.VISIBLE);
				}else {
					tv_wu.setVisibility(View.GONE);
					sure.setVisibility(View.VISIBLE);
				}
			}
			for (int i = 0; i < listArray.length(); i++) {
				
				CouponBean list=new CouponBean(listArray.getJSONObject(i));
				listDatas.add(list);
				lists.add(list);
				
				
			}
			
			if(LoadType.equals(LOAD_MORE)){
				System.out.println("加载更多"+listDatas.size());

				addItems(lists);
			}else if(LoadType.equals(LOAD_NEW)){
				System.out.println("重新加载数据"+listDatas.size()+lists.size());
				mDataAdapter.setDatas(lists);
			}

			// The first adapter row becomes the default choice.
			couponBean = (CouponBean) mDataAdapter.getItem(0);
			RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
			

		} catch (JSONException e) {
			// If an element fails to parse, the loop stops there; earlier items stay in listDatas,
			// but the adapter and footer are not updated.
			e.printStackTrace();
		}

	}

	private void addItems(ArrayList<CouponBean> list) {
		mDataAdapter.addAll(list);
	}

	private void notifyDataSetChanged() {
		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}
	/**
	 * Created in onCreateView, so it handles messages on that thread's Looper. Case 274 carries a
	 * JSONArray: 3 items give the title "可用优惠券(3)" on tab 0. Cases 275 and 276 both show tv_wu and
	 * a zero count.
	 */
	public class ListMallHandler extends Handler {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			BuyCouponAvtivity avtivity = (BuyCouponAvtivity) mContext;
			switch (msg.what)
			{
			case 274:
				System.out.println("返回结果 SUCCESS"+msg.obj.toString());
				JSONArray array = (JSONArray) msg.obj;
				if (position==0) {
					avtivity.setTitle(position, "可用优惠券(" + array.length() + ")");
				}else if (position==1) {
					avtivity.setTitle(position, "不可用优惠券(" + array.length() + ")");
				}
				
				updateMallGoodsList(array);
				break;

			case 275:
				System.out.println("返回结果 ERROR");
				tv_wu.setVisibility(View.VISIBLE);
				if (position==0) {
					avtivity.setTitle(position, "可用优惠券(0)");
				}else if (position==1) {
					avtivity.setTitle(position, "不可用优惠券(0)");
				}
				break;

			case 276:
				tv_wu.setVisibility(View.VISIBLE);
				if (position==0) {
					avtivity.setTitle(position, "可用优惠券(0)");
				}else if (position==1) {
					avtivity.setTitle(position, "不可用优惠券(0)");
				}
				System.out.println("返回结果 EMPTY");
				break;

			default:
				break;
			}
			
		}

	}


}
