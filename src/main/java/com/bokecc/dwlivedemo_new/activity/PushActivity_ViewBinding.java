/*
 * Binds the controls of a push (broadcast) screen into fields of PushActivity and routes their
 * clicks to its methods. The constructor fills 19 view fields. It wires 12 click listeners: five
 * on views that are also stored as fields, and seven on views used only for clicks. Each clicked
 * view is kept in its own private field so unbind can detach all twelve listeners. unbind then
 * nulls the activity's fields and these references, and it throws if called again.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import com.bokecc.sdk.mobile.push.view.DWTextureView;
import com.alnorex.project.alsrobot.R;

public class PushActivity_ViewBinding<T extends PushActivity> implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it to null; that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each of these twelve fields holds one view that got a click listener, kept only so unbind can
   * detach that listener; for the seven click-only views it is the sole reference this class
   * keeps.
   */
  private View view2131755631;

  private View view2131755632;

  private View view2131755647;

  private View view2131755634;

  private View view2131755651;

  private View view2131755630;

  private View view2131755633;

  private View view2131755637;

  private View view2131755629;

  private View view2131755642;

  private View view2131755646;

  private View view2131755640;

  @UiThread
  public PushActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.id_push_gl_surface, "field 'mTextureView'", DWTextureView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.id_push_pusher_name, "field 'mUserName'", TextView.class);
    target.mRoomCount = Utils.findRequiredViewAsType(source, R.id.id_push_online_count, "field 'mRoomCount'", TextView.class);
    // The description names both the field and the method because this one view serves both, and
    // the error message should say which binding failed.
    View view = Utils.findRequiredView(source, R.id.id_push_beauty, "field 'mBeauty' and method 'toggleBeauty'");
    target.mBeauty = Utils.castView(view, R.id.id_push_beauty, "field 'mBeauty'", ImageView.class);
    view2131755631 = view;
    // The handler takes no argument, so the clicked view is dropped; rapid repeat clicks arriving
    // before the previous one is handled are ignored by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBeauty();
      }
    });
    // The local view is reused for every clickable control, so each one must be copied into its
    // own field before the next lookup overwrites it, or unbind could not reach it.
    view = Utils.findRequiredView(source, R.id.id_push_voice, "field 'mVoice' and method 'toggleVoice'");
    target.mVoice = Utils.castView(view, R.id.id_push_voice, "field 'mVoice'", ImageView.class);
    view2131755632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleVoice();
      }
    });
    target.mOperLayout = Utils.findRequiredViewAsType(source, R.id.id_push_oper_layout, "field 'mOperLayout'", RelativeLayout.class);
    target.mPrivateChatUserLayout = Utils.findRequiredViewAsType(source, R.id.id_private_chat_user_layout, "field 'mPrivateChatUserLayout'", LinearLayout.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.id_push_chat_input, "field 'mInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_push_chat_emoji, "field 'mEmoji' and method 'emoji'");
    target.mEmoji = Utils.castView(view, R.id.id_push_chat_emoji, "field 'mEmoji'", ImageView.class);
    view2131755647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emoji();
      }
    });
    target.mEmojiGrid = Utils.findRequiredViewAsType(source, R.id.id_push_emoji_grid, "field 'mEmojiGrid'", GridView.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_push_chat_list, "field 'mChatList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_push_private_chat, "field 'mPrivateIcon' and method 'openPrivateChatUserList'");
    target.mPrivateIcon = Utils.castView(view, R.id.id_push_private_chat, "field 'mPrivateIcon'", ImageView.class);
    view2131755634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivateChatUserList();
      }
    });
    target.mPrivateChatMsgLayout = Utils.findRequiredViewAsType(source, R.id.id_private_chat_msg_layout, "field 'mPrivateChatMsgLayout'", LinearLayout.class);
    target.mPrivateChatUserList = Utils.findRequiredViewAsType(source, R.id.id_private_chat_user_list, "field 'mPrivateChatUserList'", RecyclerView.class);
    target.mPrivateChatMsgMask = Utils.findRequiredViewAsType(source, R.id.id_private_chat_msg_mask, "field 'mPrivateChatMsgMask'", FrameLayout.class);
    target.mPrivateChatUserName = Utils.findRequiredViewAsType(source, R.id.id_private_chat_title, "field 'mPrivateChatUserName'", TextView.class);
    target.mPrivateChatMsgList = Utils.findRequiredViewAsType(source, R.id.id_private_chat_list, "field 'mPrivateChatMsgList'", RecyclerView.class);
    // The mask layer is both a field and a click target; tapping it calls dismissAll.
    view = Utils.findRequiredView(source, R.id.id_push_mask_layer, "field 'mMaskLayer' and method 'dismissAll'");
    target.mMaskLayer = Utils.castView(view, R.id.id_push_mask_layer, "field 'mMaskLayer'", FrameLayout.class);
    view2131755651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissAll();
      }
    });
    // From here on, the views get only a click handler and no activity field, so the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.id_push_close, "method 'close'");
    view2131755630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_camera, "method 'swapCamera'");
    view2131755633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swapCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_private_chat_user_close, "method 'closePrivateChatUserList'");
    view2131755637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePrivateChatUserList();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat, "method 'chat'");
    view2131755629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_private_chat_close, "method 'closePrivate'");
    view2131755642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePrivate();
      }
    });
    // Pressing the send control calls sendMsg with no arguments, so the method must read the text
    // it sends from elsewhere in the activity, such as the input field bound above.
    view = Utils.findRequiredView(source, R.id.id_push_chat_send, "method 'sendMsg'");
    view2131755646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_private_chat_back, "method 'backChatUser'");
    view2131755640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backChatUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the nineteen view fields keeps the activity from holding views after its layout is
    // gone.
    target.mTextureView = null;
    target.mUserName = null;
    target.mRoomCount = null;
    target.mBeauty = null;
    target.mVoice = null;
    target.mOperLayout = null;
    target.mPrivateChatUserLayout = null;
    target.mChatLayout = null;
    target.mInput = null;
    target.mEmoji = null;
    target.mEmojiGrid = null;
    target.mChatList = null;
    target.mPrivateIcon = null;
    target.mPrivateChatMsgLayout = null;
    target.mPrivateChatUserList = null;
    target.mPrivateChatMsgMask = null;
    target.mPrivateChatUserName = null;
    target.mPrivateChatMsgList = null;
    target.mMaskLayer = null;

    // Each listener is detached before its reference is dropped; the anonymous listeners capture
    // target, so a missed one would keep the activity reachable from that view.
    view2131755631.setOnClickListener(null);
    view2131755631 = null;
    view2131755632.setOnClickListener(null);
    view2131755632 = null;
    view2131755647.setOnClickListener(null);
    view2131755647 = null;
    view2131755634.setOnClickListener(null);
    view2131755634 = null;
    view2131755651.setOnClickListener(null);
    view2131755651 = null;
    view2131755630.setOnClickListener(null);
    view2131755630 = null;
    view2131755633.setOnClickListener(null);
    view2131755633 = null;
    view2131755637.setOnClickListener(null);
    view2131755637 = null;
    view2131755629.setOnClickListener(null);
    view2131755629 = null;
    view2131755642.setOnClickListener(null);
    view2131755642 = null;
    view2131755646.setOnClickListener(null);
    view2131755646 = null;
    view2131755640.setOnClickListener(null);
    view2131755640 = null;
    // Set last so a second unbind hits the null check and throws.
    this.target = null;
  }
}
