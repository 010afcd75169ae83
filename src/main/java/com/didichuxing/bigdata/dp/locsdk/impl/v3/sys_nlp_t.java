package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * A recent network fix of the platform as the network-location request carries it: position,
 * accuracy, bearing, speed, when it was taken (ts, ms) and its age (dt, s).
 */
public class sys_nlp_t {
    public double lon;
    public double lat;
    public float acy;
    public float dir;
    public float spd;
    /**
     * Mind the units: ts is in milliseconds, dt in seconds, e.g. 3,000 ms old gives dt 3.
     */
    public long ts;
    public long dt;
}
