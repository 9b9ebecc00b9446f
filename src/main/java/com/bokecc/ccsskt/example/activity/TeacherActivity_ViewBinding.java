/*
 * Binds a TeacherActivity to the views of its layout. The constructor finds each required view by
 * id under the root and fills 21 activity fields. For 20 clickable controls it saves the view in a
 * binder field and attaches a debounced listener that forwards the tap to the matching activity
 * method. unbind may run once: it nulls the activity fields, detaches every listener through the
 * saved views, and finally drops the activity. Any later call is rejected.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

import eightbitlab.com.blurview.BlurView;

public class TeacherActivity_ViewBinding<T extends TeacherActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind. A null value here marks the bindings
   * as cleared.
   */
  protected T target;

  /**
   * There is one saved view per attached listener, kept only so unbind can detach it. Eleven of
   * these mirror an activity field. The other nine (close, setting, start, stop, more, blur
   * clickable, chat, chat send and open image) are reachable only through this binder.
   */
  private View classUserListView;

  private View followView;

  private View cameraView;

  private View micView;

  private View clickDismissChatView;

  private View chatImageLayoutView;

  private View blurDocView;

  private View blurUpdateImgView;

  private View blurNamedView;

  private View blurLayoutView;

  private View blurSettingView;

  private View closeView;

  private View settingView;

  private View startView;

  private View stopView;

  private View moreView;

  private View blurClickableView;

  private View chatView;

  private View chatSendView;

  private View chatOpenImgView;

  @UiThread
  public TeacherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call. It is used for views that only need a
    // field and get no click handler.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    // mClassMsg receives the found view with no cast, so its field is typed as a plain View.
    // classUserListView keeps the same object for unbind.
    view = Utils.findRequiredView(source, R.id.id_teacher_class_user_list, "field 'mClassMsg' and method 'classUserList'");
    target.mClassMsg = view;
    classUserListView = view;
    // The debounced listener ignores clicks until the main thread re-enables it, so several taps
    // in quick succession reach classUserList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classUserList();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_follow, "field 'mFollow' and method 'follow'");
    // castView verifies that the found view is an ImageButton and throws IllegalStateException
    // otherwise. The uncast view is what the binder keeps, since detaching the listener needs no
    // cast.
    target.mFollow = Utils.castView(view, R.id.id_teacher_follow, "field 'mFollow'", ImageButton.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_camera, "field 'mCamera' and method 'camera'");
    target.mCamera = Utils.castView(view, R.id.id_teacher_camera, "field 'mCamera'", ImageButton.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.camera();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_mic, "field 'mMic' and method 'toggleMic'");
    target.mMic = Utils.castView(view, R.id.id_teacher_mic, "field 'mMic'", ImageButton.class);
    micView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMic();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_click_dismiss_chat, "field 'mClickDismissChatLayout' and method 'clickDismissChatLayout'");
    target.mClickDismissChatLayout = Utils.castView(view, R.id.id_teacher_click_dismiss_chat, "field 'mClickDismissChatLayout'", FrameLayout.class);
    clickDismissChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDismissChatLayout();
      }
    });
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_list, "field 'mChatList'", RecyclerView.class);
    target.mChatInput = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_input, "field 'mChatInput'", EditText.class);
    // The start and stop layouts are only stored here. Taps on the start and stop controls are
    // bound separately further down.
    target.mStartLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_start_layout, "field 'mStartLayout'", RelativeLayout.class);
    target.mStopLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_stop_layout, "field 'mStopLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_teacher_chat_img_fullscreen_layout, "field 'mChatImageLayout' and method 'dismissChatImage'");
    target.mChatImageLayout = Utils.castView(view, R.id.id_teacher_chat_img_fullscreen_layout, "field 'mChatImageLayout'", RelativeLayout.class);
    chatImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissChatImage();
      }
    });
    target.mChatImage = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_img, "field 'mChatImage'", ImageView.class);
    // The blur view and its root get fields but no listener. The ImageButtons that follow are each
    // bound on their own.
    target.mBlurView = Utils.findRequiredViewAsType(source, R.id.id_teacher_blur_view, "field 'mBlurView'", BlurView.class);
    target.mBlurRoot = Utils.findRequiredViewAsType(source, R.id.id_teacher_blur_root, "field 'mBlurRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_doc, "field 'mBlurDoc' and method 'goDoc'");
    target.mBlurDoc = Utils.castView(view, R.id.id_teacher_blur_doc, "field 'mBlurDoc'", ImageButton.class);
    blurDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_update_img, "field 'mBlurUpdateImg' and method 'updateImg'");
    target.mBlurUpdateImg = Utils.castView(view, R.id.id_teacher_blur_update_img, "field 'mBlurUpdateImg'", ImageButton.class);
    blurUpdateImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_named, "field 'mBlurNamed' and method 'goRoll'");
    target.mBlurNamed = Utils.castView(view, R.id.id_teacher_blur_named, "field 'mBlurNamed'", ImageButton.class);
    blurNamedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRoll();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_layout, "field 'mBlurLayout' and method 'goLayout'");
    target.mBlurLayout = Utils.castView(view, R.id.id_teacher_blur_layout, "field 'mBlurLayout'", ImageButton.class);
    blurLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_setting, "field 'mBlurSetting' and method 'goSetting'");
    target.mBlurSetting = Utils.castView(view, R.id.id_teacher_blur_setting, "field 'mBlurSetting'", ImageButton.class);
    blurSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetting();
      }
    });
    // From here on, the controls have no activity field. Each lookup description names only the
    // handler method, and the binder field is the sole reference kept.
    view = Utils.findRequiredView(source, R.id.id_teacher_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_setting, "method 'setting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_start, "method 'start'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_stop, "method 'stop'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stop();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_more, "method 'more'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    // Tapping this view calls dismissBlur. Because it is debounced like the rest, a double tap
    // does not call it twice.
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_clickable, "method 'dismissBlur'");
    blurClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissBlur();
      }
    });
    // Unlike the chat button in the student layout, this chat control is bound for its click only,
    // with no activity field.
    view = Utils.findRequiredView(source, R.id.id_teacher_chat, "method 'chat'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_chat_send, "method 'chatSend'");
    chatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_chat_open_img, "method 'openImg'");
    chatOpenImgView = view;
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
    // Checked before touching anything. On a repeated call, the view fields are already null, and
    // dereferencing them would throw a NullPointerException instead of this message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity fields stops the activity from holding on to the view hierarchy after
    // unbinding.
    target.mTopLayout = null;
    target.mBottomLayout = null;
    target.mClassMsg = null;
    target.mFollow = null;
    target.mCamera = null;
    target.mMic = null;
    target.mClickDismissChatLayout = null;
    target.mChatLayout = null;
    target.mChatList = null;
    target.mChatInput = null;
    target.mStartLayout = null;
    target.mStopLayout = null;
    target.mChatImageLayout = null;
    target.mChatImage = null;
    target.mBlurView = null;
    target.mBlurRoot = null;
    target.mBlurDoc = null;
    target.mBlurUpdateImg = null;
    target.mBlurNamed = null;
    target.mBlurLayout = null;
    target.mBlurSetting = null;

    // Every anonymous listener captures target. Detaching them stops the views from keeping the
    // activity reachable, and the binder field is then dropped too.
    classUserListView.setOnClickListener(null);
    classUserListView = null;
    followView.setOnClickListener(null);
    followView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    micView.setOnClickListener(null);
    micView = null;
    clickDismissChatView.setOnClickListener(null);
    clickDismissChatView = null;
    chatImageLayoutView.setOnClickListener(null);
    chatImageLayoutView = null;
    blurDocView.setOnClickListener(null);
    blurDocView = null;
    blurUpdateImgView.setOnClickListener(null);
    blurUpdateImgView = null;
    blurNamedView.setOnClickListener(null);
    blurNamedView = null;
    blurLayoutView.setOnClickListener(null);
    blurLayoutView = null;
    blurSettingView.setOnClickListener(null);
    blurSettingView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    startView.setOnClickListener(null);
    startView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    blurClickableView.setOnClickListener(null);
    blurClickableView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    chatSendView.setOnClickListener(null);
    chatSendView = null;
    chatOpenImgView.setOnClickListener(null);
    chatOpenImgView = null;

    // Cleared only after all the views are released, so a later unbind fails at the null check
    // instead of partway through.
    this.target = null;
  }
}
