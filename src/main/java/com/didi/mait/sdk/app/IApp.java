/*
 * Read-only view of an app's identity, directories, environment, crash flag and bundle
 * configurations. AppInstance implements it and passes itself through it to the local and remote
 * installers.
 */
package com.didi.mait.sdk.app;

import android.content.Context;

import com.didi.mait.sdk.bean.BundleConfig;

/**
 * 应用基础信息
 */
public interface IApp {

    /**
     * 获取运行环境
     */
    Context getContext();

    String getAppId();

    /**
     * 应用安装目录
     */
    String getAppDir();

    String getAppVersion();

    String getAssetsDir();

    BundleConfig getLastConfig();

    BundleConfig getCurConfig();

    boolean isLastAppCrash();

    int getEnv();

    int getHostType();

    /**
     * 是否支持断点下载
     */
    boolean isSupportBreakPoint();
}
