/*
 * Shows at most one indeterminate progress dialog at a time through a single static
 * ProgressDialogFragment, with both methods synchronized on the class. showDialog ignores a null
 * activity or a fragment already added, and dismissal clears the static so the next show builds a
 * fresh fragment.
 */
package com.didi.unifylogin.utils;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class LoginProgressDialog {
    private static ProgressDialogFragment sProgressDialogFragment;

    public synchronized static void showDialog(FragmentActivity activity, String message, boolean cancelAble) {
        if (activity == null) {
            return;
        }
        if (sProgressDialogFragment == null) {
            sProgressDialogFragment = new ProgressDialogFragment();
        }

        // A second show while one is visible keeps the first message and cancel setting.
        if (sProgressDialogFragment.isAdded()) {
            return;
        }

        // Failures while showing, such as from the fragment manager, are printed and not thrown to
        // the caller.
        try {
            sProgressDialogFragment.setContent(message, cancelAble);
            sProgressDialogFragment.setIndeterminateDrawable(R.drawable.login_unify_loading_drawable);
            sProgressDialogFragment.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void dismissProgressDialogFragmentSafely() {
        try {
            if(sProgressDialogFragment!=null){
                sProgressDialogFragment.dismiss();
            }
            // The field is cleared only when dismiss returns normally; if dismiss throws, the old
            // fragment stays and is reused by later shows.
            sProgressDialogFragment = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
