package com.didi.map.sdk.assistant;

/** Told when the wake-up hint sound has finished playing. */
public interface IHintSoundPlayDone {
    /**
     * Passed along with wakeUp, and called when the hint sound has ended.
     */
    void playDone();
}
