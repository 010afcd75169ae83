/*
 * Routes JS calls on a Banner object to an HMXBanner. createInstance builds the component from the
 * Hummer context and the JS this, then invoke picks the native method by name and converts the raw
 * JS argument. Names not listed in the switch do nothing, and every call returns null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Banner$$Invoker extends BaseInvoker<HMXBanner> {

    @Override
    public String getName() {
        return "Banner";
    }

    @Override
    protected HMXBanner createInstance(JSValue jsThis, Object[] args) {
        return new HMXBanner(mHummerContext, jsThis);
    }

    @Override
    protected Object invoke(HMXBanner instance, String methodName, Object[] args) {
        switch (methodName) {
            case "setData":
                // args[0] must be a JSON string, which Gson parses into a List<Object>; a missing
                // or null argument gives null.
                instance.setData(args.length > 0 && args[0] != null ? (List<Object>) HMGsonUtil.fromJson((String) args[0], new TypeToken<List<Object>>() {}.getType()) : null);
                break;
            case "setCurrentItem":
                // JS numbers arrive as Number, so intValue truncates: 2.7 becomes 2, and no
                // argument means 0.
                instance.setCurrentItem(args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0);
                break;
            case "onPageChange":
                // Each callback argument is passed through as a JSCallback, or as null when it is
                // absent.
                instance.onPageChange(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
            case "onPageScroll":
                instance.onPageScroll(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
            case "onPageScrollStateChange":
                instance.onPageScrollStateChange(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
            case "onItemClick":
                instance.onItemClick(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
            case "onItemView":
                instance.onItemView(args.length > 0 && args[0] != null ? (JSCallback) args[0] : null);
                break;
        }

        return null;
    }
}
