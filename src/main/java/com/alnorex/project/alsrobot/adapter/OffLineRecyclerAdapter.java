/*
 * Binds a list of OfflineCourse records to RecyclerView rows built from one item layout, showing
 * title, price, date range, teaching area and cover image. Callers fill the list with setDatas,
 * which replaces everything and redraws, or with addAll, which appends and announces only the new
 * range. Each row's root view routes clicks through this adapter's onClick to an optional
 * OnItemClickListener, using the position stored in the row's tag during binding. The two inner
 * text buttons call straight back into the hosting OfflineListActivity with the bound course.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.moudle.offline.OfflineListActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.TimeUtils;

import java.util.ArrayList;

/*
 * 离线课程RecyclerViewAdapter
 */
public class OffLineRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    Context context;
    /**
     * Owned list behind every position; addAll and setDatas copy the given elements in, so the
     * caller's list is never kept.
     */
    private ArrayList<OfflineCourse> listDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;

    public OffLineRecyclerAdapter(Context context) {
        this.context = context;

    }

    /**
     * The insert is announced only when addAll reports a change, so an empty list triggers no
     * notification; with 5 rows and 3 new ones, positions 5 to 7 are reported as inserted.
     */
    public void addAll(ArrayList<OfflineCourse> list) {
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void setDatas(ArrayList<OfflineCourse> list) {
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offline_recycler_view_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final OfflineCourse content = listDatas.get(position);

        // The price arrives as text, so a null or non-numeric value makes parseDouble throw while
        // binding.
        double price = Double.parseDouble(content.getCourse_price()) ;

        viewHolder.title.setText("" + content.getCourse_name());

        // A zero price shows a fixed label in green instead of an amount; otherwise the double is
        // printed as is, so "99" displays as ¥99.0.
        if (price == 0) {
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.price.setText(("免费"));
        } else {
            viewHolder.price.setText("¥" + price);
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.home_price_color));
        }

        // Each stamp gets three zeros appended, which multiplies it by 1000, before formatting,
        // and the two formatted dates are joined with a tilde.
        viewHolder.time.setText(TimeUtils.stampToDate(content.getListingtime() + "000", TimeUtils.TIME3) + "~" + TimeUtils.stampToDate(content.getUctime() + "000", TimeUtils.TIME3));

        viewHolder.address.setText("" + content.getTeach_areas());

        ImageLoaderUtils.displayImage(viewHolder.img, content.getImageurl());

        // Both buttons hand the bound course, not its position, to the host; the cast requires the
        // adapter's context to be an OfflineListActivity, otherwise a click throws
        // ClassCastException.
        viewHolder.zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OfflineListActivity) context).ListItemChildClick(v, content);
            }
        });
        viewHolder.yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OfflineListActivity) context).ListItemChildClick(v, content);
            }
        });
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
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        if (mOnItemClickListener != null) {
            // The tag holds the position from this row's most recent bind, so it follows
            // recycling.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Caches the row's child views once per created holder, so binding avoids repeated lookups.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView time;
        TextView address;
        TextView zixun;
        TextView yuyue;

        public ViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView
                    .findViewById(R.id.offline_img);

            title = (TextView) itemView.findViewById(R.id.offline_title);

            price = (TextView) itemView.findViewById(R.id.offline_price);

            time = (TextView) itemView.findViewById(R.id.offline_time);

            address = (TextView) itemView.findViewById(R.id.offline_address);

            zixun = (TextView) itemView.findViewById(R.id.offline_zixun);

            yuyue = (TextView) itemView.findViewById(R.id.offline_yuyue);

        }
    }
}
