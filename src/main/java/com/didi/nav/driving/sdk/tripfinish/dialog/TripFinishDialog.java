/*
 * Shows a dimmed, modal two-button prompt when a trip ends, optionally with a seconds countdown on
 * one button. show() stores the trip id, type and url in fields, builds the view and starts the
 * timer. The click handlers and the timer's finish path later read those fields, report the
 * outcome through reportClick, and on the confirm side pass type and url to the registered
 * callback. Every exit path ends in release(), which cancels the timer, dismisses the dialog and
 * clears the views, context and callback, so the callback must be set again before the next
 * show().
 */
package com.didi.nav.driving.sdk.tripfinish.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.driving.sdk.widget.MDialog;

/**
 * 行程结束时，系统弹窗
 */
public class TripFinishDialog {

    private Context mContext;
    /**
     * Passed back unchanged as the first argument of onGotoWeb.
     */
    private int mType;
    private String mTripId; // 行程ID
    /**
     * Passed back as the second argument of onGotoWeb and not read anywhere else here.
     */
    private String mUrl;

    /**
     * Non-null only between show() and release(); isShowing() depends on that.
     */
    private MDialog mDialog;
    /**
     * At most one timer runs, because startCountDown cancels any earlier one first.
     */
    private CountDownTimer mTimer;

    /**
     * Cleared by release(), so it has to be set before each show() to be notified.
     */
    private ITripFinishDialogCallback mCallback;

    /**
     * Kept so countdown ticks can rewrite the label; release() clears these, and the null checks
     * in onCountDownText then skip the update.
     */
    private TextView mOkText;
    private TextView mCancelText;

    public void setDialogCallback(ITripFinishDialogCallback callback) {
        mCallback = callback;
    }

    /**
     * countLoc picks the button that carries the countdown: 1 for confirm, 2 for cancel, any other
     * value for none. A countTime at or below zero also turns the countdown off.
     */
    public void show(Context ctx, int type, String tripId,
                     String msgContent, int countTime, int countLoc, String url) {
        mType = type;
        mContext = ctx;
        mTripId = tripId;
        mUrl = url;

        mDialog = new MDialog(ctx);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // dimAmount takes effect only while FLAG_DIM_BEHIND is set, so both steps are needed;
            // 0.4 darkens the screen behind partway.
            lp.dimAmount = 0.4f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        
        LinearLayout rootView = mDialog.getRootView();
        // Empties the root layout so that it holds only the trip view inflated below.
        rootView.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated with attachToRoot false so that it gets layout params from rootView;
        // addContentView attaches it later.
        View dialogView = inflater.inflate(R.layout.selfdriving_tripfinish_dialog_view, rootView, false);
        
        TextView contentText = dialogView.findViewById(R.id.content);
        contentText.setText(msgContent);

        mOkText = dialogView.findViewById(R.id.m_dialog_ok);
        // Example: countTime 5 with countLoc 1 gives the label 确认(5); with countLoc 2 this button
        // keeps the plain label.
        if (countTime > 0 && countLoc == 1) {
            mOkText.setText("确认(" + countTime + ")");
        } else {
            mOkText.setText("确认");
        }
        mOkText.setTextColor(Color.parseColor("#FF5502"));
        mOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports selected=1 and isclick=1. The callback runs before release() because
                // release() sets mCallback to null.
                reportClick(mTripId, 1, 1);
                if (mCallback != null) {
                    mCallback.onGotoWeb(mType, mUrl);
                }
                release();
            }
        });

        mCancelText = dialogView.findViewById(R.id.m_dialog_cancel);
        if (countTime > 0 && countLoc == 2) {
            mCancelText.setText("取消(" + countTime + ")");
        } else {
            mCancelText.setText("取消");
        }
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports selected=0 and isclick=1, and it notifies no callback.
                reportClick(mTripId, 0, 1);
                release();
            }
        });

        mDialog.addContentView(dialogView);
        // Touches outside do not close the dialog; any other dismissal reaches the listener below,
        // which releases without reporting a click.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                release();
            }
        });

        // 启动倒计时
        if (countTime > 0 && (countLoc == 1 || countLoc == 2)) {
            // The countdown is capped at ten seconds: countTime 15 runs for 10 seconds, and
            // countTime 7 runs for 7.
            if (countTime > 10) {
                startCountDown(10, countLoc);
            } else {
                startCountDown(countTime, countLoc);
            }
        }

        mDialog.show();
    }

    /**
     * Rewrites only the button named by locId; any other locId changes nothing.
     */
    private void onCountDownText(int locId, int leftTime) {
        if (locId == 1) {
            if (mOkText != null) {
                mOkText.setText("确认(" + leftTime + ")");
            }
        } else if (locId == 2) {
            if (mCancelText != null) {
                mCancelText.setText("取消(" + leftTime + ")");
            }
        }
    }

    /**
     * Timeout path. locId 1 acts like pressing confirm, callback included, but reports isclick=0;
     * every other locId reports a cancel with isclick=0.
     */
    private void onCountDownFinish(int locId) {
        if (locId == 1) {
            reportClick(mTripId, 1, 0);
            if (mCallback != null) {
                mCallback.onGotoWeb(mType, mUrl);
            }
        } else {
            reportClick(mTripId, 0, 0);
        }
        release();
    }

    /**
     * A second call does nothing more, because the timer and dialog are null-checked and then
     * cleared.
     */
    public void release() {
        releaseCountDown();
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        mOkText = null;
        mCancelText = null;
        mContext = null;
        mCallback = null;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Replaces any running timer, then ticks every 1000 ms over countTime*1000 ms; for example,
     * countTime 10 gives 10,000 ms.
     */
    public void startCountDown(int countTime, final int locId) {
        releaseCountDown();

        mTimer = new CountDownTimer(countTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so the +1 keeps the label from showing 0 during
                // the last second: 9,400 ms left shows 10, and 400 ms left shows 1.
                int leftTime = (int) (millisUntilFinished / 1000) + 1; // 从1开始
                onCountDownText(locId, leftTime);
            }

            @Override
            public void onFinish() {
                // onCountDownFinish has already called release(), which cancels and clears mTimer,
                // so this call finds nothing left to do.
                onCountDownFinish(locId);
                releaseCountDown();
            }
        };
        mTimer.start();
    }

    public void releaseCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * selected is 1 for confirm and 0 for cancel; isclick is 1 for a tap and 0 when the countdown
     * closed the dialog.
     */
    public void reportClick(String id, int selected, int isclick) {
        SelfDrivingOmega.trackTripFinishDialogCK(id, selected, isclick);
    }

    public interface ITripFinishDialogCallback {

        void onGotoWeb(int type, String url);
    }


}
