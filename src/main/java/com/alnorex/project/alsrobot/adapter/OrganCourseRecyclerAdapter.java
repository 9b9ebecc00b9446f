/*
 * Binds Courses records to RecyclerView rows with title, trial badge, enrolment text, price and
 * cover image, and opens a detail screen on tap. A type set through setType overrides each item's
 * own type for both the enrolment text and the destination. "1" selects the in-study/section
 * wording and CoursesDetailsActivity, and "2" selects the sign-up wording and
 * ZhiBoDetailsActivity. If an OnItemClickListener has been set, row taps go to it with the tagged
 * position and nothing is launched. The sid from setSid travels with the serialized course.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class OrganCourseRecyclerAdapter  extends RecyclerView.Adapter implements View.OnClickListener {
    Context context;
    private ArrayList<Courses> listDatas = new ArrayList<>();
    /**
     * Null means each item's own type decides; setType with "1" or "2" forces that mode for every
     * row.
     */
    private String type = null;
    /**
     * Starts empty so the sid extra is a non-null string even when setSid was never called.
     */
    private String sid = "";

    private OnItemClickListener mOnItemClickListener = null;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public OrganCourseRecyclerAdapter(Context context) {
        this.context=context;
    }

    /**
     * Notifies only when items were actually added, so appending 4 to 10 rows reports positions 10
     * to 13.
     */
    public void addAll(ArrayList<Courses> list){
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void setDatas(ArrayList<Courses> list) {
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void setType(String type){
      this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.courses_list_item_new, parent, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final Courses item = listDatas.get(position);
        holder.title.setText(item.getVideo_title());

        // A nonzero trial limit shows a fixed trial badge; zero hides it with GONE, so it takes no
        // space.
        if (item.getIs_tlimit() == 0) {
            holder.contents.setVisibility(View.GONE);
        } else {
            holder.contents.setVisibility(View.VISIBLE);
            holder.contents.setText("试听");
        }

        // With no override, item.getType() must be non-null, and a type other than "1" or "2" sets
        // no enrolment text here.
        if (type == null) {
            if (item.getType().equals("1")) {
                // For example, 120 learners and 8 sections produce "120人在学.共8节".
                holder.course_apply_num.setText(item.getVideo_order_count() + "人在学.共" + item.getSection_count() + "节");
            } else if (item.getType().equals("2")) {
                holder.course_apply_num.setText(item.getVideo_order_count() + "人报名");
            }
        } else {
            if (type.equals("1")) {
                holder.course_apply_num.setText(item.getVideo_order_count() + "人在学.共" + item.getSection_count() + "节");
            } else if (type.equals("2")) {
                holder.course_apply_num.setText(item.getVideo_order_count() + "人报名");
            }
        }
        // The price is printed after a full-width yen sign exactly as getPrice returns it, with no
        // zero special case.
        holder.course_price.setText("￥" + item.getPrice());
        String url = item.getImg_url();
        ImageLoaderUtils.displayImage(holder.image_head, url);
        // This listener is set on every bind so the captured item matches the row after recycling,
        // and it replaces the adapter-wide listener from onCreateViewHolder.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            // An external listener takes priority: the tap is forwarded with the tagged position
            // and no screen is started.
            if (mOnItemClickListener != null) {
                OrganCourseRecyclerAdapter.this.onClick(view);
                return;
            }
            // intent stays null for types other than "1" and "2", and in that case the tap does
            // nothing.
            Intent intent = null;
            if (type == null) {
                if (item.getType().equals("1")) {
                    intent = new Intent(context, CoursesDetailsActivity.class);
                } else if (item.getType().equals("2")) {
                    intent = new Intent(context, ZhiBoDetailsActivity.class);
                }
            } else {
                if (type.equals("1")) {
                    intent = new Intent(context, CoursesDetailsActivity.class);
                } else if (type.equals("2")) {
                    intent = new Intent(context, ZhiBoDetailsActivity.class);
                }
            }
            if (intent != null) {
                Bundle bundle = new Bundle();
                // The detail screen receives the course object under "data" and the sid under
                // "sid".
                bundle.putSerializable("data", item);
                bundle.putString("sid", sid);
                intent.putExtras(bundle);
                // NEW_TASK lets startActivity work from a non-Activity context, and
                // EXCLUDE_FROM_RECENTS keeps the opened screen out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }

        } });
        //将position保存在itemView的Tag中，以便点击时进行获取
        viewHolder.itemView.setTag(position);
    }





    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    /**
     * RecyclerView的监听器
     */
    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }
    @Override
    public void onClick (View v) {
        //注意这里使用getTag方法获取position
        if (mOnItemClickListener != null) {
            // The position comes from the tag written in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Binding uses only the five views found in the constructor.
     */
    private class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView title;
        public TextView contents;
        public ImageView image_head;

        public TextView course_apply_num;
        public TextView course_price;

        public TextView read_count, xuebi_count;


        public ViewHolder (View convertView) {
            super(convertView);

            image_head = (ImageView) convertView.findViewById(R.id.course_cover);
            title = (TextView) convertView.findViewById(R.id.course_title);
            contents = (TextView) convertView.findViewById(R.id.course_content);

            course_apply_num = (TextView) convertView.findViewById(R.id.course_apply_num);
            course_price= (TextView) convertView.findViewById(R.id.course_price);

        }
    }
}
