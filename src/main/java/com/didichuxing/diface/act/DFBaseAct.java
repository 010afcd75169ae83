/*
 * Base of the face pages, sharing one progress dialog and the step that ends a session with a
 * result.
 */
package com.didichuxing.diface.act;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;

/**
 * Base of the face pages: a progress dialog, and ending the session with a result.
 */
public class DFBaseAct extends FragmentActivity {

    private ProgressDialogFragment progress;

    public void showProgress() {
        // progress stays set while the dialog is shown, so repeated calls open a single dialog,
        // and none opens on a page that is finishing.
        if (progress == null && !isFinishing()) {
            progress = new DiFaceProgressFragment();
            progress.setContent("", false);
            progress.show(getSupportFragmentManager(), "df_progress");
        }
    }

    public void hideProgress() {
        if (progress != null) {
            // Allowing state loss lets this run even after the page has saved its state.
            progress.dismissAllowingStateLoss();
            progress = null;
        }
    }

    public void notifyFaceResult(DiFaceResult result) {
        // The dialog is dismissed before the page finishes, and the result reaches the session's
        // callback before finish is called.
        hideProgress();
        DiFaceFacade.getInstance().notifyCallback(result);
        finish();
    }
}
