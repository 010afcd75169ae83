package com.valrelin.hummer.inter;

import com.didi.hummer.context.HummerContext;

/**
 * Registers the native components and bridges a Hummer page may call, on its page context.
 */
public interface IMFERegist {

    /**
     * Called right after the page's renderer is made, before any script is evaluated.
     */
    void initHummerRegister(HummerContext hummerContext);
}
