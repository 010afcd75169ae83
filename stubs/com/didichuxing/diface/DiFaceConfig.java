/*
 * Stand-in for the face SDK's configuration: the app context and debug settings of a session.
 */
package com.didichuxing.diface;

import android.content.Context;

public class DiFaceConfig {

    private Context appContext;
    private boolean debug;
    private String debugEnv;
    private boolean forceUseBackCamera;

    public Context getAppContext() {
        return appContext;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugEnv() {
        return debugEnv;
    }

    public boolean getForceUseBackCamera() {
        return forceUseBackCamera;
    }

    public static class Builder {
        private final DiFaceConfig config = new DiFaceConfig();

        public Builder setAppContext(Context context) {
            config.appContext = context.getApplicationContext();
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setDebugEnv(String debugEnv) {
            config.debugEnv = debugEnv;
            return this;
        }

        public DiFaceConfig create() {
            return config;
        }
    }
}
