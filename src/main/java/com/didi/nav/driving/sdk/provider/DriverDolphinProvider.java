/*
 * Service-provider interface whose one method returns a default source as an int.
 */
package com.didi.nav.driving.sdk.provider;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface DriverDolphinProvider {
    int getDefaultSource();
}
