/*
 * Static factory that picks the Request type from the arguments. An Intent yields a
 * RequestActivityForResult, while an IntentSender with its fill-in intent, flags and options
 * yields a RequestIntentSender.
 */
package com.weltetor.nova.pospay.inlineactivityresult.request;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class RequestFabric {

    /**
     * Private so the class cannot be instantiated from outside.
     */
    private RequestFabric() {}

    public static Request create(Intent intent) {
        // No options are given, so null is passed as the Bundle.
        return new RequestActivityForResult(intent, null);
    }

    public static Request create(Intent intent, Bundle options) {
        return new RequestActivityForResult(intent, options);
    }

    public static Request create(IntentSender intentSender,
                                 Intent fillInIntent,
                                 int flagsMask,
                                 int flagsValues,
                                 int extraFlags,
                                 Bundle options) {
        return new RequestIntentSender(intentSender,
                                       fillInIntent,
                                       flagsMask,
                                       flagsValues,
                                       extraFlags,
                                       options);
    }
}
