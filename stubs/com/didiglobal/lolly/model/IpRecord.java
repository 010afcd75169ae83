/*
 * Stand-in for the Lolly HTTP-DNS SDK's records (package com.didiglobal.lolly.model has no first-commit source): written from the app's callers.
 */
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
