/*
 * A centred horizontal row holding a small progress spinner and a grey text. Only setState changes
 * what it shows, and it also records the state for getState, so callers such as
 * RecyclerViewStateUtils can read back where paging stands.
 */
package com.alnorex.project.alsrobot.moudle.more.mall;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row of a paged list: empty while Normal, a spinner while Loading, an end line at
 * TheEnd.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    private State mState = State.Normal;
    private ProgressBar mProgress;
    private TextView mText;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 12 dp converted to pixels: at density 2.0 this is 24 px, used on every side and as the
        // gap between spinner and text.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress);
        mText = new TextView(context);
        mText.setTextColor(0xFF666666);
        mText.setPadding(pad, 0, 0, 0);
        addView(mText);
        // Starts hidden, so a newly added footer takes no space until a load begins.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mText.setText("正在加载...");
                break;
            case TheEnd:
                setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mText.setText("已经到底了");
                break;
            // Normal hides the whole row and leaves the spinner as last set; the next Loading
            // makes the spinner visible again.
            default:
                setVisibility(View.GONE);
                break;
        }
    }
}
