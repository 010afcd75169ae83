/*
 * Writes structured log events through PayLogUtil, one method per level (v, d, i, w, e). Each
 * method logs under a fixed tag and module. The message is the caller's tag, then "||", then the
 * map as JSON from a shared Gson. The class is registered as the IMFELoggerService provider.
 */
package com.valrelin.adapter.psnger.log;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.valrelin.function.logger.PayLogUtil;
import com.valrelin.service.IMFELoggerService;

import java.util.Map;

@ServiceProvider(IMFELoggerService.class)
public class MFELoggerService implements IMFELoggerService {
    private static final Gson gson = new Gson();
    private static final String LOG_TAG = "MFE_LOG_TAG";
    private static final String MODULE = "MFELoggerService";

    @Override
    public void traceEvent(String tag, Map<String, Object> map) {
        // For example, tag "pay" with map {a=1} logs pay||{"a":1}, and a null map is written as
        // null.
        PayLogUtil.v(LOG_TAG, MODULE, tag + "||" + gson.toJson(map));
    }

    @Override
    public void debugEvent(String tag, Map<String, Object> map) {
        PayLogUtil.d(LOG_TAG, MODULE, tag + "||" + gson.toJson(map));
    }

    @Override
    public void infoEvent(String tag, Map<String, Object> map) {
        PayLogUtil.i(LOG_TAG, MODULE, tag + "||" + gson.toJson(map));
    }

    @Override
    public void warnEvent(String tag, Map<String, Object> map) {
        PayLogUtil.w(LOG_TAG, MODULE, tag + "||" + gson.toJson(map));
    }

    @Override
    public void errorEvent(String tag, Map<String, Object> map) {
        PayLogUtil.e(LOG_TAG, MODULE, tag + "||" + gson.toJson(map));
    }

    /**
     * The body is empty, so the requested level is dropped and does not change what the methods
     * above emit.
     */
    @Override
    public void setLogType(int levelAll) {
    }
}
