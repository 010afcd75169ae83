/*
 * Stand-in for ARouter's build-time route registration (the arouter-register plugin): it hands the
 * generated route groups to ARouter, which otherwise finds them by scanning dex files that a build
 * without dex files does not have, then lets ARouter pick up its own services (interceptors,
 * autowiring) from them as its start would.
 */
package com.alibaba.android.arouter.launcher;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

public final class RouteRegistry {

    private RouteRegistry() {
    }

    /** Call after ARouter.init. */
    public static synchronized void register(IRouteGroup... groups) {
        for (IRouteGroup group : groups) {
            ARouter.getInstance().addRouteGroup(group);
        }
        _ARouter.afterInit();
    }
}
