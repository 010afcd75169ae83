/*
 * Receives a module install's start, its float progress, and the resulting ModuleInfo or a failure
 * code.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.ModuleInfo;

public interface ModuleInstallCallback {
    void onStart();

    void onProgress(float progress);

    void onSucceed(ModuleInfo moduleInfo);

    void onFailed(int code);
}
