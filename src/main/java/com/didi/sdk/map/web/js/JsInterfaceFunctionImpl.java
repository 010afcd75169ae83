/*
 * Exposes one page-callable function, invokeNativeFunction, which routes each request by its
 * integer type to a JsFunctionHandler registered through addJsFunctionHandler. Handlers live in a
 * per-instance map, so registration must happen before the page calls in, and
 * clearJsFunctionHandler removes them all at once.
 */
package com.didi.sdk.map.web.js;

import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.base.BaseMapWebModule.JsFunction;
import com.didi.sdk.map.web.base.BaseMapWebModule.JsFunctionHandler;
import com.didi.sdk.map.web.model.RequestFunctionInfo;
import com.didi.sdk.map.web.model.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

public class JsInterfaceFunctionImpl {

    private Map<String, BaseMapWebModule.JsFunction> mImpls = new HashMap<>();

    /**
     * Keyed by request type, holding one handler per type.
     */
    private Map<Integer, JsFunctionHandler> mJsBusinessFunctionHandlers = new HashMap<>();

    public JsInterfaceFunctionImpl() {
        mImpls.put("invokeNativeFunction", new BaseMapWebModule.JsFunction<RequestFunctionInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(RequestFunctionInfo functionInfo) {
                return invokeNativeFunction(functionInfo);
            }
        });
    }

    public Map<String, JsFunction> getImpls() {
        return mImpls;
    }

    public BaseMapWebModule.JsFunction getImpl(String funcName) {
        return mImpls.get(funcName);
    }

    /**
     * h5 函数统一处理入口
     */
    private ResponseInfo invokeNativeFunction(RequestFunctionInfo requestFunctionInfo) {
        // The request must pass its own required-field check before its type is used as a lookup
        // key.
        if (requestFunctionInfo == null || !requestFunctionInfo.checkRequiredFields()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        JsFunctionHandler handler = mJsBusinessFunctionHandlers.get(requestFunctionInfo.type);
        ResponseInfo responseInfo = null;
        if (handler != null) {
            responseInfo = handler.dispatch(requestFunctionInfo);
        } else {
            // A type with no handler gives an invoke error with a fixed message, not
            // RESP_FAIL_PARAMS.
            responseInfo = ResponseInfo.buildInvokeError("接口未实现");
        }
        return responseInfo;
    }

    public void addJsFunctionHandler(int type, JsFunctionHandler handler) {
        // A second registration for the same type replaces the first.
        mJsBusinessFunctionHandlers.put(type, handler);
    }

    public void clearJsFunctionHandler() {
        mJsBusinessFunctionHandlers.clear();
    }


}
