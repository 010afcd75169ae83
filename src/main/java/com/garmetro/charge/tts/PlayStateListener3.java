/*
 * Adds onPlayBeThrow, posted by CommonPlayTask, to the error and interrupt callbacks.
 */
package com.garmetro.charge.tts;

public interface PlayStateListener3 extends PlayStateListener2 {
    void onPlayBeThrow(int hashcode);
}
