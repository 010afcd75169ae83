package com.sdk.poibase.model.search;

import com.sdk.poibase.model.RpcPoi;

public class RpcPoiWithParent extends RpcPoi {
}
