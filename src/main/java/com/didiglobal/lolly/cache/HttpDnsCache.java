package com.didiglobal.lolly.cache;

import com.didiglobal.lolly.model.DnsRecord;

import java.util.List;

/**
 * http解析dns缓存
 *
 */
public interface HttpDnsCache {
    /**
     * put缓存
     *
     * @param host    主机地址
     * @param dnsItem ip缓存实体
     */
    void put(String host, DnsRecord dnsItem);

    /**
     * Replaces or merges a batch of records; whether existing entries survive depends on
     * overwrite.
     */
    void putAll(List<DnsRecord> records, boolean overwrite);

    /**
     * get缓存
     *
     * @param host 主机名
     * @return 指定host的cache对象数据
     */
    DnsRecord get(final String host);

    /**
     * 删除缓存
     */
    void evictAll();

    /**
     * Drops only the entry for this host; others stay cached.
     */
    void evict(final String host);
}
