package com.sdk.poibase.model.search;

import com.sdk.poibase.model.RpcPoi;

public class RpcPoiWithParent extends RpcPoi {
    /** The place picked (a child place when one was chosen under its parent). */
    public RpcPoi currentPoi;
}
