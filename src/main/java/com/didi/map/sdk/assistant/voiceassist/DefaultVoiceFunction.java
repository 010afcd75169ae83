/*
 * Implements every IVoiceFunctionCallback method as an empty body and keeps the manager and view
 * callback it is given. A subclass overrides only the events it handles and reads these two fields
 * directly.
 */
package com.didi.map.sdk.assistant.voiceassist;

import com.didi.map.sdk.assistant.IUpdateVoiceViewCallback;
import com.didi.map.sdk.assistant.NaviAssistManager;

public class DefaultVoiceFunction implements IVoiceFunctionCallback {

    NaviAssistManager manager;
    IUpdateVoiceViewCallback callback;

    /**
     * Package-private, so only classes in this package can construct or extend it; either argument
     * may be null and is stored as is.
     */
    DefaultVoiceFunction(NaviAssistManager manager, IUpdateVoiceViewCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onWakeUp() {

    }

    @Override
    public void onReadyToListen() {

    }

    @Override
    public void onWaveChange(float level) {

    }

    @Override
    public void onRecordEnd() {

    }

    @Override
    public void onRecordPartialResult(Object o) {

    }

    @Override
    public void onRecordResult(Object o) {

    }

    @Override
    public void onRecordResultJustText(String ret) {

    }

    @Override
    public void onError(int error) {

    }
}
