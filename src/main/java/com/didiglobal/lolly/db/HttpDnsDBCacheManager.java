/*
 * Forwards reads and writes to the strategy given at construction; a null strategy turns both
 * calls into no-ops, so callers need not check for it.
 */
package com.didiglobal.lolly.db;

import com.didiglobal.lolly.model.DnsRecord;

/**
 * 持久 httpdns缓存
 *
 */
public class HttpDnsDBCacheManager {
    private DBCacheStrategy strategy;

    public HttpDnsDBCacheManager(DBCacheStrategy strategy) {
        this.strategy = strategy;
    }

    public void readFromDb() {
        if (strategy != null) {
            strategy.readFromDb();
        }
    }

    public void writeToDb(DnsRecord dnsRecord) {
        if (strategy != null) {
            strategy.writeToDb(dnsRecord);
        }
    }
}
