package com.didi.payment.wallet.china.signlist.view.widget;

import com.didi.sdk.view.dialog.ProgressDialogFragment;

/**
 * The pay-method pages' loading dialog: the common progress dialog with the wallet's spinner.
 */
public class WalletProgressDialogFragment extends ProgressDialogFragment {
}
