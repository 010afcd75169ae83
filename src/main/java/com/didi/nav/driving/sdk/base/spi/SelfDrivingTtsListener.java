/*
 * Callbacks for one TTS playback; every event except onSpeechStop carries a source string.
 */
package com.didi.nav.driving.sdk.base.spi;

public interface SelfDrivingTtsListener {

    public void onSpeechStart(String source);

    public void onSpeechFinish(String source);

    public void onSpeechStop();

    public void onSpeechCancel(String source);

    public void onSpeechError(String source);

}
