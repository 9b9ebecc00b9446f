/*
 * Finds the toolbar, back icon, title text, right-hand text and content frame in a TitleActivity
 * layout and stores them in the activity's fields. It also sends taps on the back icon to
 * onLeftClick and taps on the right text to onRightClick. The constructor does all lookups and
 * wiring in one pass, and unbind undoes it exactly once.
 */
package com.bokecc.dwlivedemo_new.base;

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
   * Kept apart from target.mLeft so unbind can still detach this listener after that field has
   * been nulled.
   */
  private View mLeftView;

  private View mRightView;

  @UiThread
  public TitleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.id_title_tool_bar, "field 'mTitleBar'", Toolbar.class);
    View view;
    // Throws at bind time, with a message naming this field and method, if source has no such id.
    view = Utils.findRequiredView(source, R.id.id_list_back, "field 'mLeft' and method 'onLeftClick'");
    target.mLeft = Utils.castView(view, R.id.id_list_back, "field 'mLeft'", ImageView.class);
    mLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_list_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_list_right, "field 'mRight' and method 'onRightClick'");
    target.mRight = Utils.castView(view, R.id.id_list_right, "field 'mRight'", TextView.class);
    mRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
    target.mContent = Utils.findRequiredViewAsType(source, R.id.id_title_content_layout, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After one unbind, target is null, so a second call throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mContent = null;

    mLeftView.setOnClickListener(null);
    mLeftView = null;
    mRightView.setOnClickListener(null);
    mRightView = null;

    this.target = null;
  }
}
