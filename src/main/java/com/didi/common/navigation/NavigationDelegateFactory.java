/*
 * Builds the navigation delegate for a map by choosing an adapter class name from the map's vendor
 * and creating it through reflection, so adapter classes are only needed at run time. create()
 * gives AMAP, DIDI, DMAP_ONLY and TENCENT DiDiNavigationNewApi, and gives GOOGLE one of two
 * classes chosen by a MapApolloTools switch. If anything fails, create() retries once with
 * EmptyNavigation. createWithNoMapView() returns null on failure and uses the two private helpers
 * for the constructor lookup and the interface check.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.internal.navi.INavigationDelegate;
import com.didi.common.tools.MapApolloTools;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class NavigationDelegateFactory {
    /**
     * map must be non-null because getMapVendor() runs before the try. A null vendor makes the
     * switch throw inside the try and so reaches the EmptyNavigation fallback. A vendor with no
     * case, or an instance that is not an INavigationDelegate, returns null with no fallback.
     */
    public static INavigationDelegate create(Context context, Map map) {
        MapVendor vendor = map.getMapVendor();
        try {
            INavigationDelegate delegate = null;
            switch (vendor) {
                case AMAP:
                case DIDI:
                case DMAP_ONLY:
                case TENCENT:
                    Log.e("Map", "passenger_5.2.12_bug_fix_flag");
                    Class clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi");
                    // getConstructor only finds a public (Context, Map) constructor. A missing
                    // constructor, or an exception thrown inside one (wrapped in
                    // InvocationTargetException), goes to the fallback.
                    Constructor constructor = clazz.getConstructor(Context.class, Map.class);
                    Object instance = constructor.newInstance(context, map);
                    if (instance instanceof INavigationDelegate) {
                        delegate = (INavigationDelegate) instance;
                    }
                    break;
                case GOOGLE:
                    // With this switch on, GOOGLE maps get DiDiNavigation rather than
                    // DiDiNavigationNewApi. With it off they get GoogleNavigation, and unlike
                    // createWithNoMapView() there is no Play services check.
                    if (MapApolloTools.isHaWaiiShowGoogleTileOpen(context)) {
                        // clazz, constructor and instance are declared under the AMAP label. The
                        // switch body is one scope, so this case reuses them and assigns each
                        // before use.
                        clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation");
                    } else {
                        clazz = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleNavigation");
                    }
                    constructor = clazz.getConstructor(Context.class, Map.class);
                    instance = constructor.newInstance(context, map);
                    if (instance instanceof INavigationDelegate) {
                        delegate = (INavigationDelegate) instance;
                    }
                    break;
            }
            return delegate;
        } catch (Exception e) {
            // Any failure above, including a missing adapter class, is logged with its stack trace
            // and then retried with the same arguments.
            Log.e("Map", "NavigationDelegateFactory.create() exception", e);
            try {
                Log.e("Map", "init empty navigation - 5.2.12added");
                Class clazz = Class.forName("com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation");
                Constructor constructor = clazz.getConstructor(Context.class, Map.class);
                Object instance = constructor.newInstance(context, map);
                if (instance instanceof INavigationDelegate) {
                    return (INavigationDelegate) instance;
                }
            } catch (Exception fallbackException) {
                // Only the first exception is logged here; fallbackException is dropped, and e is
                // joined as a string with no stack trace.
                Log.e("Map", "NavigationDelegateFactory.create() exception2" + e);
            }
        }
        return null;
    }

    /**
     * Looks up the public (Context, Map) constructor. Reflection errors propagate to the caller,
     * but an object that is not an INavigationDelegate gives null.
     */
    private static INavigationDelegate getiNavigationDelegate(Context context, Map map, Class clazz) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Constructor constructor = clazz.getConstructor(new Class[]{Context.class, Map.class});
        Object instance = constructor.newInstance(new Object[]{context, map});
        if (instance instanceof INavigationDelegate) {
            return (INavigationDelegate) instance;
        }
        return null;
    }

    private static INavigationDelegate getiNavigationDelegateWithNoMapViwe(Context context, Class clazz) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Constructor constructor = clazz.getConstructor(new Class[]{Context.class});
        Object instance = constructor.newInstance(new Object[]{context});
        if (instance instanceof INavigationDelegate) {
            return (INavigationDelegate) instance;
        }
        return null;
    }

    /**
     * Unlike create(), AMAP falls to the default null, the DiDi vendors are built from the Context
     * alone, and every exception yields null with no EmptyNavigation retry.
     */
    public static INavigationDelegate createWithNoMapView(Context context, Map map) {
        MapVendor vendor = map.getMapVendor();
        try {
            switch (vendor) {
                case DIDI:
                case DMAP_ONLY:
                case TENCENT:
                    return getiNavigationDelegateWithNoMapViwe(context, Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi"));
                case GOOGLE:
                    Class clazz;
                    if (MapApolloTools.isHaWaiiShowGoogleTileOpen(context)) {
                        clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation");
                    } else {
                        // Any nonzero result selects EmptyNavigation, so GoogleNavigation is only
                        // loaded when the check returns 0.
                        if (MapUtils.isGooglePlayServicesAvailable(context, MapVendor.GOOGLE) != 0) {
                            clazz = Class.forName("com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation");
                        } else {
                            clazz = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleNavigation");
                        }
                    }
                    return getiNavigationDelegate(context, map, clazz);
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.e("Map", "NavigationDelegateFactory.createWithNoMapView() exception", e);
            return null;
        }
    }
}
