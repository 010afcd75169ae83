package com.didi.map.sdk.assistant;

/** The voice view side of a session: NaviAssistManager and its voice function report through it. */
public interface IUpdateVoiceViewCallback {
    /**
     * Whether a page listener is present to receive the calls below.
     */
    boolean hasActiveUiListener();

    void thinkingIntent(String intentName, String sessionId);

    void closeVoiceView();

    void audioPermissionForbidden(boolean forbidden);

    void audioPermissionForbiddenInCallState(boolean forbidden);

    void wakeUp(boolean manual, IHintSoundPlayDone playDone);

    void readyToListening();

    void updateWaveVal(float val);

    void updatePartialResult(String text);

    /**
     * second is the countdown's value at this tick.
     */
    void onCountDownTick(int second);
}
