/*
 * Shows a plain AlertDialog with the help text for one card field and wraps it in callbacks:
 * beforeShow runs before the dialog appears, and afterDismiss runs once it closes.
 */
package com.didi.payment.creditcard.china.view.widget;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;

/** The add-card page's help on a field: 1 the CVV, 2 the CID (Amex), 3 the expiry date. */
public class CheckTipDialogFragment {

    public interface DialogCallback {
        void beforeShow();

        void afterDismiss();
    }

    private final FragmentActivity mActivity;

    public CheckTipDialogFragment(FragmentActivity activity) {
        mActivity = activity;
    }

    public void show(int type, final DialogCallback callback) {
        // Only 1 and 2 pick the security code texts; every other value, not just 3, shows the
        // expiry date text.
        int message = type == 1 ? R.string.one_payment_creditcard_tip_cvv
                : type == 2 ? R.string.one_payment_creditcard_tip_cid : R.string.one_payment_creditcard_tip_date;
        if (callback != null) {
            callback.beforeShow();
        }
        new android.app.AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    // The OK button has no listener of its own and simply dismisses the dialog, so
                    // this dismiss listener covers both the button and cancelling.
                    if (callback != null) {
                        callback.afterDismiss();
                    }
                })
                .show();
    }
}
