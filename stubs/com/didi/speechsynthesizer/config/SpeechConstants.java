/*
 * Stand-in for the speech SDK's constants: the config key of the speech model path.
 */
package com.didi.speechsynthesizer.config;

public final class SpeechConstants {

    public static final String TTS_SPEECH_PATH = "tts_speech_path";

    private SpeechConstants() {
    }
}
