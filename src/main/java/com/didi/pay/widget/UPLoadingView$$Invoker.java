/*
 * Connects script calls to UPLoadingView. createInstance uses an optional first argument as the
 * view id. invoke matches "start" and "stop" with a hash switch checked by equals, then calls the
 * matching view method through an index switch. Any other name leaves the index at -1, and the
 * result is always null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPLoadingView$$Invoker extends BaseInvoker<UPLoadingView> {
    public UPLoadingView$$Invoker() {
    }

    protected UPLoadingView createInstance(JSValue element, Object[] args) {
        String refId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new UPLoadingView(this.mHummerContext, element, refId);
    }

    protected Object invoke(UPLoadingView instance, String methodName, Object[] args) {
        byte methodIndex = -1;
        switch(methodName.hashCode()) {
            case 3540994:
                if (methodName.equals("stop")) {
                    methodIndex = 1;
                }
                break;
            case 109757538:
                if (methodName.equals("start")) {
                    methodIndex = 0;
                }
        }

        switch(methodIndex) {
            case 0:
                instance.start();
                break;
            case 1:
                instance.stop();
                break;
        }
        return null;
    }

    public String getName() {
        return "UPLoadingView";
    }
}
