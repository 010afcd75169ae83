/*
 * Dispatches calls from the Hummer JS engine to the static page methods of MFEHummerPageBridge,
 * choosing the target by method name. createInstance builds a new bridge object for each JS
 * construction. An unknown method name does nothing, and every call returns null to JS.
 */
package com.valrelin.hummer.bridge;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MFEHummerPageBridge$$Invoker extends BaseInvoker<MFEHummerPageBridge> {

    @Override
    public String getName() {
        return "MFEHummerPageBridge";
    }

    @Override
    protected MFEHummerPageBridge createInstance(JSValue jsThis, Object[] args) {
        return new MFEHummerPageBridge();
    }

    @Override
    protected Object invoke(MFEHummerPageBridge hummerInstance, String methodName, Object[] args) {
        switch (methodName) {
            // A missing or null argument becomes null. The second argument is cast to String and
            // parsed from JSON into a Map, so a non-string value throws ClassCastException.
            case "openPage":MFEHummerPageBridge.openPage((args.length > 0 && args[0] != null) ? String.valueOf(args[0]) : null,(args.length > 1 && args[1] != null) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>(){}.getType()) : null);
                break;
            case "closePage":MFEHummerPageBridge.closePage();
                break;
        }
        return null;
    }
}
