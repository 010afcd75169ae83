package com.valrelin.hummer.inter;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

/**
 * Page callbacks for a parameter error, render success or failure, and the point after evaluation,
 * carrying the Hummer context and JS value.
 */
public interface IMFEPage {

    void onParamError(Exception e);

    void onPageRenderSucceed(HummerContext hummerContext, JSValue jsValue);

    void onPageRenderFailed(Exception e);

    void onEvaluateAfter(HummerContext hummerContext, JSValue jsValue);
}
