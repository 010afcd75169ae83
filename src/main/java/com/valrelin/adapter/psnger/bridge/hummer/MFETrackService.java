/*
 * Registers through the SPI annotation as the IMFETrackService provider and forwards each
 * overload, with its arguments unchanged, to the matching static method of MFETrackUtil. It holds
 * no state, so where events are sent and how request timings and errors are recorded all come from
 * MFETrackUtil. MFENetworkService loads this class through MFESPIUtil to report conversion errors
 * with trackAll.
 */
package com.valrelin.adapter.psnger.bridge.hummer;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.valrelin.function.util.MFETrackUtil;
import com.valrelin.service.IMFETrackService;

import java.util.Map;

@ServiceProvider(IMFETrackService.class)
public class MFETrackService implements IMFETrackService {

    @Override
    public void trackOmega(String eventId) {
        MFETrackUtil.trackOmega(eventId);
    }

    @Override
    public void trackOmega(String eventId, String module) {
        MFETrackUtil.trackOmega(eventId,module);
    }

    @Override
    public void trackOmega(String eventId, String module, String function) {
        MFETrackUtil.trackOmega(eventId,module,function);
    }

    @Override
    public void trackOmega(String eventId, Map<String, Object> map) {
        MFETrackUtil.trackOmega(eventId,map);
    }

    @Override
    public void trackRaven(String eventId, String eventMsg) {
        MFETrackUtil.trackRaven(eventId,eventMsg);
    }

    @Override
    public void trackRaven(String eventId, String module, String eventSubCode, String eventMsg) {
        MFETrackUtil.trackRaven(eventId,module,eventSubCode,eventMsg);
    }

    @Override
    public void trackRaven(String eventId, String module, Map<String, Object> map) {
        MFETrackUtil.trackRaven(eventId,module,map);
    }

    @Override
    public void trackAll(String eventId, String eventMsg) {
        MFETrackUtil.trackAll(eventId,eventMsg);
    }

    @Override
    public void trackAll(String eventId, String module, String eventSubCode) {
        MFETrackUtil.trackAll(eventId,module,eventSubCode);
    }

    @Override
    public void trackAll(String eventId, String module, String function, String event_msg) {
        MFETrackUtil.trackAll(eventId,module,function,event_msg);
    }

    @Override
    public void trackAll(String eventId, String module, Map<String, Object> map) {
        MFETrackUtil.trackAll(eventId,module,map);
    }

    @Override
    public void trackRequest(String appId, String api, String method, Object source, Object result, long proStartTime, long proStopTime, int status) {
        // Start time, stop time and status are passed on as given; this class computes no
        // duration.
        MFETrackUtil.trackRequest(appId,api,method,source,result,proStartTime,proStopTime,status);
    }

    @Override
    public void trackError(String traceTag, String moduleTag, Exception exception, Map<String, Object> params) {
        MFETrackUtil.trackError(traceTag,moduleTag,exception,params);
    }

    @Override
    public void clearPool(String traceTag) {
        // The trace tag is passed on as given; this class keeps no pool of its own.
        MFETrackUtil.clearPool(traceTag);
    }
}
