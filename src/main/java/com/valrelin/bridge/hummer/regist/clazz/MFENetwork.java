/*
 * Exposes three request methods, get, post and postJson, to script by forwarding the options map
 * and both callbacks to an IMFENetworkService. Every method first passes mNetworkService to
 * MFESPIUtil.load and stores the returned value, then calls the matching service method, so the
 * three share one reference.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFENetworkService;

import java.util.Map;

@Component("MFENetwork")
public class MFENetwork {
    /**
     * Reassigned from MFESPIUtil.load at the start of every request method.
     */
    private static IMFENetworkService mNetworkService;

    @JsMethod("get")
    public static void get(Map<String, Object> options, JSCallback successCallbackJS, JSCallback failealCallbackJS) {
        mNetworkService = MFESPIUtil.load(IMFENetworkService.class, mNetworkService);
        mNetworkService.get(options, successCallbackJS, failealCallbackJS);
    }

    @JsMethod("post")
    public static void post(Map<String, Object> options, JSCallback successCallbackJS, JSCallback failealCallbackJS) {
        mNetworkService = MFESPIUtil.load(IMFENetworkService.class, mNetworkService);
        mNetworkService.post(options, successCallbackJS, failealCallbackJS);
    }

    @JsMethod("postJson")
    public static void postJson(Map<String, Object> options, JSCallback successCallbackJS, JSCallback failealCallbackJS) {
        mNetworkService = MFESPIUtil.load(IMFENetworkService.class, mNetworkService);
        mNetworkService.postJson(options, successCallbackJS, failealCallbackJS);
    }
}
