/*
 * Single-method callback for only the success outcome, receiving a Result.
 */
package com.weltetor.nova.pospay.inlineactivityresult.callbacks;

import com.weltetor.nova.pospay.inlineactivityresult.Result;

public interface SuccessCallback {
    void onSuccess(Result result);
}
