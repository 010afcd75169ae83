/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.common;

import com.taobao.weex.WXEnvironment;

import java.util.Map;

public class WXJSExceptionInfo {
    private final String mInstanceId;
    private final String mBundleUrl;
    private final WXErrorCode mErrCode;
    private final String mFunction;
    private final String mException;

    private final Map<String, String> mExtParams;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, WXErrorCode errCode, String function, String exception, Map<String, String> extParams) {
        mExtParams = extParams;
        mInstanceId = instanceId;
        mBundleUrl = bundleUrl;
        mErrCode = errCode;
        mFunction = function;
        mException = exception;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public WXErrorCode getErrCode() {
        return mErrCode;
    }

    public String getFunction() {
        return mFunction;
    }

    public String getException() {
        return mException;
    }

    public Map<String, String> getExtParams() {
        return mExtParams;
    }

    public String getWeexVersion() {
        return WXEnvironment.WXSDK_VERSION;
    }

    /**
     * Gives the SDK version in this stub; Weex gives the JS framework's version.
     */
    public String getJsFrameworkVersion() {
        return WXEnvironment.WXSDK_VERSION;
    }
}
