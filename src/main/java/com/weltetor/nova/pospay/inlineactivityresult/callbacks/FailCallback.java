/*
 * Single-method callback for only the failure outcome, receiving a Result.
 */
package com.weltetor.nova.pospay.inlineactivityresult.callbacks;

import com.weltetor.nova.pospay.inlineactivityresult.Result;

public interface FailCallback {
    void onFailed(Result result);
}
