package com.didi.map.sdk.assistant.ui;

/** The page that shows a wake scene (e.g. a route-change card) and how long it stays. */
public interface IWakeSceneHost {
    /** Milliseconds the host still shows the scene. */
    long getHostRemainTime();

    /**
     * Asks the host to start counting down its remaining time.
     */
    void notifyStartCountDown();
}
