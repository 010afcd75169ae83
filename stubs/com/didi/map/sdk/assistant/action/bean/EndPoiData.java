/*
 * Stand-in for the voice assistant SDK's action property beans (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.action.bean;

import com.sdk.poibase.model.RpcPoi;

/** Properties of an action that names a destination. */
public class EndPoiData {
    public RpcPoi end_poi;
}
