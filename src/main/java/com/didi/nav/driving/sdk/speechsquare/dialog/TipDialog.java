/*
 * Builds a plain AlertDialog each time show is called and, once it is shown, swaps in its own
 * click handlers for both buttons, so a click no longer closes the dialog by itself. A set
 * listener takes over the click, and with none the button just dismisses. The handlers read the
 * listener fields on every click, so listeners set after show still apply.
 */
package com.didi.nav.driving.sdk.speechsquare.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * A question with cancel and confirm buttons (delete a package, download without Wi-Fi); each
 * button runs the listener that the caller set, which dismisses the dialog itself.
 */
public class TipDialog {
    private AlertDialog mDialog;
    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnConfirmClickListener;

    public void setOnCancelClickListener(View.OnClickListener listener) {
        mOnCancelClickListener = listener;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        mOnConfirmClickListener = listener;
    }

    public void show(Activity activity, String message) {
        // Does nothing for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mDialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // getButton yields the buttons only after show, which is why the handlers are installed
        // here.
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onClick(v);
            } else {
                dismiss();
            }
        });
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }
}
