package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * A recent answer of the location server as the next network-location request carries it.
 */
public class pre_didi_nlp_t {
    public double lon;
    public double lat;
    public int acy;
    public double conf;
    /** How long the request took (ms). */
    public long elapse_time;
    /** Coordinate type of lon/lat (0 WGS-84, 1 GCJ-02). */
    public int type;
    public int re_type;
    /** When it was kept (ms). */
    public long ts;
    /** Its age when read (s). */
    public long dt;

    /**
     * dt is not set here. It stays 0 until the age is filled in when the answer is read.
     */
    public pre_didi_nlp_t(double lon, double lat, int acy, double conf, long elapse_time, int type,
                          int re_type, long ts) {
        this.lon = lon;
        this.lat = lat;
        this.acy = acy;
        this.conf = conf;
        this.elapse_time = elapse_time;
        this.type = type;
        this.re_type = re_type;
        this.ts = ts;
    }
}
