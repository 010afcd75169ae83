/*
 * Stand-in for the XPopup library: a popup is a full-window dialog holding the popup view; show()
 * creates its content once (then onCreate) and shows the dialog, dismiss() closes it; a tap
 * outside the content dismisses it when the options allow.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private boolean created;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /** The frame the content sits in (bottom sheet, centred card). */
    protected abstract FrameLayout getContainer();

    protected int getContainerGravity() {
        return Gravity.CENTER;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected int getMaxHeight() {
        return 0;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        // callable from any thread, as the library's: the popup is shown on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return this;
        }
        if (getActivity() == null || isShow()) {
            return this;
        }
        if (!created) {
            created = true;
            FrameLayout container = getContainer();
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
            addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, getContainerGravity()));
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setOnDismissListener(d -> onDismiss());
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(popupInfo.hasShadowBg
                        ? Color.argb(0x66, 0, 0, 0) : Color.TRANSPARENT));
            }
        }
        dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        // Shows with no animation, because popupInfo.popupAnimation is not read here, while XPopup
        // animates the content in and out.
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isDismiss() {
        return !isShow();
    }

    public void setDismissOnTouchOutside(boolean value) {
        popupInfo.dismissOnTouchOutside = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            View container = getChildCount() > 0 ? getChildAt(0) : null;
            // Only the vertical span of the content is tested, so a tap beside a narrower card
            // does not dismiss it, unlike XPopup, which tests the content's whole rectangle.
            if (container == null || event.getY() < container.getTop() || event.getY() > container.getBottom()) {
                dismiss();
            }
        }
        return true;
    }
}
