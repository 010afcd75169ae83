/*
 * Stand-in for the fast-frame MVP library's page base (package com.didi.sdk.fastframe.view has no
 * first-commit source): a FragmentActivity with the library's loading dialog and toasts.
 */
package com.didi.sdk.fastframe.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.util.ToastHelper;

public abstract class BaseActivity extends FragmentActivity {

    private ProgressDialogFragment mProgressDialog;

    public abstract void loadContentView(Bundle bundle);

    public void showProgressDialog(String msg, boolean isCancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragment();
        }
        mProgressDialog.setContent(msg, isCancelable);
        if (!mProgressDialog.isAdded() && !getSupportFragmentManager().isStateSaved()) {
            mProgressDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isAdded()) {
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    public void showToastInfo(String msg) {
        ToastHelper.showShortInfo(this, msg);
    }

    public void showToastComplete(String msg) {
        ToastHelper.showShortCompleted(this, msg);
    }

    /** The library's title bar; these pages draw their own, so there is none to show or hide. */
    public void setToolbarVisibility(int visibility) {
    }

    public void showToastError(String msg) {
        ToastHelper.showShortInfo(this, msg);
    }
}
