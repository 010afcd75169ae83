package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * One position of the location server's answer (GCJ-02), with its accuracy (m) and confidence.
 */
public class location_info_t {
    /**
     * These are GCJ-02; convert before comparing with WGS-84 positions.
     */
    public double lon_gcj;
    public double lat_gcj;
    public float accuracy;
    public double confidence;
    public int re_type;
}
