/*
 * List adapter for group rows. Each row shows the name, member and thread counts, and a logo
 * loaded from its URL. Tapping a row opens GroupTopciListActivity with the group's uid, id, cid0
 * and name as string extras. The more button hands the group to the context when that context
 * implements GroupMoreInterface. The list starts null and is created empty on the first getCount
 * call; setData swaps in a new list and addData appends a page.
 */
package com.alnorex.project.alsrobot.moudle.more.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Group;
import com.alnorex.project.alsrobot.listener.GroupMoreInterface;
import com.alnorex.project.alsrobot.moudle.more.GroupTopciListActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class OwnerGroupAdapter extends BaseAdapter {

	private ArrayList<Group> mListData;
	private Context mContext;
	private LayoutInflater mInflater;

	public OwnerGroupAdapter(Context ctx) {
		mContext = ctx;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		// Lazily creates the list, so an adapter with no data reports zero rows.
		if (mListData == null) {
			mListData = new ArrayList<Group>();
		}
		return mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Children are inflated and looked up only for a fresh row; a recycled row brings its
		// ViewHolder back through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.owner_group_list, null);
			holder = new ViewHolder();
			holder.groupIcon = (ImageView) convertView.findViewById(R.id.group_img);
			holder.more = (RelativeLayout) convertView.findViewById(R.id.more);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
			holder.threadCount = (TextView) convertView.findViewById(R.id.thread_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Group coGroup = (Group) getItem(position);

		// The "" prefix renders null fields as "null" instead of throwing.
		holder.name.setText("" + coGroup.getName());
		holder.memberCount.setText("成员:" + coGroup.getMemberCount());
		holder.threadCount.setText("帖子:" + coGroup.getThreadCount());

		String url = coGroup.getGroup_logo_url();
		ImageLoaderUtils.displayImage(holder.groupIcon, url);
		// Listeners are set again on every bind, so a recycled row always acts on the group now at
		// its position.
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap does nothing unless the adapter was built with a context implementing
				// GroupMoreInterface, as OwnerGroup does.
				if (mContext instanceof GroupMoreInterface) {
					((GroupMoreInterface) mContext).more(coGroup);
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Re-reads the item when clicked. Every extra is forced to a string, so null
				// fields arrive as "null".
				Group coGroup = (Group) getItem(position);
				Intent intent = new Intent(mContext, GroupTopciListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("UID", coGroup.getUid() + "");
				bundle.putString("GROUPID", coGroup.getId() + "");
				bundle.putString("GROUPCATEGORYID", coGroup.getCid0() + "");
				bundle.putString("GROUPNAME", coGroup.getName() + "");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	public void setData(ArrayList<Group> data) {
		// The old list is emptied and then replaced by the caller's own list, not a copy, so later
		// addData appends into that list. A null argument leaves mListData null until getCount
		// recreates it empty.
		mListData.clear();
		mListData = data;
		notifyDataSetChanged();
	}

	public void addData(ArrayList<Group> data) {
		// Appends the new page after the current rows and redraws.
		mListData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Caches the five child views of one row and is stored as that row's tag.
	 */
	private class ViewHolder {
		ImageView groupIcon;
		RelativeLayout more;
		TextView name;
		TextView memberCount;
		TextView threadCount;
	}

}
