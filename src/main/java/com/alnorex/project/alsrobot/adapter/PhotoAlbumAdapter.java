/*
 * Shows photo album entries with a cover image and title. It lists either all of them or a preview
 * of at most three, as chosen by the all flag given at construction. Tapping a row opens
 * LecturerAlbumActivity with that album passed under the extra key "pab". setData swaps the list
 * and redraws at once.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.lecturer.LecturerAlbumActivity;
import com.alnorex.project.alsrobot.moudle.lecturer.PhotoAlbumBean;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class PhotoAlbumAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PhotoAlbumBean> datas=new ArrayList<>();
    private boolean all ;

    public PhotoAlbumAdapter(Context context, ArrayList<PhotoAlbumBean> datas,boolean all) {
        mContext = context;
        this.datas=datas;
        this.all=all;
        mInflater = LayoutInflater.from(context);
    }
    public void setData(ArrayList<PhotoAlbumBean> list){
        datas=list;
        notifyDataSetChanged();
    }

    /**
     * In preview mode the count is capped, so 5 albums give 3 rows and 2 albums give 2; with all
     * set, every album gets a row.
     */
    public int getCount() {
        int i;
        if(all){
            i=datas.size();
        }else
            if(datas.size()<3){
                i=datas.size();
            }else {
                i=3;
            }

        return i;
    }

    public PhotoAlbumBean getItem(int i) {
        return datas.get(i);
    }

    /**
     * Parses the album's string id into the row id. If parsing fails, for instance on text that is
     * not a number, the stack trace is printed and 0 is returned, so several rows can share id 0.
     */
    public long getItemId(int i) {
        long l = 0;
        try {
            l =  Long.parseLong(datas.get(i).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        viewHolder vh=null;
        // Only a new row is inflated and its image and title views cached in the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_album, null);
            vh=new viewHolder();
            vh.title= (TextView) view.findViewById( R.id.title);
            vh.img= (ImageView) view.findViewById( R.id.img);
            view.setTag(vh);

        } else {
            vh=(viewHolder)view.getTag();
        }
        final PhotoAlbumBean album = getItem( i );
        ImageLoaderUtils.displayImage(vh.img,album.getCover());
        vh.title.setText(album.getTitle());
        // The listener is set on every bind so a recycled row opens the album it now shows.
        // Passing the object to putExtra requires PhotoAlbumBean to be Serializable or Parcelable.
        view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext,LecturerAlbumActivity.class);
                intent.putExtra( "pab",album );
                mContext.startActivity(intent);
            }
        } );

        return view;
    }
    class viewHolder {
        ImageView img;
        TextView title;
    }
}
