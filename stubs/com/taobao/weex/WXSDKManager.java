/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.adapter.ICrashInfoReporter;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps page instances by id and holds whatever config and adapters it is given, with no engine
 * behind them. getIWXHttpAdapter gives null when no config is set or the config has no adapter,
 * unlike the Weex SDK, which falls back to its default HTTP adapter.
 */
public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();

    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private final List<IWXStatisticsListener> mStatisticsListeners = new ArrayList<>();
    private InitConfig mConfig;
    private Application mApplication;
    private ICrashInfoReporter mCrashInfoReporter;
    private IWXJSExceptionAdapter mJSExceptionAdapter;

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    void init(Application application, InitConfig config) {
        mApplication = application;
        mConfig = config;
    }

    void notifyFrameworkReady() {
        for (IWXStatisticsListener listener : mStatisticsListeners) {
            listener.onSDKEngineInitialize();
            listener.onJsFrameworkReady();
        }
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        return mConfig == null ? null : mConfig.getHttpAdapter();
    }

    public InitConfig getInitConfig() {
        return mConfig;
    }

    public void setCrashInfoReporter(ICrashInfoReporter reporter) {
        mCrashInfoReporter = reporter;
    }

    public void setIWXJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
        mJSExceptionAdapter = adapter;
    }

    public IWXJSExceptionAdapter getIWXJSExceptionAdapter() {
        return mJSExceptionAdapter;
    }

    public void registerStatisticsListener(IWXStatisticsListener listener) {
        mStatisticsListeners.add(listener);
    }

    public Map<String, WXSDKInstance> getAllInstanceMap() {
        return mInstances;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    void add(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void remove(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }
}
