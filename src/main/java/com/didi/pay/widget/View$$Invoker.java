/*
 * Bridges script calls to the View component defined alongside it. createInstance builds a View
 * whose id comes from the optional first argument. invoke unpacks the raw argument array and maps
 * each method name to the matching View method. Child views arrive as numeric instance ids and are
 * resolved through mInstanceManager before being passed on, so a child must already be registered
 * there. getName gives the name this invoker is registered under, which matches the component's
 * @Component value.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

/**
 * 将 JS 调用分发到 View 的对应方法。
 */
public class View$$Invoker extends BaseInvoker<View> {

    @Override
    protected View createInstance(JSValue jsValue, Object[] args) {
        // Any non-null first argument is stringified, so a numeric id 7 becomes "7"; with no
        // argument the id is null.
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new View(mHummerContext, jsValue, viewId);
    }

    @Override
    protected Object invoke(View component, String methodName, Object[] args) {
        // Stays null for every method except getElementById, and also for unknown method names,
        // which fall through the switch with no effect.
        Object ret = null;
        switch (methodName) {
            case "setZPosition":
                // Missing or null arguments default to zero for numbers and null for callbacks in
                // every case below; going through Number lets both integer and floating script
                // values convert.
                float elevation = args.length > 0 && args[0] != null ? ((Number) args[0]).floatValue() : 0;
                component.setZPosition(elevation);
                break;
            case "addClick":
                JSCallback clickCallBack = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                component.addClick(clickCallBack);
                break;
            case "appendChild":
                long appendChildInstanceId = args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0;
                // The script passes the child's instance id, not the object. The id is resolved
                // through mInstanceManager and cast to HMBase, and 0 is used when the argument is
                // missing.
                HMBase appendChild = (HMBase) mInstanceManager.get(appendChildInstanceId);
                component.appendChild(appendChild);
                break;
            case "beginAnimation":
                component.beginAnimation();
                break;
            case "endAnimation":
                // Arguments are positional: index 0 is the direction and index 1 is the completion
                // callback.
                int dir = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                JSCallback animFinish = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                component.endAnimation(dir, animFinish);
                break;
            case "removeAll":
                component.removeAll();
                break;
            case "removeChild":
                long removeInstanceId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                HMBase removeChild = (HMBase) mInstanceManager.get(removeInstanceId);
                component.removeChild(removeChild);
                break;
            case "insertBefore":
                long newChildInstanceId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                HMBase newChild = (HMBase) mInstanceManager.get(newChildInstanceId);
                // The reference is resolved independently of newChild, and each id falls back to 0
                // when absent.
                long referenceInstanceId = args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0;
                HMBase reference = (HMBase) mInstanceManager.get(referenceInstanceId);
                component.insertBefore(newChild, reference);
                break;
            case "replaceChild":
                long inPageInstanceId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                HMBase inPage = (HMBase) mInstanceManager.get(inPageInstanceId);
                long outerPageInstanceId = args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0;
                HMBase outerPage = (HMBase) mInstanceManager.get(outerPageInstanceId);
                component.replaceChild(inPage, outerPage);
                break;
            case "empty":
                component.empty();
                break;
            case "layout":
                component.layout();
                break;
            case "getElementById":
                String elementId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // Returns the found element's JSValue rather than the Java object, so the script
                // receives its own handle to it.
                ret = (component.getElementById(elementId).getJSValue());
                break;
        }
        return ret;
    }

    @Override
    public String getName() {
        return "View";
    }
}
