/*
 * Wraps a map for typed lookups; a null map leaves every lookup returning its default.
 */
package com.valrelin.adapter.psnger;

import java.util.Map;

/**
 * Map类型参数 方便参数的获取及类型转化
 *
 */
public class JSValueParamWrapper extends MapParamWrapper {

    public JSValueParamWrapper(Map map) {
        super(null);
        if (map != null) {
            setParam(map);
        }
    }
}
