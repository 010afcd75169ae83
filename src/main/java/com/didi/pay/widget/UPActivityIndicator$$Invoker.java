/*
 * Maps the page's two spinner calls to the component and ignores any other name; every call
 * returns null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Dispatches the page's calls on "UPActivityIndicator" to the component.
 */
public class UPActivityIndicator$$Invoker extends BaseInvoker<UPActivityIndicator> {

    @Override
    protected UPActivityIndicator createInstance(JSValue jsValue, Object[] args) {
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        // A present, non-null first argument becomes the view id as text; otherwise the id is
        // null.
        return new UPActivityIndicator(mHummerContext, jsValue, viewId);
    }

    @Override
    protected Object invoke(UPActivityIndicator component, String methodName, Object[] args) {
        // The check is written as a constant string compared against the name, so a null method
        // name falls through instead of throwing.
        if ("startAnimating".equals(methodName)) {
            component.startAnimating();
        } else if ("stopAnimating".equals(methodName)) {
            component.stopAnimating();
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPActivityIndicator";
    }
}
