/*
 * Exposes three static configuration lookups to script, each forwarding its arguments to an
 * IMFEApolloService. Every call first passes the current service field to MFESPIUtil.load and
 * stores what it returns, then uses that value, so all three methods share and reassign one field.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFEApolloService;

import org.json.JSONObject;

@Component("MFEApollo")
public class MFEApollo {

    private static IMFEApolloService service;

    @JsMethod("getApolloParams")
    public static JSONObject getApolloParams(String page) {
        service = MFESPIUtil.load(IMFEApolloService.class, service);
        return service.getApolloParams(page);
    }

    @JsMethod("isAllow")
    public static boolean isAllow(String page) {
        service = MFESPIUtil.load(IMFEApolloService.class, service);
        return service.isAllow(page);
    }

    @JsMethod("getParam")
    public static <T> T getParam(String namespace, String key, T defaultVal) {
        service = MFESPIUtil.load(IMFEApolloService.class, service);
        return service.getParam(namespace, key, defaultVal);
    }
}
