/*
 * Receives a Result through onSuccess when an outcome succeeds and through onFailed when it fails.
 */
package com.weltetor.nova.pospay.inlineactivityresult.callbacks;

import com.weltetor.nova.pospay.inlineactivityresult.Result;

@SuppressWarnings("WeakerAccess")
public interface ActivityResultListener {
    void onSuccess(Result result);

    void onFailed(Result result);
}
