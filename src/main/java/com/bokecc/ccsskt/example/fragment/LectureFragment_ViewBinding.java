/*
 * Binds the document, video and full-screen views of a LectureFragment from its root view into the
 * fragment's fields, all in one pass in the constructor. Five views also get debounced click
 * listeners that call back into the fragment. The document area toggles the operating area, two
 * buttons open the image grid or enter document full screen, and two more leave document or video
 * full screen. Each listened view is kept in a field so unbind can detach its listener. unbind
 * then nulls every field and may run only once.
 */
package com.bokecc.ccsskt.example.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.ccsskt.example.view.DocView;
import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.alnorex.project.alsrobot.R;

/**
 * The type parameter lets subclasses of LectureFragment reuse the same binding.
 */
public class LectureFragment_ViewBinding<T extends LectureFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the document area view so unbind can clear its click listener.
   */
  private View view2131756192;

  private View view2131756203;

  private View view2131756202;

  private View view2131756204;

  private View view2131756215;

  /**
   * Must run on the UI thread. Any missing id or wrongly typed view throws, so the layout must
   * provide all twenty-one bound views.
   */
  @UiThread
  public LectureFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: the view is found once, cast
    // for the field, then stored and given the listener.
    View view;
    // The whole document area is clickable and calls toggleOperatingArea on each tap.
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_area, "field 'mDocArea' and method 'toggleOperatingArea'");
    target.mDocArea = Utils.castView(view, R.id.id_lecture_doc_area, "field 'mDocArea'", RelativeLayout.class);
    view2131756192 = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not toggle
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleOperatingArea();
      }
    });
    target.mDocBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_bottom_layout, "field 'mDocBottomLayout'", RelativeLayout.class);
    target.mDocProgress = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_progress, "field 'mDocProgress'", ProgressBar.class);
    target.mNoDocLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_no_doc_layout, "field 'mNoDocLayout'", RelativeLayout.class);
    target.mDocView = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_display, "field 'mDocView'", DocView.class);
    target.mImagePager = Utils.findRequiredViewAsType(source, R.id.id_lecture_img_pager, "field 'mImagePager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_img_grid, "field 'mImgGrid' and method 'showDocImgGrid'");
    // castView checks that the found view is an ImageButton, and the message string names the
    // field and method for the error.
    target.mImgGrid = Utils.castView(view, R.id.id_lecture_doc_img_grid, "field 'mImgGrid'", ImageButton.class);
    view2131756203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDocImgGrid();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_fullscreen, "field 'mFullScreen' and method 'docFullScreen'");
    target.mFullScreen = Utils.castView(view, R.id.id_lecture_doc_fullscreen, "field 'mFullScreen'", ImageButton.class);
    view2131756202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docFullScreen();
      }
    });
    target.mPrepareLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_prepare_layout, "field 'mPrepareLayout'", RelativeLayout.class);
    target.mDocImg = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_img, "field 'mDocImg'", ImageView.class);
    target.mPrepareBar = Utils.findRequiredViewAsType(source, R.id.id_lecture_pb, "field 'mPrepareBar'", ProgressBar.class);
    target.mUpdateTip = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_update_tip, "field 'mUpdateTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_lecture_doc_exit_fullscreen, "field 'mExitFullScreen' and method 'docExitFullScreen'");
    target.mExitFullScreen = Utils.castView(view, R.id.id_lecture_doc_exit_fullscreen, "field 'mExitFullScreen'", ImageButton.class);
    view2131756204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docExitFullScreen();
      }
    });
    target.mVVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_v_video_layout, "field 'mVVideoLayout'", RelativeLayout.class);
    target.mHVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_h_video_layout, "field 'mHVideoLayout'", RelativeLayout.class);
    target.mVideoFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_layout, "field 'mVideoFullScreenLayout'", RelativeLayout.class);
    // The video full-screen exit control is an ImageView, not an ImageButton, so castView is given
    // ImageView.class.
    view = Utils.findRequiredView(source, R.id.id_lecture_video_exit, "field 'mVideoExit' and method 'doExitVideoFullScreen'");
    target.mVideoExit = Utils.castView(view, R.id.id_lecture_video_exit, "field 'mVideoExit'", ImageView.class);
    view2131756215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doExitVideoFullScreen();
      }
    });
    target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_container, "field 'mSurfaceContainer'", RelativeLayout.class);
    target.mOtherLayout = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_other_layout, "field 'mOtherLayout'", RelativeLayout.class);
    target.mMicClose = Utils.findRequiredViewAsType(source, R.id.id_lecture_video_full_screen_mic_close, "field 'mMicClose'", ImageView.class);
    target.mDocRotate = Utils.findRequiredViewAsType(source, R.id.id_lecture_doc_rotate, "field 'mDocRotate'", RotateLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-nulled listener
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the fragment's view fields so the fragment stops holding the views.
    target.mDocArea = null;
    target.mDocBottomLayout = null;
    target.mDocProgress = null;
    target.mNoDocLayout = null;
    target.mDocView = null;
    target.mImagePager = null;
    target.mImgGrid = null;
    target.mFullScreen = null;
    target.mPrepareLayout = null;
    target.mDocImg = null;
    target.mPrepareBar = null;
    target.mUpdateTip = null;
    target.mExitFullScreen = null;
    target.mVVideoLayout = null;
    target.mHVideoLayout = null;
    target.mVideoFullScreenLayout = null;
    target.mVideoExit = null;
    target.mSurfaceContainer = null;
    target.mOtherLayout = null;
    target.mMicClose = null;
    target.mDocRotate = null;

    // Each listener captures the target, so clearing it removes the views' reference to the
    // fragment.
    view2131756192.setOnClickListener(null);
    view2131756192 = null;
    view2131756203.setOnClickListener(null);
    view2131756203 = null;
    view2131756202.setOnClickListener(null);
    view2131756202 = null;
    view2131756204.setOnClickListener(null);
    view2131756204 = null;
    view2131756215.setOnClickListener(null);
    view2131756215 = null;

    // Cleared last, and its null value marks this binding as spent.
    this.target = null;
  }
}
