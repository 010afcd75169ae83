/*
 * Dispatches a JS bridge call to a native module method found by namespace and function name, then
 * invokes it by reflection. Before invoking, it turns any CallbackFunction parameters into
 * callback objects. invokeNativeMethodForThanos records the call, looks up the ExportNamespace in
 * the inherited namespaceMap, and hands off to executeTargetMethod. A missing namespace or method
 * is tracked with an error code and yields null. Instance methods run on the module object
 * supplied by the container's FusionWebView, and invocation failures are rethrown as
 * BridgeCallException carrying the message and the current URL.
 */
package com.didi.thanos.core_sdk.hybrid;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.devmode.FusionRuntimeInfo;
import com.didi.onehybrid.exception.BridgeCallException;
import com.didi.onehybrid.jsbridge.AncientCallbackToJS;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.DummyCallbackToJS;
import com.didi.onehybrid.jsbridge.ExportNamespace;
import com.didi.onehybrid.jsbridge.InvokeMessage;
import com.didi.onehybrid.jsbridge.PreviousCallbackToJS;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 实际执行Module的方法，核心类
 */
public class ThanosFusionBridge extends WebViewJavascriptBridge {

    /**
     * Taken from the container once in the constructor. It supplies module instances for
     * non-static calls and the URL used in error messages.
     */
    private FusionWebView mFusionWebView;

    /**
     * Receives a record of every invocation and of every error code reported by
     * handleInvokeException.
     */
    private FusionRuntimeInfo mFusionRuntimeInfo;

    public ThanosFusionBridge(HybridableContainer container) {
        super(container);

        mFusionWebView = container.getWebView();
        mFusionRuntimeInfo = mFusionWebView.getFusionRuntimeInfo();
    }

    /**
     * Invokes native methods through JavaScript. Analyze the namespace and
     * function name encapsulated in the InvokeMessage object and find the
     * corresponding method for execution.
     * <p>
     * this method like invokeNativeMethod but it's public,and replace CallbackFunction
     */
    public Object invokeNativeMethodForThanos(InvokeMessage invokeMsg, CallbackFunction callbackFunction) {

        // record bridge invoke
        mFusionRuntimeInfo.recordBridgeInvoke(invokeMsg);
        // Get Module by Java reflection
        ExportNamespace namespace = namespaceMap.get(invokeMsg.getModuleName());
        // Stays null when the lookup fails, so a failed lookup returns the same value as a module
        // method that returns null.
        Object result = null;
        if (namespace != null) {
            Class targetModuleClass = namespace.getExportClass();
            Method targetMethod = namespace.getTargetMethod(invokeMsg.getFunctionName());

            if (targetMethod != null) {
                result = executeTargetMethod(targetModuleClass, targetMethod, invokeMsg, callbackFunction);
            } else {
                //method not exist
                handleInvokeException(invokeMsg, "400");
            }
        } else {
            // namespace not exist
            handleInvokeException(invokeMsg, "403");
        }

        return result;
    }

    private Object executeTargetMethod(Class targetModuleClass, Method targetMethod, InvokeMessage invokeMsg,
                                       CallbackFunction callbackFunction) {
        // The argument array can be shorter than the parameter list; callback slots are filled or
        // widened below.
        Object[] args = invokeMsg.getArgsForNative();
        String messageForm = invokeMsg.getInvokeFrom();

        Class[] parameterClass = targetMethod.getParameterTypes();
        int paramCount = parameterClass.length;

        for (int i = 0; i < paramCount; i++) {
            Class paramType = parameterClass[i];

            if (paramType.isInterface() && paramType == CallbackFunction.class) {
                // Parameter is interface CallbackFunction
                if (i == paramCount - 1 && args.length < paramCount) { // Last
                    // parameter
                    Object[] argsWithCallbackFunction = new Object[paramCount];
                    System.arraycopy(args, 0, argsWithCallbackFunction, 0, args.length);
                    argsWithCallbackFunction[i] = new DummyCallbackToJS(); // default
                    args = argsWithCallbackFunction;
                } else if (args[i] == null) { // param lost
                    // A null callback slot gets a placeholder, so the module never receives a null
                    // callback.
                    args[i] = new DummyCallbackToJS();
                } else {
                    // CallbackFunction type created by bridge refer to
                    // messageForm
                    if ("ancient".equals(messageForm)) {
                        Integer messageId = (Integer) args[i];
                        args[i] = new AncientCallbackToJS(this, messageId, invokeMsg.getTraceId());
                    } else if ("previous".equals(messageForm)) {
                        String previousCallId = invokeMsg.getPreviousCallId();
                        String paramFailed = String.valueOf(args[i]);
                        args[i] = new PreviousCallbackToJS(this, previousCallId, paramFailed, invokeMsg.getTraceId());
                    } else {
                        //把调用方传入的回调包裹后交给Module
                        args[i] = new ThanosFusionCallbackToJS(callbackFunction);
                    }
                }
            }
        }

        Object result = null;
        boolean isStatic = Modifier.isStatic(targetMethod.getModifiers());

        try {
            // Reflection ignores the target object for static methods. Instance methods run on the
            // module object returned by the web view for this class.
            result = isStatic ? targetMethod.invoke(targetModuleClass, args)
                    : targetMethod.invoke(mFusionWebView.getExportModuleInstance(targetModuleClass), args);
        } catch (IllegalAccessException e) {
            // InvocationTargetException wraps any exception thrown inside the module method
            // itself.
            throwInvokeException(e, invokeMsg);
        } catch (InvocationTargetException e) {
            throwInvokeException(e, invokeMsg);
        } catch (IllegalArgumentException e) {
            // args not corresponding to javaMethod
            handleInvokeException(invokeMsg, "401");
            // Argument mismatches are the only failures that are also tracked as 401 before being
            // rethrown.
            throwInvokeException(e, invokeMsg);
        } catch (NullPointerException e) {
            throwInvokeException(e, invokeMsg);
        }

        return result;
    }


    private void handleInvokeException(InvokeMessage invokeMsg, String errorCode) {
        // The same error code goes to the analytics event and to the runtime record keyed by the
        // message's trace id.
        OmegaSDK.trackEvent("tone_p_x_fusion_jsbridge", errorCode);
        mFusionRuntimeInfo.recordBridgeException(invokeMsg.getTraceId(), errorCode);
    }

    private void throwInvokeException(Exception e, InvokeMessage invokeMsg) {
        String invokeMsgStr = invokeMsg.toString();
        String currentUrl = mFusionWebView.getUrl();

        // An unchecked exception that propagates to the caller; WXFusionModule's invokeNative
        // catches and logs it.
        throw new BridgeCallException("Bridge invoke Detail:\n" + invokeMsgStr + "\nError occur in :" + currentUrl + "\n",
                e);
    }

    public FusionWebView getFusionWebView() {
        return mFusionWebView;
    }
}
