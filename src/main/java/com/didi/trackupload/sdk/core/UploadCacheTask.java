package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.utils.TrackLog;

import java.io.File;

/**
 * Sends again the uploads that are still in the cache (not answered yet, refused, or left by a
 * process that ended before the answer), oldest first, while the data channel is connected.
 */
class UploadCacheTask implements Runnable {

    private static final String TAG = "TrackUploadCache";

    @Override
    public void run() {
        TrackManager manager = TrackManager.getIntance();
        File[] cached = manager.getCachedUploads();
        TrackLog.i(TAG, "cached uploads " + cached.length);
        for (File file : cached) {
            // Checked before each file, so a dropped connection ends the pass and leaves the rest
            // cached for the next run.
            if (!manager.isChannelConnected()) {
                return;
            }
            manager.sendCached(file);
        }
    }
}
