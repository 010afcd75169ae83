package com.didi.payment.hummer.utils;

import com.didi.payment.base.utils.MapParamWrapper;

import java.util.Map;

/**
 * The parameters of a Hummer (JS) call as a map, with typed getters.
 */
public class JSValueParamWrapper extends MapParamWrapper {

    /**
     * A null map is not stored, so every getter returns its default.
     */
    public JSValueParamWrapper(Map map) {
        // The map is set only when it is present.
        super(null);
        if (map != null) {
            setParam(map);
        }
    }
}
