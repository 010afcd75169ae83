/*
 * Contract for persisting DNS records and loading them back; each implementation decides when
 * these happen.
 */
package com.didiglobal.lolly.db;

import com.didiglobal.lolly.model.DnsRecord;

/**
 * 响应包的持久缓存策略，缓存/读取的时机不同
 *
 */
public interface DBCacheStrategy {

    void readFromDb();

    void writeToDb(DnsRecord dnsRecord);
}
