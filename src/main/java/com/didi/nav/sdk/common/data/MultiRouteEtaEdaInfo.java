package com.didi.nav.sdk.common.data;

/**
 * 路线的 ETA / EDA 及红绿灯数信息
 */
public class MultiRouteEtaEdaInfo {
    /**
     * Units are not fixed here; values are taken as the route engine supplies them.
     */
    public long time;
    public long distance;
    public long trafficLightCount;
}
