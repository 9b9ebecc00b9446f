package com.bokecc.dwlivedemo_new.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bokecc.dwlivedemo_new.base.BasePopupWindow;
import com.alnorex.project.alsrobot.R;

/**
 * A spinner with a line of text, shown while a live room or a replay is being opened.
 */
public class TxtLoadingPopup extends BasePopupWindow {

    private TextView mTip;

    public TxtLoadingPopup(Context context) {
        super(context);
    }

    @Override
    protected int getContentView() {
        return R.layout.popup_txt_loading;
    }

    @Override
    protected void onViewCreated(View contentView) {
        mTip = (TextView) contentView.findViewById(R.id.txt_loading_tip);
    }

    public void setTipValue(String tip) {
        mTip.setText(tip);
    }
}
