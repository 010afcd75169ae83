/*
 * Turns the page's calls on a "Text" into component calls. The first argument is converted once,
 * and every call returns null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Dispatches the page's calls on "Text" to the component.
 */
public class Text$$Invoker extends BaseInvoker<Text> {

    @Override
    protected Text createInstance(JSValue jsValue, Object[] args) {
        // A present, non-null first argument becomes the view id as text; otherwise the id is
        // null.
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new Text(mHummerContext, jsValue, viewId);
    }

    @Override
    protected Object invoke(Text component, String methodName, Object[] args) {
        Object arg0 = args.length > 0 ? args[0] : null;
        // Shared by setText and setFormattedText: a number 3 becomes "3" and a missing argument
        // becomes null.
        String text = arg0 == null ? null : String.valueOf(arg0);
        switch (methodName) {
            case "addClick":
                component.addClick((JSCallback) arg0);
                break;
            case "setText":
                component.setText(text);
                break;
            case "setRichText":
                // Rich text is passed through untouched; the component turns it into a string.
                component.setRichText(arg0);
                break;
            case "setFormattedText":
                component.setFormattedText(text);
                break;
            case "setTextCopyEnable":
                // Only a real Boolean true turns copying on.
                component.setTextCopyEnable(Boolean.TRUE.equals(arg0));
                break;
            default:
                // Unknown names are ignored.
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "Text";
    }
}
