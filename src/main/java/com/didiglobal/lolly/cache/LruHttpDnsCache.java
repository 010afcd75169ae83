/*
 * Keeps resolved DNS records in memory, keyed by host and bounded by Android's LruCache, which
 * drops the least recently used host once more are stored. Every method is synchronized on the
 * instance, so putAll's clear-then-refill runs as one step for other threads.
 */
package com.didiglobal.lolly.cache;

import android.util.LruCache;

import com.didiglobal.lolly.model.DnsRecord;

import java.util.List;

public class LruHttpDnsCache implements HttpDnsCache {
    private final LruCache<String, DnsRecord> mHttpDnsCache;

    public LruHttpDnsCache() {
        // The limit is 500 entries, since sizeOf is not overridden and each record counts as 1.
        mHttpDnsCache = new LruCache<String, DnsRecord>(500);
    }

    @Override
    public synchronized void put(String host, DnsRecord dnsItem) {
        // Null keys or values are ignored here; LruCache itself would throw on them.
        if (host == null || dnsItem == null) {
            return;
        }
        mHttpDnsCache.put(host, dnsItem);
    }

    @Override
    public synchronized void putAll(List<DnsRecord> records, boolean overwrite) {
        if (records == null || records.isEmpty()) {
            return;
        }
        // With overwrite false the whole cache is cleared first, so afterwards it holds only the
        // given records; with true, hosts missing from the list keep their entries.
        if (!overwrite) {
            evictAll();
        }
        for (DnsRecord record : records) {
            put(record.getHost(), record);
        }
    }

    @Override
    public synchronized DnsRecord get(String host) {
        return mHttpDnsCache.get(host);
    }

    @Override
    public synchronized void evictAll() {
        mHttpDnsCache.evictAll();
    }

    @Override
    public synchronized void evict(String host) {
        mHttpDnsCache.remove(host);
    }
}
