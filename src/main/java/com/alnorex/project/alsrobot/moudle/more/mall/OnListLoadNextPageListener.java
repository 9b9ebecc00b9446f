package com.alnorex.project.alsrobot.moudle.more.mall;

import android.view.View;

/**
 * Implement this interface to get notified when the next page of the list is to be loaded.
 */
public interface OnListLoadNextPageListener {

    public void onLoadNextPage(View view);
}
