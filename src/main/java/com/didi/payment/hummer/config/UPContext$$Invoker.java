/*
 * Bridges calls from the Hummer JavaScript runtime to the static methods of UPContext under the
 * name "UPContext". It picks the target by method name, converts the loosely typed JS argument
 * array into Java parameters, and returns the method's result to JS.
 */
package com.didi.payment.hummer.config;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class UPContext$$Invoker extends BaseInvoker<UPContext> {

    @Override
    protected UPContext createInstance(JSValue jsIns, Object[] args) {
        // Every call path below uses UPContext's static methods, so this instance carries no state
        // and the JS arguments are not used.
        return new UPContext();
    }

    @Override
    protected Object invoke(UPContext upContext, String method, Object[] args) {
        switch (method) {
            case "getAssets": {
                // A missing or null first argument becomes a null name rather than the string
                // "null".
                String arg1 = (args.length > 0) && (args[0] != null) ? String.valueOf(args[0]) : null;
                return UPContext.getAssets(arg1);
            }
            case "deviceInfo":
                return UPContext.deviceInfo();
            case "appInfo":
                return UPContext.appInfo();
            case "mapInfo":
                return UPContext.mapInfo();
            case "location":
                return UPContext.location();
            case "userInfo":
                return UPContext.userInfo();
            case "baseURL": {
                // Each argument must be a Number when present. Absent or null ones default to 0,
                // which as the type selects the default domain.
                int id = (args.length > 0) && (args[0] != null) ? ((Number) args[0]).intValue() : 0;
                int type = (args.length > 1) && (args[1] != null) ? ((Number) args[1]).intValue() : 0;
                return UPContext.baseURL(id, type);
            }
            case "remoteConfigData": {
                String arg1 = (args.length > 0) && (args[0] != null) ? String.valueOf(args[0]) : null;
                return UPContext.remoteConfigData(arg1);
            }
            case "setData":
                Object data = (args.length > 0) && (args[0] != null) ? args[0] : null;
                // A string holding a JSON object or array is parsed with Gson before it is stored,
                // so getData later returns a structured value. Any other string is stored
                // unchanged.
                if (data instanceof String) {
                    if (HMGsonUtil.isJsonObject((String) data) || HMGsonUtil.isJsonArray((String) data)) {
                        data = HMGsonUtil.fromJson((String) data, new TypeToken<Object>() {}.getType());
                    }
                }
                String dataTo = (args.length > 1) && (args[1] != null) ? String.valueOf(args[1]) : null;
                UPContext.setData(data, dataTo);
                // setData has no result, so this falls through to the null return, as unknown
                // method names also do.
                break;
            case "getData": {
                String arg1 = (args.length > 0) && (args[0] != null) ? String.valueOf(args[0]) : null;
                return UPContext.getData(arg1);
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPContext";
    }
}
