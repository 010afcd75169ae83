package com.garmetro.charge.hybrid;

import android.content.Context;

import com.didi.onehybrid.FusionEngine;
import com.didi.pay.bridge.CashierBridgeModule;
import com.garmetro.charge.net.GatewayRequest;
import com.garmetro.charge.share.ShareModule;
import com.garmetro.garvilix.hybrid.entrance.HybridInitializer;
import com.garmetro.garvilix.hybrid.framework.Export;
import com.garmetro.garvilix.hybrid.module.RunningStateModule;

/**
 * The app's H5 bridge setup, run by the start task (FusionTask): starts the Fusion engine with the
 * app's business agent (trusted hosts, user agent) and exports the modules pages call, each under
 * its export name.
 */
public class FusionExports {

    /** Modules that carry their export name in {@link Export}. */
    private static final Class<?>[] ANNOTATED = {RunningStateModule.class};

    /**
     * The engine is initialised before any export. Each export name is the one pages use to reach
     * the module, so renaming one breaks the pages that call it.
     */
    public static void register(Context context) {
        FusionEngine.init(context, new OilBusinessAgent(context));
        HybridInitializer.init();
        FusionEngine.export(ShareModule.EXPORT_NAME, ShareModule.class);
        FusionEngine.export(FusionModule.EXPORT_NAME, FusionModule.class);
        FusionEngine.export("CashierBridgeModule", CashierBridgeModule.class);
        FusionEngine.export(GatewayRequest.EXPORT_NAME, GatewayRequest.class);
        // Every listed class must carry @Export. If one does not, getAnnotation gives null and
        // register() throws.
        for (Class<?> module : ANNOTATED) {
            FusionEngine.export(module.getAnnotation(Export.class).value(), module);
        }
    }
}
