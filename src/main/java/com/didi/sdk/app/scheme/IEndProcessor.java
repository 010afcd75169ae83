package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;

/** Runs after a link has been dispatched. */
public interface IEndProcessor {

    /**
     * Runs after dispatch, with the activity and intent of the link.
     */
    void process(Activity activity, Intent intent);
}
