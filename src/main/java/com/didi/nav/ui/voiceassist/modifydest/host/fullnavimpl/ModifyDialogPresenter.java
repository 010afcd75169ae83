/*
 * Drives the modify-destination dialog. It holds the current dialog and forwards its cancel and
 * confirm clicks to the listener given at construction. It also runs a per-second countdown whose
 * length comes from an Apollo toggle parameter and otherwise defaults to 20 seconds; when the
 * countdown ends it reports an automatic cancel. Title, address, distance and the view flag are
 * cached so exchangePortrailAndLandscape can replay them onto a newly set dialog. setDialog must
 * come before updateView or setContent, because both use the dialog directly.
 */
package com.didi.nav.ui.voiceassist.modifydest.host.fullnavimpl;

import android.os.CountDownTimer;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.voiceassist.modifydest.IModifyDestDialog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ModifyDialogPresenter {

    private static final String TAG = "ModifyDialogPresenter";

    private IModifyDestDialog.ModifyDestClickListener mModifyDestClickListener;

    /**
     * 剩余倒计时的秒数
     */
    private int mCountTimes;
    private static final int COUNT_TIME = 20;
    private CountDownTimer mCountDownTimer;

    private IModifyDestDialog iModifyDestDialog;
    private boolean isInContinueView;
    private String title;
    private String address;
    private int distance;

    public ModifyDialogPresenter(IModifyDestDialog.ModifyDestClickListener l) {
        mModifyDestClickListener = l;
    }


    /**
     * The dialog already held is dismissed before the new one replaces it, so rebuilding after
     * rotation leaves only one dialog on screen.
     */
    public void setDialog(IModifyDestDialog preDialog) {
        if (iModifyDestDialog != null) {
            iModifyDestDialog.dismiss();
        }
        iModifyDestDialog = preDialog;
    }


    public void onCancel(boolean isAuto) {
        if (mModifyDestClickListener != null) {
            MR2Log.i(TAG, "click cancel");
            mModifyDestClickListener.onCancel(isAuto);
        }
    }


    public void onConfirm() {
        if (mModifyDestClickListener != null) {
            MR2Log.i(TAG, "click confirm");
            mModifyDestClickListener.onConfirm();
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Any running timer is cancelled first, so repeated calls never leave two timers ticking.
        destroyCountDown();

        mCountTimes = readApolloArgs();
        // For example, a time_s of 15 gives a 15000 ms timer with a 1000 ms interval. The seconds
        // shown are counted down by hand in onTick, not derived from millisUntilFinished.
        mCountDownTimer = new CountDownTimer(mCountTimes * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCountTimes = mCountTimes - 1;
                if (iModifyDestDialog != null) {
                    iModifyDestDialog.onTick(mCountTimes);
                }
            }

            @Override
            public void onFinish() {
                MR2Log.i(TAG, "CountDown finish");
                // Passing true marks the cancel as automatic, which NaviHost turns into the
                // "auto_cancel" leave reason.
                onCancel(true);
            }
        };
        mCountDownTimer.start();
    }

    private void destroyCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public void onDestroy() {
        // The listener is cleared before the timer is cancelled, so a click or finish arriving
        // after destroy reaches no one.
        mModifyDestClickListener = null;
        destroyCountDown();
        if (iModifyDestDialog != null) {
            iModifyDestDialog.dismiss();
        }
    }

    private int readApolloArgs() {
        IToggle toggle = Apollo.getToggle("gray_map_assistant_changepoint_time");
        // A missing or disallowed toggle falls back to COUNT_TIME, and the experiment lookup also
        // defaults to COUNT_TIME when time_s is absent.
        if (toggle == null || !toggle.allow()) {
            return COUNT_TIME;
        }
        return toggle.getExperiment().getParam("time_s", COUNT_TIME);
    }

    public void updateView(boolean isInContinueView) {
        this.isInContinueView = isInContinueView;
        iModifyDestDialog.updateView(isInContinueView);
    }

    public void setContent(String title, String address, int distance) {
        this.title = title;
        this.address = address;
        this.distance = distance;
        iModifyDestDialog.setContent(title, address, distance);
    }

    /**
     * Replays the cached view flag, content and remaining seconds onto the current dialog, so it
     * shows the same state without restarting the timer.
     */
    public void exchangePortrailAndLandscape() {
        updateView(isInContinueView);
        setContent(title, address, distance);
        if (iModifyDestDialog != null) {
            iModifyDestDialog.onTick(mCountTimes);
        }
    }
}
