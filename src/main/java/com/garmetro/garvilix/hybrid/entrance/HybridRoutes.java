package com.garmetro.garvilix.hybrid.entrance;

import com.alibaba.android.arouter.launcher.RouteRegistry;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$hybrid;

/**
 * The route groups the app navigates by, handed to ARouter after ARouter.init: ARouter's own
 * services (interceptors, autowired injection) and the H5 container /hybrid/hybridActivity.
 */
public class HybridRoutes {

    public static void register() {
        RouteRegistry.register(new ARouter$$Group$$arouter(), new ARouter$$Group$$hybrid());
    }
}
