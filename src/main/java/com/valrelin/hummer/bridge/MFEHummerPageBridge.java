/*
 * Exposes page navigation to Hummer JS. openPage routes to the given page path through DRouter
 * using the application context, and closePage finishes the activity that AppManager reports as
 * current.
 */
package com.valrelin.hummer.bridge;

import com.didi.drouter.api.DRouter;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.hummer.util.AppManager;

import java.util.Map;

/**
 * 打开页面或关闭页面
 */
@Component("MFEHummerPageBridge")
public class MFEHummerPageBridge {
    @JsMethod("openPage")
    public static void openPage(String page, Map<String, Object> data){
        DRouter.build(page).start(HummerSDK.appContext);
    }

    @JsMethod("closePage")
    public static void closePage(){
        AppManager.getAppManager().currentActivity().finish();
    }
}
