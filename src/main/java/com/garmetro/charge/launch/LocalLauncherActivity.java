package com.garmetro.charge.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetro.charge.R;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.databinding.LayoutSplashBinding;
import com.garmetro.charge.interfaces.IDialogListener;
import com.garmetro.charge.ui.ac.MainActivity;

/**
 * The launcher: shows the splash and, while privacy consent has not been given (state in
 * {@link PrivacyUtils}), the consent dialog. Agreeing saves the state, runs the main-process set
 * up and opens MainActivity; disagreeing saves the refusal and closes the app without starting
 * anything that needs consent. A start after consent goes straight on.
 */
public class LocalLauncherActivity extends AppCompatActivity {

    /** How long the splash stays before MainActivity when consent was given before. */
    static final long SPLASH_DELAY = 1000;

    /**
     * The handler runs on the main looper, so toMain() runs on the UI thread. onDestroy() clears
     * its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PrivacyDialog mPrivacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher started again on top of a running task (e.g. from the home screen icon)
        // leaves the task as it is.
        if (!isTaskRoot() && getIntent() != null && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            finish();
            return;
        }
        setContentView(LayoutSplashBinding.inflate(getLayoutInflater()).getRoot());

        // The main-process set up runs only after consent, either here or in submit(). It runs
        // before the delay, so it overlaps the splash.
        if (PrivacyUtils.isAuthorization()) {
            InitialLauncher.initMainProcess();
            PrivacyUtils.onLaunch();
            // The splash stays for SPLASH_DELAY, which is 1000 ms, before MainActivity opens.
            mHandler.postDelayed(this::toMain, SPLASH_DELAY);
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        mPrivacyDialog = new PrivacyDialog(this, getString(R.string.privacy_dialog_content), new IDialogListener() {
            @Override
            public void submit() {
                // Consent is saved before the set up runs, so it stays recorded even if the steps
                // after it fail.
                PrivacyUtils.saveState(1);
                InitialLauncher.initMainProcess();
                PrivacyUtils.onLaunch();
                toMain();
            }

            @Override
            public void cancel() {
                // Nothing that needs consent has run on this path. Finishing the launcher ends the
                // launch.
                PrivacyUtils.saveState(0);
                finish();
            }
        });
        mPrivacyDialog.setLinkJump(() -> PrivacyWebActivity.startActivity(this,
                getString(R.string.privacy_url)));
        mPrivacyDialog.setDialogTitle(getString(R.string.privacy_dialog_title));
        mPrivacyDialog.setTitleSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.space_size_18));
        mPrivacyDialog.setDesp(getString(R.string.privacy_dialog_link));
        mPrivacyDialog.setSubmitText(getString(R.string.privacy_dialog_agree));
        mPrivacyDialog.setCancelText(getString(R.string.privacy_dialog_disagree));
        mPrivacyDialog.showDialog(false);
    }

    private void toMain() {
        // A delayed call that arrives after the activity began finishing does nothing.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Push and shortcut extras go on to the main screen.
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }

    /** The consent dialog while it is up, for the start runner and tests. */
    PrivacyDialog getPrivacyDialog() {
        return mPrivacyDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending toMain(), so a splash that was left early never opens MainActivity.
        mHandler.removeCallbacksAndMessages(null);
        // The dialog is dismissed here so its window does not outlive the activity.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            mPrivacyDialog.dismiss();
        }
    }
}
