package com.didi.commoninterfacelib;

import android.app.Application;

/**
 * Component contract for initialising the AppsFlyer SDK.
 */
public interface IAppflyer extends ICommonComponentInterface{

    /**
     * Sets up the SDK with the given key and no channel.
     */
    void init(Application application,String key);

    /**
     *
     * @param app application
     * @param channel 渠道号
     */
    void init(Application app, String key,String channel);
}
