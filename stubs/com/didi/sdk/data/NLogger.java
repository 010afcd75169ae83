/* Stand-in for the host SDK's named logger: writes through the platform log under its name. */
package com.didi.sdk.data;

import android.util.Log;

public final class NLogger {

    private final String name;

    private NLogger(String name) {
        this.name = name;
    }

    public static NLogger getNLogger(String name) {
        return new NLogger(name);
    }

    public void info(String message) {
        Log.i(name, message);
    }
}
