package com.didi.map.sdk.assistant.action.bean;

import com.sdk.poibase.model.RpcPoi;

/** Properties of an action that names a destination. */
public class EndPoiData {
    public RpcPoi end_poi;
}
