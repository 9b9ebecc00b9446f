// Stand-in for the CC push SDK (com.bokecc.sdk.mobile.push.view.DWTextureView): the camera preview of a push; the
// stand-in shows no camera.
package com.bokecc.sdk.mobile.push.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class DWTextureView extends TextureView {

    public DWTextureView(Context context) {
        super(context);
    }

    public DWTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
