/*
 * Service-provider point for looking up a TTS provider, loaded by HawaiiTtsSpiManager and
 * implemented by HawaiiTtsProviderImpl.
 */
package com.didi.hawaii.navvoice.spi;

import com.didi.hawaii.navvoice.common.ITtsProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface HawaiiTtsProvider {
    ITtsProvider getTtsProvider();
}
