package com.didi.thanos.weex.extend.adapter;

import com.taobao.weex.performance.IApmGenerator;
import com.taobao.weex.performance.IWXApmMonitorAdapter;

/**
 * Handed to the engine's InitConfig (setApmGenerater): each page gets its own WXInstanceApmAdapter,
 * which reports the page's performance when it is destroyed.
 */
public class ApmGenerator implements IApmGenerator {

    @Override
    public IWXApmMonitorAdapter generateApmInstance(String type) {
        // A new adapter on every call, so two pages never share their measurements.
        return new WXInstanceApmAdapter();
    }
}
