package com.sdk.poibase.model.search;

import java.io.Serializable;

/** A searched place with its parent place (part: nav, minimal; mappoi owns the package). */
public class RpcPoiWithParent implements Serializable {
}
