/*
 * Binds HomeActivity's views and click handlers from a root view and later releases them. The
 * constructor fills the version text and zbar checkbox fields. It also attaches debounced click
 * listeners to the scan and link views, which call scan and goByLink. unbind clears those fields,
 * detaches the listeners and drops the target, so it can succeed only once per binding.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener from the scan view.
     */
    private View view2131755412;

    private View view2131755413;

    @UiThread
    public HomeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mVersion = Utils.findRequiredViewAsType(source, R.id.id_main_version, "field 'mVersion'", TextView.class);
        target.mZbar = Utils.findRequiredViewAsType(source, R.id.id_zbar, "field 'mZbar'", CheckBox.class);
        // findRequiredView throws when source has no view with this id, so a layout missing the
        // scan button fails at bind time rather than on click.
        view2131755412 = Utils.findRequiredView(source, R.id.id_home_scan, "method 'scan'");
        // The debouncing listener ignores further clicks until the first one has been handled, so
        // a double tap calls scan once.
        view2131755412.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scan();
            }
        });
        view2131755413 = Utils.findRequiredView(source, R.id.id_home_link, "method 'goByLink'");
        view2131755413.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goByLink();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the last step below sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVersion = null;
        target.mZbar = null;

        // Removing the listeners stops late clicks from reaching an activity whose bound fields
        // are already null.
        view2131755412.setOnClickListener(null);
        view2131755412 = null;
        view2131755413.setOnClickListener(null);
        view2131755413 = null;

        this.target = null;
    }
}
