/*
 * Binds the replay player's controls of a ReplayPlayerManager from a source view. These are the
 * title, top and bottom control bars, current time and duration text, replay sign, seek bar, and
 * the back, play, speed and full-screen controls. The four clickable controls all go to
 * target.onClick with the tapped view, so that handler picks the action by view. unbind nulls the
 * fields, detaches those four listeners and drops the target, and it throws if called again.
 */
package com.bokecc.dwlivedemo_new.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

public class ReplayPlayerManager_ViewBinding<T extends ReplayPlayerManager> implements Unbinder {
  protected T target;

  /**
   * The four private View fields keep the clickable views so unbind can remove their listeners
   * after the target fields are nulled.
   */
  private View backView;

  private View playIconView;

  private View playSpeedView;

  private View fullScreenView;

  @UiThread
  public ReplayPlayerManager_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The seven display
    // views bound first get no listener.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.replay_title, "field 'mTitle'", TextView.class);
    target.playControlBottom = Utils.findRequiredViewAsType(source, R.id.replay_play_control_bottom, "field 'playControlBottom'", LinearLayout.class);
    target.playControlTop = Utils.findRequiredViewAsType(source, R.id.replay_play_control_top, "field 'playControlTop'", LinearLayout.class);
    target.playControlTopLeftLayout = Utils.findRequiredViewAsType(source, R.id.replay_play_control_top_left, "field 'playControlTopLeftLayout'", LinearLayout.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.replay_current_time, "field 'currentTime'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.replay_duration, "field 'durationTextView'", TextView.class);
    target.replaySign = Utils.findRequiredViewAsType(source, R.id.replay_sign, "field 'replaySign'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.replay_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.replay_back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replay_play_icon, "field 'playIcon' and method 'onClick'");
    target.playIcon = Utils.castView(view, R.id.replay_play_icon, "field 'playIcon'", ImageView.class);
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seek bar is only bound here, and no listener is attached in this class.
    target.playSeekBar = Utils.findRequiredViewAsType(source, R.id.replay_progressbar, "field 'playSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.replay_speed, "field 'playSpeed' and method 'onClick'");
    // castView throws if the speed view is not a Button, even though findRequiredView already
    // succeeded.
    target.playSpeed = Utils.castView(view, R.id.replay_speed, "field 'playSpeed'", Button.class);
    playSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replay_full_screen, "field 'fullScreen' and method 'onClick'");
    target.fullScreen = Utils.castView(view, R.id.replay_full_screen, "field 'fullScreen'", ImageView.class);
    fullScreenView = view;
    // The debouncing listener lets only one of several rapid taps on full screen reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.playControlBottom = null;
    target.playControlTop = null;
    target.playControlTopLeftLayout = null;
    target.currentTime = null;
    target.durationTextView = null;
    target.replaySign = null;
    target.back = null;
    target.playIcon = null;
    target.playSeekBar = null;
    target.playSpeed = null;
    target.fullScreen = null;

    // Listeners are removed through the kept views because the matching target fields were nulled
    // above.
    backView.setOnClickListener(null);
    backView = null;
    playIconView.setOnClickListener(null);
    playIconView = null;
    playSpeedView.setOnClickListener(null);
    playSpeedView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;

    this.target = null;
  }
}
