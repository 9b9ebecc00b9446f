/*
 * Wraps a Dialog built from the owner_exit_cacheclean_dialog layout. Callers set the title, the
 * message and both button texts, then call show(). Cancel dismisses the dialog itself. OK does not
 * dismiss; it passes the Dialog to the registered Dialogcallback, which decides whether to close
 * it.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

public class OwnerExitOrCacheCleanDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView cancel;
    private TextView ok;
    private TextView message;
    private TextView title;
    private boolean type;

    // 通过接口实现 ok 按钮的回调
    public interface Dialogcallback {
        /**
         * 确定按钮回调
         *
         * @param dialog 当前对话框
         */
        void dialogdo(Dialog dialog);
    }

    private Dialogcallback dialogcallback;


    /**
     * Views are looked up at once, so the setters can be called straight after construction.
     */
    public OwnerExitOrCacheCleanDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.owner_exit_cacheclean_dialog);
        initView();
    }

    private void initView() {
        cancel = (TextView) dialog.findViewById(R.id.cancel);
        ok = (TextView) dialog.findViewById(R.id.ok);
        message = (TextView) dialog.findViewById(R.id.message);
        title = (TextView) dialog.findViewById(R.id.title);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * 设置message信息
     */
    public void setMessage(String text) {
        message.setText(text);
    }

    /**
     * 设置确定按钮信息
     */
    public void setOkMessage(String text) {
        ok.setText(text);
    }

    /**
     * 设置title 消息
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * 设置取消按钮信息
     */
    public void setCancelMessage(String text) {
        cancel.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok: // 确定按钮点击
                // setDialogCallback must have been called before OK is tapped, since this field
                // starts null.
                dialogcallback.dialogdo(this.dialog);
                break;
            case R.id.cancel: // 取消按钮点击
                dismiss();
                break;
        }
    }

    /**
     * 设置Dialogcallback回调
     */
    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    /**
     * 显示Dialog
     */
    public void show() {
        dialog.show();
    }

    /**
     * hide() keeps the dialog so show() can bring it back; dismiss() removes it.
     */
    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
