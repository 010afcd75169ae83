/*
 * Singleton, created on first getInstance through the holder class, whose init logs and posts an
 * UploadCacheTask to the core thread, returning without waiting for it to run.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.utils.TrackLog;

public class CrashRecoveryController {

    private static final String TAG = "TrackCrashRecovery";

    private CrashRecoveryController() {}

    private static class SingletonHolder {
        static CrashRecoveryController INSTANCE = new CrashRecoveryController();
    }

    public static CrashRecoveryController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        TrackLog.i(TAG, "run UploadCacheTask");
        ThreadDispatcher.getCoreThread().post(new UploadCacheTask());
    }

}
