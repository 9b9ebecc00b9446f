package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.MemberCourse;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * Courses of one membership level, in a grid. The adapter is the click listener of every cell and
 * gets the position from the cell's tag.
 */
public class MemberCourseRecylerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ArrayList<MemberCourse> listDatas = new ArrayList<MemberCourse>();
    private Context context;

    public MemberCourseRecylerAdapter(Context context) {
        this.context = context;
    }

    public void addAll(ArrayList<MemberCourse> list) {
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void setDatas(ArrayList<MemberCourse> list) {
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_course_recycler_item, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MemberCourse content = listDatas.get(position);
        viewHolder.title.setText("" + content.getVideo_title());
        if (content.getPrice() == 0) {
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.price.setText("免费");
        } else {
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.home_price_color));
            viewHolder.price.setText("\u00A5" + content.getPrice());
        }
        viewHolder.count.setText(content.getVideo_order_count() + "人学习");
        ImageLoaderUtils.displayImage(viewHolder.image, content.getCover());
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.member_course_img);
            title = (TextView) itemView.findViewById(R.id.member_course_title);
            price = (TextView) itemView.findViewById(R.id.member_course_price);
            count = (TextView) itemView.findViewById(R.id.member_course_count);
        }
    }
}
