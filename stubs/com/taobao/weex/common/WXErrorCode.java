/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_ERR_JSBUNDLE_DOWNLOAD("-2101", "|JSBundle download error"),
    WX_JS_FRAMEWORK_INIT_FAILED("-1002", "|js framework init failed"),
    WX_KEY_EXCEPTION_SDK_INIT("-2001", "[WX_KEY_EXCEPTION_SDK_INIT]"),
    WX_RENDER_ERR_NATIVE_RUNTIME("-2013", "|WX_RENDER_ERR_NATIVE_RUNTIME"),
    WX_RENDER_ERR_NULL_KEY("-9400", "|WX_RENDER_ERR_NULL_KEY");

    private final String mErrorCode;
    private final String mErrorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
