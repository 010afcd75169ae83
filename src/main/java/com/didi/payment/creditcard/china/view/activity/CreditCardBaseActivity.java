/*
 * Base for the card pages: it tracks at most one loading dialog and returns itself as activity and
 * context, which subclasses expose to their presenters.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class CreditCardBaseActivity extends FragmentActivity {

    private ProgressDialogFragment mProgressDialogFragment;

    protected void showLoadingDialog(String msg) {
        // A dialog that is still tracked is dismissed before a new one replaces it, so repeated
        // calls leave only the newest one showing.
        if (mProgressDialogFragment != null) {
            mProgressDialogFragment.dismiss();
        }
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(msg, true);
        if (!mProgressDialogFragment.isAdded()) {
            mProgressDialogFragment.show(getSupportFragmentManager(), "");
        }
    }

    protected void dismissLoadingDialog() {
        // Does nothing if no dialog has been shown yet.
        if (mProgressDialogFragment != null) {
            mProgressDialogFragment.dismiss();
        }
    }

    protected FragmentActivity getActivity() {
        return this;
    }

    protected Context getContext() {
        return this;
    }
}
