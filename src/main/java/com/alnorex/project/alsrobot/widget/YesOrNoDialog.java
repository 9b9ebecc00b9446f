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
 * A confirmation dialog with a positive and a negative button. The builder may be reused: each
 * create() makes a new dialog from the texts and listeners set so far.
 */
public class YesOrNoDialog extends Dialog {

    public YesOrNoDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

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

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public YesOrNoDialog create() {
            final YesOrNoDialog dialog = new YesOrNoDialog(context);
            dialog.setContentView(R.layout.dialog_yes_or_no);
            TextView titleView = (TextView) dialog.findViewById(R.id.yes_or_no_dialog_title);
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.yes_or_no_dialog_message)).setText(message);
            bind(dialog, (Button) dialog.findViewById(R.id.yes_or_no_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) dialog.findViewById(R.id.yes_or_no_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bind(final Dialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
