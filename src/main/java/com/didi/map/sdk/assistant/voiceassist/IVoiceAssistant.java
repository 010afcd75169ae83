package com.didi.map.sdk.assistant.voiceassist;

import java.util.Map;

/** A speech front end: listen for the wake-up word, listen for a sentence, stop, cancel, release. */
public interface IVoiceAssistant {
    /**
     * data is a raw Map of options for the session.
     */
    void startVA(Map data);

    void wakeUpVA(Map data);

    void stopVA();

    void cancelVA();

    void unInitVA();
}
