/*
 * Callback contract for three upgrade stages: the update request, the APK download with integer
 * progress, and the patch step, each reporting success or failure.
 */
package com.didichuxing.upgrade.sdk;

import com.didichuxing.upgrade.bean.UpdateResponse;

import java.io.File;

public interface IUpgradeCallback {
    void onRequestFailed(int code);

    void onRequestSuccess(boolean needForceUpdate, UpdateResponse response);

    void onDownloadStart();

    void onDownloadProgress(int progress);

    void onDownloadSuccess();

    void onDownloadFailed(int code, String message);

    void onPatchStart();

    void onPatchSuccess(File file);

    void onPatchFailed(int code);
}
