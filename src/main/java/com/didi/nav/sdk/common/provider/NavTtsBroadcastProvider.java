/*
 * Service-provider interface for speaking navigation and assistant text. TtsPlayer reaches it
 * through ProviderManager.
 */
package com.didi.nav.sdk.common.provider;

import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.tts.NavTtsStatusListener;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface NavTtsBroadcastProvider {
    /**
     * TtsPlayer always passes a null listener here, so implementations must tolerate a missing
     * status listener.
     */
    void onNaviVoiceBroadcast(DiDiTtsText text, NavTtsStatusListener navTtsStatusListener);
    void onAssistVoiceBroadcast(DiDiTtsText text, NavTtsStatusListener navTtsStatusListener);
}
