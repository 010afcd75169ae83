/*
 * Initializes the memory, screen, user-info and file-config collectors in that order, each
 * receiving the application context obtained from the given Application.
 */
package com.didichuxing.afanty.common.collector;

import android.app.Application;
import android.content.Context;

import com.didichuxing.omega.sdk.feedback.webview.neweb.DidiFileConfig;

/** 内部工具初始化入口 */
public class AllCollectorsFacade {

    public static void initAll(Application app) {
        Context context = app.getApplicationContext();
        MemoryCollector.init(context);
        ScreenCollector.init(context);
        UserInfoCollector.init(context);
        DidiFileConfig.init(context);
    }
}
