/*
 * Lazily created singleton that forwards speech playback and stop requests to one VATtsProvider.
 * The provider is chosen once, at construction, among SPI-registered providers whose alias is
 * "haitun" or "driver". If none matches, both calls do nothing.
 */
package com.didi.map.sdk.assistant.tts;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didichuxing.foundation.spi.ServiceLoader;

public class VATTsPlayer {
    public static final String DRIVER = "driver";
    public static final String HAITUN = "haitun";

    private VATtsProvider ttsProvider;

    private VATTsPlayer() {
        Iterable<VATtsProvider> ittProvider = ServiceLoader.load(VATtsProvider.class);
        for (VATtsProvider provider : ittProvider) {
            if (provider != null) {
                // Null entries and other aliases are skipped, and among matches the last one in
                // iteration order is kept. For example, providers aliased "driver" then "haitun"
                // leave the "haitun" one selected.
                if (TextUtils.equals(HAITUN, provider.getAlias()) || TextUtils.equals(DRIVER, provider.getAlias())) {
                    ttsProvider = provider;
                }
            }
        }
    }

    private static final class SingletonHolder {
        private static VATTsPlayer holder = new VATTsPlayer();

        public static VATTsPlayer getHolder() {
            return holder;
        }
    }

    public static VATTsPlayer getInstance() {
        return SingletonHolder.getHolder();
    }

    /**
     * 播放语音
     */

    public void playVoiceAssistText(VATtsText vaTtsText, NavTtsStatusListener listener) {

        if (ttsProvider != null) {
            // The listener is passed through as is; when no provider was found, it is never
            // called.
            ttsProvider.playVoiceAssistText(vaTtsText, listener);
        }
    }

    public void stopTts() {
        if (ttsProvider != null) {
            ttsProvider.stopTts();
        }
    }
}
