/*
 * Turns the page's calls on a "Button" into typed component calls. createInstance builds the
 * component from an optional view id. invoke switches on the method name, converts up to two
 * arguments and always returns null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Dispatches the page's calls on "Button" to the component.
 */
public class Button$$Invoker extends BaseInvoker<Button> {

    @Override
    protected Button createInstance(JSValue jsValue, Object[] args) {
        // A present, non-null first argument becomes the view id as text, for example 12 becomes
        // "12"; otherwise the id is null.
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new Button(mHummerContext, jsValue, viewId);
    }

    @Override
    protected Object invoke(Button component, String methodName, Object[] args) {
        // A missing first argument is treated as null, not as an error.
        Object arg0 = args.length > 0 ? args[0] : null;
        switch (methodName) {
            case "addClick":
                component.addClick((JSCallback) arg0);
                break;
            case "beginAnimation":
                component.beginAnimation();
                break;
            case "endAnimation":
                // A missing direction becomes 0 and a missing second argument means no callback. A
                // first argument that is not a Number fails the cast.
                component.endAnimation(arg0 == null ? 0 : ((Number) arg0).intValue(),
                        args.length > 1 ? (JSCallback) args[1] : null);
                break;
            case "setText":
                component.setText(arg0 == null ? null : String.valueOf(arg0));
                break;
            case "setPressed":
                // Only a real Boolean true counts, so "true" or 1 gives false.
                component.setPressed(Boolean.TRUE.equals(arg0));
                break;
            case "setDisabled":
                component.setDisabled(Boolean.TRUE.equals(arg0));
                break;
            // Unknown method names are ignored and return null.
            default:
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "Button";
    }
}
