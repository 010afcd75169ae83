package com.didiglobal.lolly.model;

/** One resolved address of a host. */
public class IpRecord {
    private String ip;

    public IpRecord() {
    }

    public IpRecord(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
