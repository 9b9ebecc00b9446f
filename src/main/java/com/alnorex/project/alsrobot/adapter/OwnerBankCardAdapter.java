/*
 * Fills one owner_bank_item row per BankCard from the adapter's list, showing the card's type,
 * account number, holder and deposit bank in four TextViews.
 */
package com.alnorex.project.alsrobot.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.BankCard;

import java.util.ArrayList;

/**
 * Rows of OwneBankCard: bank, card number, holder and branch of each card.
 */
public class OwnerBankCardAdapter extends ListDataAdapter<BankCard> {

	public OwnerBankCardAdapter(Activity context, ArrayList<BankCard> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the inflated layout, so inflation runs only when no view is
		// offered; all four texts are set again below, so no text from the card that row showed
		// before can remain.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.owner_bank_item, null);
		}
		BankCard card = getItem(position);
		((TextView) convertView.findViewById(R.id.bank_card_type)).setText(card.getAccounttype());
		((TextView) convertView.findViewById(R.id.bank_card_account)).setText(card.getAccount());
		((TextView) convertView.findViewById(R.id.bank_card_master)).setText(card.getAccountmaster());
		((TextView) convertView.findViewById(R.id.bank_card_deposit)).setText(card.getBankofdeposit());
		return convertView;
	}
}
