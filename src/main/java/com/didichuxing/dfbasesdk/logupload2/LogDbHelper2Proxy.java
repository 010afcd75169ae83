/*
 * Wraps LogDbHelper2 and holds records in an in-memory map when the database insert returns -1, up
 * to 10000 of them. Those records get string ids from a static counter. Every other method applies
 * the same step to the database and to the map. Deletes and fetches merge results from both. The
 * map lives only as long as the proxy, and no locking guards it.
 */
package com.didichuxing.dfbasesdk.logupload2;

import com.didichuxing.dfbasesdk.logupload.LogRecord;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogDbHelper2Proxy {
    private LogDbHelper2 dbHelper2;
    private Map<String, LogDbHelper2.DbRecord> memoryRecords = new HashMap<>();
    /**
     * Static, so all proxy instances share one counter. The first fallback record gets
     * Long.MAX_VALUE - 20000 and each later one gets the next value.
     */
    private static long memoryRecordId = Long.MAX_VALUE - 20000;

    public LogDbHelper2Proxy(LogDbHelper2 db) {
        this.dbHelper2 = db;
    }

    public long insert(LogDbHelper2.DbRecord record) {
        long id = dbHelper2.insert(record);
        // When the map already holds 10000 records, the -1 from the database is returned to the
        // caller unchanged.
        if (id == -1 && memoryRecords.size() < 10000) {
            id = memoryRecordId;
            // Memory records get one timestamp for both ctime and utime.
            record.ctime = record.utime = System.currentTimeMillis();
            // The key is the decimal string of the id, matching the string ids the delete and
            // status methods look up.
            memoryRecords.put(String.valueOf(memoryRecordId), record);
            memoryRecordId++;
        }

        return id;
    }

    public int deleteIds(List<String> uploadedIds) {
        int i = 0;
        if (null != uploadedIds && !uploadedIds.isEmpty()) {
            // This loop is skipped when the map is empty, but the database delete still receives
            // the whole list. The returned count is the sum of map and database removals.
            if (memoryRecords.size() > 0) {
                for (String id : uploadedIds) {
                    try {
                        if (memoryRecords.containsKey(id)) {
                            memoryRecords.remove(id);
                            i++;
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e.toString());
                    }
                }
            }

            i += dbHelper2.deleteIds(uploadedIds);
        }

        return i;
    }

    public String getFirstRecordUrl() {
        // Memory records are checked before the database, in HashMap order, so any memory record
        // not being uploaded may supply the URL.
        for (Map.Entry<String, LogDbHelper2.DbRecord> entry : memoryRecords.entrySet()) {
            LogDbHelper2.DbRecord record = entry.getValue();
            if (record.status != LogRecord.UPLOAD_STATUS_ING) {
                return record.url;
            }
        }
        return dbHelper2.getFirstRecordUrl();
    }

    public List<LogRecord> fetchRecordsByUrl(String firstUrl) {
        List<LogRecord> records = dbHelper2.fetchRecordsByUrl(firstUrl);
        // A batch holds at most BATCH records. Memory records only top up a database batch that
        // has fewer.
        if (null != records && records.size() >= LogDbHelper2.BATCH) {
            return records;
        }
        for (Map.Entry<String, LogDbHelper2.DbRecord> entry : memoryRecords.entrySet()) {
            LogDbHelper2.DbRecord record = entry.getValue();
            if (record.status != LogRecord.UPLOAD_STATUS_ING && null != record.url && record.url.equals(firstUrl)) {
                // The map key becomes the LogRecord id, so the upload code passes it back to the
                // delete and status methods.
                LogRecord r = new LogRecord(entry.getKey(), record.content, record.status, record.failCount);
                r.url = record.url;
                r.extras = record.extraParams;
                r.ctime = record.ctime;
                r.utime = record.utime;
                records.add(r);
                // Stops once database and memory records together reach BATCH.
                if (records.size() >= LogDbHelper2.BATCH) {
                    break;
                }
            }
        }

        return records;
    }

    public void changeToUploadingStatus(List<Object> ids) {
        if (null != ids && !ids.isEmpty()) {
            dbHelper2.changeToUploadingStatus(ids);
            for (Object id : ids) {
                try {
                    // The ids arrive as Objects and are converted with String.valueOf to match the
                    // map keys.
                    String s = String.valueOf(id);
                    if (memoryRecords.containsKey(s)) {
                        LogDbHelper2.DbRecord r = memoryRecords.get(s);
                        r.status = LogRecord.UPLOAD_STATUS_ING;
                    }
                } catch (Throwable e) {
                    LogUtils.e(e.toString());
                }
            }
        }
    }

    public void resetUploadStatusAndIncreaseFailCount(List<String> ids) {
        if (null != ids && !ids.isEmpty()) {
            dbHelper2.resetUploadStatusAndIncreaseFailCount(ids);
            for (String id : ids) {
                try {
                    if (memoryRecords.containsKey(id)) {
                        LogDbHelper2.DbRecord record = memoryRecords.get(id);
                        // Waiting lets the record be fetched again on the next upload pass.
                        record.status = LogRecord.UPLOAD_STATUS_WAIT;
                        // failCount grows by one on each failed upload of the record.
                        record.failCount++;
                    }
                } catch (Throwable e) {
                    LogUtils.e(e.toString());
                }
            }
        }
    }
}
