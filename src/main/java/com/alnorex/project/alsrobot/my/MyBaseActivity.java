/*
 * Base activity whose subclasses only give a layout id; onCreate sets that layout, keeps the
 * android.R.id.content frame and colours the status bar blue when isPointHeadColor is true.
 */
package com.alnorex.project.alsrobot.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alnorex.project.alsrobot.R;

/**
 * 子类只给出布局 id 的界面基类; isPointHeadColor 为 true 时状态栏着色
 */
public abstract class MyBaseActivity extends MyActivity {
    /**
     * Read in onCreate, so a subclass must set it in its field initializer or before calling
     * super.onCreate.
     */
    protected boolean isPointHeadColor = true;
    protected ViewGroup contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called during the base onCreate, before the subclass's own onCreate body has run.
        setContentView(getContentViewId());
        contentLayout = (ViewGroup) findViewById(android.R.id.content);
        if (isPointHeadColor) {
            // Window.setStatusBarColor exists from API level 21.
            getWindow().setStatusBarColor(getResources().getColor(R.color.blue));
        }
    }

    public abstract int getContentViewId();

    protected void transparencyBar(Activity activity) {
        // Acts on the given activity's window, which need not be this one.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
