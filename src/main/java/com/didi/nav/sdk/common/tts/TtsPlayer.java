/*
 * Static entry points that hand navigation and voice-assistant speech to the TTS-broadcast
 * provider found by ProviderManager. Navigation prompts can be dropped while the assistant is
 * busy. Assistant speech always goes through and carries the caller's status listener.
 */
package com.didi.nav.sdk.common.tts;

import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.provider.ProviderManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;

public class TtsPlayer {

    private static final String TAG = "TtsPlayer";

    public static void onVoiceBroadcast(String text) {
        // Wraps the raw string in a DiDiTtsText, so both overloads share the same shielding check.
        onVoiceBroadcast(new DiDiTtsText(text));
    }

    public static void onVoiceBroadcast(DiDiTtsText text) {
        // Both conditions must hold: the assistant is listening or thinking, and the Apollo switch
        // is on. If either is false, the prompt is spoken.
        if(VoiceManager.getInstance().isInVoiceListeningThinking() && MapNavApollo.getIsShieldVoiceBroadcastInAssistant()){
            //语音助手正在聆听或思考时，按配置屏蔽此次导航播报
            MR2Log.i(TAG, "onVoiceBroadcast:Shield:" + text);
            return;
        }
        // Navigation prompts pass no status listener, so the caller gets no playback callbacks.
        ProviderManager.getInstance().getNavTtsBroadcastProvider().onNaviVoiceBroadcast(text, null);
    }


    public static void playVoiceAssistText(String text, NavTtsStatusListener statusListener) {
        playVoiceAssistText(new DiDiTtsText(text), statusListener);
    }

    public static void playVoiceAssistText(DiDiTtsText text, NavTtsStatusListener statusListener) {
        // No shielding check is applied here, so assistant speech is sent even while the assistant
        // is listening or thinking.
        ProviderManager.getInstance().getNavTtsBroadcastProvider().onAssistVoiceBroadcast(text, statusListener);
    }
}
