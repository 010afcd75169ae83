package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * A recently seen serving cell as the network-location request carries it (dt: age in s).
 */
public class pre_cells_t {
    public long mcc;
    public long mnc_sid;
    public long lac_nid;
    public long cellid_bsid;
    public int type;
    /**
     * dt counts seconds, not milliseconds; convert before comparing with millisecond timestamps.
     */
    public long dt;
    public int rssi;
    public int earfcn;
    public int rsrp;
    public int rsrq;
    public int pci;
    public int timeDiff;
    public int rssnr;
    public int csiRsrp;
    public int csiRsrq;
    public int csiSinr;
    public long cid5g;
}
