/*
 * Lists documents page by page, filtered by a category chosen in a separate screen, and lets each
 * row exchange or download its document. loadData builds the request from page, count and cateId.
 * listHandler appends the parsed rows and records whether another page may exist, which onLoadMore
 * then reads. refresh goes back to page one with no rows; it runs after a category is picked and
 * after an exchange, so the bought flags are fetched again. Download progress reaches the adapter
 * through a handler made for each download, which records its own row.
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.ArticleLibraryListAdapter;
import com.alnorex.project.alsrobot.bean.ArticleLibrary;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.db.DBVideoDownload;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;

import io.vov.vitamio.DBVideoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文库：按分类（CommonCategorySelectActivity）列出文档，兑换文档，下载已兑换的文档
 */
public class ArticleLibraryActivity extends MyFragmentActivity implements OnRefreshListener,
		ArticleLibraryListAdapter.BuyOrDownloadListener {
	/**
	 * One-based page number sent with each request; count is the page size.
	 */
	private int page = 1;
	private int count = 10;
	/**
	 * True only when the last response filled a whole page, so a further page may exist.
	 */
	private boolean isLoadData;
	private LoadDataListView listview;
	private TextView tv_wu;
	private ArrayList<ArticleLibrary> listData = new ArrayList<ArticleLibrary>();
	private ArticleLibraryListAdapter adapter;
	/**
	 * The row that the shared downLoadHandler updates; each per-download handler sets it before
	 * delegating.
	 */
	private int downLoadPosition = -1;
	private String cateId = "";
	private TextView categoryView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_article_library);
		initCenterTitleToolbar(this, true, "文库");
		setSwipeRefreshLayout();
		tv_wu = (TextView) findViewById(R.id.tv_wu);
		findViewById(R.id.my_article_library_refresh_layout).setVisibility(View.GONE);
		listview = (LoadDataListView) findViewById(R.id.my_article_library_list);
		adapter = new ArticleLibraryListAdapter(this, listData);
		adapter.setListener(this);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(this);
		categoryView = (TextView) findViewById(R.id.article_library_category);
		categoryView.setVisibility(View.VISIBLE);
		categoryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ArticleLibraryActivity.this, CommonCategorySelectActivity.class).putExtra("CATEGORYKEY", "articlelib"), 100);
			}
		});
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on result code 100 with data present; the request code is not checked.
		if (resultCode == 100 && data != null) {
			cateId = data.getStringExtra("id");
			categoryView.setText(data.getStringExtra("name"));
			refresh();
		}
	}

	private void loadData() {
		// An empty cateId sends an empty doc_category_id value; the keyword is always empty.
		String url = MyConfig.GET_ARTICLE_LIBRARY + Utils.getTokenString(this) + "&page=" + page + "&count=" + count + "&keyword=&doc_category_id=" + cateId;
		NetDataHelper.getJSON_1(this, listHandler, url, false);
	}

	@Override
	protected void refresh() {
		page = 1;
		listData.clear();
		adapter.notifyDataSetChanged();
		listview.setHasData();
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Example: with count 10, a response of 10 rows sets isLoadData, so the next call asks for
		// page 2. A response of 7 rows clears it, and this call then marks the list as having no
		// more data.
		if (!isLoadData) {
			listview.footerHiden();
			listview.setNoData();
		} else {
			page++;
			loadData();
		}
	}

	@Override
	public void buy(String doc_id) {
		NetDataHelper.getJSONObject_C2(this, buyHandler, MyConfig.EXCHANGE_GOODS + Utils.getTokenString(this) + "&doc_id=" + doc_id);
	}

	@Override
	public void download(ArticleLibrary article, int position) {
		downLoadPosition = position;
		DBVideoBean dbvb = DBVideoDownload.getInstance(this).getPath(article.getTitle(), article.getAttach(), this, article.getDoc_id(),
				article.getAttach().substring(article.getAttach().lastIndexOf(".")), createDownLoadHandler(position), "", 4);
		ToastUtils.show(this, "开始下载：" + article.getTitle() + "\n保存地址为：" + dbvb.getPath());
	}

	private Handler createDownLoadHandler(final int position) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Several downloads can run at once. Setting the row just before delegating makes
				// each progress message update the row that started it, not the row tapped most
				// recently.
				downLoadPosition = position;
				downLoadHandler.handleMessage(msg);
			}
		};
	}

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The flag is reset first, so any response that is not a JSONArray with what 274 stops
			// further paging.
			isLoadData = false;
			if (msg.what == 274 && msg.obj instanceof JSONArray) {
				JSONArray array = (JSONArray) msg.obj;
				isLoadData = array.length() >= count;
				for (int i = 0; i < array.length(); i++) {
					try {
						listData.add(new ArticleLibrary(array.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			adapter.notifyDataSetChanged();
			// The empty-state text shows only when no rows are held at all, not just when the last
			// page came back empty.
			tv_wu.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
			listview.footerHiden();
			// This runs for every response, successful or not, so the footer and refresh
			// indicators are always cleared.
			listview.setIsRefreshable(false);
			setRefresh(false);
		}
	};

	private Handler buyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 274) {
				ToastUtils.show(ArticleLibraryActivity.this, ((JSONObject) msg.obj).optString("msg"));
				refresh();
			} else if (msg.obj instanceof String) {
				ToastUtils.show(ArticleLibraryActivity.this, (String) msg.obj);
			}
		}
	};

	private Handler downLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 280:
					// Codes 280, 281 and 288 set the row label to downloading, finished or failed;
					// any other code leaves the label unchanged.
					adapter.setDownLoadingState("正在下载", downLoadPosition);
					break;
				case 281:
					adapter.setDownLoadingState("下载完成", downLoadPosition);
					break;
				case 288:
					adapter.setDownLoadingState("下载出错", downLoadPosition);
					break;
				default:
					break;
			}
		}
	};
}
