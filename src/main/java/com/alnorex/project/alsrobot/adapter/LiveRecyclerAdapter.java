/*
 * Binds live course entries into a RecyclerView: title, price, signup count, cover, and a state
 * badge worked out from the begin and end times against the current time. The adapter keeps its
 * own list, filled by setDatas or extended by addAll. Each item view carries its position as a
 * tag, so the one click handler on the adapter can report which item was tapped to the listener
 * set through setOnItemClickListener.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.TimeUtils;
import com.alnorex.project.alsrobot.widget.RoundAngleImageView;

import java.util.ArrayList;

public class LiveRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Owned by the adapter: incoming lists are copied into it rather than kept.
     */
    private ArrayList<Courses> listDatas = new ArrayList<Courses>();

    private LayoutInflater mLayoutInflater;
    Context context;

    public LiveRecyclerAdapter(Context context) {
        this.context=context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void addAll(ArrayList<Courses> list) {
        // The old size is where the new items start, so adding 5 items to 10 notifies the range 10
        // to 14; an empty list adds nothing and sends no notice.
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    // 原始数据集
    public void setDatas(ArrayList<Courses> list) {
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView image;
        TextView title;//课程名称
        TextView price;//课程价格
        TextView count;//学习人数
        TextView state;//状态

        public ViewHolder(View itemView) {
            super(itemView);
            image = (RoundAngleImageView) itemView.findViewById(R.id.img_head);
            title = (TextView) itemView.findViewById(R.id.home_page_grid_name);
            price = (TextView)itemView.findViewById(R.id.home_page_grid_price);
            count=(TextView)itemView.findViewById(R.id.home_page_learn_count);
            state=(TextView)itemView.findViewById(R.id.live_state);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_recycler_view_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The adapter itself is the click listener for every item view, registered once when the
        // view is made.
        view.setOnClickListener(this);

        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        Courses content=listDatas.get(position);

        double price=content.getPrice();
        viewHolder.title.setText(""+content.getVideo_title());
        if (price==0) {
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.price.setText("免费");
        }else{
            viewHolder.price.setText("\u00A5" + price);
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.home_price_color));
        }
        // Checks run in order: the end time test comes first, then the begin time test. If both
        // times are present the living badge shows; anything else shows the no-live text with the
        // readyto badge. A time of "null" skips its test, and appending "000" scales the stamp by
        // a thousand in text, so "1500000000" becomes "1500000000000".
        if(!"null".equals(content.getEndTime())&&TimeUtils.compireTime2(TimeUtils.getCurrentTime(TimeUtils.TIME4), TimeUtils.stampToDate(content.getEndTime()+"000", TimeUtils.TIME4))){
            viewHolder.state.setBackgroundResource(R.mipmap.over);//已结束
            viewHolder.state.setText("已结束");
        }else if(!"null".equals(content.getBeginTime())&&TimeUtils.compireTime2(TimeUtils.stampToDate(content.getBeginTime()+"000", TimeUtils.TIME4), TimeUtils.getCurrentTime(TimeUtils.TIME4))){
            viewHolder.state.setBackgroundResource(R.mipmap.readyto);//准备中
            viewHolder.state.setText("准备中");
        }else if(!"null".equals(content.getBeginTime())&&!"null".equals(content.getEndTime())){
            viewHolder.state.setBackgroundResource(R.mipmap.living); //直播中
            viewHolder.state.setText("直播中");
        }else{
            viewHolder.state.setBackgroundResource(R.mipmap.readyto);
            viewHolder.state.setText("没有直播");
        }
        viewHolder.count.setText(content.getVideo_order_count()+"人报名");
        ImageLoaderUtils.displayImage(viewHolder.image,content.getCover());

        // Refreshed on each bind so the tag matches the item now shown; onClick reads it back.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set; otherwise the Integer tag from
        // onBindViewHolder is unboxed and passed as the position.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
