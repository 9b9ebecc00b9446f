/*
 * Callback that receives a Bitmap once it has been obtained successfully.
 */
package com.alnorex.project.alsrobot.listener;

import android.graphics.Bitmap;

public interface GetBitmapListener {
    void onSuccess(Bitmap bitmap);
}
