package com.didi.thanos.core_sdk.map;

import com.didi.map.outer.map.MapView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * The Weex "DDMap" page component: a map view inside a Thanos page (registered by the host's
 * ThanosContext; the Weex stand-in has no renderer that creates it).
 */
public class DDMapComponent extends WXComponent<MapView> {

    public DDMapComponent(WXSDKInstance instance) {
        super(instance);
    }
}
