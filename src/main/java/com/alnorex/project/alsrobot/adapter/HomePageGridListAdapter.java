/*
 * Feeds a grid with at most four course cells: callers hand over a list through setList, getCount
 * caps it, and getView inflates or reuses each cell, fills in title, price, learner count and
 * cover image, and wires a click that opens a detail screen for that course. The list is held by
 * reference, not copied, so changes the caller makes show on the next refresh.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.widget.RoundAngleImageView;

import java.util.ArrayList;

public class HomePageGridListAdapter extends BaseAdapter {
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	private LayoutInflater mInflater;
	private ArrayList<Courses> gridData;
	private Context mContext;
	
	
	 /**
	  * The inflater is built once from the given context and reused for every cell.
	  */
	 public HomePageGridListAdapter(Context c) {
		 mContext=c;
		 mInflater = LayoutInflater.from(mContext);
	 }

	 /**
	  * Keeps the caller's list itself; a null list is replaced by an empty one at the next
	  * getCount.
	  */
	 public void setList(ArrayList<Courses> list){
		 gridData=list;
	 }
	    @Override
	    public int getCount() {
	        int count;
	        if(gridData==null){
	            gridData = new ArrayList<Courses>();
	        }
	        // Caps the grid at four cells: with 7 courses the count is 4, with 3 it is 3.
	        if(gridData.size()<=4){
	            count=gridData.size();
	        }else{
	            count=4;
	        }
	        return count;
	    }

	    @Override
	    public Courses getItem(int position) {
	        return gridData.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder viewHolder;

	        final Courses content=getItem(position);

	        // A fresh cell has its views looked up once and stored as the tag; a recycled cell
	        // reads them back from the tag.
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.home_page_gridview_item,
	                    parent, false);
	            viewHolder = new ViewHolder();
	            viewHolder.image = (RoundAngleImageView) convertView.findViewById(R.id.img_head);
	            viewHolder.title = (TextView) convertView.findViewById(R.id.home_page_grid_name);
	            viewHolder.price = (TextView)convertView.findViewById(R.id.home_page_grid_price);
	            viewHolder.count=(TextView)convertView.findViewById(R.id.home_page_learn_count);
	            convertView.setTag(viewHolder);

	        } else {
	            viewHolder = (ViewHolder) convertView.getTag();

	        }
	        double price=content.getPrice();
	        viewHolder.title.setText(""+content.getVideo_title());
	        // An exact comparison with zero picks the fixed label in green; any other price shows
	        // after a ¥ sign, so 12.5 reads "¥12.5" and 10 reads "¥10.0".
	        if (price==0) {
	            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.green));
	            viewHolder.price.setText("免费");
	        }else{
	            viewHolder.price.setText("\u00A5" + price);
	            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.home_price_color));
	        }
	        viewHolder.count.setText(content.getVideo_order_count()+"人学习");
	        ImageLoaderUtils.displayImage(viewHolder.image, content.getCover());
	        // The listener is set again on every bind because cells are recycled; it captures this
	        // position's course, so a reused cell never opens the course it showed before.
	        convertView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                System.out.println("");
					Intent intent = null;
					// A type of "1" opens the course details screen and any other type opens the
					// other details screen; the course goes along as the "data" extra.
					if(content.getType().equals("1")){
						intent = new Intent(mContext,CoursesDetailsActivity.class);
					}else{
						intent = new Intent(mContext,ZhiBoDetailsActivity.class);
					}
					
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("data",content);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
	    }


	    private class ViewHolder {
	        RoundAngleImageView image;
	        TextView title;//课程名称
	        TextView price;//课程价格
	        TextView count;//学习人数
	    }
	}
