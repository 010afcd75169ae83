/*
 * Registered under the DiDiCreateMapProvider contract so the SPI lookup can find the in-house map.
 * Each call builds a new DiDiMapDelegate for the given context, and the isHuawei flag is not read.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;

import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Makes the in-house (DiDi) map for the common map facade.
 */
@ServiceProvider(DiDiCreateMapProvider.class)
public class DiDiMapProvider implements DiDiCreateMapProvider {
    @Override
    public IMapDelegate getMapDelegate(Context context, boolean isHuawei) {
        return new DiDiMapDelegate(context);
    }

    @Override
    public MapVendor getMapVendorType() {
        return MapVendor.DIDI;
    }
}
