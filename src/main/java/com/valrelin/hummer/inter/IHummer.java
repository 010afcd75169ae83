package com.valrelin.hummer.inter;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;

/**
 * A holder of a Hummer page: its page context and JS scope (null before the page is set up).
 */
public interface IHummer {

    HummerContext getHmContext();

    /**
     * Null until the page is set up, so callers check it before use.
     */
    JSContext getJsContext();
}
