/*
 * Lists a user's payment records from OrdersBean items. Each row shows a fixed action label, the
 * creation time formatted from a seconds value, the price as a negative points amount, and a
 * title. The title comes from the linked library or mall entry, depending on the order type.
 * setList replaces the data and redraws the list at once.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.owner.orders.OrdersBean;
import com.alnorex.project.alsrobot.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OwnerTransactionAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrdersBean> list = new ArrayList<OrdersBean>();

	public OwnerTransactionAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Empties the previous list before adopting the new one, then notifies the list so its rows
	 * redraw.
	 */
	public void setList(List<OrdersBean> list){
		this.list.clear();
		this.list = list;
		this.notifyDataSetChanged();
	}

	public OrdersBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The item's source id is the row id, not its position.
		return list.get(position).getSource_id();
	}

	public View getView(int position, View view, ViewGroup parent) {
		final OrdersBean tr = list.get(position);
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.my_transaction_list_item, null);
			holder = new ViewHolder();
			holder.action_type = (TextView) view.findViewById(R.id.action_type);
			holder.time = (TextView) view.findViewById(R.id.transaction_time);
			holder.title = (TextView) view.findViewById(R.id.transaction_title);
			holder.price = (TextView) view.findViewById(R.id.transaction_price);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.action_type.setText("支付");

        // ctime is read as seconds and scaled to milliseconds, so 1500000000 becomes 1500000000000
        // before formatting.
        long time = TimeUtils.stringToLong(tr.getCtime())*1000L;
		holder.time.setText(TimeUtils.MyFormatTime3(time));

		// A price of 20 shows as "-20积分".
		holder.price.setText("-" + tr.getPrice() + "积分");
        String title = "";
        // Type 1 reads the title from getLib() and type 2 from getMall(); any other type shows an
        // empty title.
        switch (tr.getOrder_type()){
            case 1:
                title = tr.getLib().getTitle();
                break;
            case 2:
                title = tr.getMall().getTitle();
                break;
        }
        holder.title.setText(title);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return view;
	}

	private class ViewHolder {
		TextView action_type;
		TextView title;
		TextView time;
		TextView price;
	}
}
