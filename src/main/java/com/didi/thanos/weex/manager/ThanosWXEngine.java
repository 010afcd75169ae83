/*
 * Starts the Weex SDK for ThanosManager and reports how that start went. initSDKEngine stores the
 * application and config in static fields, opens a tracker span and forwards custom options. It
 * then builds the engine's InitConfig from the config and installs exception, JS log and
 * statistics listeners before loading Weex plugins. The listeners close the tracker span later: as
 * a success when the JS framework reports ready, or as a failure on specific init error codes. The
 * tracker in sTracker is shared with those callbacks, so trackBegin must run before they can fire.
 */
package com.didi.thanos.weex.manager;

import android.app.Application;

import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.didi.crossplatform.track.PTracker;
import com.didi.crossplatform.track.model.EngineItem;
import com.didi.crossplatform.track.model.TrackConfig;
import com.didi.thanos.weex.extend.adapter.ApmGenerator;
import com.didi.thanos.weex.extend.adapter.IThanosHttpAdapter;
import com.didi.thanos.weex.extend.adapter.ThanosHttpAdapter;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.ThanosOmegaReporter;
import com.taobao.weex.IWXStatisticsListener;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.ICrashInfoReporter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;

final class ThanosWXEngine {

    /**
     * Set by initSDKEngine and read by initFramework and plugin loading, so it must be assigned
     * before either runs.
     */
    private static Application sApplication;
    private static ThanosManager.Config sConfig;

    private ThanosWXEngine() {
    }


    public static void initSDKEngine(Application application, ThanosManager.Config config, HashMap<String, String> options) {
        // Returns at once when the JS framework is already initialised, so repeat calls do
        // nothing.
        if (WXEnvironment.JsFrameworkInit) return;
        // Catches Throwable so that an engine start failure is logged and does not propagate to
        // ThanosManager.init.
        try {
            // Runs first so that sTracker exists before any listener installed below can call it.
            trackBegin();

            sApplication = application;
            sConfig = config;
            processOpts(options);

            initFramework();

            registerModulesAndComponents();
        } catch (Throwable e) {
            LogUtil.log("ThanosWXEngine initSDKEngine failed!", e);
        }
    }


    //跟踪埋点sdk
    private static PTracker sTracker;

    private static void trackBegin() {
        TrackConfig config = new TrackConfig();
        config.sdkType = "Thanos";
        //tracker库版本
        config.sdkVersion = "2.3.3";
        sTracker = new PTracker(config);

        sTracker.trackCommonEngineStart(EngineItem.CommonIndicator.ENGINE_INIT);
    }

    /**
     * Each key-value pair becomes a Weex custom option, and a null map adds none.
     */
    private static void processOpts(HashMap<String, String> options) {
        if (options == null) {
            return;
        }
        for (String key : options.keySet()) {
            WXSDKEngine.addCustomOptions(key, options.get(key));
        }
    }

    /**
     * With a config, a missing http adapter falls back to ThanosHttpAdapter, and the image adapter
     * serves as both image adapter and drawable loader. Without a config, only the default http
     * adapter and the APM generator are set.
     */
    private static void initFramework() {
        IThanosHttpAdapter mIThanosHttpAdapter = null;
        ApmGenerator apmGenerator = new ApmGenerator();
        InitConfig.Builder builder;
        if (sConfig != null) {
            IThanosHttpAdapter httpAdapter = sConfig.getHttpAdapter();
            if (httpAdapter == null) {
                mIThanosHttpAdapter = new ThanosHttpAdapter();
            } else {
                mIThanosHttpAdapter = httpAdapter;
            }

            // Only the web socket factory is taken from the host InitConfig; it stays null if
            // either that config or its factory is absent.
            IWebSocketAdapterFactory factory = null;
            if (sConfig.initConfig != null && sConfig.initConfig.getWebSocketAdapterFactory() != null) {
                factory = sConfig.initConfig.getWebSocketAdapterFactory();
            }

            builder = new InitConfig.Builder()
                    .setImgAdapter(sConfig.getImgLoaderAdapter())
                    .setDrawableLoader(sConfig.getImgLoaderAdapter())
                    .setWebSocketAdapterFactory(factory)
                    .setHttpAdapter(mIThanosHttpAdapter)
                    .setApmGenerater(apmGenerator);
        } else {
            mIThanosHttpAdapter = new ThanosHttpAdapter();
            builder = new InitConfig.Builder()
                    .setHttpAdapter(mIThanosHttpAdapter)
                    .setApmGenerater(apmGenerator);
        }
        WXSDKEngine.initialize(sApplication, builder.build());

        WXSDKManager.getInstance().setCrashInfoReporter(new ICrashInfoReporter() {
            @Override
            public void addCrashInfo(String key, String value) {
            }
        });

        // Logs every JS exception and sends all of them except null-key render errors to the
        // reporter.
        WXSDKManager.getInstance().setIWXJSExceptionAdapter(new IWXJSExceptionAdapter() {
            @Override
            public void onJSException(WXJSExceptionInfo info) {
                if (info != null) {
                    LogUtil.log("errorCode:" + info.getErrCode() + ", exception:" + info.getException());
                    if (WXErrorCode.WX_RENDER_ERR_NULL_KEY != info.getErrCode()) {
                        ThanosOmegaReporter.trackJSError(info);
                    }

                    if (WXErrorCode.WX_KEY_EXCEPTION_SDK_INIT == info.getErrCode()
                            || WXErrorCode.WX_JS_FRAMEWORK_INIT_FAILED == info.getErrCode()
                            && WXBridgeManager.reInitCount == 1) {
                        // Closes the engine-init span as failed, with the exception text.
                        ThanosOmegaReporter.trackEngineInitEnd("sdk_init", "failed");
                        sTracker.trackCommonEngineEnd(EngineItem.CommonIndicator.ENGINE_INIT, false, info.getException());

                    }
                }
            }
        });
        // Routes Weex JS log output into LogUtil, whatever its level.
        WXLogUtils.setJsLogWatcher(new WXLogUtils.JsLogWatcher() {
            @Override
            public void onJsLog(int level, String log) {
                LogUtil.log(log);
            }
        });

        WXSDKManager.getInstance().registerStatisticsListener(new IWXStatisticsListener() {
            @Override
            public void onJsFrameworkStart() {

            }

            @Override
            public void onSDKEngineInitialize() {
            }

            @Override
            public void onJsFrameworkReady() {
                // Reports a successful engine init only while WXBridgeManager.reInitCount is 1.
                if (WXBridgeManager.reInitCount == 1) {
                    sTracker.trackCommonEngineEnd(EngineItem.CommonIndicator.ENGINE_INIT, true, "");
                }
            }

            @Override
            public void onException(String instanceId, String errCode, String msg) {
            }

            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFinish() {

            }

            @Override
            public void onHeadersReceived() {

            }

            @Override
            public void onFirstView() {

            }

            @Override
            public void onFirstScreen() {

            }
        });
    }


    /**
     * Loads the Weex plugins for the stored application.
     */
    private static void registerModulesAndComponents() {
        // 加载插件
        WeexPluginContainer.loadAll(sApplication);
    }


}
