/*
 * Routes the trackEvent call on the MFERayTracker component to MFERayTracker.trackEvent,
 * converting two string arguments and a JSON map argument. Any other method name returns null.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class MFERayTracker$$Invoker extends BaseInvoker<MFERayTracker> {

    @Override
    protected MFERayTracker createInstance(JSValue jsValue, Object[] args) {
        return new MFERayTracker();
    }

    @Override
    protected Object invoke(MFERayTracker instance, String methodName, Object[] args) {
        switch (methodName) {
            case "trackEvent":
                String p0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String p1 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // The third argument is expected as JSON text and is parsed into a map; when it is
                // absent or null the map passed on is null.
                java.util.Map<String, Object> p2 = args.length > 2 && args[2] != null ? HMGsonUtil.fromJson((String) args[2], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                MFERayTracker.trackEvent(p0, p1, p2);
                return null;
            default:
                return null;
        }
    }

    @Override
    public String getName() {
        return "MFERayTracker";
    }
}
