/*
 * Turns the page's calls on this component into typed Java calls: createInstance builds the view
 * with its first argument as the view id, and invoke picks the method by its name and converts
 * each argument before calling it. A missing or null number becomes 0 and a missing object becomes
 * null. A method name not listed here does nothing, and each call returns null to JS.
 */
package com.valrelin.hummer.view;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

import java.util.List;

/**
 * Bridge that maps JS calls on the "MFECardScrollView" component to MFECardScrollView methods.
 */
public class MFECardScrollView$$Invoker extends BaseInvoker<MFECardScrollView> {

    @Override
    protected MFECardScrollView createInstance(JSValue jsValue, Object[] args) {
        // Any value is turned into text, so a numeric id 5 becomes the id "5".
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new MFECardScrollView(mHummerContext, jsValue, viewId);
    }

    @Override
    protected Object invoke(MFECardScrollView instance, String method, Object[] args) {
        switch (method) {
            case "initParams": {
                // JS numbers arrive as Number and intValue truncates them, so 120.7 dp becomes
                // 120.
                int arg0 = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                int arg1 = args.length > 1 && args[1] != null ? ((Number) args[1]).intValue() : 0;
                instance.initParams(arg0, arg1);
                break;
            }
            case "addViews": {
                List<?> arg0 = args.length > 0 && args[0] != null ? (List<?>) args[0] : null;
                instance.addViews(arg0);
                break;
            }
            case "scrollViewDidScrollToJS": {
                JSCallback arg0 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.scrollViewDidScrollToJS(arg0);
                break;
            }
            case "scrollViewToIndex": {
                int arg0 = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.scrollViewToIndex(arg0);
                break;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "MFECardScrollView";
    }
}
