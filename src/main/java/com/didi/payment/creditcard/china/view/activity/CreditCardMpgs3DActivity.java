/*
 * Adds this module's progress dialog on top of the gateway's 3D-secure page. It shows the dialog
 * when the gateway reports loading and dismisses it when loading ends, each time after the
 * gateway's own handling runs.
 */
package com.didi.payment.creditcard.china.view.activity;

import com.didi.payment.creditcard.R;
import com.didi.payment.mpgs.Gateway3DSecureActivity;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class CreditCardMpgs3DActivity extends Gateway3DSecureActivity {

    private ProgressDialogFragment mProgressDialogFragment;
	
	@Override
	protected void showLoading() {
		super.showLoading();
		// A dialog left from an earlier showLoading is dismissed first, so only the newest one is
		// tracked and later dismissed.
		if (mProgressDialogFragment != null) {
			mProgressDialogFragment.dismiss();
		}
		String msg = getString(R.string.one_payment_creditcard_loading);
		mProgressDialogFragment = new ProgressDialogFragment();
		mProgressDialogFragment.setContent(msg, true);
		if (!mProgressDialogFragment.isAdded()) {
			mProgressDialogFragment.show(getSupportFragmentManager(), "");
	    }
	}
	
	@Override
	protected void dismissLoading() {
		super.dismissLoading();
		if (mProgressDialogFragment != null) {
			mProgressDialogFragment.dismiss();
	    }
	}
}
