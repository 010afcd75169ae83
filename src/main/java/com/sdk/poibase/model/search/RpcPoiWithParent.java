package com.sdk.poibase.model.search;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Is a place itself; its own base_info is the fallback when no child was picked.
 */
public class RpcPoiWithParent extends RpcPoi {
    /** The place picked (a child place when one was chosen under its parent). */
    public RpcPoi currentPoi;
    /** The place the picked child belongs to, or null. */
    public RpcPoi parentPoi;

    /** The base info of the place picked: the child's when one was chosen, else this place's. */
    public RpcPoiBaseInfo getCurrentPoiBaseInfo() {
        return currentPoi != null ? currentPoi.base_info : base_info;
    }

    /** The base info of the place the picked child belongs to, or null. */
    public RpcPoiBaseInfo getParentPoiBaseInfo() {
        return parentPoi != null ? parentPoi.base_info : null;
    }
}
