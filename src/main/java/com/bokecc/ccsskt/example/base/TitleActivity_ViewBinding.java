/*
 * Binds the title bar views of a TitleActivity or its subclass from a root view into the target's
 * fields. It also wires the back view and the right-side view to the target's onLeftClick and
 * onRightClick through debounced click listeners. The constructor does every lookup in one pass.
 * unbind drops all references to the target and may be called only once.
 */
package com.bokecc.ccsskt.example.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

public class TitleActivity_ViewBinding<T extends TitleActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listener from the left-side view, since that listener captures
     * the target.
     */
    private View view2131755776;

    private View view2131755778;

    @UiThread
    public TitleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.id_title_tool_bar, "field 'mTitleBar'", Toolbar.class);
        // findRequiredView throws if the layout lacks this id, so the layout must contain every
        // bound view.
        view = Utils.findRequiredView(source, R.id.id_list_back, "field 'mLeft' and method 'onLeftClick'");
        target.mLeft = Utils.castView(view, R.id.id_list_back, "field 'mLeft'", ImageView.class);
        view2131755776 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftClick();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_list_title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_list_right, "field 'mRight' and method 'onRightClick'");
        target.mRight = Utils.castView(view, R.id.id_list_right, "field 'mRight'", TextView.class);
        view2131755778 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRightClick();
            }
        });
        target.mContent = Utils.findRequiredViewAsType(source, R.id.id_title_content_layout, "field 'mContent'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.mLeft = null;
        target.mTitle = null;
        target.mRight = null;
        target.mContent = null;

        // Removing the listeners breaks the path from the views back to the target through the
        // captured reference.
        view2131755776.setOnClickListener(null);
        view2131755776 = null;
        view2131755778.setOnClickListener(null);
        view2131755778 = null;

        this.target = null;
    }
}
