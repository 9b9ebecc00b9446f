/*
 * Holds one row View, which MyBaseAdapter.getView reads and keeps as the row's tag.
 */
package com.alnorex.project.alsrobot.my;

import android.content.Context;
import android.view.View;

public class MyHolder {
    protected Context mContext;

    protected View view;

    public void setView(View view) {
        this.view = view;
    }
    public View getView(){
        return view;
    }
}
