/*
 * Implements the verify feature and its openid lookup for an Activity or a Fragment. The verify
 * dialog is shown as a VerifyDialogFragment when a FragmentManager is available; for a plain
 * Activity, VerifyEmptyActivity is launched to host it. getOpenid stores the callback, registers a
 * local broadcast receiver, and then asks VerifyOpenidUtil to start the lookup. The result comes
 * back as a local broadcast whose wrapped intent carries an authCode query parameter. The stored
 * callback is the state shared between getOpenid and the receiver.
 */
package com.didi.payment.auth.feature.verify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.auth.feature.verify.activity.VerifyEmptyActivity;
import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;
import com.didi.payment.auth.feature.verify.util.VerifyOpenidUtil;
import com.didi.payment.auth.open.feature.IVerifyFeature;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

public class VerifyFeatureImpl implements IVerifyFeature {

    public static final String EXTRA_INTENT = "intent";
    public static final String RECEIVER_ACTION_NAME = "com.garmetro.action.EXTERNAL_INTENT";
    private static final String QUERY_PARAM_KEY_OPENID = "openid";
    private static final String QUERY_PARAM_KEY_AUTH_CODE = "authCode";
    /**
     * Set by each getOpenid call and read by the receiver, so a later call replaces the callback
     * that an earlier, unanswered one would have used.
     */
    private VerifyOpenidCallback callback;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The broadcast must wrap the real intent under EXTRA_INTENT; if that extra is absent,
            // getData is called on null.
            Intent actionIntent = intent.getParcelableExtra(EXTRA_INTENT);
            Uri uri = actionIntent.getData();
            String authCode = null;
            // A missing URI is reported as failure with a null argument, and the receiver stays
            // registered on this path.
            if (uri == null) {
                callback.onFailure(null);
            } else {
                authCode = uri.getQueryParameter(QUERY_PARAM_KEY_AUTH_CODE);
                // The value may be null when the URI has no authCode parameter; it is still passed
                // to onSuccess.
                callback.onSuccess(authCode);
                unregisterReceiver(context);
            }
        }
    };

    @Override
    public void showVerifyDialog(Activity activity, VerifyParam verifyParam, VerifyCallback verifyDialogCallback) {
        // A FragmentActivity can host the dialog directly; any other Activity needs
        // VerifyEmptyActivity as a host, which then calls back into this path.
        if (activity instanceof FragmentActivity) {
            showVerifyDialog(((FragmentActivity) activity).getSupportFragmentManager(), verifyParam, verifyDialogCallback);
        } else {
            VerifyEmptyActivity.launch(activity, verifyParam, verifyDialogCallback);
        }
    }

    @Override
    public void showVerifyDialog(Fragment fragment, VerifyParam verifyParam, VerifyCallback verifyDialogCallback) {
        // The child manager ties the dialog to the fragment's lifecycle rather than the
        // activity's.
        showVerifyDialog(fragment.getChildFragmentManager(), verifyParam, verifyDialogCallback);
    }

    private void showVerifyDialog(FragmentManager fragmentManager, VerifyParam verifyParam, VerifyCallback verifyDialogCallback) {
        VerifyDialogFragment dialogFragment = VerifyDialogFragment.newInstance(verifyParam, verifyDialogCallback);
        dialogFragment.show(fragmentManager, "VerifyDialogFragment");
    }


    @Override
    public void getOpenid(Activity activity, String appId, int channelId, VerifyOpenidCallback callback) {
        // The callback is stored before registering so that a broadcast arriving at any point
        // finds it set.
        this.callback = callback;
        registerReceiver(activity);
        VerifyOpenidUtil.getOpenid(activity, appId, channelId, callback);
    }

    @Override
    public void getOpenid(Fragment fragment, String appId, int channelId, VerifyOpenidCallback callback) {
        this.callback = callback;
        // Uses the fragment's activity, which is null if the fragment is not attached.
        registerReceiver(fragment.getActivity());
        VerifyOpenidUtil.getOpenid(fragment.getActivity(), appId, channelId, callback);
    }

    private void registerReceiver(Activity activity) {
        IntentFilter intentFilter = new IntentFilter(RECEIVER_ACTION_NAME);
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Must use a context whose LocalBroadcastManager instance matches the one used in
     * registerReceiver.
     */
    private void unregisterReceiver(Context context) {
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(broadcastReceiver);
    }
}
