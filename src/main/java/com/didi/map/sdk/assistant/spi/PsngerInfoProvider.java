/*
 * Service interface whose single city-id query Utils.isPsnger reads through SpiLoader.
 */
package com.didi.map.sdk.assistant.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/** The passenger host's city. */
@ServiceProviderInterface
public interface PsngerInfoProvider {
    int getMisCityId();
}
