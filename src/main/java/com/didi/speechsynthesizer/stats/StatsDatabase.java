/*
 * Keeps a local SQLite log of text-to-speech calls in table tts_data, one row per call with its
 * time, error number, text and a day string formatted from that time. One shared instance comes
 * from getInstance, and open must run before insert, query or delete, since those use the database
 * handle it sets. If opening fails, initFailed is set, and callers such as StatsUploader check
 * isInitFailed before touching the handle. The day column lets per-day counts and error lookups
 * match on a formatted date string instead of time ranges.
 */
package com.didi.speechsynthesizer.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didi.speechsynthesizer.publicutility.TimeUtils;

import java.util.Date;

/**
 * 数据上报本地存储
 */
public class StatsDatabase {
    private static StatsDatabase instance;
    /**
     * Volatile because isInitFailed reads it without taking the lock that open holds.
     */
    private volatile boolean initFailed = false;
    /**
     * The default day is formatted once, when the class is initialized, not when the upgrade runs;
     * onUpgrade then rewrites day for each existing row from that row's own time.
     */
    private static final String addDayColumnSql = "ALTER TABLE  tts_data ADD  day " +
            "varchar(50) default '" + TimeUtils.sdfDate.format(new Date()) + "'";
    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase database;

    private StatsDatabase(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: only the context from the first call is kept, and later calls ignore
     * their argument.
     */
    public static StatsDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsDatabase.class) {
                if (instance == null) {
                    instance = new StatsDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call after construction or close creates the helper; getWritableDatabase
     * creates the table or runs onUpgrade. A failure leaves initFailed set for the life of the
     * instance, because nothing here clears it.
     */
    public synchronized void open() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                initFailed = true;
            }
        }
    }

    public void insertRecord(long time, int errorNum, String text) {
        ContentValues values = new ContentValues();
        String language = "chn";
        String speaker = "df18";
        // Stores the fixed value "chn" under voiceName and "df18" under language; errorNum goes in
        // as a string so queryErrors can match it with a string argument.
        values.put("voiceName", language);
        values.put("language", speaker);
        values.put("time", time);
        values.put("errorNum", "" + errorNum);
        values.put("text", text);
        // day comes from the same time value, so countByDay and queryErrors group a record under
        // the day its time falls on.
        values.put("day", TimeUtils.sdfDate.format(new Date(time)));
        database.insert("tts_data", null, values);
    }

    /**
     * 获取时间段内记录
     */
    public Cursor queryRecords(long fromTime, long toTime) {
        // Both bounds are inclusive, and the caller owns the returned cursor and must close it.
        return database.query("tts_data", new String[]{"time", "language",
                        "voiceName", "errorNum"}, "time <= ? and time >= ?",
                new String[]{String.valueOf(toTime), String.valueOf(fromTime)}, null, null, null);
    }


    /**
     * 计算传入当天一天的调用次数总和
     */
    public int countByDay(String day) {
        // Only the number of matching rows is used; the selected columns never affect the count.
        Cursor cursor = database.query("tts_data", new String[]{"time",
                        "language", "voiceName", "errorNum"}, "day = ? ", new String[]{day},
                null, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 查询errorNum的调用数据集合
     */
    public Cursor queryErrors(String errorNum, String day) {
        return database.query("tts_data", new String[]{"text", "errorNum"},
                "errorNum = ? and day = ?",
                new String[]{errorNum, day}, null, null, null);
    }

    /**
     * 删除小于等于toTime全部数据
     */
    public void deleteBefore(long toTime) {
        // Inclusive: a row whose time equals toTime is deleted too.
        database.delete("tts_data", "time<= ?", new String[]{toTime + ""});
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Clearing dbHelper lets the next open build a new helper and handle; until then the
        // database field still points at the closed handle.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public boolean isInitFailed() {
        return initFailed;
    }

    /**
     * Drops the shared reference without closing it, so the next getInstance builds a new object
     * that needs open again.
     */
    public static void resetInstance() {
        if (instance != null) {
            synchronized (StatsDatabase.class) {
                if (instance != null) {
                    instance = null;
                }
            }
        }
    }

    class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            // Version 2: new installs get the full schema from onCreate, while version 1 files go
            // through onUpgrade.
            super(context, "SynthesizerDB.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS tts_data "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "time integer,"
                    + "voiceName varchar(100),"
                    + "language varchar(20),"
                    + "errorNum varchar(20),"
                    + "text text,"
                    + "day varchar(50))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVerion, int newVersion) {
            // Adds the text and day columns, then walks every row and sets day from its time; rows
            // that share a time get the same value, so updating by time keeps them consistent.
            if (newVersion > oldVerion) {
                database.execSQL("ALTER TABLE  tts_data ADD  text text default ''");
                database.execSQL(addDayColumnSql);
                Cursor cursor = database.query("tts_data",
                        new String[]{"time", "day"}, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        ContentValues values = new ContentValues();
                        values.put("day", TimeUtils.sdfDate.format(cursor.getLong(0)));
                        database.update("tts_data", values, "time = ?",
                                new String[]{String.valueOf(cursor.getLong(0))});
                    } while (cursor.moveToNext());
                }
            }
        }
    }
}
