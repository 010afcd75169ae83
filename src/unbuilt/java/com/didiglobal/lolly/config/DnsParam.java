/*
 * Holds the DNS request settings, assembled through the nested Builder and published via
 * LollyConfig. getParam returns the configured instance, or a fresh one with the field defaults
 * when none was set. The getters expose the enable flag, host lists, TTL floor, persistence mode
 * and buffering limits, while isIpv6Permit decides on each call, at random, whether a host may use
 * IPv6.
 */
package com.didiglobal.lolly.config;

import android.text.TextUtils;

import com.didiglobal.lolly.db.DBCacheType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * dns请求配置信息
 *
 */
public class DnsParam {
    public static final String TAG = "DnsParam";

    private DnsParam() {
    }

    public static DnsParam getParam() {
        DnsParam dnsParam = LollyConfig.getInstance().dnsParam;
        // The fallback is not stored, so each call without configured params builds a new default
        // object.
        return dnsParam == null ? new DnsParam() : dnsParam;
    }

    // 是否启用 httpdns SDK
    private boolean isAllow = false;
    // 黑名单host
    private final List<String> blackHosts = new ArrayList<>();
    // 可预加载的host
    private final List<String> preHosts = new ArrayList<>();
    // dns返回的ttl最小值，默认300秒
    private int minTTL = 300;
    // 持久化策略
    private DBCacheType dbCacheType = DBCacheType.USE_CACHE_ONCE;
    // 过期后是否继续使用缓存
    private boolean extendTTL = true;
    // http请求缓冲间隔
    private int bufferTime = 5;
    // 缓冲期内请求数
    private int bufferCount = 10;
    // http请求失败后降级使用本地网络栈, 默认不降级
    private boolean isDowngrade = false;
    // 支持ipv6域名组, Float值表示命中q请求的概率，范围为[0.0, 1.0]
    private final Map<String, Float> ipv6HostMap = new HashMap<>();

    public List<String> getBlackHosts() {
        return blackHosts;
    }

    public List<String> getPreHosts() {
        return preHosts;
    }

    public boolean isAllow() {
        return isAllow;
    }

    public int getMinTTL() {
        return minTTL;
    }

    public DBCacheType getDbCacheType() {
        return dbCacheType;
    }

    public boolean isExtendTTL() {
        return extendTTL;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public boolean isDowngrade() {
        return isDowngrade;
    }

    /**
     * Buffering counts as on only when both interval and count are positive; setting either to 0
     * or below turns it off.
     */
    public boolean useBuffer() {
        return bufferTime > 0 && bufferCount > 0;
    }

    public boolean isIpv6Permit(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Hosts absent from the map never get IPv6, whatever the random draw.
        Float hitWeight = ipv6HostMap.get(host);
        return hitWeight != null && hitProbability(hitWeight);
    }

    private boolean hitProbability(float percentage) {
        // nextFloat is uniform in [0, 1), so a weight of 0.3 passes about 30% of calls, 1.0 passes
        // every call and 0.0 none; a new Random is made on every check.
        float num = new Random().nextFloat();
        return num < percentage;
    }

    public static class Builder {
        /**
         * The Builder writes straight into one DnsParam and build returns that same object, so
         * setters called after build still change it.
         */
        DnsParam config = new DnsParam();

        public Builder allow(boolean allow) {
            config.isAllow = allow;
            return this;
        }

        public Builder minTTL(int minTTL) {
            config.minTTL = minTTL;
            return this;
        }

        public Builder dbCacheType(DBCacheType type) {
            config.dbCacheType = type;
            return this;
        }

        public Builder extendTTL(boolean extendTTL) {
            config.extendTTL = extendTTL;
            return this;
        }

        public Builder downgrade(boolean downgrade) {
            config.isDowngrade = downgrade;
            return this;
        }

        /**
         * 不使用缓冲时，该属性设置为0
         */
        public Builder bufferTime(int bufferTime) {
            config.bufferTime = bufferTime;
            return this;
        }

        public Builder bufferCount(int bufferCount) {
            config.bufferCount = bufferCount;
            return this;
        }

        public Builder blackHosts(List<String> hosts) {
            // The list and map setters replace rather than append, copying the argument's
            // contents; null leaves the collection empty.
            config.blackHosts.clear();
            if (hosts != null) {
                config.blackHosts.addAll(hosts);
            }
            return this;
        }

        public Builder preHosts(List<String> preHosts) {
            config.preHosts.clear();
            if (preHosts != null) {
                config.preHosts.addAll(preHosts);
            }
            return this;
        }

        public Builder ipv6HostMap(Map<String, Float> ipv6HostMap) {
            config.ipv6HostMap.clear();
            if (ipv6HostMap != null) {
                config.ipv6HostMap.putAll(ipv6HostMap);
            }
            return this;
        }

        public DnsParam build() {
            return config;
        }
    }
}
