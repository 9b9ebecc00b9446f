// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.widget.DocView): the view the room's document is drawn
// in. The stand-in draws no document.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DocView extends View {

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
