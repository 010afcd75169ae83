/*
 * Registers as the DriverDolphinProvider service implementation and reports a fixed default source
 * value of 9007.
 */
package com.garmetro.charge.location;

import com.didi.nav.driving.sdk.provider.DriverDolphinProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(DriverDolphinProvider.class)
public class ChargeDriverDolphinProviderImpl implements DriverDolphinProvider {
    @Override
    public int getDefaultSource() {
        return 9007;
    }
}
