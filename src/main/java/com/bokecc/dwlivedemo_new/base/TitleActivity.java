package com.bokecc.dwlivedemo_new.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import butterknife.ButterKnife;

/**
 * A screen with a title bar (back on the left, an action on the right) over an empty content
 * area. Nothing in the app starts one.
 */
public class TitleActivity extends AppCompatActivity {

    Toolbar mTitleBar;
    ImageView mLeft;
    TextView mTitle;
    TextView mRight;
    FrameLayout mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dw_activity_title);
        ButterKnife.bind(this);
        mTitle.setText(getTitle());
    }

    protected void onLeftClick() {
        finish();
    }

    protected void onRightClick() {
    }
}
