/*
 * Provides a blank FragmentActivity that hosts the verify dialog when the caller's Activity cannot
 * host fragments. launch parks the callback in a static field, because the intent carries only the
 * serializable VerifyParam. onCreate then hands both to the verify feature, which takes its
 * FragmentActivity path and shows the dialog over this activity.
 */
package com.didi.payment.auth.feature.verify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.auth.R;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

public class VerifyEmptyActivity extends FragmentActivity {
    private static final String EXTRA_VERIFY_PARAM = "VERIFY_PARAM";

    /**
     * The static field is the only handoff from launch to onCreate; a second launch before
     * onCreate replaces the first caller's callback.
     */
    private static VerifyCallback verifyDialogCallback;

    public static void launch(Context context, VerifyParam requestNumber, VerifyCallback verifyDialogCallback) {
        VerifyEmptyActivity.verifyDialogCallback = verifyDialogCallback;
        Intent verifyIntent = new Intent(context, VerifyEmptyActivity.class);
        verifyIntent.putExtra(EXTRA_VERIFY_PARAM, requestNumber);
        context.startActivity(verifyIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate because Android reads the activity theme when
        // it creates the window.
        initStatusBar();
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            VerifyParam verifyParam = (VerifyParam) getIntent().getSerializableExtra(EXTRA_VERIFY_PARAM);
            // Because this class is a FragmentActivity, this call shows the dialog here instead of
            // launching another VerifyEmptyActivity.
            DidiAuthFactory.createVerifyFeature().showVerifyDialog(this, verifyParam, verifyDialogCallback);
            // Clearing here avoids holding the caller's callback past this launch; a recreated
            // activity relies on the restored dialog instead of showing a new one.
            verifyDialogCallback = null;
        }
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cleared on destroy, so the static field does not keep a callback once this activity
        // is gone.
        verifyDialogCallback = null;
    }
}
