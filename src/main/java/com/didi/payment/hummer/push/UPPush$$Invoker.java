/*
 * Bridges script calls to a UPPush instance: createInstance builds one from the Hummer context's
 * Android Context, and invoke dispatches by method name, turning the first argument into a String
 * for setTopic or casting it to JSCallback for startListen. Unknown names fall through, and every
 * call returns null to the script.
 */
package com.didi.payment.hummer.push;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Generated for UPPush
 */
public class UPPush$$Invoker extends BaseInvoker<UPPush> {

    @Override
    protected UPPush createInstance(JSValue jsThis, Object[] args) {
        return new UPPush(mHummerContext.getContext());
    }

    @Override
    protected Object invoke(UPPush instance, String name, Object[] args) {
        switch (name) {
            case "setTopic": {
                String topic = null;
                // A missing or null first argument leaves topic null instead of becoming the text
                // "null", which String.valueOf gives for a null reference.
                if (args.length > 0 && args[0] != null) {
                    topic = String.valueOf(args[0]);
                }
                instance.setTopic(topic);
                break;
            }
            case "startListen": {
                JSCallback jsCallback = null;
                if (args.length > 0 && args[0] != null) {
                    jsCallback = (JSCallback) args[0];
                }
                instance.startListen(jsCallback);
                break;
            }
            case "stopListen":
                instance.stopListen();
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPPush";
    }
}
