/*
 * Stand-in for the global pay SDK's base page: a FragmentActivity with a loading dialog.
 */
package com.didi.sdk.global.paypal.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class GlobalBaseActivity extends FragmentActivity {

    private ProgressDialogFragment mLoadingDialog;

    public Context getContext() {
        return this;
    }

    public void showLoadingDialog(String message) {
        dismissLoadingDialog();
        mLoadingDialog = new ProgressDialogFragment();
        mLoadingDialog.setContent(message, true);
        if (!getSupportFragmentManager().isStateSaved()) {
            mLoadingDialog.show(getSupportFragmentManager(), "loading");
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isAdded()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
        mLoadingDialog = null;
    }
}
