/*
 * Keeps DNS records in a concurrent in-memory map keyed by host, mirrored to a Room table through
 * the DAO. `init` fills the map from the database on the DNS thread. The write methods also post
 * to that thread and update the map and the DAO together. Reads go only to the map, so they never
 * block on the database. `dao` is assigned only inside `init`, so the write methods depend on
 * `init` having run first.
 */
package com.didiglobal.lolly

import android.content.Context

import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.data.DnsRecordDao
import com.didiglobal.lolly.data.RoomDb
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.OmgUtl

import java.util.concurrent.ConcurrentHashMap

object CacheManager {
    private lateinit var dao: DnsRecordDao
    private const val tag = "CacheManager"

    internal val cache = ConcurrentHashMap<String, DnsRecord>()

    fun init(context: Context) {
        runOnDnsThread {
            val time = System.currentTimeMillis()
            val rs = runCatching {
                RoomDb.init(context)
                // A null database or DAO is turned into an exception so it takes the same failure
                // path as other errors, and `dao` stays unassigned.
                dao = (RoomDb.getInstance()?.dnsRecordDao()) ?: throw NullPointerException()
                // A null result from `getAllRecord` loads nothing, and the map stays empty.
                dao.getAllRecord()?.onEach {
                    cache[it.host] = it
                }
            }

            // `failureMsg` stays empty on success, so the tracked event tells failures apart by a
            // non-empty message.
            var failureMsg = ""
            var exception = rs.exceptionOrNull()
            if (exception != null) {
                Logger.e(tag, "init db error", exception)
                failureMsg = exception.toString()
            }
            val timeCost = System.currentTimeMillis() - time
            Logger.i(tag, "init db, size=${cache.size} cost=$timeCost ms")

            // Reports the loaded record count, the time taken and any failure text.
            OmgUtl().track(0.005, "tech_lolly_dns_init_db", hashMapOf<String, Any?>().apply {
                put("record_size", cache.size)
                put("time_cost", timeCost)
                put("failure_msg", failureMsg)
            })
        }
    }

    fun insertOrUpdateRecord(records: List<DnsRecord>) {
        runOnDnsThread{
            records.onEach { record ->
                cache[record.host] = record

                dao.insertOrUpdate(record)
            }
        }
    }

    fun deleteRecord(records: List<DnsRecord>) {
        runOnDnsThread{
            records.onEach { record ->
                if (cache.containsKey(record.host)) {
                    dao.delete(record)
                    cache.remove(record.host)
                }
            }
        }
    }

    fun deleteRecordByHosts(hosts: List<String>) {
        runOnDnsThread{
            hosts.onEach {
                if (cache.containsKey(it)) {
                    // Only a host is given, so the cached record object is passed to the delete;
                    // the `containsKey` check above is what the `!!` relies on.
                    dao.delete(cache.get(it)!!)
                    cache.remove(it)
                }
            }
        }
    }

    fun getRecordByHost(host: String): DnsRecord? {
        return cache.get(host)
    }

    /**
     * Every requested host gets an entry, null when not cached, in the set's iteration order.
     */
    fun getRecordByHosts(hosts: Set<String>): Map<String, DnsRecord?> {
        val record = linkedMapOf<String, DnsRecord?>()
        hosts.onEach {
            record[it] = cache.get(it)
        }
        return record
    }
}
