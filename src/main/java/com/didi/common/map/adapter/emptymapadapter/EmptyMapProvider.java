/*
 * Supplies the empty map vendor: it reports MapVendor.EMPTY_MAP and hands out a new EmptyMap built
 * from the given context on each call, without consulting the isHuawei flag.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;

import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(DiDiCreateMapProvider.class)
public class EmptyMapProvider implements DiDiCreateMapProvider {
    @Override
    public IMapDelegate getMapDelegate(Context context, boolean isHuawei) {
        return new EmptyMap(context);
    }

    @Override
    public MapVendor getMapVendorType() {
        return MapVendor.EMPTY_MAP;
    }

}
