package com.bokecc.dwlivedemo_new.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import butterknife.ButterKnife;

/**
 * A screen with a title bar (back on the left, an action on the right) over its content, which a
 * subclass names by getContentLayoutId(). Nothing in the app starts one.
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
        if (getContentLayoutId() != 0) {
            LayoutInflater.from(this).inflate(getContentLayoutId(), mContent, true);
        }
        mTitle.setText(getTitle());
    }

    /** The content under the title bar; none here. */
    protected int getContentLayoutId() {
        return 0;
    }

    protected void onLeftClick() {
        finish();
    }

    protected void onRightClick() {
    }
}
