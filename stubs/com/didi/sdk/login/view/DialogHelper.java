/*
 * Stand-in for the host SDK's dialog helper: a plain AlertDialog with a title, a message and one
 * or two buttons, reporting the taps to its listener; and one shared loading dialog.
 */
package com.didi.sdk.login.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogHelper {

    private static ProgressDialog sLoading;

    private final Context context;
    private String title;
    private String message;
    private String submitText;
    private String cancelText;
    private CommonDialog.ButtonType buttonType = CommonDialog.ButtonType.TWO;
    private CommonDialog.IconType iconType;
    private CommonDialog.CommonDialogListener listener;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void setTitleContent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /** Each part of the content on its own line. */
    public void setTitleContent(String title, String[] content) {
        setTitleContent(title, content == null ? null : TextUtils.join("\n", content));
    }

    public void setSubmitBtnText(String text) {
        submitText = text;
    }

    public void setCancelBtnText(String text) {
        cancelText = text;
    }

    public void setButtonType(CommonDialog.ButtonType type) {
        buttonType = type;
    }

    public void setIconType(CommonDialog.IconType type) {
        iconType = type;
    }

    public void setListener(CommonDialog.CommonDialogListener listener) {
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(submitText, (d, which) -> {
                    if (listener != null) {
                        if (buttonType == CommonDialog.ButtonType.ONE) {
                            listener.submitOnly();
                        }
                        listener.submit();
                    }
                });
        if (buttonType == CommonDialog.ButtonType.TWO) {
            builder.setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel),
                    (d, which) -> {
                        if (listener != null) {
                            listener.cancel();
                        }
                    });
        }
        if (iconType == CommonDialog.IconType.RIGHT) {
            builder.setIcon(android.R.drawable.checkbox_on_background);
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Shows the one loading dialog (replacing a shown one). */
    public static void loadingDialog(Context context, String message, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        removeLoadingDialog();
        sLoading = new ProgressDialog(context);
        sLoading.setMessage(message);
        sLoading.setCancelable(cancelable);
        sLoading.setOnCancelListener(cancelListener);
        sLoading.show();
    }

    public static void removeLoadingDialog() {
        if (sLoading != null) {
            try {
                sLoading.dismiss();
            } catch (RuntimeException ignored) {
                // its window is gone with its page
            }
            sLoading = null;
        }
    }

    /** The taps on a dialog's buttons (submitOnly: the one button of a one-button dialog); the common listener's adapter. */
    public static class DialogHelperListener implements CommonDialog.CommonDialogListener {
        public void submit() {
        }

        public void submitOnly() {
        }

        public void cancel() {
        }
    }
}
