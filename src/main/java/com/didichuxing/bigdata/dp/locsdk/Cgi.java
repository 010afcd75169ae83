package com.didichuxing.bigdata.dp.locsdk;

/**
 * One cell that the phone sees (cell global identity and signal), as CellManager reads it from
 * the platform. mcc and mnc_sid are the operator's codes as text; lac_nid and cid_bid the area and
 * cell (CDMA: network and base station); detectedTs when it was read, in seconds.
 */
public class Cgi {
    public String mcc;
    public String mnc_sid;
    public long lac_nid;
    public long cid_bid;
    /**
     * CellManager sets this only for NR cells (type 6). For those cells cid_bid stays 0.
     */
    public long cid_bid_5g;
    /** Radio type as Utils.getCellLocT gives it: 1 GSM/WCDMA, 2 CDMA, 4 LTE, 6 NR. */
    public int type;
    /** Signal strength, dBm. */
    public int sig;
    public int earfcn;
    public int rsrp;
    public int rsrq;
    public int pci;
    /** Timing advance. */
    public int timeDiff;
    public int rssnr;
    public int csiRsrp;
    public int csiRsrq;
    public int csiSinr;
    public long detectedTs;

    /** The same cell: same operator, area, cell and radio. */
    public boolean isSame(Cgi other) {
        // Signal, timing and detectedTs are left out, so the same cell read twice with different
        // signal still matches.
        return other != null && type == other.type && lac_nid == other.lac_nid && cid_bid == other.cid_bid
                && cid_bid_5g == other.cid_bid_5g && equal(mcc, other.mcc) && equal(mnc_sid, other.mnc_sid);
    }

    private static boolean equal(String a, String b) {
        // Two null codes count as equal.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        // The 5G id is printed after a slash only when it is non-zero.
        return "Cgi{" + mcc + "-" + mnc_sid + "-" + lac_nid + "-" + cid_bid + (cid_bid_5g != 0 ? "/" + cid_bid_5g : "")
                + ", type=" + type + ", sig=" + sig + ", ts=" + detectedTs + '}';
    }
}
