/*
 * Stand-in for the speech SDK's constants: the config key of the speech model path and the asset names of the speech and text models.
 */
package com.didi.speechsynthesizer.config;

public final class SpeechConstants {

    public static final String TTS_SPEECH_PATH = "tts_speech_path";
    public static final String TTS_SPEECH_MODLE = "speech_chn_didi";
    public static final String TTS_TEXT_MODLE = "text_hts_didi.dat";

    private SpeechConstants() {
    }
}
