/*
 * Binds the views of a live-play layout into fields of PcLivePlayActivity and routes clicks on the
 * top layout to its onPlayOnClick method. The constructor looks up each required view under source
 * and assigns it to the target. It fails on the first id that is missing or has the wrong type.
 * unbind later clears those same fields and detaches the one listener. Bind must happen before
 * unbind, and unbind can succeed only once per binding.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.dwlivedemo_new.view.BarrageLayout;
import com.alnorex.project.alsrobot.R;

import org.webrtc.SurfaceViewRenderer;

public class PcLivePlayActivity_ViewBinding<T extends PcLivePlayActivity> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, which uses that null to detect a repeated
   * call.
   */
  protected T target;

  /**
   * Keeps the clickable top layout so unbind can detach its listener; the anonymous listener
   * captures target, so leaving it attached would keep the activity reachable from the view.
   */
  private View view2131296365;

  @UiThread
  public PcLivePlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.textureview_pc_live_play, "field 'mPlayerContainer'", TextureView.class);
    target.blPcBarrage = Utils.findRequiredViewAsType(source, R.id.bl_pc_barrage, "field 'blPcBarrage'", BarrageLayout.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message; castView then checks the type on its own.
    View view = Utils.findRequiredView(source, R.id.rl_pc_live_top_layout, "field 'rlLiveTopLayout' and method 'onPlayOnClick'");
    target.rlLiveTopLayout = Utils.castView(view, R.id.rl_pc_live_top_layout, "field 'rlLiveTopLayout'", RelativeLayout.class);
    view2131296365 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // then passes the clicked view straight to onPlayOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayOnClick(p0);
      }
    });
    target.rlLandscapeLayout = Utils.findRequiredViewAsType(source, R.id.rl_pc_landscape_layout, "field 'rlLandscapeLayout'", RelativeLayout.class);
    target.rlPortraitLayout = Utils.findRequiredViewAsType(source, R.id.rl_pc_portrait_layout, "field 'rlPortraitLayout'", RelativeLayout.class);
    target.rlSoundLayout = Utils.findRequiredViewAsType(source, R.id.rl_sound_layout, "field 'rlSoundLayout'", RelativeLayout.class);
    target.rlLiveInfosLayout = Utils.findRequiredViewAsType(source, R.id.pc_live_infos_layout, "field 'rlLiveInfosLayout'", RelativeLayout.class);
    target.livingSign = Utils.findRequiredViewAsType(source, R.id.tv_living, "field 'livingSign'", TextView.class);
    target.localRender = Utils.findRequiredViewAsType(source, R.id.svr_local_render, "field 'localRender'", SurfaceViewRenderer.class);
    target.remoteRender = Utils.findRequiredViewAsType(source, R.id.svr_remote_render, "field 'remoteRender'", SurfaceViewRenderer.class);
    target.tvPcPortraitStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_pc_portrait_prepare, "field 'tvPcPortraitStatusTips'", TextView.class);
    target.pcPortraitProgressBar = Utils.findRequiredViewAsType(source, R.id.pc_portrait_progressBar, "field 'pcPortraitProgressBar'", ProgressBar.class);
    target.tagRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_infos_tag, "field 'tagRadioGroup'", RadioGroup.class);
    target.docTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_document, "field 'docTag'", RadioButton.class);
    target.chatTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_chat, "field 'chatTag'", RadioButton.class);
    target.qaTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_qa, "field 'qaTag'", RadioButton.class);
    target.introTag = Utils.findRequiredViewAsType(source, R.id.live_portrait_info_intro, "field 'introTag'", RadioButton.class);
    target.infoLayoutContainer = Utils.findRequiredViewAsType(source, R.id.live_portrait_container_viewpager, "field 'infoLayoutContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPlayerContainer = null;
    target.blPcBarrage = null;
    target.rlLiveTopLayout = null;
    target.rlLandscapeLayout = null;
    target.rlPortraitLayout = null;
    target.rlSoundLayout = null;
    target.rlLiveInfosLayout = null;
    target.livingSign = null;
    target.localRender = null;
    target.remoteRender = null;
    target.tvPcPortraitStatusTips = null;
    target.pcPortraitProgressBar = null;
    target.tagRadioGroup = null;
    target.docTag = null;
    target.chatTag = null;
    target.qaTag = null;
    target.introTag = null;
    target.infoLayoutContainer = null;

    // The listener must be detached before the reference is dropped, because after that the view
    // can no longer be reached from here.
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
