/*
 * Lists saved delivery addresses and routes each row's three actions to one ListItemClickInterface
 * callback. Each row shows the name, the phone, the joined address parts, and a default marker
 * chosen from the is_default string. Tapping the default label, edit or delete passes the address
 * with code "0", "1" or "2", leaving the actual change to the callback's owner. setData replaces
 * the list without redrawing it.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.ReceiveGoodsAddress;
import com.alnorex.project.alsrobot.listener.ListItemClickInterface;

import java.util.ArrayList;

public class ReceiveGoodsAddressListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<ReceiveGoodsAddress> mListData;
	/**
	 * Receives every row action; clicks call it directly, so it has to be non-null before any tap.
	 */
	private ListItemClickInterface interfaces;

	public ReceiveGoodsAddressListAdapter(Context context,ArrayList<ReceiveGoodsAddress> pData,ListItemClickInterface interfaces) {
		mContext = context;
		mListData = pData;
		mInflater = LayoutInflater.from(context);
		this.interfaces = interfaces;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public ReceiveGoodsAddress getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not address ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new row is inflated and its seven child views cached in the holder.
		if (convertView == null) { // 为convertView分配布局
			convertView = mInflater.inflate(R.layout.receive_goods_address_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.receive_name = (TextView) convertView.findViewById(R.id.receive_name);
			viewHolder.receive_phone = (TextView) convertView.findViewById(R.id.receive_phone);
			viewHolder.receive_address = (TextView) convertView.findViewById(R.id.receive_address);
			viewHolder.receive_defult_address = (TextView) convertView.findViewById(R.id.receive_defult_address);
			viewHolder.receive_defult_img = (ImageView) convertView.findViewById(R.id.receive_defult_img);
			viewHolder.receive_address_modifycation = (TextView) convertView.findViewById(R.id.receive_address_modifycation);
			viewHolder.receive_address_delete = (TextView) convertView.findViewById(R.id.receive_address_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // 重新获取ViewHolder
		}

		final ReceiveGoodsAddress receiveGoodsAddress = getItem(position);
		// Appending "" turns the value into a String, so a null name or phone shows as the text
		// "null".
		viewHolder.receive_name.setText(receiveGoodsAddress.getName()+"");
		viewHolder.receive_phone.setText(receiveGoodsAddress.getPhone()+"");
		// The parts are joined with no separators, so province P, city C, area A and address S
		// show as PCAS.
		viewHolder.receive_address.setText(receiveGoodsAddress.getProvince()+ receiveGoodsAddress.getCity()+receiveGoodsAddress.getArea()+receiveGoodsAddress.getAddress());
		String s = receiveGoodsAddress.getIs_default()+"";
		// "1" marks the default with the selected icon and a red "默认地址" label, and "0" shows the
		// plain icon and "设为默认". Any other value leaves whatever a recycled row showed before.
		if(receiveGoodsAddress.getIs_default().equals("1")){
			viewHolder.receive_defult_img.setBackgroundResource(R.mipmap.r_serverselect_sel);
			viewHolder.receive_defult_address.setText("默认地址");
			viewHolder.receive_defult_address.setTextColor(mContext.getResources().getColor(R.color.red));
		}else if(receiveGoodsAddress.getIs_default().equals("0")){
			viewHolder.receive_defult_img.setBackgroundResource(R.mipmap.r_serverselect);
			viewHolder.receive_defult_address.setText("设为默认");
			viewHolder.receive_defult_address.setTextColor(mContext.getResources().getColor(R.color.list_item_title));
		}

		// Listeners are reattached on every bind so a recycled row reports the address it now
		// shows, not the one it was created for.
		viewHolder.receive_defult_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interfaces.receiveGoodsCallback(receiveGoodsAddress,"0");
			}
		});

		viewHolder.receive_address_modifycation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interfaces.receiveGoodsCallback(receiveGoodsAddress,"1");
			}
		});

		viewHolder.receive_address_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interfaces.receiveGoodsCallback(receiveGoodsAddress,"2");
			}
		});

		return convertView;
	}

    /**
     * Empties the old list and adopts the new one. The list shows the new data only after
     * notifyDataSetChanged is called.
     */
    public void setData(ArrayList<ReceiveGoodsAddress> data) {
        mListData.clear();
        mListData = null;
        mListData = data;
    }

	private class ViewHolder { // 声明控件对象
		TextView receive_name;
		TextView receive_phone;
		TextView receive_address;
		TextView receive_defult_address;
		ImageView receive_defult_img;
		TextView receive_address_modifycation;
		TextView receive_address_delete;
	}
}
