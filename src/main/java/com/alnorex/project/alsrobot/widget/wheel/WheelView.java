package com.alnorex.project.alsrobot.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel picker view. ActivityAddReceiveGoodsAddress keeps fields of this type for its
 * province, city and district wheels but picks the region through AreaSelectActivity.
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
