/*
 * Builds the map delegate through SPI providers. create logs the requested vendor and calls
 * createMapDelegateBySpi, which tracks an Omega event and asks the DIDI provider for a delegate.
 * If anything in that try block throws, it tracks a failure event, logs the message and uses the
 * EMPTY_MAP provider's delegate instead.
 */
package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

class MapDelegateFactory {
    private static final String TAG = " MapDelegateFactory";

    public static IMapDelegate create(MapVendor vendor, Context context) {
        DiDiMapTraceLog.i(TAG, "IMapDelegate create--vendor==" + vendor);
        return createMapDelegateBySpi(vendor, context);
    }

    private static IMapDelegate createMapDelegateBySpi(MapVendor vendor, Context context) {
        IMapDelegate mapDelegate=null;
        try{
            sendOmega("map_d_didimap_tuneup_sw");
            // The DIDI vendor is requested whatever vendor was passed in; the vendor argument
            // feeds only the log line and the failure info.
            DiDiCreateMapProvider mapProvider = DidiMapCreateProviderFactory.getSingleton().getMapProvider(
                    MapVendor.DIDI);
                    mapDelegate = mapProvider.getMapDelegate(context, false);

        }catch (Exception e){
            Map<String, Object> infoMap = new HashMap<String, Object>(3);
            infoMap.put("vendor", vendor);
            infoMap.put("error_msg", e.getMessage());
            // Uses fixed text when there is no context or application context, so building the
            // failure info does not itself throw.
            infoMap.put("pkgname", context != null && context.getApplicationContext() != null ?
                    WsgSecInfo.packageName(context.getApplicationContext()) : "context==null");
            sendOmega("tech_map_create_fail_with_spi");

            DiDiMapTraceLog.i(TAG, "createMapDelegateBySpi--e.getStackTrace()" + e.getStackTrace()
                    + "--e.getMessage()=" + e.getMessage());
            DiDiCreateMapProvider mapProvider = DidiMapCreateProviderFactory.getSingleton().getMapProvider(
                    MapVendor.EMPTY_MAP);
            // This fallback runs outside the try, so an exception here reaches the caller.
            mapDelegate = mapProvider.getMapDelegate(context, false);
        }
        return mapDelegate;
    }

    private static void  sendOmega(String omegaEventName){
        Omega.trackEvent(omegaEventName);
    }
}
