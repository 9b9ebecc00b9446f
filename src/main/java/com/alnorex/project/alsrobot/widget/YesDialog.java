package com.alnorex.project.alsrobot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

/**
 * A message dialog with one button. The builder may be reused: each create() makes a new dialog
 * from the texts and listener set so far.
 */
public class YesDialog extends Dialog {

    public YesDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public YesDialog create() {
            final YesDialog dialog = new YesDialog(context);
            dialog.setContentView(R.layout.dialog_yes);
            TextView titleView = (TextView) dialog.findViewById(R.id.yes_dialog_title);
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.yes_dialog_message)).setText(message);
            Button positive = (Button) dialog.findViewById(R.id.yes_dialog_positive);
            positive.setText(positiveText);
            final DialogInterface.OnClickListener listener = positiveListener;
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
