/*
 * Static helpers giving the platform identifier used in reports ("Android " plus the WsgSecInfo
 * custom id) and the embedded engine's model config for the TTS speech path, which StatsUploader
 * parses as JSON for language and speaker.
 */
package com.didi.speechsynthesizer.util;

import android.content.Context;

import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.data.EmbeddedSynthesizerEngine;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * App info
 */
public final class SynthesizerInfo {
    /**
     * 返回SDK平台信息，自安全提供
     *
     * @param context context
     * @return 平台标示
     */
    public static String getPlatformInfo(Context context) {
        return "Android " + WsgSecInfo.customId(context);
    }

    public static String getModelPath() {
        return EmbeddedSynthesizerEngine.getModelConfig(SpeechConstants.TTS_SPEECH_PATH);
    }
}
