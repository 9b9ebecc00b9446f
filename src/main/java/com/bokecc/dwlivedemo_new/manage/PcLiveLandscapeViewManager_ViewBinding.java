/*
 * Binds the landscape live-room controls of a PcLiveLandscapeViewManager from a source view into
 * the manager's fields. These are the user count, title, side and top layouts, announcement,
 * barrage, close, emoji picker, chat input and send, source and audio/video switches, RTC and
 * definition controls. Every clickable control passes its click, with the tapped view, to the one
 * target.onClick handler, so that handler must tell controls apart by the view it gets. unbind
 * clears each target field, detaches each listener and drops the target, so a binding serves one
 * bind/unbind cycle only.
 */
package com.bokecc.dwlivedemo_new.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

public class PcLiveLandscapeViewManager_ViewBinding<T extends PcLiveLandscapeViewManager> implements Unbinder {
  /**
   * Protected so subclasses can reach the target; it goes null at the end of unbind, and that is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each private View field below holds one clickable view so unbind can remove its listener even
   * after the matching target field is cleared.
   */
  private View mLiveAnnounceView;

  private View mBarrageControlView;

  private View mLiveCloseView;

  private View mEmojiView;

  private View mMaskLayerView;

  private View mChangeSourceView;

  private View mChangeAudioVideoView;

  private View mChatSendView;

  private View mRtcView;

  /**
   * The only reference to the definition control, because the target has no field for it.
   */
  private View mDefinitionView;

  @UiThread
  public PcLiveLandscapeViewManager_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent from source, and the AsType form also throws if
    // the view is not a TextView. The quoted text names the field in that error.
    target.mUserCount = Utils.findRequiredViewAsType(source, R.id.tv_phone_live_user_count, "field 'mUserCount'", TextView.class);
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.ll_land_live_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    View view;
    // The view is found once and then both cast into the typed field and kept untyped for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.tv_phone_live_announce, "field 'mLiveAnnounce' and method 'onClick'");
    target.mLiveAnnounce = Utils.castView(view, R.id.tv_phone_live_announce, "field 'mLiveAnnounce'", TextView.class);
    mLiveAnnounceView = view;
    // The debouncing listener drops a repeat tap that arrives before clicks are re-enabled on the
    // main thread, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, here the announcement TextView, passed on unchanged.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_live_barrage, "field 'mBarrageControl' and method 'onClick'");
    target.mBarrageControl = Utils.castView(view, R.id.iv_phone_live_barrage, "field 'mBarrageControl'", ImageView.class);
    mBarrageControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_live_close, "field 'mLiveClose' and method 'onClick'");
    target.mLiveClose = Utils.castView(view, R.id.iv_phone_live_close, "field 'mLiveClose'", ImageView.class);
    mLiveCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_emoji, "field 'mEmoji' and method 'onClick'");
    target.mEmoji = Utils.castView(view, R.id.id_push_chat_emoji, "field 'mEmoji'", ImageView.class);
    mEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Input, chat layout and emoji grid are bound for access only, and no listener is attached to
    // them.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.id_push_chat_input, "field 'mInput'", EditText.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mEmojiGrid = Utils.findRequiredViewAsType(source, R.id.id_push_emoji_grid, "field 'mEmojiGrid'", GridView.class);
    // The mask layer is a FrameLayout but is clickable like the other controls and shares the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.id_land_live_push_mask_layer, "field 'mMaskLayer' and method 'onClick'");
    target.mMaskLayer = Utils.castView(view, R.id.id_land_live_push_mask_layer, "field 'mMaskLayer'", FrameLayout.class);
    mMaskLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_land_live_change_source, "field 'mChangeSource' and method 'onClick'");
    target.mChangeSource = Utils.castView(view, R.id.iv_land_live_change_source, "field 'mChangeSource'", ImageView.class);
    mChangeSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_land_live_change_audio_video, "field 'ivChangeAudioVideo' and method 'onClick'");
    target.ivChangeAudioVideo = Utils.castView(view, R.id.iv_land_live_change_audio_video, "field 'ivChangeAudioVideo'", ImageView.class);
    mChangeAudioVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_send, "field 'idPushChatSend' and method 'onClick'");
    target.idPushChatSend = Utils.castView(view, R.id.id_push_chat_send, "field 'idPushChatSend'", Button.class);
    mChatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idPushBottom = Utils.findRequiredViewAsType(source, R.id.id_push_bottom, "field 'idPushBottom'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_live_title, "field 'mTitle'", TextView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_pc_land_right_layout, "field 'mRightLayout'", LinearLayout.class);
    target.ivAnnounceNew = Utils.findRequiredViewAsType(source, R.id.iv_announce_new, "field 'ivAnnounceNew'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_land_live_video_rtc, "field 'rtcView' and method 'onClick'");
    target.rtcView = Utils.castView(view, R.id.iv_land_live_video_rtc, "field 'rtcView'", ImageView.class);
    mRtcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up only for its click. There is no cast because no typed field receives it.
    view = Utils.findRequiredView(source, R.id.tv_phone_definition, "method 'onClick'");
    mDefinitionView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are cleared before the listeners are removed. This order works because
    // listener removal goes through this binding's own view references.
    target.mUserCount = null;
    target.mLeftLayout = null;
    target.mLiveAnnounce = null;
    target.mBarrageControl = null;
    target.mLiveClose = null;
    target.mEmoji = null;
    target.mInput = null;
    target.mChatLayout = null;
    target.mEmojiGrid = null;
    target.mMaskLayer = null;
    target.mTopLayout = null;
    target.mChangeSource = null;
    target.ivChangeAudioVideo = null;
    target.idPushChatSend = null;
    target.idPushBottom = null;
    target.mTitle = null;
    target.mRightLayout = null;
    target.ivAnnounceNew = null;
    target.rtcView = null;

    mLiveAnnounceView.setOnClickListener(null);
    mLiveAnnounceView = null;
    mBarrageControlView.setOnClickListener(null);
    mBarrageControlView = null;
    mLiveCloseView.setOnClickListener(null);
    mLiveCloseView = null;
    mEmojiView.setOnClickListener(null);
    mEmojiView = null;
    mMaskLayerView.setOnClickListener(null);
    mMaskLayerView = null;
    mChangeSourceView.setOnClickListener(null);
    mChangeSourceView = null;
    mChangeAudioVideoView.setOnClickListener(null);
    mChangeAudioVideoView = null;
    mChatSendView.setOnClickListener(null);
    mChatSendView = null;
    mRtcView.setOnClickListener(null);
    mRtcView = null;
    // Without this, the definition control's listener would still hold the target after unbind.
    mDefinitionView.setOnClickListener(null);
    mDefinitionView = null;

    // Cleared last. Once the listeners are detached, this binding no longer keeps the manager
    // reachable.
    this.target = null;
  }
}
