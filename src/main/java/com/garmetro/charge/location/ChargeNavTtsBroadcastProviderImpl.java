/*
 * Plays navigation speech for the navigation SDK, registered as its NavTtsBroadcastProvider. Each
 * request is copied into a TtsText and sent to NaviVoicePlayUtils, with navigation prompts and
 * assist prompts going through separate play methods. A listener built by createPlayListener
 * reports the end of playback back to the SDK. A null request is dropped without any status
 * callback.
 */
package com.garmetro.charge.location;

import com.didi.common.navigation.data.TtsText;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.provider.NavTtsBroadcastProvider;
import com.didi.nav.sdk.common.tts.NavTtsStatusListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.garmetro.charge.tts.PlayStateListener2;
import com.garmetro.charge.utils.NaviVoicePlayUtils;

@ServiceProvider(NavTtsBroadcastProvider.class)
public class ChargeNavTtsBroadcastProviderImpl implements NavTtsBroadcastProvider {
    @Override
    public void onNaviVoiceBroadcast(DiDiTtsText diDiTtsText, final NavTtsStatusListener navTtsStatusListener) {
        if (diDiTtsText == null) {
            return;
        }
        TtsText ttsText = ttsText2TtsText(diDiTtsText);

        NaviVoicePlayUtils.playNaviSound(ttsText, createPlayListener(navTtsStatusListener));
    }

    @Override
    public void onAssistVoiceBroadcast(DiDiTtsText text, final NavTtsStatusListener navTtsStatusListener) {
        if (text == null) {
            return;
        }
        TtsText ttsText = ttsText2TtsText(text);
        NaviVoicePlayUtils.playAssistVoice(ttsText, createPlayListener(navTtsStatusListener));
    }

    /**
     * Copies event id, path, text and type field by field; the input must be non-null, which both
     * callers check first.
     */
    private static TtsText ttsText2TtsText(DiDiTtsText ttsText) {
        TtsText text = new TtsText();
        text.eventId = ttsText.getEventId();
        text.path = ttsText.getPath();
        text.text = ttsText.getText();
        text.type = ttsText.getType();
        return text;
    }

    /**
     * Interrupt, error and completion all map to onPlayComplete, so the SDK sees every stopped or
     * finished playback as complete; start and play-state changes are not forwarded. A null SDK
     * listener is allowed and simply receives no calls.
     */
    private PlayStateListener2 createPlayListener(final NavTtsStatusListener navTtsStatusListener) {
        return new PlayStateListener2() {
            @Override
            public void onPlayInterrupt(int usage) {
                if (navTtsStatusListener != null) {
                    navTtsStatusListener.onPlayComplete();
                }
            }

            @Override
            public void onPlayError(int usage) {
                if (navTtsStatusListener != null) {
                    navTtsStatusListener.onPlayComplete();
                }
            }

            @Override
            public void onPlayComplete(int usage) {
                if (navTtsStatusListener != null) {
                    navTtsStatusListener.onPlayComplete();
                }
            }

            @Override
            public void onPlayStart(int usage) {

            }

            @Override
            public void onVoicePlayStateChanged(boolean playing) {
            }
        };
    }
}
