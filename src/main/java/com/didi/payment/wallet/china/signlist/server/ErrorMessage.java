package com.didi.payment.wallet.china.signlist.server;

import android.view.View;

/**
 * What the failure view of a sign page shows: icon, message, error code and up to two buttons.
 */
public class ErrorMessage {

    public int icon;

    public String message;

    public int errorCode;

    public ErrorButton cancelBtn;

    public ErrorButton confirmBtn;

    /** A button of the failure view: its text and what it does. */
    public class ErrorButton {
        public String btnText;
        public View.OnClickListener onClickListener;

        public ErrorButton(String btnText, View.OnClickListener onClickListener) {
            this.btnText = btnText;
            this.onClickListener = onClickListener;
        }
    }
}
