/*
 * Supplies banner pages for a looping pager from a list of adverts. Each page is a new ImageView
 * loaded with the advert's banner image, and tapping it opens a web screen with that advert's
 * link. getRealCount reports the number of adverts.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnorex.project.alsrobot.activity.WebActivity;
import com.alnorex.project.alsrobot.bean.AdvertBean;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.widget.banner.LoopPagerAdapter;
import com.alnorex.project.alsrobot.widget.banner.RollPagerView;

import java.util.ArrayList;

public class LoopAdapter extends LoopPagerAdapter {
	private Context context;

	public LoopAdapter(Context context, RollPagerView viewPager) {
		super(viewPager);
		this.context = context;
	}

	private ArrayList<AdvertBean> home_advert = new ArrayList<AdvertBean>();

	/**
	 * A null list is ignored, so the current adverts and count stay as they were.
	 */
	public void setData(ArrayList<AdvertBean> datas) {
		if (datas == null) {
			return;
		}
		this.home_advert = datas;
		notifyDataSetChanged();
	}

	@Override
	public View getView(ViewGroup container, final int position) {
		// No view is reused; each call builds a fresh ImageView that fills the container.
		ImageView view = new ImageView(container.getContext());
		// The listener reads the advert at click time by the captured position.
		view.setOnClickListener( new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // 跳转到活动的页面
				String url = home_advert.get(position).getBannerurl();
				
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("title", "广告详情");
				intent.putExtra("url", url);
				context.startActivity(intent);
			 }
		 });
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoaderUtils
				.displayImage(view, home_advert.get(position).getBanner());
		return view;
	}

	@Override
	public int getRealCount() {
		if(home_advert == null){
			home_advert = new ArrayList<AdvertBean>();
		}
		return home_advert.size();
	}

}
