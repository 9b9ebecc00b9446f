/*
 * A one-button message dialog and its builder. The setters store the title, the message, and the
 * button text and listener. create makes a YesDialog in dialog_style and calls fill, which loads
 * the layout and copies those values in. bind wires a button to the listener or, without one, to
 * dismiss. fill, bind and the context are protected so a subclass builder can reuse them with its
 * own layout, ids and extra buttons.
 */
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
        /**
         * Protected so a subclass builder can make its own dialog type from it.
         */
        protected Context context;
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
            YesDialog dialog = new YesDialog(context);
            // The values are copied as they are at this moment; setter calls made after create do
            // not change this dialog.
            fill(dialog, R.layout.dialog_yes, R.id.yes_dialog_title, R.id.yes_dialog_message, R.id.yes_dialog_positive);
            return dialog;
        }

        /** Shows the layout with the title (hidden when empty), the message and the positive button. */
        protected void fill(Dialog dialog, int layoutId, int titleId, int messageId, int positiveId) {
            dialog.setContentView(layoutId);
            TextView titleView = (TextView) dialog.findViewById(titleId);
            titleView.setText(title);
            // A null or empty title hides the view completely. For example, if setTitle is never
            // called, the title stays null and only the message shows.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(messageId)).setText(message);
            bind(dialog, (Button) dialog.findViewById(positiveId), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
        }

        /** A button without listener only dismisses the dialog. */
        protected void bind(final Dialog dialog, Button button, String text,
                            final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            // The click is turned into a DialogInterface callback carrying the dialog and the
            // given which code, so a listener can tell the buttons apart.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set the dialog stays open, unless that listener dismisses
                    // it.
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
