/*
 * Connects script calls to UPSuccessView. createInstance uses an optional first argument as the
 * view id. invoke sets index 0 only when the name is "animate". The hash case falls through into
 * the index switch, so every name reaches that switch, but only index 0 calls the view. The result
 * is always null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPSuccessView$$Invoker extends BaseInvoker<UPSuccessView> {
    public UPSuccessView$$Invoker() {
    }

    protected UPSuccessView createInstance(JSValue element, Object[] args) {
        String refId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new UPSuccessView(this.mHummerContext, element, refId);
    }

    protected Object invoke(UPSuccessView instance, String methodName, Object[] args) {
        byte methodIndex = -1;
        switch(methodName.hashCode()) {
            case -856935711:
                if (methodName.equals("animate")) {
                    methodIndex = 0;
                }
            default:
                switch(methodIndex) {
                    case 0:
                        instance.animate();
                    default:
                        return null;
                }
        }
    }

    public String getName() {
        return "UPSuccessView";
    }
}
