package com.didiglobal.lolly.data;

import com.didiglobal.lolly.model.IpRecord;

import java.util.ArrayList;
import java.util.List;

/** Cached answer (table dns_record): t is the ttl and loadTime the load moment, both in seconds. */
public class DnsRecord {
    /** A record this long past its ttl is dropped even when the ttl may be extended. */
    static final long FORCE_ABANDON_SECONDS = 24 * 60 * 60;

    private String host;
    private List<IpRecord> ips = new ArrayList<>();
    private int t;
    private long loadTime;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<IpRecord> getIps() {
        return ips;
    }

    public void setIps(List<IpRecord> ips) {
        this.ips = ips;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Both terms are in seconds; the result is negative if the clock moves back past loadTime.
     */
    private long age() {
        return System.currentTimeMillis() / 1000 - loadTime;
    }

    /** Past three quarters of the ttl: still served, but refreshed in the background. */
    public boolean isSoftExpired() {
        // Integer form of age >= 0.75 t; with t = 60 the record becomes soft-expired at 45
        // seconds.
        return age() * 4 >= t * 3L;
    }

    public boolean isExpired() {
        // A ttl of 0 or less makes a record expired at once.
        return age() >= t;
    }

    public boolean needForceAbandon() {
        // With t = 60 the record is dropped 86460 seconds after load.
        return age() >= t + FORCE_ABANDON_SECONDS;
    }
}
