/*
 * Binds the DocView found by id under source into a DocLayoutController's mDocView and clears it
 * again in unbind. The lookup throws if the view is missing or is not a DocView. A second unbind
 * throws IllegalStateException because target is already null.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.alnorex.project.alsrobot.R;

public class PcLivePlayActivity$DocLayoutController_ViewBinding<T extends PcLivePlayActivity.DocLayoutController> implements Unbinder {
  protected T target;

  @UiThread
  public PcLivePlayActivity$DocLayoutController_ViewBinding(T target, View source) {
    this.target = target;

    target.mDocView = Utils.findRequiredViewAsType(source, R.id.live_docview, "field 'mDocView'", DocView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDocView = null;

    this.target = null;
  }
}
