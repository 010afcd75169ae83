/*
 * Bridges script calls to UPStorage's static methods by name. Each case turns the first argument
 * into a String key, and setData also parses its second argument from a JSON string into a HashMap
 * before passing it on. exist and getData return their results to the script, while setData,
 * remove and unknown names return null.
 */
package com.didi.payment.hummer.storage;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Generated for UPStorage
 */
public class UPStorage$$Invoker extends BaseInvoker<UPStorage> {

    @Override
    protected UPStorage createInstance(JSValue jsThis, Object[] args) {
        return new UPStorage();
    }

    @Override
    protected Object invoke(UPStorage instance, String name, Object[] args) {
        Object result = null;
        switch (name) {
            case "exist": {
                String key = null;
                // A missing or null key stays null rather than becoming the text "null".
                if (args.length > 0 && args[0] != null) {
                    key = String.valueOf(args[0]);
                }
                result = UPStorage.exist(key);
                break;
            }
            case "setData": {
                String key = null;
                if (args.length > 0 && args[0] != null) {
                    key = String.valueOf(args[0]);
                }
                HashMap<String, Object> data = null;
                if (args.length > 1 && args[1] != null) {
                    // The second argument must be a JSON object string; it is cast to String, so a
                    // non-string value throws ClassCastException. For example, the string {"a":1}
                    // becomes a map with the single key a.
                    data = (HashMap) HMGsonUtil.fromJson((String) args[1], new TypeToken<HashMap<String, Object>>(){}.getType());
                }
                UPStorage.setData(key, data);
                break;
            }
            case "getData": {
                String key = null;
                if (args.length > 0 && args[0] != null) {
                    key = String.valueOf(args[0]);
                }
                result = UPStorage.getData(key);
                break;
            }
            case "remove": {
                String key = null;
                if (args.length > 0 && args[0] != null) {
                    key = String.valueOf(args[0]);
                }
                UPStorage.remove(key);
                break;
            }
        }
        return result;
    }

    @Override
    public String getName() {
        return "UPStorage";
    }
}
