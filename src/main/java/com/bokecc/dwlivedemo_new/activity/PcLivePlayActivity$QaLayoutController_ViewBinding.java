/*
 * Connects a QaLayoutController to its question-and-answer views. The constructor binds four
 * fields and sends clicks on the input box, the visibility icon and the send button to inputQaMsg,
 * changeShowQaStatus and sendQaMsg. Each clicked view is also kept in a private field so unbind
 * can remove its listener after clearing the target's fields. unbind works once; a repeat call
 * throws IllegalStateException because target is null by then.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnorex.project.alsrobot.R;

public class PcLivePlayActivity$QaLayoutController_ViewBinding<T extends PcLivePlayActivity.QaLayoutController> implements Unbinder {
  protected T target;

  private View view2131756561;

  private View view2131756560;

  private View view2131756559;

  @UiThread
  public PcLivePlayActivity$QaLayoutController_ViewBinding(final T target, View source) {
    this.target = target;

    target.mQaList = Utils.findRequiredViewAsType(source, R.id.rv_qa_container, "field 'mQaList'", RecyclerView.class);
    View view;
    // The EditText qaInput serves both as a field and as a click source, so taps on it reach
    // inputQaMsg.
    view = Utils.findRequiredView(source, R.id.id_qa_input, "field 'qaInput' and method 'inputQaMsg'");
    target.qaInput = Utils.castView(view, R.id.id_qa_input, "field 'qaInput'", EditText.class);
    view2131756561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputQaMsg();
      }
    });
    // The self_qa_invisible image is stored in the same way as qaVisibleStatus and sends its
    // clicks to changeShowQaStatus.
    view = Utils.findRequiredView(source, R.id.self_qa_invisible, "field 'qaVisibleStatus' and method 'changeShowQaStatus'");
    target.qaVisibleStatus = Utils.castView(view, R.id.self_qa_invisible, "field 'qaVisibleStatus'", ImageView.class);
    view2131756560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeShowQaStatus();
      }
    });
    target.qaTips = Utils.findRequiredViewAsType(source, R.id.qa_show_tips, "field 'qaTips'", TextView.class);
    // The send button needs no field on the target; only the private reference is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.id_qa_send, "method 'sendQaMsg'");
    view2131756559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendQaMsg();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQaList = null;
    target.qaInput = null;
    target.qaVisibleStatus = null;
    target.qaTips = null;

    // Listeners are removed before the references are dropped, because once a reference is nulled
    // there is no way left to reach that view.
    view2131756561.setOnClickListener(null);
    view2131756561 = null;
    view2131756560.setOnClickListener(null);
    view2131756560 = null;
    view2131756559.setOnClickListener(null);
    view2131756559 = null;

    this.target = null;
  }
}
