/*
 * Stand-in for the route table ARouter's annotation processor generates: group "hybrid", holding
 * the H5 container at /hybrid/hybridActivity and the extras it takes (see
 * HybridActivity$$ARouter$$Autowired).
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$hybrid implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Map<String, Integer> params = new HashMap<>();
        params.put("hybridModel", 10);
        params.put("delopyerofresult", 10);
        params.put("isVideoPage", 0);
        atlas.put("/hybrid/hybridActivity", RouteMeta.build(RouteType.ACTIVITY, HybridActivity.class,
                "/hybrid/hybridActivity", "hybrid", params, -1, Integer.MIN_VALUE));
    }
}
