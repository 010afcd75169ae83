/*
 * Forwards navigation speech to the TTS provider. One method passes every field of a speech item;
 * the other relays plain text to the AI channel.
 */
package com.didi.nav.ui.utils;

import android.text.TextUtils;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.sdk.common.data.DiDiTtsText;

public class SelfDrivingTtsPlayer {

    /**
     * A null item is ignored.
     */
    public static void onVoiceBroadcast(DiDiTtsText navVoiceText) {
        if (navVoiceText != null) {
            SelfDrivingProvider.getTtsProvider().playTts(navVoiceText.getType(),
                    navVoiceText.getText(),navVoiceText.getPath(),true, navVoiceText.mp3Data, navVoiceText.modifyMode, navVoiceText.voiceDataOff, navVoiceText.voiceDataLen);
        }
    }

    /**
     * Null or empty text is dropped without reaching the provider.
     */
    public static void postTtsToAI(String ttsText) {
        if (!TextUtils.isEmpty(ttsText)) {
            SelfDrivingProvider.getTtsProvider().postTtsToAI(ttsText);
        }
    }

}
