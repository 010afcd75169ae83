/*
 * Registers, through the service-provider annotation, a TTS provider whose lookup method always
 * hands back the shared NormalTts instance instead of building a new one.
 */
package com.didi.hawaii.navvoice.driver.spiimpl;

import com.didi.hawaii.navvoice.common.ITtsProvider;
import com.didi.hawaii.navvoice.driver.NormalTts;
import com.didi.hawaii.navvoice.spi.HawaiiTtsProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = HawaiiTtsProvider.class)
public class HawaiiTtsProviderImpl implements HawaiiTtsProvider {
    @Override
    public ITtsProvider getTtsProvider() {
        return NormalTts.getInstance();
    }
}
