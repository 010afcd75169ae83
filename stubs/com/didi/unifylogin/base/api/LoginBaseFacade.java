/*
 * Stand-in for the login SDK's base facade: where the SDK's log lines go (logcat here).
 */
package com.didi.unifylogin.base.api;

import android.util.Log;

public class LoginBaseFacade {

    private static final String TAG = "OneLogin";
    private static final LoginBaseFacade INSTANCE = new LoginBaseFacade();

    public static LoginBaseFacade getInstance() {
        return INSTANCE;
    }

    public void writeLog(String info) {
        Log.i(TAG, info);
    }

    public void writeLog(String prefix, String info) {
        Log.i(TAG, prefix + " " + info);
    }
}
