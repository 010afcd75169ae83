/*
 * Routes Hummer JS calls on the UPBusinessInfo component to its static method by name.
 * "getChannelIdByAppId" converts its first argument to a string, or to null when absent, and
 * returns the lookup result. Unknown method names return null.
 */
package com.didi.payment.hummer.net;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPBusinessInfo$$Invoker extends BaseInvoker<UPBusinessInfo> {

    @Override
    protected UPBusinessInfo createInstance(JSValue jsValue, Object[] args) {
        return new UPBusinessInfo();
    }

    @Override
    protected Object invoke(UPBusinessInfo instance, String methodName, Object[] args) {
        Object returnValue = null;

        switch (methodName) {
            case "getChannelIdByAppId": {
                String arg0 = null;
                if (args.length > 0 && args[0] != null) {
                    arg0 = String.valueOf(args[0]);
                }
                // A null arg0 is handled by the emptiness check inside the lookup.
                returnValue = UPBusinessInfo.getChannelIdByAppId(arg0);
                break;
            }
            default:
                break;
        }

        return returnValue;
    }

    @Override
    public String getName() {
        return "UPBusinessInfo";
    }

}
