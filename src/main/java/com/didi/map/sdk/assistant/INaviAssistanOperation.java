package com.didi.map.sdk.assistant;

/** The operations a page may start on the voice assistant. */
public interface INaviAssistanOperation {
    void manualWakeUpVoiceAssistant();

    /**
     * needPlayWelcome says whether a welcome is played when the assistant wakes.
     */
    void manualWakeUpVoiceAssistant(boolean needPlayWelcome);

    void multiTurnWakeUpVoiceAssistant();

    void cancelVoiceAssistant();

    void stopVoiceAssistant();

    void unInitVoiceAssistent();

    void destroy();

    void pauseVoiceAssistant();

    void restartVoiceAssistant();
}
