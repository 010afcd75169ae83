package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Makes the map of one vendor (registered through SPI, one provider per vendor).
 */
@ServiceProviderInterface
public interface DiDiCreateMapProvider {

    IMapDelegate getMapDelegate(Context context, boolean isHuawei);

    /**
     * The vendor whose map getMapDelegate makes. There is one provider per value.
     */
    MapVendor getMapVendorType();
}
