/*
 * A PopupWindow whose outside-touch, touch and focus flags come straight from its constructor
 * arguments.
 */
package com.alnorex.project.alsrobot.moudle.more.examination;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class MBasePopupWindow extends PopupWindow {


    public MBasePopupWindow(View contentView, int width, int height, boolean outsideTouchable, boolean touchable, boolean isFocusable) {
        super(contentView, width, height);

        // A non-null background lets outside touches dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(outsideTouchable);// 设定外部可点击
        setTouchable(touchable);// 设置可触摸
        setFocusable(isFocusable);// 设定可以获得焦点

    }

}
