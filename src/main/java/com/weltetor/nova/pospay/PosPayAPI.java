/*
 * Opens the POS payment screen and turns its activity result into a listener callback. The
 * parameters travel in the intent as a JSON string.
 */
package com.weltetor.nova.pospay;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.weltetor.nova.pospay.inlineactivityresult.InlineActivityResult;
import com.weltetor.nova.pospay.inlineactivityresult.Result;
import com.weltetor.nova.pospay.inlineactivityresult.callbacks.ActivityResultListener;

public class PosPayAPI {

    @SuppressWarnings("all")
    public static void startPosPay(FragmentActivity activity, PosPayParams params, PosPayListener listener) {
        Intent intent = new Intent(activity, PosPayActivity.class);
        // PosPayActivity reads this string back with Gson under the same key, and a null params
        // gives JSON null, which it reads back as null.
        intent.putExtra(PosPayActivity.KEY_POS_PARAMS, new Gson().toJson(params));
        InlineActivityResult.startForResult(activity, intent, new ActivityResultListener() {
            @Override
            public void onSuccess(Result result) {
                // A null listener is allowed, and then both outcomes are dropped.
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(Result result) {
                // The Result is not inspected, and every failure reaches the listener as a cancel.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
