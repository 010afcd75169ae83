/*
 * Strategy that persists nothing: reading loads no records and writes are discarded; the factory
 * returns it for NO_CACHE.
 */
package com.didiglobal.lolly.db;

import com.didiglobal.lolly.model.DnsRecord;

public class NoDBCacheStrategy implements DBCacheStrategy {
    @Override
    public void readFromDb() {
        // do nothing
    }

    @Override
    public void writeToDb(DnsRecord dnsRecord) {
        // do nothing
    }
}
