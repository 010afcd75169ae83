/*
 * Connects script calls to UPAnimateImageView. createInstance builds the view and uses an optional
 * first argument as its id. invoke turns a method name into a call in two steps: a switch on the
 * name's hash, checked with equals, picks an index, and a second switch on that index unpacks the
 * arguments and calls the view. An unknown name leaves the index at -1, so nothing is called.
 * invoke always returns null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UPAnimateImageView$$Invoker extends BaseInvoker<UPAnimateImageView> {
    public UPAnimateImageView$$Invoker() {
    }

    protected UPAnimateImageView createInstance(JSValue element, Object[] args) {
        // A missing or null first argument gives a null id.
        String refId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new UPAnimateImageView(this.mHummerContext, element, refId);
    }

    protected Object invoke(UPAnimateImageView instance, String methodName, Object[] args) {
        byte methodIndex = -1;
        switch(methodName.hashCode()) {
            case -1270583955:
                if (methodName.equals("setAnimateInfo")) {
                    methodIndex = 2;
                }
                break;
            case -893184644:
                if (methodName.equals("stopAnimating")) {
                    methodIndex = 1;
                }
                break;
            case 764167452:
                if (methodName.equals("startAnimating")) {
                    methodIndex = 0;
                }
        }

        switch(methodIndex) {
            case 0:
                instance.startAnimating();
                break;
            case 1:
                instance.stopAnimating();
                break;
            case 2:
                // The map arrives in args[0] as a JSON string, and Gson parses it. A missing
                // argument passes null, which setAnimateInfo ignores.
                Map animateInfo = args.length > 0 && args[0] != null ? (Map)HMGsonUtil.fromJson((String)args[0], (new TypeToken<Map>() {
                }).getType()) : null;
                instance.setAnimateInfo(animateInfo);
        }

        return null;
    }

    public String getName() {
        return "UPAnimateImageView";
    }
}
