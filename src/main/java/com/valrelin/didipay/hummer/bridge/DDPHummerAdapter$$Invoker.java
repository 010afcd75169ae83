/*
 * Routes calls made from JavaScript to the static methods of DDPHummerAdapter by method name.
 * createInstance builds a fresh adapter, but each case calls a static method, so that instance is
 * never used. Arguments are read by position: a short or null slot becomes null, JSON string slots
 * are decoded into maps with HMGsonUtil, and callback slots are cast to JSCallback. A method name
 * that no case matches does nothing, and every call returns null to JS.
 */
package com.valrelin.didipay.hummer.bridge;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class DDPHummerAdapter$$Invoker extends BaseInvoker<DDPHummerAdapter> {

    @Override
    protected DDPHummerAdapter createInstance(JSValue jsThis, Object[] args) {
        return new DDPHummerAdapter();
    }

    @Override
    protected Object invoke(DDPHummerAdapter instance, String method, Object[] args) {
        switch (method) {
            case "startPay": {
                // args.length is checked before indexing, so a JS call with fewer arguments yields
                // nulls instead of an index error.
                String payParams = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                // startPay is the only target that receives the Hummer context.
                DDPHummerAdapter.startPay(mHummerContext, payParams, callback);
                break;
            }
            case "openPage": {
                // The first argument must arrive as a JSON string, since it is cast to String
                // before decoding; a scene number in it is later read by getPageType through its
                // int value.
                Map<String, Object> params = args.length > 0 && args[0] != null ? (Map<String, Object>) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>(){}.getType()) : null;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                DDPHummerAdapter.openPage(params, callback);
                break;
            }
            case "openNativeWeb": {
                String pageUrl = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String channelCode = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // The third slot is likewise a JSON string, decoded into a map of strings.
                Map<String, String> map = args.length > 2 && args[2] != null ? (Map<String, String>) HMGsonUtil.fromJson((String) args[2], new TypeToken<Map<String, String>>(){}.getType()) : null;
                JSCallback callback = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                DDPHummerAdapter.openNativeWeb(pageUrl, channelCode, map, callback);
                break;
            }
            case "verifyPassword": {
                String params = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                DDPHummerAdapter.verifyPassword(params, callback);
                break;
            }
        }
        // Results reach JS only through the callbacks, never through this return value.
        return null;
    }

    @Override
    public String getName() {
        return "DDPHummerAdapter";
    }
}
