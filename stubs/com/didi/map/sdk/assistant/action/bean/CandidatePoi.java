/*
 * Stand-in for the voice assistant SDK's action property beans (its package has no sources): written from its callers.
 */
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
