package com.didi.pay.web;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Hummer invoker that creates UPLoadScript instances for JavaScript and routes calls by method
 * name. Only "loadScript" is handled, and it goes to the static method; any other name returns
 * null.
 */
public class UPLoadScript$$Invoker extends BaseInvoker<UPLoadScript> {
    @Override
    protected UPLoadScript createInstance(JSValue jsObj, Object[] args) {
        return new UPLoadScript();
    }

    @Override
    protected Object invoke(UPLoadScript instance, String method, Object[] args) {
        // The hash picks the case and equals confirms the name, since distinct strings can share a
        // hash.
        switch(method.hashCode()) {
            case -231490223:
                if (!method.equals("loadScript")) {
                    return null;
                }
                break;
            default:
                return null;
        }
        // A missing or null first argument becomes null; anything else goes through
        // String.valueOf, so a number arrives as its text form.
        String s = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        UPLoadScript.loadScript(s);
        return null;
    }

    @Override
    public String getName() {
        return "UPLoadScript";
    }
}
