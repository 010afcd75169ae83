package com.didi.sdk.keyreport.verification;

/** Told of the verification banner's life: shown, an answer button pressed, closed (with the result). */
public interface MapVerifyCallBack {
    /**
     * Called once the banner is on screen.
     */
    void onDialogShow();

    void onButtonClick(int type);

    void onDialogDismiss(int type);
}
