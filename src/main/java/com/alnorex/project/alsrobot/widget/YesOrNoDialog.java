package com.alnorex.project.alsrobot.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.alnorex.project.alsrobot.R;

/**
 * A confirmation dialog with a positive and a negative button. The builder may be reused: each
 * create() makes a new dialog from the texts and listeners set so far.
 */
public class YesOrNoDialog extends YesDialog {

    public YesOrNoDialog(Context context) {
        super(context);
    }

    public static class Builder extends YesDialog.Builder {
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public YesOrNoDialog create() {
            YesOrNoDialog dialog = new YesOrNoDialog(context);
            fill(dialog, R.layout.dialog_yes_or_no, R.id.yes_or_no_dialog_title, R.id.yes_or_no_dialog_message,
                    R.id.yes_or_no_dialog_positive);
            bind(dialog, (Button) dialog.findViewById(R.id.yes_or_no_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
