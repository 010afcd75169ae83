package com.didi.sdk.pay.sign.controller;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.pay.sign.store.SignStore;
import com.didi.sdk.payment.R;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/*
Polling mode
  times  :3
  frequency :2 second
     _____ ______
mode1 |2s |2s	|
	  |____|		|

mode1是每次间隔frequency(即2s),进行times(即3)次，如果中间有成功，则直接结束;若没有成功，则showHintDialog
*/
@Deprecated
public class PollController {
    protected static final int MARK_CHECK_PAY_RESULT = 13;
    private Intent mCheckPayResultIntent;
    private SignStore mSignStore;
    private SignStatus mLastStatus;

    private FragmentActivity mFragmentActivity;
    private int mChannel; //channel_id
    private int pollingTimes;// polling times
    private long mPollingFrequency; // an interval to poll
    protected int times = 0;
    private PollCallback mPollCallback;
    private PollProgressDialogFragment mProgressDialogFragment;
    private int mActionType = 0;

    private boolean isActivityDestroy = false;

    public interface PollCallback {

        void onSuccess(SignStatus status);

        void onFail(SignStatus status);

    }

    public PollController(FragmentActivity activity, int channel, int pollingTimes, long pollingFrequency, int actionType, PollCallback callback) {
        initParams(activity, channel, pollingTimes, pollingFrequency, callback);
        mActionType = actionType;
    }

    /**
     * Polling constructor for sign agent
     *
     * @param activity
     * @param channel
     * @param pollingTimes
     * @param pollingFrequency
     * @param callback
     */
    public PollController(FragmentActivity activity, int channel, int pollingTimes, long pollingFrequency, PollCallback callback) {
        initParams(activity, channel, pollingTimes, pollingFrequency, callback);
    }

    /**
     * 公有方法，暴露给外层调用
     *
     * @param activity
     * @param channel
     * @param pollingTimes
     * @param pollingFrequency
     * @param callback
     */
    public static void startPolling(FragmentActivity activity, int channel, int pollingTimes, long pollingFrequency, PollCallback callback) {
        PollController controller = new PollController(activity, channel, pollingTimes, pollingFrequency, callback);
        controller.initPayResultCheckAlarm();
    }

    /**
     * 公有方法，暴露给外层调用
     *
     * @param activity
     * @param channel
     * @param pollingTimes
     * @param pollingFrequency
     * @param actionType
     * @param callback
     */
    public static void startPolling(FragmentActivity activity, int channel, int pollingTimes, long pollingFrequency, int actionType, PollCallback callback) {
        PollController controller = new PollController(activity, channel, pollingTimes, pollingFrequency, actionType, callback);
        controller.initPayResultCheckAlarm();
    }

    public static PollController startPollingController(FragmentActivity activity, int channel, int pollingTimes, long pollingFrequency, PollCallback callback) {
        PollController controller = new PollController(activity, channel, pollingTimes, pollingFrequency, callback);
        controller.initPayResultCheckAlarm();
        return controller;
    }

    public static PollController startPollingController(FragmentActivity activity, int channel, int pollingTimes, long pollingFrequency, int actionType, PollCallback callback) {
        PollController controller = new PollController(activity, channel, pollingTimes, pollingFrequency, actionType, callback);
        controller.initPayResultCheckAlarm();
        return controller;
    }

    private void initParams(FragmentActivity activity, int channel, int pollingTimes, long pollingFrequency, PollCallback callback) {
        mFragmentActivity = activity;
        mChannel = channel;
        this.pollingTimes = pollingTimes;
        mPollingFrequency = pollingFrequency;
        mSignStore = new SignStore(mFragmentActivity);
        mPollCallback = callback;
    }

    /**
     * after try to sign, should trigger polling
     */
    public void initPayResultCheckAlarm() {
        // times is reset to 1 before the first query, so calling this again restarts the count.
        showLoadingDialog(R.string.one_payment_requiring_sign_result);
        times = 1;
        poll(mChannel, mActionType);
    }

