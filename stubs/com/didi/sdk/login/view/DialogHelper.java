/*
 * Stand-in for the host SDK's dialog helper: a plain AlertDialog with a title, a message and one
 * or two buttons.
 */
package com.didi.sdk.login.view;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {

    private final Context context;
    private String title;
    private String message;
    private String submitText;
    private CommonDialog.ButtonType buttonType = CommonDialog.ButtonType.TWO;
    private AlertDialog dialog;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void setTitleContent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setSubmitBtnText(String text) {
        submitText = text;
    }

    public void setButtonType(CommonDialog.ButtonType type) {
        buttonType = type;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(submitText, null);
        if (buttonType == CommonDialog.ButtonType.TWO) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
