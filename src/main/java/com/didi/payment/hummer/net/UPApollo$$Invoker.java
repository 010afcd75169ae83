/*
 * Dispatches Hummer JS calls on the UPApollo component by method name. Only "getApolloValue" is
 * handled: up to three arguments are turned into strings, with absent or null ones passed as null,
 * and the lookup result is returned. Any other name returns null.
 */
package com.didi.payment.hummer.net;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPApollo$$Invoker extends BaseInvoker<UPApollo> {

    @Override
    protected UPApollo createInstance(JSValue jsValue, Object[] args) {
        return new UPApollo();
    }

    @Override
    protected Object invoke(UPApollo instance, String methodName, Object[] args) {
        Object returnValue = null;

        switch (methodName) {
            case "getApolloValue": {
                String arg0 = null;
                if (args.length > 0 && args[0] != null) {
                    // Non-string values are stringified with String.valueOf rather than rejected.
                    arg0 = String.valueOf(args[0]);
                }
                String arg1 = null;
                if (args.length > 1 && args[1] != null) {
                    arg1 = String.valueOf(args[1]);
                }
                String arg2 = null;
                if (args.length > 2 && args[2] != null) {
                    arg2 = String.valueOf(args[2]);
                }
                returnValue = UPApollo.getApolloValue(arg0, arg1, arg2);
                break;
            }
            default:
                break;
        }

        return returnValue;
    }

    @Override
    public String getName() {
        return "UPApollo";
    }

}
