package com.didi.map.sdk.assistant.tts;

import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/** Speaks the assistant's texts; the host registers one under the alias "driver" or "haitun". */
@ServiceProviderInterface
public interface VATtsProvider {
    /**
     * Matched against "driver" or "haitun" to pick the host's speaker.
     */
    String getAlias();

    /**
     * The listener hears how playback goes.
     */
    void playVoiceAssistText(VATtsText text, NavTtsStatusListener listener);

    void stopTts();
}
