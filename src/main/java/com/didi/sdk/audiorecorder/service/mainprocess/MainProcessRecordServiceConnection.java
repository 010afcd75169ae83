package com.didi.sdk.audiorecorder.service.mainprocess;

import com.didi.sdk.audiorecorder.service.IRecordService;

/**
 * The record service of the main process: the recorder runs in the host's own process.
 */
public final class MainProcessRecordServiceConnection {

    /**
     * Created with the connection, so getService always returns this same instance.
     */
    private final MainProcessRecordService mService = new MainProcessRecordService();

    public IRecordService getService() {
        return mService;
    }

    public void updateRecordContext(String businessAlias, com.didi.sdk.audiorecorder.AudioRecordContext context) {
        mService.updateRecordContext(businessAlias, context);
    }
}
