/*
 * Stores the ThanosContext provider in a static field, then starts ThanosManager, so the provider
 * is already set when that start runs.
 */
package com.didi.thanos.cf;

import com.didi.thanos.weex.ThanosContext;
import com.didi.thanos.weex.manager.ThanosManager;

public class CFThanosManager {
    public static ThanosContext sThanosProvider;

    /**
     * @param thanosProvider
     */
    public static void init(ThanosContext thanosProvider){
        sThanosProvider = thanosProvider;
        ThanosManager.getInstance().init();
    }
}
