/*
 * Stand-in for the ride pay dialogs' dialog helper (package com.didi.sdk.pay.cashier.util has no first-commit source): a message with one confirm button, on the host's common dialog.
 */
package com.didi.sdk.pay.cashier.util;

import android.content.Context;

import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.payment.R;

public final class UIHelper {

    private UIHelper() {
    }

    public static void showOneButtonDialog(Context context, String message) {
        final DialogHelper dialogHelper = new DialogHelper(context);
        dialogHelper.setTitleContent(null, message);
        dialogHelper.setSubmitBtnText(context.getString(R.string.one_payment_confirm));
        dialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        dialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                dialogHelper.dismiss();
            }
        });
        dialogHelper.show();
    }
}