    /**
     * Runs only when polling gives up. If no response ever arrived, mLastStatus is null and the
     * caller gets no callback at all. The message is a channel-specific prefix plus a generic
     * failure text. Channels 136 and 150 share the bank-card prefix, and any other channel gets no
     * prefix. Like the terminal-status path, this calls onFail only with a callback and before destroy.
     */
    private void showHintDialog() {
        if (mLastStatus != null) {
            String defaultMsg = "";
            if (mChannel == 134) {
                defaultMsg += mFragmentActivity.getString(R.string.one_payment_sign_alipay_prefix);
            } else if (mChannel == 133) {
                defaultMsg += mFragmentActivity.getString(R.string.one_payment_sign_wechat_prefix);
            } else if (mChannel == 136) {
                defaultMsg += mFragmentActivity.getString(R.string.one_payment_sign_bankcard_prefix);
            } else if (mChannel == 150) {
                defaultMsg += mFragmentActivity.getString(R.string.one_payment_sign_bankcard_prefix);
            }
            defaultMsg += mFragmentActivity.getString(R.string.one_payment_sign_fail);

            String hintMsg = defaultMsg;
            // action type 1 shows the bank-card specific failure message
            if (mActionType == 1) {
                hintMsg = mFragmentActivity.getString(R.string.one_payment_sign_bank_fail);
            }
            mLastStatus.hintMsg = hintMsg;
            if (mPollCallback != null && !isActivityDestroy) {
                mPollCallback.onFail(mLastStatus);
            }
        }
    }

    public void poll(int channelId, final int actionType) {
        // The current attempt number is sent with each query.
        mSignStore.getWxAgentStatusPollingQuery(times, channelId, null, "", actionType, callback);
    }

    /**
     * show progress dialog
     *
     * @param resId
     */
    private void showLoadingDialog(int resId) {
        String content = mFragmentActivity.getResources().getString(resId);
        if (mProgressDialogFragment == null) {
            mProgressDialogFragment = new PollProgressDialogFragment();
        }
        mProgressDialogFragment.setContent(content, false);
        showDialog(mProgressDialogFragment);
    }

    private void showDialog(PollProgressDialogFragment fragment) {
        if (fragment == null) {
            return;
        }
        // Skipping an already added fragment avoids adding it twice when polling restarts.
        if (fragment.isAdded()) {
            return;
        }
        fragment.show(mFragmentActivity.getSupportFragmentManager(), null);
    }

    /**
     * dismiss dialog
     */
    private void dismissProgrossDialogFragmentSafely() {
        // Dismissal also allows state loss, because results can arrive after the activity has
        // saved its state.
        if (mProgressDialogFragment != null && mProgressDialogFragment.isAdded()) {
            mProgressDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Shared result handler for every poll. Statuses 1 and 4 report success, status 2 reports
     * failure, and each of these ends polling. Any other status, or a network failure, goes to
     * continueQuery, which either schedules another poll or gives up.
     */
    RpcService.Callback<SignStatus> callback = new RpcService.Callback<SignStatus>() {
        @Override
        public void onSuccess(SignStatus signStatus) {
            mLastStatus = signStatus;
            // final states (1, 2, 4) stop polling
            if (signStatus.status == 4
                    || signStatus.status == 2
                    || signStatus.status == 1) {
                dismissProgrossDialogFragmentSafely();
                if (signStatus.status == 1) {
                    if (mPollCallback != null && !isActivityDestroy) {
                        mPollCallback.onSuccess(signStatus);
                    }
                } else if (signStatus.status == 2) {
                    if (mPollCallback != null && !isActivityDestroy) {
                        mPollCallback.onFail(signStatus);
                    }
                } else if (signStatus.status == 4) {
                    if (mPollCallback != null && !isActivityDestroy) {
                        mPollCallback.onSuccess(signStatus);
                    }
                }

            } else {
                continueQuery();
            }
        }

        @Override
        public void onFailure(IOException e) {
            continueQuery();
        }

        /**
         * in some cases, should continue to query
         */
        private void continueQuery() {
            times++;
            if (times > pollingTimes) {
                dismissProgrossDialogFragmentSafely();
                showHintDialog();
            } else {
                // The countdown interval equals its total length, so only onFinish matters and
                // onTick stays empty. A poll that comes due after onDestroy is not sent.
                new CountDownTimer(mPollingFrequency * 1000, mPollingFrequency * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (!isActivityDestroy) {
                            poll(mChannel, mActionType);
                        }
                    }
                }.start();
            }
        }
    };


    /**
     * After this call, the terminal results in the RPC callback no longer reach mPollCallback. The
     * give-up path in showHintDialog checks this flag too.
     */
    public void onDestroy() {
        isActivityDestroy = true;
        dismissProgrossDialogFragmentSafely();
    }

    // push times past the limit so that no further poll is scheduled
    public void clearTimes() {
        // The next continueQuery increments past the limit and calls showHintDialog. It does not
        // cancel a timer that is already running or a query that is in flight.
        times = pollingTimes + 1;
    }

    public static class PollProgressDialogFragment extends ProgressDialogFragment {
        @Override
        public void show(FragmentManager manager, String tag) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
