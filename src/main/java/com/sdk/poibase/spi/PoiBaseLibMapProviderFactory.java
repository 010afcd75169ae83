/*
 * Gives lazy, process-wide access to a single MapCommonDataProvider found through the service
 * loader. The lookup runs once, in the private constructor during the first getSingleton call, and
 * its result stays cached in the factory.
 */
package com.sdk.poibase.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class PoiBaseLibMapProviderFactory {
    private static PoiBaseLibMapProviderFactory mDisplayFactory;

    private MapCommonDataProvider mapCommonDataProvider;

    private PoiBaseLibMapProviderFactory(){
        initProvider();
    }

    /**
     * Walks every registered implementation and keeps the last one. When none is registered the
     * field stays null, so callers of getMapCommonDataProvider must handle null.
     */
    private void initProvider(){
        Iterator iterator = ServiceLoader.load(MapCommonDataProvider.class).iterator();
        while (iterator.hasNext()) {
            mapCommonDataProvider = (MapCommonDataProvider) iterator.next();
        }
    }

    /**
     * Checks, locks on the MapCommonDataProvider class, then checks again, so concurrent first
     * callers construct only one factory.
     */
    public static PoiBaseLibMapProviderFactory getSingleton(){
        if(mDisplayFactory == null){
            synchronized(MapCommonDataProvider.class){
                if(mDisplayFactory == null){
                    mDisplayFactory = new PoiBaseLibMapProviderFactory();
                }
            }
        }
        return mDisplayFactory;
    }

    public MapCommonDataProvider getMapCommonDataProvider() {
        return mapCommonDataProvider;
    }
}
