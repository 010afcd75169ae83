/*
 * Static accessors over shared preferences for the debug settings: environment, refresh button,
 * remote mode and per-module test versions. Each call goes through SharedPreferencesUtils with the
 * given context. Values therefore persist across restarts and are read fresh on every call.
 */
package com.didi.thanos.debug;

import android.content.Context;

import com.didi.thanos.weex.util.SharedPreferencesUtils;

public class DebugProperties {

    /**
     * Stored env values; getEnv returns ENV_RELEASE when nothing has been stored.
     */
    public static final int ENV_RELEASE = 0;
    public static final int ENV_PRE = 1;
    public static final int ENV_TEST = 2;

    private static final String KEY_ENV = "thanos_env";
    private static final String KEY_REFRESH_BTN = "thanos_refresh_btn";
    private static final String KEY_MODULE_PREFIX = "thanos_module_";
    private static final String KEY_REMOTE_MODE = "thanos_remote_mode";

    public static void setEnv(Context context,int env){
        SharedPreferencesUtils.with(context).put(KEY_ENV,env);
    }

    public static int getEnv(Context context){
        return SharedPreferencesUtils.with(context).getInt(KEY_ENV,ENV_RELEASE);
    }

    public static void setRefreshBtnShow(Context context,boolean show){
        SharedPreferencesUtils.with(context).putBoolean(KEY_REFRESH_BTN,show);
    }

    public static boolean getRefreshBtnShow(Context context){
        return SharedPreferencesUtils.with(context).getBoolean(KEY_REFRESH_BTN);
    }

    public static void setRemoteModeEnabled(Context context,boolean enable){
        SharedPreferencesUtils.with(context).putBoolean(KEY_REMOTE_MODE,enable);
    }

    public static boolean isRemoteModeEnabled(Context context){
        return SharedPreferencesUtils.with(context).getBoolean(KEY_REMOTE_MODE);
    }

    /**
     * The key is the prefix plus the module: module home is stored under thanos_module_home.
     */
    public static void setModuleTestVersion(Context context,String module,String version){
        SharedPreferencesUtils.with(context).putString(KEY_MODULE_PREFIX + module,version);
    }

    public static String getModuleTestVersion(Context context,String module){
        return SharedPreferencesUtils.with(context).getString(KEY_MODULE_PREFIX + module);
    }
}
