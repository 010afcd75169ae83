package com.garmetro.garvilix.hybrid.entrance;

import com.alibaba.android.arouter.launcher.RouteRegistry;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$fusion;
import com.alibaba.android.arouter.routes.ARouter$$Group$$hybrid;

/**
 * The route groups the app navigates by, handed to ARouter after ARouter.init: ARouter's own
 * services (interceptors, autowired injection), the H5 container /hybrid/hybridActivity and the
 * provider it asks about links, /fusion/hybridProvider.
 */
public class HybridRoutes {

    public static void register() {
        // Call this once, after ARouter.init. Each group object carries the routes under one path
        // prefix.
        RouteRegistry.register(new ARouter$$Group$$arouter(), new ARouter$$Group$$hybrid(), new ARouter$$Group$$fusion());
    }
}
