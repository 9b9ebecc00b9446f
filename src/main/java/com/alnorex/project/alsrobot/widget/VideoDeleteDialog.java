/*
 * Wraps a Dialog built from the video_delete_dialog layout, with a title, a check box and cancel
 * and ok texts. Setters change the texts or hide the box, and show opens the dialog. Cancel
 * dismisses it here. Ok leaves it open and passes the dialog and the box's checked state to the
 * callback, which has to dismiss it itself.
 */
package com.alnorex.project.alsrobot.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

/**
 * 删除确认对话框：标题、可选的勾选框、取消与确定；确定时把勾选状态交给回调。
 */
public class VideoDeleteDialog implements View.OnClickListener {
	private Dialog dialog;
	private TextView title;
	private TextView cancel;
	private TextView ok;
	private CheckBox cb;
	private Dialogcallback dialogcallback;

	public interface Dialogcallback {
		void dialogdo(Dialog dialog, boolean stat);
	}

	public VideoDeleteDialog(Context context) {
		dialog = new Dialog(context, R.style.dialog_style);
		dialog.setContentView(R.layout.video_delete_dialog);
		title = (TextView) dialog.findViewById(R.id.title);
		cancel = (TextView) dialog.findViewById(R.id.cancel);
		ok = (TextView) dialog.findViewById(R.id.ok);
		cb = (CheckBox) dialog.findViewById(R.id.cb);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setCancelMessage(String text) {
		cancel.setText(text);
	}

	public void setOkMessage(String text) {
		ok.setText(text);
	}

	public void setCbVisibility(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden box takes no room in the layout.
		cb.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// setDialogCallback has to be called before the user can press ok. The callback receives
		// the dialog so it can close it. An unchecked or hidden box gives false.
		if (v == ok) {
			dialogcallback.dialogdo(dialog, cb.isChecked());
		} else {
			dialog.dismiss();
		}
	}
}
