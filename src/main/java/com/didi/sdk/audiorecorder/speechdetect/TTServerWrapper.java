package com.didi.sdk.audiorecorder.speechdetect;

import com.didi.sdk.audiorecorder.service.multiprocess.socket.DataTransferServer;

/**
 * Asks the TTS data server for the socket name on which the speaking process offers its PCM.
 */
public class TTServerWrapper {

    public void getTTServerName(DataTransferServer.AcquireServerNameCallback callback) {
        // The name arrives through the callback, not as a return value.
        DataTransferServer.getInstance().acquireServerName(callback);
    }
}
