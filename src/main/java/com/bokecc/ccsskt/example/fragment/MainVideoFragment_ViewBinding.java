/*
 * Binds the main video fragment's views: a RecyclerView of small videos, the main video container,
 * its top bar with the user name, and the camera-off and mic-off indicators. Only the top content
 * view gets a click listener, which calls animateTopAndBottom on the fragment through a debounced
 * listener. unbind nulls the eight fields, detaches that one listener, and then refuses any second
 * call.
 */
package com.bokecc.ccsskt.example.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

public class MainVideoFragment_ViewBinding<T extends MainVideoFragment> implements Unbinder {
  protected T target;

  /**
   * The top content view, kept so unbind can remove its listener.
   */
  private View view2131756233;

  @UiThread
  public MainVideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a RecyclerView.
    target.mVideos = Utils.findRequiredViewAsType(source, R.id.id_main_video_little_videos, "field 'mVideos'", RecyclerView.class);
    target.mMainVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_layout, "field 'mMainVideoLayout'", RelativeLayout.class);
    // Each debounced tap on the top content calls animateTopAndBottom.
    view = Utils.findRequiredView(source, R.id.id_main_video_top_content, "field 'mMainVideoTop' and method 'animateTopAndBottom'");
    target.mMainVideoTop = Utils.castView(view, R.id.id_main_video_top_content, "field 'mMainVideoTop'", RelativeLayout.class);
    view2131756233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateTopAndBottom();
      }
    });
    target.mTopUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_user_info, "field 'mTopUserInfoLayout'", LinearLayout.class);
    target.mMainVideoName = Utils.findRequiredViewAsType(source, R.id.id_main_video_name, "field 'mMainVideoName'", TextView.class);
    target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_main_video_container, "field 'mSurfaceContainer'", RelativeLayout.class);
    target.mOtherLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_layout_camera_close, "field 'mOtherLayout'", RelativeLayout.class);
    target.mMicClose = Utils.findRequiredViewAsType(source, R.id.id_main_video_mic_close, "field 'mMicClose'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideos = null;
    target.mMainVideoLayout = null;
    target.mMainVideoTop = null;
    target.mTopUserInfoLayout = null;
    target.mMainVideoName = null;
    target.mSurfaceContainer = null;
    target.mOtherLayout = null;
    target.mMicClose = null;

    // Clearing the listener drops its captured reference to the fragment.
    view2131756233.setOnClickListener(null);
    view2131756233 = null;

    // Done last, after every field is cleared.
    this.target = null;
  }
}
