/*
 * Exposes existence checks, writes, reads and removal by key to script through an
 * IMFEStoreService. Each method passes mStoreService to MFESPIUtil.load, stores the result and
 * then calls the service, so all four share one field. setData takes a HashMap of values while
 * getData returns a String.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFEStoreService;

import java.util.HashMap;

@Component("MFEStorage")
public class MFEStorage {

    private static IMFEStoreService mStoreService;

    @JsMethod("exist")
    public static boolean exist(String key) {
        mStoreService = MFESPIUtil.load(IMFEStoreService.class, mStoreService);
        return mStoreService.exist(key);
    }

    @JsMethod("setData")
    public static void setData(String key, HashMap<String, Object> data) {
        mStoreService = MFESPIUtil.load(IMFEStoreService.class, mStoreService);
        mStoreService.setData(key, data);
    }

    @JsMethod("getData")
    public static String getData(String key) {
        mStoreService = MFESPIUtil.load(IMFEStoreService.class, mStoreService);
        return mStoreService.getData(key);
    }

    @JsMethod("remove")
    public static void remove(String key) {
        mStoreService = MFESPIUtil.load(IMFEStoreService.class, mStoreService);
        mStoreService.remove(key);
    }
}
