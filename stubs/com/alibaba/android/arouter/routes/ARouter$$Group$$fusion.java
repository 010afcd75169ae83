/*
 * Stand-in for the route table ARouter's annotation processor generates: group "fusion", holding
 * the provider the H5 container asks at /fusion/hybridProvider (Constants.ROUTER_HYBRID_PROVIDER)
 * for links it should hand to Thanos pages or routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.didi.thanos.cf.HybridProviderImpl;

import java.util.Map;

public class ARouter$$Group$$fusion implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fusion/hybridProvider", RouteMeta.build(RouteType.PROVIDER, HybridProviderImpl.class,
                "/fusion/hybridProvider", "fusion", null, -1, Integer.MIN_VALUE));
    }
}
