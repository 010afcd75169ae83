/*
 * Supplies the application Context and debug state; getDebugEnv has a default implementation.
 */
package com.didichuxing.dfbasesdk;

import android.content.Context;

public interface IAppConfig {
    public Context getAppContext();

    public boolean isDebug();

    default String getDebugEnv() {
        return "";
    }
}
