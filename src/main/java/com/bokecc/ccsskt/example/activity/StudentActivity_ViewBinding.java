/*
 * Connects a StudentActivity to the views of its layout and routes taps on some of them to the
 * activity's handler methods, then undoes both when asked. The constructor looks up each view by
 * id under the given root and stores it in the activity's field. For each clickable control it
 * also keeps the view in a private field of this binder and attaches a debounced listener that
 * calls the matching activity method. unbind may run only once after construction: it nulls the
 * activity's fields, detaches every listener through the saved views, and then drops the activity
 * reference.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

public class StudentActivity_ViewBinding<T extends StudentActivity> implements Unbinder {
  /**
   * The bound activity. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * These saved views exist only so unbind can detach the listeners attached to them. The close,
   * chat send and open image controls have no activity field, so these binder fields are the only
   * handles kept on them.
   */
  private View classUserListView;

  private View lianmaiStyleView;

  private View clickDismissChatView;

  private View chatBtnView;

  private View chatImageLayoutView;

  private View closeView;

  private View chatSendView;

  private View openImgView;

  @UiThread
  public StudentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable control, so the same object can be cast into the activity field
    // and also kept in the binder field.
    View view;
    target.mOtherScenes = Utils.findRequiredViewAsType(source, R.id.id_student_other_layout, "field 'mOtherScenes'", RelativeLayout.class);
    target.mNoClassLayout = Utils.findRequiredViewAsType(source, R.id.id_student_noclass_layout, "field 'mNoClassLayout'", LinearLayout.class);
    target.mTeacherGoneLayout = Utils.findRequiredViewAsType(source, R.id.id_student_teacher_gone_layout, "field 'mTeacherGoneLayout'", RelativeLayout.class);
    // The found view goes into mClassMsg without a cast, so that field accepts a plain View. The
    // same object is kept in classUserListView for unbind.
    view = Utils.findRequiredView(source, R.id.id_student_class_user_list, "field 'mClassMsg' and method 'classUserList'");
    target.mClassMsg = view;
    classUserListView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap calls classUserList only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classUserList();
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.id_student_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mRoomTimerLayout = Utils.findRequiredViewAsType(source, R.id.id_student_timer, "field 'mRoomTimerLayout'", RelativeLayout.class);
    target.mTimerValue = Utils.findRequiredViewAsType(source, R.id.id_student_timer_value, "field 'mTimerValue'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_student_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.id_student_lianmaistyle, "field 'mLianmaiStyle' and method 'requestMai'");
    // castView checks that the found view is a Button before storing it. The binder keeps the
    // uncast view because it only needs that view to clear the listener.
    target.mLianmaiStyle = Utils.castView(view, R.id.id_student_lianmaistyle, "field 'mLianmaiStyle'", Button.class);
    lianmaiStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestMai();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_click_dismiss_chat, "field 'mClickDismissChatLayout' and method 'clickDismissChatLayout'");
    target.mClickDismissChatLayout = Utils.castView(view, R.id.id_student_click_dismiss_chat, "field 'mClickDismissChatLayout'", FrameLayout.class);
    clickDismissChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDismissChatLayout();
      }
    });
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_student_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_student_chat_list, "field 'mChatList'", RecyclerView.class);
    target.mChatInput = Utils.findRequiredViewAsType(source, R.id.id_student_chat_input, "field 'mChatInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_student_chat, "field 'mChatBtn' and method 'chat'");
    target.mChatBtn = Utils.castView(view, R.id.id_student_chat, "field 'mChatBtn'", Button.class);
    chatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_chat_img_fullscreen_layout, "field 'mChatImageLayout' and method 'dismissChatImage'");
    target.mChatImageLayout = Utils.castView(view, R.id.id_student_chat_img_fullscreen_layout, "field 'mChatImageLayout'", RelativeLayout.class);
    chatImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissChatImage();
      }
    });
    target.mChatImage = Utils.findRequiredViewAsType(source, R.id.id_student_chat_img, "field 'mChatImage'", ImageView.class);
    // The close control has a handler but no activity field, so the lookup description names only
    // the method.
    view = Utils.findRequiredView(source, R.id.id_student_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_chat_send, "method 'chatSend'");
    chatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_chat_open_img, "method 'openImg'");
    openImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This check comes first. Without it, a second call would dereference view fields already set
    // to null and fail with a NullPointerException instead of this clearer error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOtherScenes = null;
    target.mNoClassLayout = null;
    target.mTeacherGoneLayout = null;
    target.mClassMsg = null;
    target.mTopLayout = null;
    target.mRoomTimerLayout = null;
    target.mTimerValue = null;
    target.mBottomLayout = null;
    target.mLianmaiStyle = null;
    target.mClickDismissChatLayout = null;
    target.mChatLayout = null;
    target.mChatList = null;
    target.mChatInput = null;
    target.mChatBtn = null;
    target.mChatImageLayout = null;
    target.mChatImage = null;

    // Each anonymous listener captures target, so a view left with its listener would keep the
    // activity reachable.
    classUserListView.setOnClickListener(null);
    classUserListView = null;
    lianmaiStyleView.setOnClickListener(null);
    lianmaiStyleView = null;
    clickDismissChatView.setOnClickListener(null);
    clickDismissChatView = null;
    chatBtnView.setOnClickListener(null);
    chatBtnView = null;
    chatImageLayoutView.setOnClickListener(null);
    chatImageLayoutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    chatSendView.setOnClickListener(null);
    chatSendView = null;
    openImgView.setOnClickListener(null);
    openImgView = null;

    // Cleared last so that the null check above rejects any later unbind.
    this.target = null;
  }
}
