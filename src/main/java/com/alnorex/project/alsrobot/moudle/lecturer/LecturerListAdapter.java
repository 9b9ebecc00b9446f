/*
 * Binds a list of Lecturer objects to a ListView row layout, reusing rows through a ViewHolder
 * kept in each row's tag. Fields whose value is the literal string "null" are blanked or hidden,
 * so a reused row does not keep the previous lecturer's text in those fields. setData swaps the
 * backing list, and the caller then calls notifyDataSetChanged.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.widget.CustomShapeImageView;

import java.util.ArrayList;

public class LecturerListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Lecturer> datas;
    private LayoutInflater mInflater;

    public LecturerListAdapter(Context context,
                               ArrayList<Lecturer> datas) {
        this.mContext = context;
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Lecturer getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears the old list before taking the new reference, so passing the list already held would
     * leave it empty. LecturerFragment copies the old items out before calling this.
     */
    public void setData(ArrayList<Lecturer> datas) {
        this.datas.clear();
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row brings its
        // holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lecturer_list_item, null);
            holder.head = (CustomShapeImageView) convertView.findViewById(R.id.list_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_title);
            holder.courses = (TextView) convertView.findViewById(R.id.courses_num);
            holder.description = (TextView) convertView.findViewById(R.id.list_item_txt);
            holder.age = (TextView) convertView.findViewById(R.id.list_item_age);
            holder.bx = (TextView) convertView.findViewById(R.id.list_item_bx);
            holder.school = (TextView) convertView.findViewById(R.id.list_item_school);
            holder.exprience = (TextView) convertView.findViewById(R.id.list_item_exprience);
            holder.price = (TextView) convertView.findViewById(R.id.list_item_price);
            holder.address = (TextView) convertView.findViewById(R.id.list_item_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Lecturer data = getItem(position);
        // String concatenation turns a null name into the text "null".
        holder.name.setText("" + data.getName());
        if(!"null".equals(data.getIntro())) {
            holder.description.setText("" + data.getIntro());
        }else{
            holder.description.setText("");
        }
        if(!"null".equals(data.getTeacher_age())) {
            holder.age.setText(data.getTeacher_age() + "年教龄");
        }else{
            holder.age.setText("");
        }

        System.out.println(data.getTeach_evaluation()+"-"+"null".equals(data.getTeach_evaluation()));


        if(!"null".equals(data.getTeach_evaluation())) {
            String teach_evaluation = data.getTeach_evaluation();
            // Shows only the part before the first full-width comma, so "A，B" becomes "A". An
            // index of 0 or -1 (comma first, or no comma) shows the whole string.
            int i = teach_evaluation.indexOf("，");
            if(i>0) {
                holder.bx.setText(teach_evaluation.substring(0, teach_evaluation.indexOf("，")));
            }else{
                holder.bx.setText(teach_evaluation);
            }
            holder.bx.setVisibility(View.VISIBLE);
        }else{
            holder.bx.setVisibility(View.GONE);
        }

        if(!"null".equals(data.getGraduate_school())) {
            holder.school.setText(data.getGraduate_school());
            holder.school.setVisibility(View.VISIBLE);
        }else{
            holder.school.setVisibility(View.GONE);
        }

        if(!"null".equals(data.getHigh_school())) {
            holder.exprience.setText(data.getHigh_school());
            holder.exprience.setVisibility(View.VISIBLE);
        }else{
            holder.exprience.setVisibility(View.GONE);
        }

        // getExt_info() must return an object here, or binding the row throws.
        holder.address.setText(""  + data.getExt_info().getLocation());
        ImageLoaderUtils.displayImage(holder.head, data.getHead_img());
        return convertView;
    }

    public class ViewHolder { // 控件集
        CustomShapeImageView head;
        TextView name, courses, description, age, bx, school, exprience,price,address;
    }

}
