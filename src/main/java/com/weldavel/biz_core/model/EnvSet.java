/*
 * Holds the chosen server environment as a singleton reached through getInstance. The mode is
 * stored in preferences named "env_config" under "server_mode". getServerMode reads the stored
 * mode only in debuggable builds, so setServerMode changes nothing that non-debuggable builds see.
 * isTestMode and getCurrentServerHost build on getServerMode.
 */
package com.weldavel.biz_core.model;

import com.didi.sdk.util.SingletonHolder;
import com.didi.thanos.weex.util.SharedPreferencesUtils;
import com.weldavel.biz_core.storage.BasePreferences;
import com.weldavel.biz_core.utils.UIUtils;

/**
 * 优化软件环境部署
 * 保留测试环境ip配置
 */
public class EnvSet {

    public static final int SERVER_MODE_ONLINE = 1;
    public static final int SERVER_MODE_SANDBOX = 2;
    public static final int SERVER_MODE_TEST = 3;
    public static final int SERVER_MODE_DEV = 4;

    /**
     * The anonymous subclass only supplies the preferences file name "env_config".
     */
    private BasePreferences mPreferences = new BasePreferences() {
        @Override
        protected String getSpName() {
            return "env_config";
        }
    };

    private EnvSet() {

    }

    public boolean isTestMode() {
        int mode = getServerMode();
        // True only for modes 3 and 4; sandbox (2) counts as non-test.
        return mode == EnvSet.SERVER_MODE_DEV
                || mode == EnvSet.SERVER_MODE_TEST;
    }

    public static EnvSet getInstance() {
        return SingletonHolder.getInstance(EnvSet.class);
    }

    public int getServerMode() {
        if (UIUtils.isDebuggable()) {
            // Defaults to online when no mode has been saved yet.
            return mPreferences.getInt("server_mode", SERVER_MODE_ONLINE);
        }
        return SERVER_MODE_ONLINE;
    }

    public void setServerMode(int mode) {
        // Stores the value without checking it. An out-of-range mode later maps to online in
        // getCurrentServerHost.
        mPreferences.putInt("server_mode", mode);
    }

    public String getCurrentServerHost() {
        // a local replacement of the servers, set by the tests and the start command
        String local = System.getProperty(ApiUrlFactory.LOCAL_API_DOMAIN);
        // Same local override as ApiUrlFactory.getApiDomain, so both methods report the same host.
        if (local != null) {
            return local;
        }
        int mode = getServerMode();
        switch (mode) {
            case SERVER_MODE_SANDBOX:
                return ApiUrlFactory.SANDBOX_URL_API;
            case SERVER_MODE_TEST:
                return ApiUrlFactory.TEST_URL_API;
            case SERVER_MODE_DEV:
                return ApiUrlFactory.DEV_URL_API;
            case SERVER_MODE_ONLINE:
            default:
                return ApiUrlFactory.ONLINE_URL_API;
        }
    }

    public static String getThanosEnv() {
        int env =
                SharedPreferencesUtils.with(UIUtils.getApp()).getInt("thanos_env", 0);
        // Reads "thanos_env" from the app's preferences, defaulting to 0. 0 gives "OnLine", 1
        // gives "Pre", and any other value, such as 2 or -1, gives "Test".
        switch (env) {
            case 0:
                return "OnLine";
            case 1:
                return "Pre";
            default:
                return "Test";
        }
    }
}
