/*
 * Stand-in for the audio recorder SDK's TTS data server: names the local socket on which the
 * process that speaks (TTS) offers its PCM, so the recorder can mix it out of the microphone
 * signal. This app has no TTS process that serves it, so only the name is handed out.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.socket;

import android.os.Process;

public class DataTransferServer {

    public interface AcquireServerNameCallback {
        void onAcquired(String serverName);
    }

    private static final DataTransferServer INSTANCE = new DataTransferServer();

    public static DataTransferServer getInstance() {
        return INSTANCE;
    }

    /** The socket name is unique per process. */
    public void acquireServerName(AcquireServerNameCallback callback) {
        if (callback != null) {
            callback.onAcquired("audiorecorder_tts_" + Process.myPid());
        }
    }
}
