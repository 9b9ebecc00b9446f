/*
 * Shows a list of image URLs, one image per item, and opens a full view of the tapped image.
 * getCount turns a missing list into an empty one, and getView reuses the row's ImageView through
 * the view tag before loading the URL into it.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.BigNetImageActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter{
    private ArrayList<String> list_img;
    private Context mContext;

    public ImageAdapter(Context c, ArrayList<String> list) {
        mContext = c;
        list_img = list;
    }



    @Override
    public int getCount() {
        if(list_img == null){
            list_img = new ArrayList<>();
        }
        return list_img.size();
    }

    @Override
    public String getItem(int i) {
        return list_img.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ImageView iv;
        if(view == null){
            view = View.inflate(mContext, R.layout.img,null);
            iv = (ImageView)view.findViewById(R.id.iv);
            // The tag holds the ImageView itself, since it is the only view each row needs.
            view.setTag(iv);
        }else{
            iv = (ImageView)view.getTag();
        }
        ImageLoaderUtils.displayImage(iv, getItem(i));
        // Set on every bind so the click sends the URL at this row's index as the "url" extra.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BigNetImageActivity.class);
				intent.putExtra("url",getItem(i));
                mContext.startActivity(intent);
            }
        });



        return view;
    }
}
