/*
 * Shows the signed-in user's document library as a paged list with keyword search, pull-to-refresh
 * and per-item downloads. Each load builds a request from the page, count and keyword and hands it
 * to NetDataHelper. The reply arrives on ExchangeRecordHandler, and updateLecturerList merges it
 * into the listData cache. refresh() starts again from page 1 with an empty cache, and
 * onLoadMore() moves to the next page only while the last reply was full. Download progress comes
 * back on DownLoadHandler and is shown on the row stored in downLoadPosition.
 */
package com.alnorex.project.alsrobot.moudle.owner.article_library;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.ArticleLibraryListAdapter;
import com.alnorex.project.alsrobot.bean.ArticleLibrary;
import com.alnorex.project.alsrobot.db.DBVideoDownload;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;
import com.umeng.socialize.utils.Log;

import io.vov.vitamio.DBVideoBean;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的文库
 */
public class OwnerArticleLibraryActivity extends MyFragmentActivity implements
		View.OnClickListener, OnRefreshListener,
		ArticleLibraryListAdapter.BuyOrDownloadListener {
	private int page;//当前页
	/**
	 * Page size, and also the threshold in jsonArrayToList: a reply with at least this many items
	 * means another page may exist.
	 */
	private int count;//每页个数
	private String url;
	private Context mContext;
	private LinearLayout refresh_layout;//刷新layout
	private ArrayList<ArticleLibrary> listData;
	private LoadDataListView listview; // 列表
	private ArticleLibraryListAdapter adapter; // 列表的适配器
	private Handler mHandler;//刷新消息handler
	String oauth_token, oauth_token_secret;//加密身份判断
	private boolean loaddata_first; // 第一次载入数据
	/**
	 * Set by jsonArrayToList from the size of the last reply and cleared on a null reply;
	 * onLoadMore sends a request only while it is true.
	 */
	private boolean isLoadData; // 是否还有更多的数据需要rul加载。
	/**
	 * True hides the footer after a reply and false shows it; refresh() sets it false and
	 * onLoadMore() sets it true.
	 */
	private boolean refreshFoot;//是否显示加载更多
	private String keyword;//搜索的关键字
	private TextView tv_wu;//没有数据时候显示的界面
	private DownLoadHandler downLoadHandler;//下载
	/**
	 * Only one position is kept, so status messages update the row of the most recently started
	 * download; it is -1 until the first download.
	 */
	private int downLoadPosition = -1;//正在下载的条目位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_article_library);
		initCenterTitleToolbar(this, true,
				getResources()
						.getString(R.string.my_article_library));
		//绑定下拉刷新需要
		setSwipeRefreshLayout();
		initView();
		initListener();
	}

	private void initListener() {
		// The swipe-refresh gesture is enabled only at the very top of the list; with no child
		// views, enable stays false and setSlide(false) is passed.
		listview.setScroolListener(new LoadDataListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				boolean enable = false;
				if (listview != null && listview.getChildCount() > 0) {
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
		// 搜索：输入关键字后按搜索键，从第一页重新加载
		final EditText search = (EditText) findViewById(R.id.my_article_library_search);
		search.setVisibility(View.VISIBLE);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId != EditorInfo.IME_ACTION_SEARCH) {
					return false;
				}
				// The keyword is URL-encoded here once, because loadMyArticleLibraryListData
				// appends it unchanged; hiding tv_wu clears an earlier no-results hint before
				// reloading from page 1.
				keyword = URLEncoder.encode(search.getText().toString().trim());
				tv_wu.setVisibility(View.GONE);
				refresh();
				return true;
			}
		});
	}

	private void initView() {
		mContext = this;
		oauth_token = PreferenceUtil.getInstance(mContext).getString(
				"oauth_token", "");
		oauth_token_secret = PreferenceUtil.getInstance(mContext).getString(
				"oauth_token_secret", "");
		downLoadHandler = new DownLoadHandler();
		tv_wu = (TextView) findViewById(R.id.tv_wu);
		listview = (LoadDataListView) findViewById(R.id.my_article_library_list);
		refresh_layout = (LinearLayout) findViewById(R.id.my_article_library_refresh_layout);
		LinearLayout fragment_place = (LinearLayout) findViewById(R.id.fragment_place);
		ChuYouApp.getInstance().setNetState(fragment_place);
		// Initial state: page 1, 4 items per page, no adapter yet (loaddata_first), and the footer
		// hidden after the first reply (refreshFoot).
		page = 1;
		count = 4;
		loaddata_first = true;
		refreshFoot = true;
		// mHandler must exist before the load below, because the reply to that request is posted
		// to it.
		mHandler = new ExchangeRecordHandler();
		listData = new ArrayList<>();
		keyword = "";
		loadMyArticleLibraryListData(page, count, keyword);
	}

	@Override
	public void buy(String doc_id) {

	}

	/**
	 * 下载文档
	 * @param article
	 * @param position
	 */
	@Override
	public void download(ArticleLibrary article, int position) {
		// Recorded before the download starts so that DownLoadHandler knows which row to update.
		downLoadPosition = position;
		// 通过下载模块下载文档
		DBVideoBean dbvb = DBVideoDownload.getInstance(this).getPath(article.getTitle(), article.getAttach(), OwnerArticleLibraryActivity.this , article.getDoc_id(),
				article.getAttach().substring(article.getAttach().lastIndexOf(".")), downLoadHandler, "", 4);
		ToastUtils.show(this,
				"开始下载：" + article.getTitle() + "\n保存地址为："
						+ dbvb.getPath());
	}

	/**
	 * 获取我的文库列表数据
	 */
	private void loadMyArticleLibraryListData(int page, int count, String key) {
		// Parameters are appended as page, count, keyword; key must already be URL-encoded, and an
		// empty key sends an empty keyword parameter.
		url = "https://www.learning-site.example/index.php?app=api&mod=Doc&act=getMyDocList" + Utils.getTokenString(this);
		url = url + "&page=" + page;
		url = url + "&count=" + count;
		url = url + "&keyword=" + key;
		Log.i("info", "文库列表 url: " + url);
		NetDataHelper.getJSON_1(mContext, mHandler, url, false);
	}

	/**
	 * 把数据转换成List
	 *
	 * @param data
	 * @param list
	 */
	private void jsonArrayToList(JSONArray data,
			ArrayList<ArticleLibrary> list) {
		Log.i(count +"////" + data.length() + "///" + data.toString());
		try {

				// With count 4, a reply of 4 items sets isLoadData so onLoadMore will fetch the
				// next page; a reply of 3 clears it, and the next load-more shows the no-data
				// footer.
				if (data.length() >= count) {
					Log.i("还有数据");
					isLoadData = true;
				} else {
					Log.i("没有数据");
					isLoadData = false;
				}
				// list is seeded with every cached item before the new ones, so it becomes the
				// full list of old pages plus this page; each new item is also added to the cache.
				for (int i = 0; i < listData.size(); i++) {
					list.add(listData.get(i));
				}
			for (int i = 0; i < data.length();i++){
				ArticleLibrary group = new ArticleLibrary(data.getJSONObject(i));
				ListAddUtils.add(list, group);
				ListAddUtils.add(listData, group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新缓存和页面
	 *
	 * @param jsonArray
	 */
	private void updateLecturerList(JSONArray jsonArray) {
		ArrayList<ArticleLibrary> list = new ArrayList<ArticleLibrary>();
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);//把数据缓存到list到List
			// Because list starts with the whole cache, it is empty only when nothing was cached
			// and nothing was added, i.e. there are no results at all.
			if (list.size() == 0) {//设立提示没有搜索的结果为这里结束。
				System.out.println("SUCCESS0" + "," + listData.size());
				tv_wu.setVisibility(View.VISIBLE);
			}
		} else {
			isLoadData = false;
		}
		System.out.println("SUCCESS1" + "," + listData.size());
		// The first reply creates the adapter over the listData cache itself and registers this
		// activity for refresh, load-more, buy and download callbacks; later replies swap in the
		// rebuilt list.
		if (loaddata_first) {// 第一次载入数据
			adapter = new ArticleLibraryListAdapter(
					mContext, listData);
			adapter.setListener(this);
			listview.setAdapter(adapter);
			listview.setOnRefreshListener(this);
			loaddata_first = false;
		} else {
			// 因为返回的是最新的数据，相当于刷新，所以直接设置即可
			adapter.setData(list);
			listData = list;
		}
		if (refreshFoot) {
			listview.footerHiden();
		} else {
			listview.footerShow();
		}
		listview.setIsRefreshable(false);
		listview.setVisibility(View.VISIBLE);
		setRefresh(false);
	}

	@Override
	public void onClick(View view) {
	}

	// 获取文库列表数据
	public class ExchangeRecordHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The loading layout is hidden for every reply, whatever its code.
			refresh_layout.setVisibility(View.GONE);
			super.handleMessage(msg);
			switch (msg.what) {
				case 274:
					JSONArray jsonArray = (JSONArray) msg.obj;
					updateLecturerList(jsonArray);
					break;
				// An empty reply shows the no-data view only if nothing is cached and this was
				// page 1, so an empty later page just ends paging.
				case 276:
					System.out.println("EMPTY" + listData.size() + "page = "
                            + page);
					if (listData.size() == 0 && page == 1) {
						tv_wu.setVisibility(View.VISIBLE);
					}
					listview.footerHiden();
					listview.setNoData();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void refresh() {
		super.refresh();
		// Back to page 1 with an empty cache; notifying the adapter empties the visible list
		// before the reply arrives, and the null checks cover a refresh that runs before the first
		// reply.
		page = 1;
		refreshFoot = false;
		listData.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		if (listview != null) {
			listview.setHasData();
		}
		// The current keyword is kept, so a refresh repeats the active search.
		loadMyArticleLibraryListData(page, count, keyword);
	}

	@Override
	public void onLoadMore() {
		// isLoadData reflects only the last reply; when it is false, no request is sent.
		if (!isLoadData) {
			listview.footerHiden();
			listview.setNoData();
		} else {
			listview.setHasData();
			refreshFoot = true;
			page++;
			loadMyArticleLibraryListData(page, count, keyword);
		}
	}

	public class DownLoadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each status sets the text of the row at downLoadPosition: 280 downloading, 281
			// finished, 288 failed.
			switch (msg.what) {
				case 280:
					adapter.setDownLoadingState("正在下载",downLoadPosition);
					System.out.println("ArticleLibraryActivity-DownLoadHandler.DOWNLOADING");
					break;
				case 281:
					adapter.setDownLoadingState("下载完成",downLoadPosition);
					System.out.println("ArticleLibraryActivity-DownLoadHandler.DOWNLOADSUSSESS");
					break;
				case 288:
					adapter.setDownLoadingState("下载出错",downLoadPosition);
					System.out.println("ArticleLibraryActivity-DownLoadHandler.DOWNLOADFAIL");
					break;
				default:
					break;
			}
		}
	}
}
