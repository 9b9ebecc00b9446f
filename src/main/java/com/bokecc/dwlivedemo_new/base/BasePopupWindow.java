/*
 * Base for popups whose content comes from a layout resource that the subclass names. The
 * constructor inflates that layout and wraps it in a transparent PopupWindow sized to its content.
 * It then installs a dismiss relay and calls onViewCreated, so subclasses see their views before
 * any show. show and dismiss act only when they would change the showing state.
 */
package com.bokecc.dwlivedemo_new.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup shown in the middle of the anchor's window. Its dismiss listener runs whenever the
 * shown popup goes away, whether by dismiss(), the back key or an outside touch.
 */
public abstract class BasePopupWindow {

    public interface OnPopupDismissListener {
        void onDismiss();
    }

    protected Context mContext;
    protected PopupWindow mPopupWindow;
    private OnPopupDismissListener mDismissListener;

    public BasePopupWindow(Context context) {
        mContext = context;
        // getContentView and onViewCreated run inside this constructor, before the subclass's
        // field initialisers and constructor body, so they must not rely on subclass fields.
        View contentView = LayoutInflater.from(context).inflate(getContentView(), null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener may be set at any time after construction; while it is null,
                // dismissals pass silently.
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
        onViewCreated(contentView);
    }

    protected abstract int getContentView();

    protected abstract void onViewCreated(View contentView);

    public void setKeyBackCancel(boolean cancel) {
        // A focusable popup takes key events, which lets the back key close it.
        mPopupWindow.setFocusable(cancel);
    }

    public void setOutsideCancel(boolean cancel) {
        mPopupWindow.setOutsideTouchable(cancel);
    }

    public void setOnPopupDismissListener(OnPopupDismissListener listener) {
        mDismissListener = listener;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void show(View anchor) {
        if (!isShowing()) {
            // Centred in the anchor's window with no offset; the anchor only identifies which
            // window to use.
            mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
