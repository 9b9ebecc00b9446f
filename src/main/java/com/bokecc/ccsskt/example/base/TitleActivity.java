/*
 * Builds screens that share one title bar and put their own layout beneath it. onCreate sets the
 * common layout and takes the session. It then inflates the subclass's layout into the content
 * frame and hands it, wrapped in the subclass's ViewHolder, to onBindViewHolder. So
 * getContentLayoutId, getViewHolder and onBindViewHolder run in that order inside super.onCreate,
 * before the subclass's own code after that call. setTitleOptions fills the bar and keeps the
 * options so that left and right clicks reach their listener. showLoading reuses one progress
 * dialog, which onDestroy closes if it is still showing.
 */
package com.bokecc.ccsskt.example.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.sskt.CCInteractSession;

import butterknife.ButterKnife;

/**
 * A classroom screen with a title bar (back, title, right action) above its own content, which
 * the subclass names, binds in its ViewHolder and fills in onBindViewHolder.
 */
public abstract class TitleActivity<VH extends TitleActivity.ViewHolder> extends AppCompatActivity {

    Toolbar mTitleBar;
    ImageView mLeft;
    TextView mTitle;
    TextView mRight;
    FrameLayout mContent;

    protected CCInteractSession mInteractSession;
    private TitleOptions mOptions;
    private ProgressDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_activity_title);
        ButterKnife.bind(this);
        mInteractSession = CCInteractSession.getInstance();
        // Inflated with the frame as parent for its layout params but not attached, then added by
        // hand on the next line.
        View content = LayoutInflater.from(this).inflate(getContentLayoutId(), mContent, false);
        mContent.addView(content);
        onBindViewHolder(getViewHolder(content));
    }

    protected abstract int getContentLayoutId();

    protected abstract VH getViewHolder(View contentView);

    protected abstract void onBindViewHolder(VH holder);

    protected void setTitleOptions(TitleOptions options) {
        mOptions = options;
        mLeft.setVisibility(options.leftStatus);
        // A resource id of 0 keeps whatever icon the layout already has.
        if (options.leftResId != 0) {
            mLeft.setImageResource(options.leftResId);
        }
        mRight.setVisibility(options.rightStatus);
        mRight.setText(options.rightValue);
        mTitle.setVisibility(options.titleStatus);
        mTitle.setText(options.title);
    }

    protected void setRightEnabled(boolean enabled) {
        mRight.setEnabled(enabled);
    }

    protected void showLoading() {
        // Created once and reused; it can't be cancelled by the user, so it stays up until code
        // dismisses it.
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            mLoading.setCancelable(false);
            mLoading.setMessage("请稍候...");
        }
        mLoading.show();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity's window goes away, so it
        // doesn't leak that window.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        super.onDestroy();
    }

    void onLeftClick() {
        // Clicks before setTitleOptions, or with no listener set, do nothing.
        if (mOptions != null && mOptions.onTitleClickListener != null) {
            mOptions.onTitleClickListener.onLeft();
        }
    }

    void onRightClick() {
        if (mOptions != null && mOptions.onTitleClickListener != null) {
            mOptions.onTitleClickListener.onRight();
        }
    }

    public static class ViewHolder {
        public ViewHolder(View view) {
            // Binds the holder's own fields from the inflated content; subclasses declare those
            // fields.
            ButterKnife.bind(this, view);
        }
    }
}
