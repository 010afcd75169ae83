/*
 * Dispatches script calls on the MFEStorage component to the static key-value methods of
 * MFEStorage. Keys follow the usual rule: missing or null gives null, anything else goes through
 * String.valueOf. exist and getData hand their result back to script, while setData and remove
 * return null.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class MFEStorage$$Invoker extends BaseInvoker<MFEStorage> {

    @Override
    protected MFEStorage createInstance(JSValue jsValue, Object[] args) {
        return new MFEStorage();
    }

    @Override
    protected Object invoke(MFEStorage instance, String methodName, Object[] args) {
        switch (methodName) {
            case "exist":
                String p0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                return MFEStorage.exist(p0);
            case "setData":
                String p1 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // setData declares a HashMap rather than a Map, so the JSON text is parsed with a
                // HashMap type token; a missing or null value passes null to the store.
                java.util.HashMap<String, Object> p2 = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<java.util.HashMap<String, Object>>() {
                }.getType()) : null;
                MFEStorage.setData(p1, p2);
                return null;
            case "getData":
                String p3 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                return MFEStorage.getData(p3);
            case "remove":
                String p4 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                MFEStorage.remove(p4);
                return null;
            default:
                return null;
        }
    }

    @Override
    public String getName() {
        return "MFEStorage";
    }
}
