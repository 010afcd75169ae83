/*
 * Builds and shows a dialog that explains a permission.
 */
package com.didi.commoninterfacelib.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** Dialogs that explain a refused permission. */
public final class IntentUtil {

    private IntentUtil() {
    }

    /**
     * Shows the permission's description (from {@link IntentPermissionManager}) with one button,
     * which dismisses the dialog and runs {@code onConfirm}.
     */
    public static AlertDialog showPermissionDialog(Activity activity, String permission, final View.OnClickListener onConfirm) {
        // When the description or the confirm text is null or empty, the permission string and the
        // platform's OK label are used instead.
        IntentPermissionManager texts = IntentPermissionManager.getInstance();
        String message = texts.getPermissionDescription(permission);
        String confirm = texts.getConfirm();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message == null || message.isEmpty() ? permission : message)
                .setCancelable(false)
                .setPositiveButton(confirm == null || confirm.isEmpty() ? activity.getString(android.R.string.ok) : confirm,
                        (d, which) -> {
                            // The dialog cannot be cancelled, so this button is its only way out;
                            // onConfirm is called with a null view.
                            d.dismiss();
                            if (onConfirm != null) {
                                onConfirm.onClick(null);
                            }
                        })
                .create();
        dialog.show();
        // The dialog is already showing when returned, so the caller can dismiss it later.
        return dialog;
    }
}
