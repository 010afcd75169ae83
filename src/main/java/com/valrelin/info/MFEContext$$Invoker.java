/*
 * Bridges JS calls to MFEContext. Each method name maps to a static method whose map is returned
 * to JS, and instances carry no state.
 */
package com.valrelin.info;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class MFEContext$$Invoker extends BaseInvoker<MFEContext> {

    @Override
    protected MFEContext createInstance(JSValue jsValue, Object[] args) {
        // Constructor arguments are ignored, because every call is dispatched statically.
        return new MFEContext();
    }

    @Override
    protected Object invoke(MFEContext instance, String method, Object[] args) {
        switch (method){
            case "deviceInfo": {
                return  MFEContext.deviceInfo();
            }
            case "userInfo": {
                return MFEContext.userInfo();
            }
            case "appInfo": {
                return MFEContext.appInfo();
            }
            case "location": {
                return MFEContext.location();
            }
        }
        // Unmatched method names return null to JS.
        return null;
    }

    @Override
    public String getName() {
        return "MFEContext";
    }
}
