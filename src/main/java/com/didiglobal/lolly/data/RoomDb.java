/*
 * Stores Lolly's cached DNS records in the SQLite file lolly_dns.db, in one dns_record table keyed
 * by host. getInstance returns null until init has run, and the process-wide instance keeps the
 * application context. The inner Dao maps DnsRecord objects to rows. Each IP list is stored as a
 * JSON array of IP strings, an insert replaces any row with the same host, and reads rebuild each
 * record column by column.
 */
package com.didiglobal.lolly.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didiglobal.lolly.model.IpRecord;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The Lolly record database. Room's runtime is not to be had here, so this is a plain
 * SQLiteOpenHelper with the table and queries of DnsRecordDao_Impl (ips stored as a JSON array).
 */
public class RoomDb extends SQLiteOpenHelper {
    /**
     * volatile so that getInstance, which is not synchronized, sees the instance that the
     * synchronized init published.
     */
    private static volatile RoomDb instance;
    private final DnsRecordDao dao = new Dao();

    private RoomDb(Context context) {
        super(context, "lolly_dns.db", null, 1);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RoomDb(context.getApplicationContext());
        }
    }

    public static RoomDb getInstance() {
        return instance;
    }

    public DnsRecordDao dnsRecordDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // host is the primary key, which lets CONFLICT_REPLACE in insertOrUpdate overwrite the old
        // row for a host; ips may hold NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dns_record` (`host` TEXT NOT NULL, `ips` TEXT, "
                + "`t` INTEGER NOT NULL, `load_time` INTEGER NOT NULL, PRIMARY KEY(`host`))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String ipsToString(List<IpRecord> ips) {
        if (ips == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (IpRecord ip : ips) {
            array.put(ip.getIp());
        }
        return array.toString();
    }

    /**
     * Never returns null. A NULL column gives an empty list, and malformed JSON stops the loop
     * while keeping the entries already read.
     */
    private static List<IpRecord> stringToIps(String value) {
        List<IpRecord> ips = new ArrayList<>();
        if (value == null) {
            return ips;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                ips.add(new IpRecord(array.getString(i)));
            }
        } catch (Exception ignore) {
        }
        return ips;
    }

    private class Dao implements DnsRecordDao {
        @Override
        public void insertOrUpdate(DnsRecord entity) {
            ContentValues values = new ContentValues();
            values.put("host", entity.getHost());
            values.put("ips", ipsToString(entity.getIps()));
            values.put("t", entity.getT());
            values.put("load_time", entity.getLoadTime());
            // CONFLICT_REPLACE turns the insert into an upsert on host.
            getWritableDatabase().insertWithOnConflict("dns_record", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }

        @Override
        public void delete(DnsRecord entity) {
            getWritableDatabase().delete("dns_record", "host = ?", new String[]{entity.getHost()});
        }

        @Override
        public List<DnsRecord> getAllRecord() {
            return read(getReadableDatabase().rawQuery("SELECT * FROM dns_record", null));
        }

        @Override
        public DnsRecord getRecordByHost(String host) {
            if (host == null) {
                return null;
            }
            List<DnsRecord> list = read(getReadableDatabase()
                    .rawQuery("SELECT * FROM dns_record WHERE host = ?", new String[]{host}));
            // host is the primary key, so at most one row can match.
            return list.isEmpty() ? null : list.get(0);
        }

        /**
         * Closes the cursor in finally, so callers need not close it; getColumnIndexOrThrow throws
         * if an expected column is absent.
         */
        private List<DnsRecord> read(Cursor cursor) {
            List<DnsRecord> result = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    DnsRecord record = new DnsRecord();
                    record.setHost(cursor.getString(cursor.getColumnIndexOrThrow("host")));
                    int ips = cursor.getColumnIndexOrThrow("ips");
                    // A NULL ips column turns into an empty list, so a record read back never
                    // carries a null list.
                    record.setIps(stringToIps(cursor.isNull(ips) ? null : cursor.getString(ips)));
                    record.setT(cursor.getInt(cursor.getColumnIndexOrThrow("t")));
                    record.setLoadTime(cursor.getLong(cursor.getColumnIndexOrThrow("load_time")));
                    result.add(record);
                }
            } finally {
                cursor.close();
            }
            return result;
        }
    }
}
