/*
 * Collects Weex APM callbacks for one instance and reports its performance when the "wxDestroy"
 * stage arrives. onStart must run first: it looks up the instance by id and caches its
 * WXPerformance and tracker. addStats accumulates numeric stats, and wxNewFsRender stores the
 * first-screen render time relative to the render origin. On destroy, the measure map, stats and
 * cacheType are merged and sent through ThanosOmegaReporter, and four indicators go to the
 * tracker. Events, properties, appear/disappear and sub-procedure callbacks are ignored.
 */
package com.didi.thanos.weex.extend.adapter;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.didi.crossplatform.track.PTracker;
import com.didi.crossplatform.track.model.PerformanceItem;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.ThanosOmegaReporter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.performance.IWXApmMonitorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Weex打点数据上报 适配
 */
public class WXInstanceApmAdapter implements IWXApmMonitorAdapter {

    /**
     * Null when onStart finds no instance for the id. In that case no performance or tracker is
     * cached either, and destroy reports nothing.
     */
    private WXSDKInstance mInstance;
    private WXPerformance mPerformance;
    private PTracker mTracker;

    /**
     * ConcurrentHashMap rejects null keys and values. addStats filters empty keys, and its boxed
     * double value is never null.
     */
    private ConcurrentHashMap<String, Object> mStatMap = new ConcurrentHashMap<>();

    @Override
    public void onEvent(String eventName, Object value) {
    }

    @Override
    public void onStart(String instanceId) {
        mInstance = WXSDKManager.getInstance().getAllInstanceMap().get(instanceId);
        if (null != mInstance) {
            mPerformance = mInstance.getWXPerformance();
            mTracker = ThanosOmegaReporter.fetchTracker(mInstance);
        }
    }

    @Override
    public void onStage(String stage, long timestamp) {
        if ("wxNewFsRender".equals(stage)) {
            if(null != mPerformance) {
                // Converts an absolute timestamp into elapsed render time. For example, a
                // timestamp of 1500 with renderUnixTimeOrigin 1000 stores 500.
                mPerformance.newFsRenderTime = timestamp - mPerformance.renderUnixTimeOrigin;
            }
        }
        if ("wxDestroy".equals(stage)) {
            try{
                if (null != mInstance && null != mPerformance) {
                    // Later puts win on duplicate keys: stats overwrite measure entries of the
                    // same name, and cacheType overrides both.
                    Map<String, Object> map = new HashMap<>();
                    map.putAll(mPerformance.getMeasureMap());
                    map.putAll(mStatMap);
                    map.put("cacheType", mPerformance.cacheType);
                    ThanosOmegaReporter.trackPerformance(mInstance, map);

                    // This runs only after trackPerformance returns. Any exception from either
                    // report, for example a null tracker, is caught and logged, so reporting
                    // failures never propagate to Weex.
                    mTracker.trackCommonPerformanceList(getPerformanceList());
                }
            }catch (Exception e){
                LogUtil.log("report performance error", e);
            }
        }
    }

    /**
     * Reads the four values as they stand on mPerformance at destroy time. FS_RENDER_TIME carries
     * whatever the wxNewFsRender stage last stored.
     */
    private List<Pair<PerformanceItem.CommonIndicator, Object>> getPerformanceList() {
        List<Pair<PerformanceItem.CommonIndicator, Object>> performanceList = new ArrayList<>();
        performanceList.add(new Pair<>(PerformanceItem.CommonIndicator.FS_RENDER_TIME, mPerformance.newFsRenderTime));
        performanceList.add(new Pair<>(PerformanceItem.CommonIndicator.JS_FIRST_EXEC_TIME, mPerformance.firstScreenJSFExecuteTime));
        performanceList.add(new Pair<>(PerformanceItem.CommonIndicator.JS_TEMPLATE_SIZE, mPerformance.JSTemplateSize));
        performanceList.add(new Pair<>(PerformanceItem.CommonIndicator.INTERACTION_TIME, mPerformance.interactionTime));
        return performanceList;
    }

    @Override
    public void onEnd() {
        // Only the instance reference is cleared. Because onStage requires a non-null instance, a
        // destroy stage arriving after onEnd reports nothing.
        mInstance = null;
    }

    @Override
    public void addStats(String key, double value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mStatMap.put(key, value);
    }

    @Override
    public void addProperty(String key, Object value) {
    }

    @Override
    public void onSubProcedureStage(String procedure, String stage) {
    }

    @Override
    public void onSubProcedureEvent(String procedure, String event) {

    }

    @Override
    public void setSubProcedureProperties(String procedure, String key, Object value) {

    }

    @Override
    public void onAppear() {

    }

    @Override
    public void onDisappear() {

    }

    @Override
    public void setSubProcedureStats(String procedure, String key, double value) {

    }

    @Override
    public String parseReportUrl(String url) {
        return null;
    }
}
