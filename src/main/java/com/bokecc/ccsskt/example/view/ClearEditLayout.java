/*
 * Builds, in code and with no layout file, a horizontal row holding an EditText that takes all
 * spare width and a clear icon to its right. A text watcher ties the two together. After every
 * edit the icon shows only while the text is non-empty, and the optional listener gets the new
 * text. Tapping the icon empties the text, which runs the watcher again and hides the icon.
 * getText returns the trimmed text, but the listener sees it untrimmed.
 */
package com.bokecc.ccsskt.example.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An input with a clear button that shows while there is text.
 */
public class ClearEditLayout extends LinearLayout {

    public interface OnEditTextChangedListener {
        void onChanged(Editable s);
    }

    private final EditText mEdit;
    private final ImageView mClear;
    /**
     * Optional; stays null until setOnEditTextChangedListener is called, and the watcher checks
     * for null before each use.
     */
    private OnEditTextChangedListener mListener;

    public ClearEditLayout(Context context) {
        this(context, null);
    }

    public ClearEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mEdit = new EditText(context);
        mClear = new ImageView(context);
        mClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Starts hidden because the edit starts empty; afterTextChanged keeps it in step from then
        // on.
        mClear.setVisibility(GONE);
        // A width of 0 with weight 1 makes the edit fill whatever width the clear icon leaves.
        addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mClear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires afterTextChanged, which hides the icon and notifies the
                // listener, so no separate hide is needed here.
                mEdit.setText("");
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for setText calls as well as for typing, so the icon also follows text set
                // from code.
                mClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (mListener != null) {
                    mListener.onChanged(s);
                }
            }
        });
    }

    public String getText() {
        // Trimmed, so "  " reads as empty here even though the clear icon shows for it.
        return mEdit.getText().toString().trim();
    }

    public void setText(String text) {
        mEdit.setText(text);
        // Puts the caret at the end of the new text; after setText("abc") it sits at index 3.
        mEdit.setSelection(mEdit.getText().length());
    }

    public void setInputType(int type) {
        mEdit.setInputType(type);
    }

    public void showSoftboard() {
        // Focus is requested before asking for the keyboard, because showSoftInput attaches the
        // keyboard to a view that holds focus.
        mEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEdit, 0);
        }
    }

    public void setOnEditTextChangedListener(OnEditTextChangedListener listener) {
        mListener = listener;
    }
}
