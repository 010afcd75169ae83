/*
 * Stand-in for the POS pay library (package com.weltetor.nova.pospay.inlineactivityresult has no first-commit source): written from the app's callers.
 */
package com.weltetor.nova.pospay.inlineactivityresult;

import android.content.Intent;

/**
 * The result of an activity started inline: its result code and data.
 */
public class Result {

    private final int resultCode;
    private final Intent data;

    public Result(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
