/*
 * Footer view that inflates the add_bank_footer layout into itself and passes a click anywhere on
 * it to a LoadMoreListener.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.listener.LoadMoreListener;

public class AddBankFooter extends RelativeLayout{
    LoadMoreListener listener;
    public AddBankFooter(Context context,LoadMoreListener listener) {
        super(context);
        this.listener=listener;
        init(context);
    }
    /**
     * The XML constructors set no listener, so clicks on a footer built this way do nothing.
     */
    public AddBankFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddBankFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        // With this as the root, the layout is attached and inflate returns this footer, so the
        // click listener covers the whole footer.
        View view= inflate(context, R.layout.add_bank_footer,this);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)
                listener.onLoadMoreFooterClick();
            }
        });
    }

}
