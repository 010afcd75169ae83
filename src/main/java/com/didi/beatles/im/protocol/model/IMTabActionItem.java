package com.didi.beatles.im.protocol.model;

import android.app.Activity;

import com.didi.beatles.im.protocol.host.IMActionInvokeEnv;
import com.didi.beatles.im.protocol.host.IMActionInvokeReturn;

/**
 * An action behind a bottom bar tab.
 */
public interface IMTabActionItem {

    /**
     * Runs the tab's action in the given activity and returns its result.
     */
    IMActionInvokeReturn invokeAction(Activity activity, IMActionInvokeEnv env);
}
