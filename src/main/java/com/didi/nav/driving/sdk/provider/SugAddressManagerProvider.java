package com.didi.nav.driving.sdk.provider;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Service provider interface through which the host may hand the driving SDK its address-search
 * manager; looked up on demand by {@code SelfDrivingInfos.getSugAddressManagerProvider()}.
 */
@ServiceProviderInterface
public interface SugAddressManagerProvider {
}
