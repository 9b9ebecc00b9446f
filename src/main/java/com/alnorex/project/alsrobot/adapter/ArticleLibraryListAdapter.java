/*
 * Binds document rows showing the title, the points price and one action button. The button's text
 * and click depend on whether the document is bought. A bought row shows "下载", or the latest
 * download state stored for its position, and a tap calls download. Any other row shows "兑换", and
 * a tap calls buy with the document id.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.ArticleLibrary;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文库列表：已购买的文档可下载，未购买的可兑换
 */
public class ArticleLibraryListAdapter extends ListDataAdapter<ArticleLibrary> {
	private BuyOrDownloadListener mListener;
	/**
	 * Download labels keyed by list position and set through setDownLoadingState. A position with
	 * no entry shows the plain download label.
	 */
	private HashMap<Integer, String> downLoadingStates = new HashMap<Integer, String>();

	public interface BuyOrDownloadListener {
		void buy(String doc_id);

		void download(ArticleLibrary article, int position);
	}

	public ArticleLibraryListAdapter(Context context, ArrayList<ArticleLibrary> listData) {
		super(context, listData);
	}

	public void setListener(BuyOrDownloadListener listener) {
		this.mListener = listener;
	}

	public void setDownLoadingState(String state, int position) {
		downLoadingStates.put(position, state);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.article_library_list_item, null);
		}
		final ArticleLibrary article = mListData.get(position);
		((TextView) convertView.findViewById(R.id.article_title)).setText(article.getTitle());
		((TextView) convertView.findViewById(R.id.article_price)).setText("积分：" + article.getPrice());
		TextView button = (TextView) convertView.findViewById(R.id.article_button);
		if (article.getIs_buy() == 1) {
			String state = downLoadingStates.get(position);
			button.setText(state == null ? "下载" : state);
		} else {
			button.setText("兑换");
		}
		// The listener is set on every bind because a recycled row must act for the article and
		// position it now shows. With no listener set, a tap does nothing.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener == null) {
					return;
				}
				if (article.getIs_buy() == 1) {
					mListener.download(article, position);
				} else {
					mListener.buy(article.getDoc_id());
				}
			}
		});
		return convertView;
	}
}
