package com.didi.map.sdk.assistant.voiceassist;

/** What the speech front end reports during a session. */
public interface IVoiceFunctionCallback {
    void onWakeUp();

    void onReadyToListen();

    void onWaveChange(float level);

    void onRecordEnd();

    /**
     * Interim result; onRecordResult carries the final one.
     */
    void onRecordPartialResult(Object result);

    void onRecordResult(Object result);

    void onRecordResultJustText(String text);

    /**
     * error is an int code.
     */
    void onError(int error);
}
