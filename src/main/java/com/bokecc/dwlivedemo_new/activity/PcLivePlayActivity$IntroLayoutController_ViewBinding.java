/*
 * Fills an IntroLayoutController's title and content TextViews by id under source, and unbind sets
 * both to null. No click handlers are attached, so no view references are kept. unbind only clears
 * the two fields and target, and it throws IllegalStateException if called again.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

public class PcLivePlayActivity$IntroLayoutController_ViewBinding<T extends PcLivePlayActivity.IntroLayoutController> implements Unbinder {
  protected T target;

  @UiThread
  public PcLivePlayActivity$IntroLayoutController_ViewBinding(T target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.tv_intro_content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_intro_title, "field 'title'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;
    target.title = null;

    this.target = null;
  }
}
