/*
 * Builds and shows a two-button alert on the given activity. The first button maps to onOk and the
 * second to onCancel, and each dismisses the dialog before it calls back. The confirm variant
 * always uses fixed string resources. The error variant prefers the texts carried by an
 * OCRVerifyInfo field by field, and falls back to resources for any null field or a null info.
 */
package com.didi.payment.creditcard.global.ocr;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.utils.GlobalOCRResultAlertDialog;

import java.util.Arrays;

/**
 * The scan dialogs of the global add-card page: asking the user to scan the card, and telling
 * that the typed number differs from the scanned one.
 */
public final class OcrDialogUtil {

    /**
     * Receives the user's choice: the method of the pressed button runs, after the dialog has
     * already been dismissed.
     */
    public interface Callback {
        void onOk();

        void onCancel();
    }

    private OcrDialogUtil() {
    }

    public static void showOrcConfirmDialog(FragmentActivity activity, Callback callback) {
        show(activity, activity.getString(R.string.one_payment_creditcard_global_ocr_confirm),
                activity.getString(R.string.one_payment_creditcard_global_ocr_scan),
                activity.getString(R.string.one_payment_creditcard_global_ocr_cancel), callback);
    }

    public static void showOcrErrorDialog(FragmentActivity activity, Callback callback, OCRVerifyInfo info) {
        // Each of the three texts falls back on its own. For example, an info with content set but
        // confirmText null shows the given message with the default scan button label.
        show(activity, info != null && info.content != null ? info.content
                        : activity.getString(R.string.one_payment_creditcard_global_ocr_error),
                info != null && info.confirmText != null ? info.confirmText
                        : activity.getString(R.string.one_payment_creditcard_global_ocr_scan),
                info != null && info.cancelText != null ? info.cancelText
                        : activity.getString(R.string.one_payment_creditcard_global_ocr_cancel), callback);
    }

    private static void show(FragmentActivity activity, String message, String ok, String cancel, final Callback callback) {
        GlobalOCRResultAlertDialog dialog = new GlobalOCRResultAlertDialog();
        dialog.setMsg(message);
        // The labels and the listeners are both built in the order ok, then cancel, so each label
        // lines up with the listener at the same position.
        dialog.setButtons(Arrays.asList(ok, cancel));
        dialog.setListeners(Arrays.<GlobalOCRResultAlertDialog.OnBtnClickListener>asList(
                new GlobalOCRResultAlertDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(DialogFragment dialog, int index) {
                        dialog.dismiss();
                        callback.onOk();
                    }
                },
                new GlobalOCRResultAlertDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(DialogFragment dialog, int index) {
                        dialog.dismiss();
                        callback.onCancel();
                    }
                }));
        // Both dialogs share the tag "ocr_dialog". The callback is not null-checked, so it must be
        // non-null or a button press throws.
        dialog.show(activity.getSupportFragmentManager(), "ocr_dialog");
    }
}
