/*
 * Receives a result code and bundle config from a local install and from a remote one.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;

public interface InstallCallback {
    void onLocalInstallResult(int code, BundleConfig config);

    void onRemoteInstallResult(int code, BundleConfig config);
}
