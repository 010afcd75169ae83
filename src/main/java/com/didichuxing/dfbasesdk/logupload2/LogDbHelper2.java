/*
 * Stores log lines awaiting upload as a persistent SQLite queue, one row per line with its target
 * URL. The status column drives the methods. getFirstRecordUrl picks a URL, fetchRecordsByUrl
 * returns up to BATCH of its rows, and changeToUploadingStatus hides rows from both queries. Rows
 * are then either deleted or returned to waiting with a higher fail count. The first writable open
 * in a process returns rows left uploading to waiting, so a process that died mid-upload does not
 * strand them.
 */
package com.didichuxing.dfbasesdk.logupload2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didichuxing.dfbasesdk.logupload.LogRecord;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The log lines waiting for upload, in SQLite: per upload URL, with status and failed attempts.
 */
public class LogDbHelper2 extends SQLiteOpenHelper {

    /** Lines fetched for one upload. */
    static final int BATCH = 15;

    private static final String DB_NAME = "df_log_upload2.db";
    private static final String TABLE = "logs";

    /** A line to store. */
    public static class DbRecord {
        public String url;
        public String content;
        public String extraParams;
        /**
         * The table holds LogRecord.UPLOAD_STATUS_WAIT or UPLOAD_STATUS_ING here. insert ignores
         * the record's status, failCount, ctime and utime and writes its own values.
         */
        public int status;
        public int failCount;
        public long ctime;
        public long utime;

        public DbRecord(String url, String content, String extraParams) {
            this.url = url;
            this.content = content;
            this.extraParams = extraParams;
        }
    }

    public LogDbHelper2(Context context) {
        // Schema version 1 with an empty onUpgrade: changing the table needs a version bump plus
        // upgrade code, or existing databases keep the old schema.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, content TEXT,"
                + " extra TEXT, status INTEGER DEFAULT 0, fail_count INTEGER DEFAULT 0, ctime INTEGER, utime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Whether lines left uploading by an earlier process have been put back to waiting. */
    private static boolean sUploadingReset;

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // The flag is static and checked under the class lock, so the reset runs once per process
        // even with several helper instances. A read-only open leaves the flag unset, so a later
        // writable open still resets.
        synchronized (LogDbHelper2.class) {
            if (!sUploadingReset && !db.isReadOnly()) {
                sUploadingReset = true;
                ContentValues values = new ContentValues();
                values.put("status", LogRecord.UPLOAD_STATUS_WAIT);
                // The first open precedes any marking through a helper in this process, so every
                // uploading row found here is a leftover.
                db.update(TABLE, values, "status = ?", new String[]{String.valueOf(LogRecord.UPLOAD_STATUS_ING)});
            }
        }
    }

    /** The new line's id, or -1 when it could not be stored. */
    public long insert(DbRecord record) {
        try {
            // ctime and utime start equal; utime changes when a row is marked uploading or put
            // back after a failure.
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("url", record.url);
            values.put("content", record.content);
            values.put("extra", record.extraParams);
            values.put("status", LogRecord.UPLOAD_STATUS_WAIT);
            values.put("ctime", now);
            values.put("utime", now);
            // SQLiteDatabase.insert itself returns -1 on a failed insert, and the catch maps
            // thrown errors to the same value.
            return getWritableDatabase().insert(TABLE, null, values);
        } catch (RuntimeException e) {
            LogUtils.e("log insert failed: " + e);
            return -1;
        }
    }

    /**
     * Deletes one row per id and returns how many existed; unknown ids add 0, and an empty list
     * returns 0.
     */
    public int deleteIds(List<String> ids) {
        int deleted = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (String id : ids) {
            deleted += db.delete(TABLE, "id = ?", new String[]{id});
        }
        return deleted;
    }

    /** The URL of the oldest line not being uploaded, or null. */
    public String getFirstRecordUrl() {
        // Ordered by id with limit 1, so the URL of the earliest inserted non-uploading row wins,
        // keeping URLs in first-in first-out order.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"url"}, "status != ?",
                new String[]{String.valueOf(LogRecord.UPLOAD_STATUS_ING)}, null, null, "id", "1")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public List<LogRecord> fetchRecordsByUrl(String url) {
        List<LogRecord> records = new ArrayList<>();
        // A null URL, which getFirstRecordUrl returns when no row is eligible, gives an empty list
        // without querying.
        if (url == null) {
            return records;
        }
        // Example: with 40 waiting rows for a URL this returns the 15 lowest ids; the rest wait
        // for later calls.
        try (Cursor c = getReadableDatabase().query(TABLE,
                new String[]{"id", "content", "status", "fail_count", "extra", "ctime", "utime"},
                "url = ? AND status != ?", new String[]{url, String.valueOf(LogRecord.UPLOAD_STATUS_ING)},
                null, null, "id", String.valueOf(BATCH))) {
            while (c.moveToNext()) {
                // Ids come back as strings, matching the String ids that deleteIds and
                // resetUploadStatusAndIncreaseFailCount take.
                LogRecord r = new LogRecord(c.getString(0), c.getString(1), c.getInt(2), c.getInt(3));
                r.url = url;
                r.extras = c.getString(4);
                r.ctime = c.getLong(5);
                r.utime = c.getLong(6);
                records.add(r);
            }
        }
        return records;
    }

    /**
     * Each id goes through String.valueOf, so numeric and string ids both work.
     */
    public void changeToUploadingStatus(List<Object> ids) {
        ContentValues values = new ContentValues();
        values.put("status", LogRecord.UPLOAD_STATUS_ING);
        values.put("utime", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        for (Object id : ids) {
            // Marked rows drop out of fetchRecordsByUrl and getFirstRecordUrl until they are reset
            // or deleted.
            db.update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public void resetUploadStatusAndIncreaseFailCount(List<String> ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (String id : ids) {
            // fail_count is incremented in SQL, so the read and write happen in one statement; the
            // row becomes visible to the fetch queries again.
            db.execSQL("UPDATE " + TABLE + " SET status = ?, fail_count = fail_count + 1, utime = ? WHERE id = ?",
                    new Object[]{LogRecord.UPLOAD_STATUS_WAIT, System.currentTimeMillis(), id});
        }
    }
}
