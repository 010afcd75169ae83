/*
 * Builds an IMap adapter from a map object and can optionally remember it in a process-wide table
 * keyed by that object's hashCode. Supported inputs are wrapped in MapAdapterOuterImpl, and
 * anything else yields a MapAdapterEmptyImpl. The empty adapter is never stored, so a later cached
 * call tries the lookup again.
 */
package com.didi.nav.driving.sdk.base.map;

import android.util.Log;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.nav.driving.sdk.base.utils.DrivingLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapAdapter {
    private static final Map<Integer, IMap> CACHE = new ConcurrentHashMap<>();

    public static IMap getMap(Object map) {
        return getMap(map, false);
    }

    /**
     * When cache is set, a null map uses key 0. Calling clearMapCache with an object of the same
     * hashCode drops the entry, so the next cached call builds a fresh adapter.
     */
    public static IMap getMap(Object map, boolean cache) {
        if (cache) {
            Integer hash = map != null ? map.hashCode() : 0;
            if(!CACHE.containsKey(hash)) {
                IMap mapAdapter = getMapInternal(map);
                if (mapAdapter instanceof MapAdapterEmptyImpl) {
                    return mapAdapter;
                }
                CACHE.put(hash, mapAdapter);
            }

            return CACHE.get(hash);
        } else {
            return getMapInternal(map);
        }
    }

    public static void clearMapCache(Object map) {
        Integer hash = map != null ? map.hashCode() : 0;
        CACHE.remove(hash);
    }

    private static IMap getMapInternal(Object map) {
        // A common Map resolves only when its real view is a MapView with a non-null DidiMap. In
        // every other case control falls through to the log line and the empty adapter.
        if (map instanceof com.didi.common.map.Map) {
            Object realMapView = ((com.didi.common.map.Map) map).getRealMapView();
            if (realMapView instanceof MapView) {
                DidiMap didiMap = ((MapView) realMapView).getMap();
                if (didiMap != null) {
                    return new MapAdapterOuterImpl(didiMap);
                }
            }
        }else if(map instanceof DidiMap){
            return new MapAdapterOuterImpl((DidiMap) map);
        }

        DrivingLog.e("MapAdapter", "getMap not supported map=" + map + " trace=" + Log.getStackTraceString(new Throwable()));
        return new MapAdapterEmptyImpl();
    }
}
