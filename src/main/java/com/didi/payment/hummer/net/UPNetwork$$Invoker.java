/*
 * Dispatches Hummer JS calls on the UPNetwork component to its static get, post and download
 * methods. Arguments are converted by position, and any missing or null one becomes null. Every
 * branch returns null because the targets return nothing, and unknown method names do nothing.
 */
package com.didi.payment.hummer.net;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UPNetwork$$Invoker extends BaseInvoker<UPNetwork> {

    @Override
    protected UPNetwork createInstance(JSValue jsValue, Object[] args) {
        return new UPNetwork();
    }

    @Override
    protected Object invoke(UPNetwork instance, String methodName, Object[] args) {
        Object returnValue = null;

        switch (methodName) {
            case "get": {
                Map arg0 = null;
                if (args.length > 0 && args[0] != null) {
                    // The request parameters arrive as a JSON string and are parsed by Gson into
                    // an untyped Map whose nested objects become nested Maps. args[0] must be a
                    // String, because the cast is unchecked.
                    arg0 = (Map) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map>() {}.getType());
                }
                JSCallback arg1 = null;
                if (args.length > 1 && args[1] != null) {
                    // The success and failure callbacks are optional; when one is null, the
                    // matching result is dropped.
                    arg1 = (JSCallback) args[1];
                }
                JSCallback arg2 = null;
                if (args.length > 2 && args[2] != null) {
                    arg2 = (JSCallback) args[2];
                }
                UPNetwork.get(arg0, arg1, arg2);
                break;
            }
            case "post": {
                Map arg0 = null;
                if (args.length > 0 && args[0] != null) {
                    // Same conversion as get; only the final call differs.
                    arg0 = (Map) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map>() {}.getType());
                }
                JSCallback arg1 = null;
                if (args.length > 1 && args[1] != null) {
                    arg1 = (JSCallback) args[1];
                }
                JSCallback arg2 = null;
                if (args.length > 2 && args[2] != null) {
                    arg2 = (JSCallback) args[2];
                }
                UPNetwork.post(arg0, arg1, arg2);
                break;
            }
            case "download": {
                String arg0 = null;
                if (args.length > 0 && args[0] != null) {
                    // The URL and target file path are stringified with String.valueOf, and the
                    // third argument is the progress callback.
                    arg0 = String.valueOf(args[0]);
                }
                String arg1 = null;
                if (args.length > 1 && args[1] != null) {
                    arg1 = String.valueOf(args[1]);
                }
                JSCallback arg2 = null;
                if (args.length > 2 && args[2] != null) {
                    arg2 = (JSCallback) args[2];
                }
                UPNetwork.download(arg0, arg1, arg2);
                break;
            }
            default:
                break;
        }

        return returnValue;
    }

    @Override
    public String getName() {
        return "UPNetwork";
    }

}
