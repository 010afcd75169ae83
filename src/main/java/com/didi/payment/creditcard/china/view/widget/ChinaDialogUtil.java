/*
 * Shows a modal info alert with one orange positive button, then after 500 ms stops the dialog
 * from closing on an outside touch. The button dismisses the dialog before calling the caller's
 * listener, which may be null.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class ChinaDialogUtil {
    public static void showWarningTipDialog(final FragmentActivity mActivity, String dialogMessage,
                                            final View.OnClickListener positiveListener, String positiveBtnText) {
        // 在调用positiveListener回调前，先关闭dialog
        final AlertDialogFragment alertDialog = new AlertDialogFragment.Builder(mActivity)
                .setMessage(dialogMessage)
                .setIcon(AlertController.IconType.INFO)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.one_payment_creditcard_text_orange)
                .setPositiveButton(positiveBtnText, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View view) {
                        dialog.dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(view);
                        }
                    }
                }).create();
        // show commits a fragment transaction, so the Dialog may not exist right after this call,
        // which is why the outside-touch setting is applied from a delayed task on the main
        // looper.
        alertDialog.show(mActivity.getSupportFragmentManager(), "tag");

        // 创建Handler对象
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 弹窗后不能通过点击对话框外部关闭
                if (alertDialog.getDialog() != null) {
                    alertDialog.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }
}
