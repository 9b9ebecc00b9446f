/*
 * Binds the portrait live-room controls of a PcLivePortraitViewManager from a source view into its
 * fields. These are the top, left, right and outer layouts, the title and user count, the
 * announcement with its new-marker, and the close, audio/video, barrage, full-screen, RTC and
 * line-change controls. All clickable controls go to target.onClick with the tapped view, except
 * full screen, which calls showLandscapeLayout. unbind nulls each field, detaches each listener
 * and drops the target, and it throws on a second call.
 */
package com.bokecc.dwlivedemo_new.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

public class PcLivePortraitViewManager_ViewBinding<T extends PcLivePortraitViewManager> implements Unbinder {
  protected T target;

  /**
   * The private View fields below keep the clickable views so unbind can detach their listeners
   * after the target fields are cleared.
   */
  private View ivPortraitLiveCloseView;

  private View tvPortraitLiveAnnounceView;

  private View ivChangeAudioVideoView;

  private View ivPortraitLiveBarrageView;

  private View ivFullScreenView;

  /**
   * This field has the same name as target.rtcView but is the binding's own copy. An unqualified
   * rtcView in this class means this one.
   */
  private View rtcView;

  private View ivPortraitLiveChangeLineView;

  @UiThread
  public PcLivePortraitViewManager_ViewBinding(final T target, View source) {
    this.target = target;

    // Lookups run in order and stop at the first missing or wrongly typed view. The exception
    // leaves fields bound before that point still set.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_portrait_live_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_close, "field 'ivPortraitLiveClose' and method 'onClick'");
    target.ivPortraitLiveClose = Utils.castView(view, R.id.iv_portrait_live_close, "field 'ivPortraitLiveClose'", ImageView.class);
    ivPortraitLiveCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_portrait_live_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_portrait_live_announce, "field 'tvPortraitLiveAnnounce' and method 'onClick'");
    target.tvPortraitLiveAnnounce = Utils.castView(view, R.id.tv_portrait_live_announce, "field 'tvPortraitLiveAnnounce'", TextView.class);
    tvPortraitLiveAnnounceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAnnounceNew = Utils.findRequiredViewAsType(source, R.id.iv_portrait_announce_new, "field 'ivAnnounceNew'", ImageView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_portrait_live_right_layout, "field 'mRightLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_change_audio_video, "field 'ivChangeAudioVideo' and method 'onClick'");
    target.ivChangeAudioVideo = Utils.castView(view, R.id.iv_portrait_live_change_audio_video, "field 'ivChangeAudioVideo'", ImageView.class);
    ivChangeAudioVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_barrage, "field 'ivPortraitLiveBarrage' and method 'onClick'");
    target.ivPortraitLiveBarrage = Utils.castView(view, R.id.iv_portrait_live_barrage, "field 'ivPortraitLiveBarrage'", ImageView.class);
    ivPortraitLiveBarrageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the other controls, this one's click goes to showLandscapeLayout, and its description
    // names that method.
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_full, "field 'ivFullScreen' and method 'showLandscapeLayout'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_portrait_live_full, "field 'ivFullScreen'", ImageView.class);
    ivFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLandscapeLayout(p0);
      }
    });
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.ll_portrait_live_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_rtc, "field 'rtcView' and method 'onClick'");
    target.rtcView = Utils.castView(view, R.id.iv_portrait_live_rtc, "field 'rtcView'", ImageView.class);
    // Unqualified, so this sets the binding's private field, not target.rtcView from the line
    // above.
    rtcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_change_line, "field 'ivPortraitLiveChangeLine' and method 'onClick'");
    target.ivPortraitLiveChangeLine = Utils.castView(view, R.id.iv_portrait_live_change_line, "field 'ivPortraitLiveChangeLine'", ImageView.class);
    ivPortraitLiveChangeLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // User count and the outer layout are bound last and get no listener.
    target.tvPortraitLiveUserCount = Utils.findRequiredViewAsType(source, R.id.tv_portrait_live_user_count, "field 'tvPortraitLiveUserCount'", TextView.class);
    target.rlPcPortraitLayout = Utils.findRequiredViewAsType(source, R.id.rl_pc_portrait_layout, "field 'rlPcPortraitLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target at its end, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopLayout = null;
    target.ivPortraitLiveClose = null;
    target.mTitle = null;
    target.tvPortraitLiveAnnounce = null;
    target.ivAnnounceNew = null;
    target.mRightLayout = null;
    target.ivChangeAudioVideo = null;
    target.ivPortraitLiveBarrage = null;
    target.ivFullScreen = null;
    target.mLeftLayout = null;
    target.rtcView = null;
    target.ivPortraitLiveChangeLine = null;
    target.tvPortraitLiveUserCount = null;
    target.rlPcPortraitLayout = null;

    ivPortraitLiveCloseView.setOnClickListener(null);
    ivPortraitLiveCloseView = null;
    tvPortraitLiveAnnounceView.setOnClickListener(null);
    tvPortraitLiveAnnounceView = null;
    ivChangeAudioVideoView.setOnClickListener(null);
    ivChangeAudioVideoView = null;
    ivPortraitLiveBarrageView.setOnClickListener(null);
    ivPortraitLiveBarrageView = null;
    ivFullScreenView.setOnClickListener(null);
    ivFullScreenView = null;
    // This is the binding's own rtcView, and target.rtcView was already nulled above.
    rtcView.setOnClickListener(null);
    rtcView = null;
    ivPortraitLiveChangeLineView.setOnClickListener(null);
    ivPortraitLiveChangeLineView = null;

    // Dropping the target last ends this binding's hold on the manager once all listeners are
    // gone.
    this.target = null;
  }
}
