/*
 * Bridges the JS 'UniPay' class to HMXUniPay: createInstance builds one per JS object from the
 * page's context, and invoke maps each method name to the matching call and returns null to JS
 * every time.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JS class 'UniPay' (HummerRegister$$hummerx): opens and closes the universal cashier.
 */
public class UniPay$$Invoker extends BaseInvoker<HMXUniPay> {

    @Override
    public String getName() {
        return "UniPay";
    }

    @Override
    protected HMXUniPay createInstance(JSValue jsThis, Object[] args) {
        // Uses the Hummer page's Android context, so the cashier gets an activity only when that
        // context is one.
        return new HMXUniPay(mHummerContext.getContext());
    }

    @Override
    protected Object invoke(HMXUniPay instance, String methodName, Object[] args) {
        switch (methodName) {
            case "openUniPay":
            case "openUniPrepay":
                // The order arrives as JSON text; a missing or null first argument gives a null
                // map, which HMXUniPay reads as all-empty fields.
                Map<String, Object> params = args.length > 0 && args[0] != null ? (Map<String, Object>) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                if ("openUniPay".equals(methodName)) {
                    instance.openUniPay(params, callback);
                } else {
                    instance.openUniPrepay(params, callback);
                }
                break;
            case "closePay":
                instance.closePay();
                break;
            case "closePrePay":
                instance.closePrePay();
                break;
            // Unknown method names do nothing.
            default:
                break;
        }
        return null;
    }
}
