/*
 * Stand-in for the Lolly HTTP-DNS SDK's records (package com.didiglobal.lolly.model has no first-commit source): written from the app's callers.
 */
package com.didiglobal.lolly.model;

import java.util.ArrayList;
import java.util.List;

/** A host and its addresses, as the HTTP-DNS server answers them; ttl in seconds. */
public class DnsRecord {
    private String host;
    private List<IpRecord> ips = new ArrayList<>();
    private int ttl;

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

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
