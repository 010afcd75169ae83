/*
 * Turns the page's calls on an "Image" into component calls. Every source method gets the first
 * argument as text, and every call returns null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Dispatches the page's calls on "Image" to the component.
 */
public class Image$$Invoker extends BaseInvoker<Image> {

    @Override
    protected Image createInstance(JSValue jsValue, Object[] args) {
        // A present, non-null first argument becomes the view id as text; otherwise the id is
        // null.
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new Image(mHummerContext, jsValue, viewId);
    }

    @Override
    protected Object invoke(Image component, String methodName, Object[] args) {
        Object arg0 = args.length > 0 ? args[0] : null;
        // Computed once for the source methods: 5 becomes "5" and a missing argument becomes null.
        String text = arg0 == null ? null : String.valueOf(arg0);
        switch (methodName) {
            case "addClick":
                component.addClick((JSCallback) arg0);
                break;
            case "beginAnimation":
                component.beginAnimation();
                break;
            case "endAnimation":
                // A missing direction becomes 0 and a missing second argument means no callback.
                component.endAnimation(arg0 == null ? 0 : ((Number) arg0).intValue(),
                        args.length > 1 ? (JSCallback) args[1] : null);
                break;
            case "setSrc":
                component.setSrc(text);
                break;
            case "setGifSrc":
                component.setGifSrc(text);
                break;
            case "setGifRepeatCount":
                // A missing count becomes 0; a value that is not a Number fails the cast.
                component.setGifRepeatCount(arg0 == null ? 0 : ((Number) arg0).intValue());
                break;
            case "load":
                component.load(text);
                break;
            // Unknown names are ignored.
            default:
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "Image";
    }
}
