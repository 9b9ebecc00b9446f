/*
 * Screen for editing the room's maximum stream count. It gives its TitleActivity base a layout id,
 * a holder wrapping the content view, and onBindViewHolder, which sets up the title bar, a numeric
 * input and its change listener, and seeds the input from the session. The right title button is
 * enabled only while the input has text. Pressing it parses the number and closes the screen when
 * the value is unchanged; otherwise it shows loading.
 */
package com.bokecc.ccsskt.example.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;

import com.bokecc.ccsskt.example.base.TitleActivity;
import com.bokecc.ccsskt.example.base.TitleOptions;
import com.bokecc.ccsskt.example.view.ClearEditLayout;
import com.alnorex.project.alsrobot.R;

public class MaxLianmaiActivity extends TitleActivity<MaxLianmaiActivity.MaxLianmaiViewHolder> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_max_lianmai;
    }

    @Override
    protected MaxLianmaiViewHolder getViewHolder(View contentView) {
        return new MaxLianmaiViewHolder(contentView);
    }

    @Override
    protected void onBindViewHolder(final MaxLianmaiViewHolder holder) {
        TitleOptions options = new TitleOptions.Builder().leftStatus(0).leftResId(R.drawable.title_back).rightStatus(0).rightValue("保存").
                titleStatus(0).title("最高连麦人数").onTitleClickListener(new TitleOptions.OnTitleClickListener() {
            @Override
            public void onLeft() {
                finish();
            }

            @Override
            public void onRight() {
                String num =holder.mInput.getText();
                int value;
                try {
                    // Empty or non-numeric text makes parseInt throw, and the press is then
                    // ignored; for example, "abc" returns without closing.
                    value = Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    return;
                }
                // An unchanged value closes the screen; for example, entering 4 when the room
                // already allows 4 calls finish. Any other value shows loading instead.
                if (mInteractSession.getRoomMaxStreams() == value) {
                    finish();
                } else {
                    showLoading();
                }
            }
        }).build();
        setTitleOptions(options);
        // Starts disabled; the change listener below switches it on and off as the text changes.
        setRightEnabled(false);
        holder.mInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        holder.mInput.showSoftboard();
        holder.mInput.setOnEditTextChangedListener(new ClearEditLayout.OnEditTextChangedListener() {
            @Override
            public void onChanged(Editable s) {
                // Enabled exactly when the field holds at least one character.
                if (s.length() > 0) {
                    setRightEnabled(true);
                } else {
                    setRightEnabled(false);
                }
            }
        });
        // If the room's member count is at most 16, the field shows the current max streams,
        // otherwise it shows 16; for example, member count 10 with 3 streams shows "3", and member
        // count 20 shows "16".
        holder.mInput.setText(String.valueOf(mInteractSession.getRoomMaxMemberCount() <= 16 ? mInteractSession.getRoomMaxStreams() : 16));
    }

    /**
     * Holder whose mInput is filled by id through the matching binding class.
     */
    final class MaxLianmaiViewHolder extends TitleActivity.ViewHolder {

        @BindView(R.id.id_class_name_value)
        ClearEditLayout mInput;

        MaxLianmaiViewHolder(View view) {
            super(view);
        }
    }
}
