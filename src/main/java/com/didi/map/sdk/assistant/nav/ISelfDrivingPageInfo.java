package com.didi.map.sdk.assistant.nav;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

/** The page the assistant runs on and its route points. */
public interface ISelfDrivingPageInfo {
    String getPageName();

    RpcPoiBaseInfo getStartPoi();

    RpcPoiBaseInfo getEndPoi();

    List<RpcPoiBaseInfo> getWayPois();
}
