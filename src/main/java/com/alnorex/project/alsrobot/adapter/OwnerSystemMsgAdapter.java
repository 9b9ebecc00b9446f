package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.SystemMsg;
import com.alnorex.project.alsrobot.utils.URLImageGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * System message rows. Each row renders HTML content and marks unread messages with an icon.
 */
public class OwnerSystemMsgAdapter extends BaseAdapter {
	private List<SystemMsg> list = new ArrayList<SystemMsg>();
	private LayoutInflater mInflater;
	private Context mContext;

	public OwnerSystemMsgAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * The old list is cleared before the reference is swapped, so passing the same list empties
	 * it. Callers must notify the adapter themselves.
	 */
	public void setList(List<SystemMsg> data){
		this.list.clear();
		this.list = data;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SystemMsg getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final SystemMsg msg = (SystemMsg) list.get(position);
		SystemMsgViewHolder holder;
		if (view == null) {
			holder = new SystemMsgViewHolder();
			view = mInflater.inflate(R.layout.owner_system_msg_item, null);
			holder.time = (TextView) view.findViewById(R.id.msg_time);
			holder.msg_content = (TextView) view.findViewById(R.id.msg_content);
			holder.new_img = (ImageView) view.findViewById(R.id.new_img);
			view.setTag(holder);
		} else {
			holder = (SystemMsgViewHolder) view.getTag();
		}
		
		holder.time.setText(msg.getTime());

        // Contents are parsed as HTML. URLImageGetter loads embedded images into msg_content,
        // using a Handler bound to the thread running getView.
        holder.msg_content.setText(Html.fromHtml(msg.getContents(),new URLImageGetter(mContext, holder.msg_content, new Handler()), null));
        // Only unread messages set the icon. Nothing here changes it for read ones.
        if(!msg.isIs_read()){
            holder.new_img.setImageResource(R.mipmap.xitongxiaoxi);
        }

		return view;
	}

	public class SystemMsgViewHolder {
		public TextView time;
		public TextView msg_content;
		public ImageView new_img;
	}
}
