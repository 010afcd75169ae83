/*
 * Empty marker interface declared as a service-provider point, defining no methods for
 * implementations to supply.
 */
package com.didi.hawaii.navvoice.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface HawaiiNavVoiceProvider {
}
