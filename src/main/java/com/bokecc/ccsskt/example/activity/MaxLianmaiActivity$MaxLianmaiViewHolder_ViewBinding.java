/*
 * Binds the ClearEditLayout input of a MaxLianmaiViewHolder from its root view and clears it on
 * unbind. Calling unbind a second time throws, because the first call sets the target to null.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bokecc.ccsskt.example.view.ClearEditLayout;
import com.alnorex.project.alsrobot.R;

public final class MaxLianmaiActivity$MaxLianmaiViewHolder_ViewBinding implements Unbinder {
    private MaxLianmaiActivity.MaxLianmaiViewHolder target;

    @UiThread
    public MaxLianmaiActivity$MaxLianmaiViewHolder_ViewBinding(MaxLianmaiActivity.MaxLianmaiViewHolder target,
                                                               View source) {
        this.target = target;

        // Fails at bind time if source has no view with this id or the view cannot be cast to
        // ClearEditLayout.
        target.mInput = Utils.findRequiredViewAsType(source, R.id.id_class_name_value, "field 'mInput'", ClearEditLayout.class);
    }

    @Override
    public void unbind() {
        MaxLianmaiActivity.MaxLianmaiViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mInput = null;

        this.target = null;
    }
}
