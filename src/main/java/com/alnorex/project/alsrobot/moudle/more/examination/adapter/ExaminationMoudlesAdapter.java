/*
 * Shows module rows with a title, a description and an icon. initView inflates the row and stores
 * its views in the holder. showData fills the text and passes the icon value to ImageLoaderUtils,
 * after replacing any positive numeric icon value with an empty string.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MBaseBean;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.Moudles;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.ExaminationMoudlesHolder;
import com.alnorex.project.alsrobot.moudle.more.examination.view_holder.MBaseViewHolder;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

/**
 * 模块的适配器
 */

public class ExaminationMoudlesAdapter extends MBaseAdapter {
    public ExaminationMoudlesAdapter(MBaseFragmentActivity activity) {
        super(activity);
    }


    @Override
    protected MBaseViewHolder initView(View view) {
        View view1 = View.inflate(mActivity, R.layout.test_select_item, null);
        ExaminationMoudlesHolder holder = new ExaminationMoudlesHolder(view1, mActivity);
        holder.description = (TextView) view1.findViewById(R.id.description);
        holder.icon = (ImageView) view1.findViewById(R.id.icon);
        holder.title = (TextView) view1.findViewById(R.id.title);
        return holder;
    }

    @Override
    protected void showData(MBaseViewHolder holder, MBaseBean bean, int position) {
        super.showData(holder, bean, position);
        ExaminationMoudlesHolder mHolder = (ExaminationMoudlesHolder) holder;
        Moudles mBean = (Moudles) bean;
        mHolder.description.setText(mBean.getDescription());
        mHolder.title.setText(mBean.getTitle());
        // A purely numeric icon value is an id, not a loadable address
        String url = mBean.getIcon();
        // Examples: "12" becomes "", while "0" and "-3" stay as they are. Non-numeric text such as
        // "a.png", and null, make parseLong throw, so the value is used unchanged.
        try{
            long s = Long.parseLong(mBean.getIcon());
            if(s>0L){
                url ="";
            }
        }catch (Exception e){

        }
        // Loads whatever value is left, which may be empty, null or the original string.
        ImageLoaderUtils.displayImage(mHolder.icon, url);
    }
}
