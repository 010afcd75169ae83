package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;

/** May take an incoming link before it is dispatched; true when it did. */
public interface IBeforeProcessor {

    /**
     * Returning true means this processor took the link before dispatch.
     */
    boolean interceptor(Activity activity, Intent intent);
}
