/*
 * Stand-in for the POS pay library (package com.weltetor.nova.pospay.inlineactivityresult has no first-commit source): written from the app's callers.
 */
package com.weltetor.nova.pospay.inlineactivityresult;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.weltetor.nova.pospay.inlineactivityresult.callbacks.ActivityResultListener;
import com.weltetor.nova.pospay.inlineactivityresult.request.Request;
import com.weltetor.nova.pospay.inlineactivityresult.request.RequestFabric;

/**
 * Starts an activity for a result from a headless fragment and hands the result to a listener:
 * RESULT_OK to onSuccess, anything else to onFailed.
 */
public class InlineActivityResult {

    private static final String TAG = "InlineActivityResult";
    private static final int REQUEST_CODE = 24;

    public static void startForResult(FragmentActivity activity, Intent intent, ActivityResultListener listener) {
        start(activity, RequestFabric.create(intent), listener);
    }

    public static void start(FragmentActivity activity, Request request, ActivityResultListener listener) {
        ResultFragment fragment = new ResultFragment();
        fragment.request = request;
        fragment.listener = listener;
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    /** Runs the request once it is attached and removes itself when the result is in. */
    public static class ResultFragment extends Fragment {
        Request request;
        ActivityResultListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                return;
            }
            try {
                request.execute(this, REQUEST_CODE);
            } catch (Exception e) {
                deliver(new Result(android.app.Activity.RESULT_CANCELED, null));
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE) {
                deliver(new Result(resultCode, data));
            }
        }

        private void deliver(Result result) {
            ActivityResultListener current = listener;
            listener = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (current == null) {
                return;
            }
            if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                current.onSuccess(result);
            } else {
                current.onFailed(result);
            }
        }
    }
}
