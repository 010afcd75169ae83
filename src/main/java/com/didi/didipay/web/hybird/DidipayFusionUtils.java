/*
 * Registers DidiPayModule with FusionEngine under the name DidipayFusionModule.
 */
package com.didi.didipay.web.hybird;

import com.didi.onehybrid.FusionEngine;

public class DidipayFusionUtils {

    public static void init() {
        FusionEngine.export("DidipayFusionModule", DidiPayModule.class );
    }
}
