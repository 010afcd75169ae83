package com.sdk.poibase.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/** The route a way-point search hands back: start, the stops in order, end. */
public class WayPointInfo implements Serializable {
    public RpcPoiWithParent startWayPoint;
    /**
     * Not initialised here, so null when no stops were set.
     */
    public ArrayList<RpcPoiWithParent> wayPointList;
    public RpcPoiWithParent endWayPoint;
}
