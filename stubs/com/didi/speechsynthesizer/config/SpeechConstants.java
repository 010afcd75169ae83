// Stand-in for the in-house speech synthesis engine: the names of its model files.
package com.didi.speechsynthesizer.config;

public class SpeechConstants {

    public static final String TTS_SPEECH_MODLE = "speech_chn_didi.dat";
    public static final String TTS_TEXT_MODLE = "text_hts_didi.dat";
}
