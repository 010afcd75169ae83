package com.didi.payment.hummer.toast;

/** The payment pages' loading dialog: the common UI library's progress dialog. */
public class ProgressDialogFragment extends com.didi.sdk.view.dialog.ProgressDialogFragment {
}
