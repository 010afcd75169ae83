package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * A recent GPS fix as the network-location request carries it: position, accuracy, bearing,
 * speed, when it was taken (ts, ms) and its age (dt, s).
 */
public class pre_gps_t {
    public double lon;
    public double lat;
    public float acy;
    public float dir;
    public float spd;
    /**
     * ts counts milliseconds and dt seconds: a fix 5,000 ms old has dt 5.
     */
    public long ts;
    public long dt;
}
