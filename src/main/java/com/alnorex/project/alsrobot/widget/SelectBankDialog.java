/*
 * Builds a dialog listing bank cards, with a check mark before the card at the selected position,
 * and one positive button. The Builder collects the title, list, selection callback, selected
 * index and button, and create wires them into the dialog_select_bank layout. Tapping a card only
 * calls selectClick, so the dialog stays open until the caller dismisses it; the positive button
 * dismisses first and then calls its listener.
 */
package com.alnorex.project.alsrobot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.BankBean;

import java.util.ArrayList;

/**
 * Lists bank cards to pick one from, the current one marked; the positive button is meant for
 * adding a card. The caller dismisses the dialog in selectClick.
 */
public class SelectBankDialog extends Dialog {

	public interface bankSelect {
		void selectClick(BankBean bean, int position);
	}

	public SelectBankDialog(Context context) {
		super(context, R.style.dialog_style);
	}

	public static class Builder {
		private Context context;
		private String title;
		private ArrayList<BankBean> list;
		private bankSelect select;
		private int selected;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Must be called before create: the adapter and the row tap use list and select without
		 * null checks.
		 */
		public Builder setList(ArrayList<BankBean> list, bankSelect select, int selected) {
			this.list = list;
			this.select = select;
			this.selected = selected;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public SelectBankDialog create() {
			final SelectBankDialog dialog = new SelectBankDialog(context);
			dialog.setContentView(R.layout.dialog_select_bank);
			((TextView) dialog.findViewById(R.id.select_bank_title)).setText(title);
			ListView listView = (ListView) dialog.findViewById(R.id.select_bank_list);
			listView.setAdapter(new ArrayAdapter<BankBean>(context, android.R.layout.simple_list_item_1, list) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView view = (TextView) super.getView(position, convertView, parent);
					// Rows are TextViews from the platform simple list layout; a selected index
					// outside the list, such as -1, marks no row.
					view.setText((position == selected ? "✔ " : "") + getItem(position).getCard_info());
					return view;
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes both the bean and its position; nothing here dismisses the dialog.
					select.selectClick(list.get(position), position);
				}
			});
			Button positive = (Button) dialog.findViewById(R.id.select_bank_positive);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed before the listener runs, so the listener receives an already
					// closed dialog together with BUTTON_POSITIVE.
					dialog.dismiss();
					// Without setPositiveButton, the button still closes the dialog, but its text
					// is null.
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			return dialog;
		}
	}
}
