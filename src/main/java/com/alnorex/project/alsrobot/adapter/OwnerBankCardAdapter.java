package com.alnorex.project.alsrobot.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.BankCard;

import java.util.ArrayList;

/**
 * Rows of OwneBankCard: bank, card number, holder and branch of each card.
 */
public class OwnerBankCardAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<BankCard> list;

	public OwnerBankCardAdapter(Activity context, ArrayList<BankCard> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(ArrayList<BankCard> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public BankCard getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.owner_bank_item, null);
		}
		BankCard card = getItem(position);
		((TextView) convertView.findViewById(R.id.bank_card_type)).setText(card.getAccounttype());
		((TextView) convertView.findViewById(R.id.bank_card_account)).setText(card.getAccount());
		((TextView) convertView.findViewById(R.id.bank_card_master)).setText(card.getAccountmaster());
		((TextView) convertView.findViewById(R.id.bank_card_deposit)).setText(card.getBankofdeposit());
		return convertView;
	}
}
