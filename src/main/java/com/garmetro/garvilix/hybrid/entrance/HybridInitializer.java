/*
 * Registers two module classes with FusionEngine, each under the string name given to export,
 * whenever init is called.
 */
package com.garmetro.garvilix.hybrid.entrance;

import com.didi.onehybrid.FusionEngine;
import com.garmetro.garvilix.hybrid.module.AMCommonModule;
import com.garmetro.garvilix.hybrid.module.EventModule;

/**
 * 页面容器的初始化相关
 */
public class HybridInitializer {

    public static void init() {

        FusionEngine.export("AMEventBus", EventModule.class);
        FusionEngine.export("AMCommonModule", AMCommonModule.class);
    }
}
