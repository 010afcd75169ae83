package com.didi.sdk.keyreport;

/** Tells the host page when the one-key report dialog opens and closes. */
public interface KeyReportDialogCallBack {
    /**
     * Called after the dialog is shown. onDialogDismiss follows on each close.
     */
    void onDialogShow();

    void onDialogDismiss();
}
