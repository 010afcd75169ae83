/*
 * Stand-in for the fast-frame MVP library's progress dialog: the common progress dialog that
 * tells a listener when the user cancels it.
 */
package com.didi.sdk.fastframe.view.dialog;

import android.content.DialogInterface;

public class ProgressDialogFragment extends com.didi.sdk.view.dialog.ProgressDialogFragment {

    private DialogInterface.OnCancelListener mCancelListener;

    public void setmCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel(dialog);
        }
    }
}
