/*
 * Provides three create() overloads, told apart by their parameter lists, that return the
 * passenger delegate, the driver delegate or the same-route proxy for a map's vendor. Each
 * overload picks an adapter class name from map.getMapVendor(), loads it with Class.forName and
 * instantiates it reflectively. Exceptions inside the try are logged through toString() alone,
 * with no stack trace, and become a null result. A vendor with no case, or an instance lacking the
 * expected interface, also yields null, so every caller has to handle null.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.internal.navi.ISameRouteProxyDelegate;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;
import com.didi.common.tools.MapApolloTools;

import java.lang.reflect.Constructor;

public class SctxDelegateFactory {
    /**
     * passengerPhoneNumber is passed unchanged as the third constructor argument. AMAP, DIDI and
     * TENCENT all use DiDiSctxPassenger, and GOOGLE does too when the switch checked below is on.
     */
    public static ISctxPassengerDelegate create(Context context, Map map, String passengerPhoneNumber) {
        // Declared before the try so all cases share it. A null map throws from getMapVendor()
        // outside the try and reaches the caller uncaught.
        Constructor constructor;
        MapVendor vendor = map.getMapVendor();
        try {
            Class clazz;
            Object instance;
            ISctxPassengerDelegate delegate = null;
            switch (vendor) {
                case AMAP:
                case DIDI:
                    clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger");
                    constructor = clazz.getConstructor(Context.class, Map.class, String.class);
                    instance = constructor.newInstance(context, map, passengerPhoneNumber);
                    if (instance instanceof ISctxPassengerDelegate) {
                        delegate = (ISctxPassengerDelegate) instance;
                    }
                    return delegate;
                case GOOGLE:
                    // GoogleSctxPassenger is the default. The switch replaces the path before any
                    // class is loaded, so only the class selected by the current setting has to be
                    // present.
                    String path = "com.didi.common.navigation.adapter.googleadapter.GoogleSctxPassenger";
                    if (MapApolloTools.isHaWaiiShowGoogleTileOpen(context)) {
                        path = "com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger";
                    }
                    clazz = Class.forName(path);
                    constructor = clazz.getConstructor(Context.class, Map.class, String.class);
                    instance = constructor.newInstance(context, map, passengerPhoneNumber);
                    if (instance instanceof ISctxPassengerDelegate) {
                        delegate = (ISctxPassengerDelegate) instance;
                    }
                    return delegate;
                case TENCENT:
                    clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger");
                    constructor = clazz.getConstructor(Context.class, Map.class, String.class);
                    instance = constructor.newInstance(context, map, passengerPhoneNumber);
                    if (instance instanceof ISctxPassengerDelegate) {
                        delegate = (ISctxPassengerDelegate) instance;
                    }
                    return delegate;
                // DMAP_ONLY, which NavigationDelegateFactory treats like DIDI, has no case here
                // and gets null.
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
            return null;
        }
    }

    /**
     * Each driver vendor maps to its own adapter class. GOOGLE always gets GoogleSctxDriver,
     * without the switch the passenger overload checks, and AMAP and DMAP_ONLY get null.
     */
    public static ISctxDriverDelegate create(Context context, Map map) {
        MapVendor vendor = map.getMapVendor();
        try {
            Class clazz;
            Object instance;
            ISctxDriverDelegate delegate = null;
            switch (vendor) {
                case DIDI:
                    clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxDriver");
                    // Although constructor is declared in this case, the switch body is a single
                    // scope, so the GOOGLE and TENCENT cases below assign and reuse it. Reordering
                    // the cases means moving this declaration too.
                    Constructor constructor = clazz.getConstructor(Context.class, Map.class);
                    instance = constructor.newInstance(context, map);
                    if (instance instanceof ISctxDriverDelegate) {
                        delegate = (ISctxDriverDelegate) instance;
                    }
                    return delegate;
                case GOOGLE:
                    clazz = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleSctxDriver");
                    constructor = clazz.getConstructor(Context.class, Map.class);
                    instance = constructor.newInstance(context, map);
                    if (instance instanceof ISctxDriverDelegate) {
                        delegate = (ISctxDriverDelegate) instance;
                    }
                    return delegate;
                case TENCENT:
                    clazz = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSctxDriver");
                    constructor = clazz.getConstructor(Context.class, Map.class);
                    instance = constructor.newInstance(context, map);
                    if (instance instanceof ISctxDriverDelegate) {
                        delegate = (ISctxDriverDelegate) instance;
                    }
                    return delegate;
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
            return null;
        }
    }

    /**
     * The map is read only for its vendor, and the proxy gets no context or map. Only DIDI and
     * TENCENT are supported.
     */
    public static ISameRouteProxyDelegate create(Map map) {
        MapVendor vendor = map.getMapVendor();
        try {
            Class clazz;
            Object instance;
            ISameRouteProxyDelegate delegate = null;
            switch (vendor) {
                case DIDI:
                    clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DidiSameRouteProxy");
                    // Class.newInstance() calls the no-argument constructor and rethrows whatever
                    // it throws without wrapping it. The catch below logs that like any reflection
                    // error.
                    instance = clazz.newInstance();
                    if (instance instanceof ISameRouteProxyDelegate) {
                        delegate = (ISameRouteProxyDelegate) instance;
                    }
                    return delegate;
                case TENCENT:
                    clazz = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSameRouteProxy");
                    instance = clazz.newInstance();
                    if (instance instanceof ISameRouteProxyDelegate) {
                        delegate = (ISameRouteProxyDelegate) instance;
                    }
                    return delegate;
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
            return null;
        }
    }
}
