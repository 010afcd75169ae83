package com.didi.didipay.web.hybird.config;

/** Answers one call of an in-house pay web page. */
public interface DidipayCallbackFunction {
    /**
     * Each argument becomes one element of the result array that the page receives.
     */
    void onCallBack(Object... args);
}
