/*
 * Static helpers for the sign pages: DialogHelper dialogs with one or two buttons, one
 * AlertDialogFragment dialog, starts of the per-channel sign pages, and an installed-package
 * check. Each helper builds its dialog and shows it at once. The button handlers dismiss first,
 * then finish the activity, start sign-in or call the caller's listener. Sign pages get the
 * channel number under the extra "channel" and the offer text under "activity_msg".
 */
package com.didi.sdk.pay.sign.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.sign.CreditCardDetailActivity;
import com.didi.sdk.pay.sign.PaypalDetailActivity;
import com.didi.sdk.pay.sign.QQDetailActivity;
import com.didi.sdk.pay.sign.SignAlipayActivity;
import com.didi.sdk.pay.sign.SignBankActivity;
import com.didi.sdk.pay.sign.SignWechatActivity;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.payment.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * The old sign pages' dialogs: one-button notices, the turn-off confirmation and its retry, the
 * sign-in prompt and the WeChat / QQ client checks.
 */
public final class SignUtil {

    /**
     * The package name looked up by isQQClientAvailable.
     */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private SignUtil() {
    }

    /** A notice with one button; with finish the page closes when it is confirmed. */
    public static void showOneButtonDialog(final Activity activity, String message, final boolean finish) {
        final DialogHelper helper = new DialogHelper(activity);
        helper.setTitleContent(null, message);
        helper.setButtonType(CommonDialog.ButtonType.ONE);
        helper.setSubmitBtnText(activity.getString(R.string.one_payment_i_konw));
        helper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                // Dismisses first, so the dialog is closed whether or not the activity then
                // finishes.
                helper.dismiss();
                if (finish) {
                    activity.finish();
                }
            }
        });
        helper.show();
    }

    /** A notice with a done icon and one button; with finish the page closes when it is confirmed. */
    public static void showOneButtonCompletedDialog(final Activity activity, String message, final boolean finish) {
        // Goes through showOneButton with the done icon; finishing happens in the listener, after
        // the dialog is dismissed.
        showOneButton(activity, CommonDialog.IconType.RIGHT, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finish) {
                    activity.finish();
                }
            }
        });
    }

    /** A notice with one button whose tap reaches the caller. */
    public static void showOneButtonDialogByCallBack(Activity activity, String message, View.OnClickListener listener) {
        // The same as showSetDefaultPaySuccessDialog except for the info icon.
        showOneButton(activity, CommonDialog.IconType.INFO, message, listener);
    }

    /** The default channel was set: a done notice whose button reaches the caller. */
    public static void showSetDefaultPaySuccessDialog(Activity activity, String message, View.OnClickListener listener) {
        showOneButton(activity, CommonDialog.IconType.RIGHT, message, listener);
    }

    /**
     * The shared one-button builder: the icon is set before the content, and the button text
     * always comes from R.string.one_payment_i_konw.
     */
    private static void showOneButton(Activity activity, CommonDialog.IconType icon, String message,
                                      final View.OnClickListener listener) {
        final DialogHelper helper = new DialogHelper(activity);
        helper.setIconType(icon);
        helper.setTitleContent(null, message);
        helper.setButtonType(CommonDialog.ButtonType.ONE);
        helper.setSubmitBtnText(activity.getString(R.string.one_payment_i_konw));
        helper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submitOnly() {
                helper.dismiss();
                if (listener != null) {
                    // The listener gets a null View, so it must not use its argument; a null
                    // listener makes the button only close the dialog.
                    listener.onClick(null);
                }
            }
        });
        helper.show();
    }

    /** Asks before a channel's password-free pay is turned off; the turn-off button reaches the caller. */
    public static void showCancelSignDialog(Activity activity, String title, View.OnClickListener confirm) {
        // Title only, no message. The submit button shows one_payment_wxagent_binded_confirm_yes
        // and reaches the caller; the cancel button shows one_payment_wxagent_binded_confirm_no
        // and only closes.
        showTwoButtons(activity, title, null, activity.getString(R.string.one_payment_wxagent_binded_confirm_yes),
                activity.getString(R.string.one_payment_wxagent_binded_confirm_no), confirm);
    }

    /** Turning off failed: retry (reaches the caller) or close. */
    public static void showCancelSignFailDialog(Activity activity, String title, String message, View.OnClickListener retry) {
        // The same two-button builder, with a message; the retry string goes on submit and the
        // close string on cancel.
        showTwoButtons(activity, title, message, activity.getString(R.string.one_payment_wxagent_binded_fail_retry),
                activity.getString(R.string.one_payment_pay_close_txt), retry);
    }

    /**
     * The shared two-button builder: submit dismisses and then calls onSubmit with a null View,
     * and cancel only dismisses. A null onSubmit makes submit just close.
     */
    private static void showTwoButtons(Activity activity, String title, String message, String submit, String cancel,
                                       final View.OnClickListener onSubmit) {
        final DialogHelper helper = new DialogHelper(activity);
        helper.setTitleContent(title, message);
        helper.setButtonType(CommonDialog.ButtonType.TWO);
        helper.setSubmitBtnText(submit);
        helper.setCancelBtnText(cancel);
        helper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                helper.dismiss();
                if (onSubmit != null) {
                    onSubmit.onClick(null);
                }
            }

            @Override
            public void cancel() {
                helper.dismiss();
            }
        });
        helper.show();
    }

    /** The Brazil pages' notice: an icon, an optional title, one button; with finish the page closes. */
    public static void showOneButtonDialogBrazil(final FragmentActivity activity, AlertController.IconType icon,
                                                 String title, String message, final boolean finish) {
        // Needs a FragmentActivity because this dialog is shown as a fragment through its support
        // fragment manager.
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity)
                .setIcon(icon)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.one_payment_i_konw), new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View view) {
                        // The dialog is dismissed before the activity finishes.
                        dialog.dismiss();
                        if (finish) {
                            activity.finish();
                        }
                    }
                });
        // Only a null title is skipped; an empty one is still set.
        if (title != null) {
            builder.setTitle(title);
        }
        // The fragment is shown with a null tag.
        builder.create().show(activity.getSupportFragmentManager(), null);
    }

    /** The session is gone: tells why and sends the user to sign in. */
    public static void promptLoginDialog(final Activity activity, String message) {
        final DialogHelper helper = new DialogHelper(activity);
        helper.setTitleContent(null, message);
        helper.setButtonType(CommonDialog.ButtonType.ONE);
        // Unlike the notices, this button shows one_payment_confirm.
        helper.setSubmitBtnText(activity.getString(R.string.one_payment_confirm));
        // The only button both closes the dialog and starts sign-in; the dialog offers no way to
        // decline.
        helper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                helper.dismiss();
                // Sign-in starts after the dismissal, through the shared PayCommonParamsUtil
                // instance.
                PayCommonParamsUtil.getInstance().startLogin(activity);
            }
        });
        helper.show();
    }

    /**
     * Both client notices use showOneButtonDialog with finish false, so the page stays open after
     * the notice is confirmed.
     */
    public static void showWXUnstalledDialog(Activity activity) {
        showOneButtonDialog(activity, activity.getString(R.string.one_payment_wx_not_installed), false);
    }

    public static void showWXLowVersionDialog(Activity activity) {
        showOneButtonDialog(activity, activity.getString(R.string.one_payment_wx_version_low), false);
    }

    /** Opens a channel's sign page with the channel id and its offer text. */
    private static void showSignPage(Activity activity, Class<? extends Activity> page, int channel, String activityMsg) {
        // Both extras are put on every start, and a null activityMsg goes in as a null extra.
        activity.startActivity(new Intent(activity, page).putExtra("channel", channel)
                .putExtra("activity_msg", activityMsg));
    }

    public static void showAlipayActivity(Activity activity, String activityMsg) {
        // For example, this starts SignAlipayActivity with channel 134 and the given offer text.
        showSignPage(activity, SignAlipayActivity.class, 134, activityMsg);
    }

    public static void showWeChatActivity(Activity activity, String activityMsg) {
        showSignPage(activity, SignWechatActivity.class, 133, activityMsg);
    }

    public static void showBankCardActivity(Activity activity, String activityMsg) {
        showSignPage(activity, SignBankActivity.class, 136, activityMsg);
    }

    public static void showQQDetailActivity(Activity activity, String activityMsg) {
        showSignPage(activity, QQDetailActivity.class, 144, activityMsg);
    }

    public static void showPaypalDetailActivity(Activity activity, String activityMsg) {
        showSignPage(activity, PaypalDetailActivity.class, 152, activityMsg);
    }

    /** The bound card's page, with the card's sign info. */
    public static void showCreditCardDetailActivity(Activity activity, String activityMsg, SignInfo signInfo) {
        // Like showSignPage with channel 150, plus the card's SignInfo under the extra SIGN_INFO.
        activity.startActivity(new Intent(activity, CreditCardDetailActivity.class).putExtra("channel", 150)
                .putExtra("activity_msg", activityMsg).putExtra("SIGN_INFO", signInfo));
    }

    public static boolean isQQClientAvailable(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is not found, and that is
        // read as false; any other exception passes through.
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
