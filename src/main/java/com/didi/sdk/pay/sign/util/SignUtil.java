package com.didi.sdk.pay.sign.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.R;

/**
 * The old sign pages' dialogs: a one-button notice, the sign-in prompt and the WeChat / QQ
 * client checks.
 */
public final class SignUtil {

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
                helper.dismiss();
                if (finish) {
                    activity.finish();
                }
            }
        });
        helper.show();
    }

    /** The session is gone: tells why and sends the user to sign in. */
    public static void promptLoginDialog(final Activity activity, String message) {
        final DialogHelper helper = new DialogHelper(activity);
        helper.setTitleContent(null, message);
        helper.setButtonType(CommonDialog.ButtonType.ONE);
        helper.setSubmitBtnText(activity.getString(R.string.one_payment_confirm));
        helper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                helper.dismiss();
                PayCommonParamsUtil.getInstance().startLogin(activity);
            }
        });
        helper.show();
    }

    public static void showWXUnstalledDialog(Activity activity) {
        showOneButtonDialog(activity, activity.getString(R.string.one_payment_wx_not_installed), false);
    }

    public static void showWXLowVersionDialog(Activity activity) {
        showOneButtonDialog(activity, activity.getString(R.string.one_payment_wx_version_low), false);
    }

    public static boolean isQQClientAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
