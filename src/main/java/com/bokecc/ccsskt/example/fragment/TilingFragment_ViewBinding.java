/*
 * Binds a TilingFragment's video list and a FrameLayout that receives clicks. A tap on that layout
 * calls animateTopAndBottom through a debounced listener. unbind clears both fields, detaches the
 * listener, and can run only once.
 */
package com.bokecc.ccsskt.example.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

public class TilingFragment_ViewBinding<T extends TilingFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View view2131756242;

  @UiThread
  public TilingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mVideos = Utils.findRequiredViewAsType(source, R.id.id_tiling_videos, "field 'mVideos'", RecyclerView.class);
    // Throws if the layout has no such view. This FrameLayout both fills a field and gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.id_tiling_receive_click, "field 'mReceiveClick' and method 'animateTopAndBottom'");
    target.mReceiveClick = Utils.castView(view, R.id.id_tiling_receive_click, "field 'mReceiveClick'", FrameLayout.class);
    view2131756242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateTopAndBottom();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideos = null;
    target.mReceiveClick = null;

    // Removing the listener drops its captured reference to the fragment.
    view2131756242.setOnClickListener(null);
    view2131756242 = null;

    this.target = null;
  }
}
