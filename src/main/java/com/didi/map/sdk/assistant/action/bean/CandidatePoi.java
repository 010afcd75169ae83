package com.didi.map.sdk.assistant.action.bean;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

/** Properties of an action offering several destinations to choose from. */
public class CandidatePoi {
    public List<PoiData> poiDataList;

    public static class PoiData {
        public RpcPoiBaseInfo base_info;
    }
}
