/*
 * Builds and shows alert dialogs through AlertDialogFragment.Builder. Overloads taking a
 * FragmentActivity use its support fragment manager, and those taking a Fragment use its Context
 * and child fragment manager. All of them forward to the overloads taking a Context and
 * FragmentManager, which set the icon, message, optional title and buttons. Each button listener
 * here dismisses the dialog before it calls the caller's callback, if there is one. The
 * confirm-style and single-button dialogs are shown under the tag NormalDialog, and the retry
 * dialog under RetryDialog.
 */
package com.didi.payment.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.base.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class PayChinaDialog {

    /**
     * Used only by the two-button dialog: onOk runs for the confirm button and onCancel for the
     * cancel button.
     */
    public interface Callback {
        void onOk();

        void onCancel();
    }

    /**
     * WHITECORRECT is the default icon, and the icon-type overload pairs it with the
     * pay_base_i_know label instead of pay_base_confirm.
     */
    public static void show(FragmentActivity activity, String info) {
        show(activity, info, AlertController.IconType.WHITECORRECT);
    }

    public static void show(Fragment fragment, String info) {
        show(fragment, info, AlertController.IconType.WHITECORRECT);
    }

    public static void show(FragmentActivity activity, String info, AlertController.IconType type) {
        PayChinaDialog.show(activity, activity.getSupportFragmentManager(), info, type);
    }

    public static void show(Fragment fragment, String info, AlertController.IconType type) {
        // The fragment must be attached, because its Context is what the builder receives.
        PayChinaDialog.show(fragment.getContext(), fragment.getChildFragmentManager(), info, type);
    }

    /**
     * Single-button callback. Passing null switches the default label to pay_base_i_know, and in
     * the message-only variant it also switches the icon to WHITECORRECT.
     */
    public interface OkCallback {
        void onOk();
    }

    //带确定按钮的弹窗
    public static void show(FragmentActivity activity, String info, OkCallback okCallback) {
        // A null button text leaves the label choice to the shared overload, which bases it on
        // whether okCallback is null.
        PayChinaDialog.show(activity, activity.getSupportFragmentManager(), info, null, okCallback);
    }

    public static void show(FragmentActivity activity, String info, String button, OkCallback okCallback) {
        PayChinaDialog.show(activity, activity.getSupportFragmentManager(), info, button, okCallback);
    }

    public static void show(FragmentActivity activity, String title, String info, String button, OkCallback okCallback) {
        PayChinaDialog.show(activity, activity.getSupportFragmentManager(), title, info, button, okCallback);
    }

    public static void show(FragmentActivity activity, String title, String info, String button, boolean cancelable, OkCallback okCallback) {
        PayChinaDialog.show(activity, activity.getSupportFragmentManager(), title, info, button, cancelable, okCallback);
    }

    public static void show(Fragment fragment, String info, OkCallback okCallback) {
        PayChinaDialog.show(fragment.getContext(), fragment.getChildFragmentManager(), info, null, okCallback);
    }

    public static void show(FragmentActivity activity, String info, Callback callback) {
        PayChinaDialog.show(activity, activity.getSupportFragmentManager(), info, callback);
    }

    public static void show(Fragment fragment, String info, Callback callback) {
        PayChinaDialog.show(fragment.getContext(), fragment.getChildFragmentManager(), info, callback);
    }

    public static void showRetry(FragmentActivity activity, String title, OkCallback onOkCallback) {

        // Two buttons: retry dismisses the dialog and then calls onOkCallback if it is set, while
        // close only dismisses. No callback reports a close.
        new AlertDialogFragment.Builder(activity)
                .setIcon(AlertController.IconType.INFO)
                .setMessage(title)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.pay_base_orange)

                .setPositiveButton(R.string.pay_base_retry, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        dialogFragment.dismiss();
                        if (onOkCallback != null) {
                            onOkCallback.onOk();
                        }
                    }
                })
                .setNegativeButton(R.string.pay_base_close, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        dialogFragment.dismiss();
                    }
                })
                .create().show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    public static void show(Context context, FragmentManager fragmentManager, String info, final Callback callback) {

        // Confirm and cancel each dismiss the dialog first, then call onOk or onCancel. With a
        // null callback both buttons simply close it.
        new AlertDialogFragment.Builder(context)
                .setIcon(AlertController.IconType.INFO)
                .setMessage(info)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.pay_base_orange)

                .setPositiveButton(R.string.pay_base_confirm, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        dialogFragment.dismiss();
                        if (callback != null) {
                            callback.onOk();
                        }
                    }
                })
                .setNegativeButton(R.string.pay_base_cancel, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        dialogFragment.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create().show(fragmentManager, "NormalDialog");

    }

    /**
     * 提示性弹窗
     */
    public static void show(Context context, FragmentManager fragmentManager, String info, AlertController.IconType type) {
        // The icon type also picks the label of the only button. For example, WHITECORRECT gives
        // pay_base_i_know and INFO gives pay_base_confirm. No click listener is attached here.
        new AlertDialogFragment.Builder(context)
                .setIcon(type)
                .setMessage(info)
                .setPositiveButtonDefault()
                .setPositiveButton(type == AlertController.IconType.WHITECORRECT ? R.string.pay_base_i_know : R.string.pay_base_confirm)
                .create()
                .show(fragmentManager, "NormalDialog");
    }

    /**
     * 带确定按钮的弹窗
     */
    public static void show(Context context, FragmentManager fragmentManager, String info, final OkCallback okCallback) {
        show(context, fragmentManager, info, null, okCallback);
    }

    public static void show(Context context, FragmentManager fragmentManager, String info, String button, final OkCallback okCallback) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to a default label. For
        // example, a null button with a null okCallback shows pay_base_i_know under the
        // WHITECORRECT icon, while a non-null callback gives pay_base_confirm under the INFO icon.
        if (TextUtils.isEmpty(button)) {
            if (okCallback == null)
                button = context.getResources().getString(R.string.pay_base_i_know);
            else {
                button = context.getResources().getString(R.string.pay_base_confirm);
            }
        }
        new AlertDialogFragment.Builder(context)
                .setIcon(okCallback == null ? AlertController.IconType.WHITECORRECT : AlertController.IconType.INFO)
                .setMessage(info)
                .setPositiveButtonDefault()

                .setPositiveButton(button, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        // The dialog is dismissed even when okCallback is null, so the button
                        // always closes it.
                        dialogFragment.dismiss();
                        if (okCallback != null) {
                            okCallback.onOk();
                        }
                    }
                })
                .create().show(fragmentManager, "NormalDialog");
    }

    /**
     * Same label fallback as the message-only overload, but a title is set and no icon is chosen,
     * so the icon no longer depends on okCallback.
     */
    public static void show(Context context, FragmentManager fragmentManager, String title, String info, String button, final OkCallback okCallback) {
        if (TextUtils.isEmpty(button)) {
            if (okCallback == null)
                button = context.getResources().getString(R.string.pay_base_i_know);
            else {
                button = context.getResources().getString(R.string.pay_base_confirm);
            }
        }
        new AlertDialogFragment.Builder(context)
                .setTitle(title)
                .setMessage(info)
                .setPositiveButtonDefault()

                .setPositiveButton(button, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        dialogFragment.dismiss();
                        if (okCallback != null) {
                            okCallback.onOk();
                        }
                    }
                })
                .create().show(fragmentManager, "NormalDialog");
    }

    /**
     * Same as the titled overload, except that cancelable is handed to the builder. The label
     * fallback is repeated here rather than shared.
     */
    public static void show(Context context, FragmentManager fragmentManager, String title, String info, String button, boolean cancelable, final OkCallback okCallback) {
        if (TextUtils.isEmpty(button)) {
            if (okCallback == null)
                button = context.getResources().getString(R.string.pay_base_i_know);
            else {
                button = context.getResources().getString(R.string.pay_base_confirm);
            }
        }
        new AlertDialogFragment.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setMessage(info)
                .setPositiveButtonDefault()

                .setPositiveButton(button, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View v) {
                        dialogFragment.dismiss();
                        if (okCallback != null) {
                            okCallback.onOk();
                        }
                    }
                })
                .create().show(fragmentManager, "NormalDialog");
    }
}
