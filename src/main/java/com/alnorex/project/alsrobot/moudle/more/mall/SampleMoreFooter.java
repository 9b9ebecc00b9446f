/*
 * A footer view that inflates R.layout.sample_footer_more into itself. When its load_more_footer
 * text is tapped, it calls LoadMoreListener.onLoadMoreFooterClick. Only the constructor that takes
 * a listener sets one; with the XML constructors, taps do nothing.
 */
package com.alnorex.project.alsrobot.moudle.more.mall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.listener.LoadMoreListener;

public class SampleMoreFooter extends RelativeLayout {
    LoadMoreListener listener;

    public SampleMoreFooter(Context context, LoadMoreListener listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    public SampleMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SampleMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor after super. inflate attaches the layout to this view, so the
     * lookup finds the inflated text view, whose handler reads listener when clicked.
     */
    public void init(Context context) {
        View view = inflate(context, R.layout.sample_footer_more, this);
        TextView textView = (TextView) view.findViewById(R.id.load_more_footer);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadMoreFooterClick();
                }
            }
        });
    }
}
