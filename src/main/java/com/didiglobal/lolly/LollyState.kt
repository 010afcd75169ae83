/*
 * Holds a snapshot of remotely controlled DNS settings, built by parse from the experiment of the
 * toggle named in the config, over hard-coded defaults. preHosts come from the config itself, not
 * from the experiment. parse reads three groups in separate try blocks, so an exception stops only
 * its own group: values assigned before the failing line keep their parsed result and later ones
 * keep their defaults. same compares two snapshots field by field, comparing sets regardless of
 * order.
 */
package com.didiglobal.lolly

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IExperiment
import com.didiglobal.lolly.utils.Logger
import org.json.JSONArray

class LollyState(
    val preHosts: Set<String>, // 预解析域名列表
    val coreHosts: Set<String>, // 核心域名列表
    val coreHostsInterval: Int, // 核心域名自动解析间隔，单位：s

    // IPv6
    val ipv6Enable: Boolean, // ipv6开关
    val bugReport: Boolean, // bug上报开关
    val ipv6BlackHosts: Set<String>, // ipv6为sb，不排序的域名列表

    // 其他ttl的配置
    val httpdnsEnable: Boolean, // httpdns开关
    val forceAbandonTTL: Int, // 强制放弃ttl，单位：s
    val minTTL: Int, // 最小的ttl，单位：s
    val extendTTL: Boolean, // 能不能延长ttl，如果能延长ttl，当httpdns不可用的时候，掉接口集体过期的缓存也会被强制延期
    val bufferTime: Int, // 预估请求耗时（解析缓冲），单位：s
    val bufferCount: Int, // 半数大于该数字就不能用，单位：个
) {

    /**
     * IPv6 permission rests solely on the ipv6Enable switch.
     */
    fun isIpv6Permit(): Boolean {
        return ipv6Enable
    }

    /**
     * Prints set sizes, not set contents, to keep the log line short.
     */
    override fun toString(): String {
        return "preHosts.size=${preHosts.size} coreHosts.size=${coreHosts.size} coreHostsInterval=$coreHostsInterval" +
                " ipv6Enable=$ipv6Enable bugReport=$bugReport ipv6BlackHosts.size=${ipv6BlackHosts.size}" +
                " httpdnsEnable=$httpdnsEnable forceAbandonTTL=$forceAbandonTTL minTTL=$minTTL extendTTL=$extendTTL" +
                " bufferTime=$bufferTime bufferCount=$bufferCount"
    }

    companion object {
        private var tag = "LollyState"
        @JvmStatic
        fun parse(config: LollyConfig): LollyState {
            // This call sits outside every try block, so a failure here propagates to the caller
            // of parse.
            val experiment = Apollo.getToggle(config.apolloName).experiment

            var coreHosts: Set<String> = LinkedHashSet<String>()
            var coreHostsInterval = 180
            var ipv6Enable = false
            var bugReport = true
            var ipv6BlackHosts: Set<String> = LinkedHashSet<String>()
            var httpdnsEnable = true
            // 8 * 24 * 3600 = 691200 seconds, i.e. eight days.
            var forceAbandonTTL = 8 * 24 * 3600
            var minTTL = 180
            var extendTTL = true
            var bufferTime = 10
            var bufferCount = 15

            // core 策略的配置
            try {
                // Invalid JSON throws here, before the interval is read, so both core values keep
                // their defaults.
                coreHosts = parseArray(experiment, "core_hosts")
                // Floor of 60 seconds: 30 becomes 60, while 300 stays 300.
                coreHostsInterval = experiment.getIntParam("loop_interval", 180).coerceAtLeast(60)
            } catch (t: Throwable) {
                Logger.e(tag,  "coreApollo parse error", t)
            }

            // 黑名单的配置
            try {
                // A switch is on only for exactly 1, so 2 reads as off; a missing bug_report key
                // gives 0, overriding the true default.
                ipv6Enable = experiment.getIntParam("ipv6_enable", 0) == 1
                bugReport = experiment.getIntParam("bug_report", 0) == 1
                // A JSON failure here leaves ipv6Enable and bugReport with their already parsed
                // values.
                ipv6BlackHosts = parseArray(experiment, "ipv6_black_hosts")
            } catch (t: Throwable) {
                Logger.e(tag, "blackApollo parse error", t)
            }

            // common 策略的配置
            try {
                httpdnsEnable = experiment.getIntParam("enable", 1) == 1
                // Floor of one day: 3600 becomes 86400.
                forceAbandonTTL = experiment.getIntParam("force_abandon_ttl", 8 * 24 * 3600).coerceAtLeast(24 * 3600)
                // minTTL, bufferTime and bufferCount are taken as given, with no range check.
                minTTL = experiment.getIntParam("min_ttl", 180)
                extendTTL = experiment.getIntParam("extend_ttl", 1) == 1
                bufferTime = experiment.getIntParam("buffer_time", 10)
                bufferCount = experiment.getIntParam("buffer_count", 15)
            } catch (t: Throwable) {
                Logger.e(tag,  "commonApollo parse error", t)
            }

            return LollyState(
                preHosts = config.preHost.toSet(),
                coreHosts = coreHosts,
                coreHostsInterval = coreHostsInterval,
                ipv6Enable = ipv6Enable,
                bugReport = bugReport,
                ipv6BlackHosts = ipv6BlackHosts,
                httpdnsEnable = httpdnsEnable,
                forceAbandonTTL = forceAbandonTTL,
                minTTL = minTTL,
                extendTTL = extendTTL,
                bufferTime = bufferTime,
                bufferCount = bufferCount
            )
        }

        /**
         * An empty value gives an empty set; otherwise the value must be a JSON array text, or
         * JSONArray throws. Duplicates collapse and first-seen order is kept.
         */
        private fun parseArray(apollo: IExperiment, key: String): Set<String> {
            val set = LinkedHashSet<String>()
            val value = apollo.getStringParam(key, "")
            if (value.isEmpty()) {
                return set
            }
            val jsonArray = JSONArray(value)
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.optString(i, "")
                set.add(item)
            }
            return set
        }

        /**
         * Declared inside the companion, so code elsewhere in the module needs the companion in
         * scope to call it.
         */
        internal fun LollyState.same(other: LollyState): Boolean {
            return same(preHosts, other.preHosts) &&
                    same(coreHosts, other.coreHosts) &&
                    coreHostsInterval == other.coreHostsInterval &&
                    ipv6Enable == other.ipv6Enable &&
                    bugReport == other.bugReport &&
                    same(ipv6BlackHosts, other.ipv6BlackHosts) &&
                    httpdnsEnable == other.httpdnsEnable &&
                    forceAbandonTTL == other.forceAbandonTTL &&
                    minTTL == other.minTTL &&
                    extendTTL == other.extendTTL &&
                    bufferTime == other.bufferTime &&
                    bufferCount == other.bufferCount
        }

        /**
         * Because sets hold no duplicates, equal sizes plus every element of a being in b means
         * equal contents, e.g. {"a","b"} and {"b","a"} are the same.
         */
        private fun same(a: Set<String>, b: Set<String>): Boolean {
            if (a.size != b.size) {
                return false
            }
            a.forEach {
                if (!b.contains(it)) {
                    return false
                }
            }
            return true
        }
    }
}
