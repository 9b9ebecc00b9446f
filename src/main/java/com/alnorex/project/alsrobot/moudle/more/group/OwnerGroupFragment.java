/*
 * Paged list of the user's groups, either created or joined as chosen at construction. initData
 * builds the base URL with a type parameter and loads page 1. refresh restarts at page 1 in
 * replace mode, while onLoadMore requests the next page only when the last reply was a full page.
 * The handler turns each JSON item into a Group, then sets or appends the rows depending on
 * loaddata_first. It shows kc_wu when page 1 is empty and, after every message, stops the refresh
 * indicators.
 */
package com.alnorex.project.alsrobot.moudle.more.group;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Group;
import com.alnorex.project.alsrobot.moudle.more.examination.fragment.MBaseFragment;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class OwnerGroupFragment extends MBaseFragment implements OnRefreshListener {

	private LoadDataListView listview;
	private TextView kc_wu;
	private OwnerGroupAdapter adapter;
	/**
	 * Base request URL without token or paging parameters; initData sets it.
	 */
	private String url = "";

	private boolean refreshFoot;
	/**
	 * When true, the next reply replaces the rows; when false, it appends to them.
	 */
	private boolean loaddata_first;
	/**
	 * True when the last reply held at least count items, meaning more pages may exist.
	 */
	private boolean isLoadData;
	private boolean isCreate;

	/**
	 * OwnerGroup passes true for created groups and false for joined groups.
	 */
	public OwnerGroupFragment(boolean isCreate) {
		this.isCreate = isCreate;
	}

	@Override
	protected String getFragmentName() {
		return "OwnerGroupFragment";
	}

	@Override
	public void initView() {
		kc_wu = (TextView) findViewById(R.id.kc_wu);
		listview = (LoadDataListView) findViewById(R.id.listview);
		listview.setAdapter(adapter = new OwnerGroupAdapter(mContext));
		setSwipeRefreshLayout(main);
	}

	@Override
	protected void initData() {
		url = "http://www.school.example/index.php?app=api&mod=Group&act=getMyGroupList";
		page = 1;
		count = 20;

		// created groups or joined groups
		if (isCreate) {
			url = url + "&type=create";
		} else {
			url = url + "&type=join";
		}

		loadData();
	}

	/**
	 * Current page, starting at 1, and the page size; the handler compares the reply length
	 * against count.
	 */
	int page = 1;
	int count = 20;

	private void loadData() {
		// Each call appends the token, then page and count, e.g. base URL, token,
		// "&page=2&count=20".
		String loadUrl = url + Utils.getTokenString(mContext);
		loadUrl = loadUrl + "&page=" + page;
		loadUrl = loadUrl + "&count=" + count;

		Log.i("info", " page = " + page + ", count = " + count);
		NetDataHelper.getJSONArray_C1(mContext, handler, loadUrl, true, "");
	}

	@Override
	public void initListener() {
		listview.setOnRefreshListener(this);
	}

	@Override
	protected void refresh() {
		// Page and mode are reset before loadData, so the reply replaces the rows instead of
		// appending to them.
		super.refresh();

		loaddata_first = true;
		page = 1;
		refreshFoot = false;
		adapter.notifyDataSetChanged();
		if (listview != null) {
			listview.setHasData();
		}
		loadData();
	}

	@Override
	public void onLoadMore() {
		// false means the last reply held fewer than count items, so the footer is hidden and no
		// request is sent.
		if (!isLoadData) {
			listview.footerHiden();
			listview.setNoData();
		} else {
			listview.setHasData();
			refreshFoot = true;
			loaddata_first = false;
			// The page advances before the request; with count 20 the second page asks for rows 21
			// to 40.
			page++;
			loadData();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.refresh_list;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274: // list loaded
				JSONArray list = (JSONArray) msg.obj;
				// With count 20, a 20-item reply keeps paging open, while 19 items closes it.
				isLoadData = list.length() >= count;
				ArrayList<Group> listData = new ArrayList<Group>();
				for (int i = 0; i < list.length(); i++) {
					// Items that fail to parse are logged and skipped, so fewer rows than the
					// reply held may be added.
					try {
						listData.add(new Group(list.getJSONObject(i)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (loaddata_first) {
					adapter.setData(listData);
				} else {
					adapter.addData(listData);
				}

				kc_wu.setVisibility(View.GONE);
				break;
			case 276: { // no data
				isLoadData = false;
				// Only an empty first page clears the list and shows kc_wu; on later pages the
				// existing rows stay.
				if (page == 1) {
					adapter.setData(null);
					kc_wu.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 279:
				try {
					// Code 279 toasts the text carried in obj, and a null obj is caught and
					// logged.
					ToastUtils.show(mContext, msg.obj.toString());
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

			// Runs after every message, so the list and swipe refresh indicators stop whatever the
			// outcome.
			listview.setIsRefreshable(false);
			setRefresh(false);
		}

	};

}
